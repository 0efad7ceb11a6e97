// Stand-in for the host platform's AbstractDetailImpl: a paged transaction query to the bank.
package kd.ebg.receipt.business.detail.atomic;

import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;

public abstract class AbstractDetailImpl extends AbstractImpl implements IDetail {
    private String currentPage;
    private boolean lastPage;

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public abstract String pack(BankDetailRequest request);

    public abstract EBBankDetailResponse parse(BankDetailRequest request, String response);

    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        return parse(request, postToBank(pack(request)));
    }
}
