package kd.ebg.egf.common.model.bank;

/** Stand-in for the host platform's BankAcnt: a bank account. */
public class BankAcnt {
    private String accNo;

    public String getAccNo() {
        return accNo;
    }

    public void setAccNo(String accNo) {
        this.accNo = accNo;
    }
}
