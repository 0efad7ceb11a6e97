// Stand-in for the host platform's AbstractBankReceiptImpl: packs a request, posts it to the bank and parses the reply.
package kd.ebg.receipt.business.receipt.atom;

import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;

public abstract class AbstractBankReceiptImpl extends AbstractImpl implements IBankReceipt {
    public abstract String pack(BankReceiptRequest request);

    public abstract BankReceiptResponseEB parse(BankReceiptRequest request, String response);

    @Override
    public BankReceiptResponseEB doBiz(BankReceiptRequest request) {
        return parse(request, postToBank(pack(request)));
    }
}
