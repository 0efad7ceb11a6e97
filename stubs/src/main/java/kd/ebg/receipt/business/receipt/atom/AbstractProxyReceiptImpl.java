package kd.ebg.receipt.business.receipt.atom;

/** Stand-in for the host platform's AbstractProxyReceiptImpl: the front proxy here is the bank connection itself. */
public abstract class AbstractProxyReceiptImpl extends AbstractBankReceiptImpl {
}
