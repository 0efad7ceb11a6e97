package kd.ebg.receipt.business.receipt.atom;

/** Stand-in for the host platform's AbstractBankReceiptHandleImpl: the base of a task handle. */
public abstract class AbstractBankReceiptHandleImpl implements IBankReceiptHandle {
}
