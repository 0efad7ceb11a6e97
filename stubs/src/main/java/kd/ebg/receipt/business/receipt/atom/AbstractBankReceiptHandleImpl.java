// Stand-in for the host platform's AbstractBankReceiptHandleImpl: the base of a task handle.
package kd.ebg.receipt.business.receipt.atom;

public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
}
