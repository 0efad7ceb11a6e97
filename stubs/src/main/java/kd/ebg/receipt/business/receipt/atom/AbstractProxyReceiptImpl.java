// Stand-in for the host platform's AbstractProxyReceiptImpl: the front proxy here is the bank connection itself.
package kd.ebg.receipt.business.receipt.atom;

public abstract class AbstractProxyReceiptImpl extends AbstractBankReceiptImpl {
}
