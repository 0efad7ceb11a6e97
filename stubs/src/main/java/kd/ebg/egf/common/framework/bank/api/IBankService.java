package kd.ebg.egf.common.framework.bank.api;

/** Stand-in for the host platform's IBankService: a service a bank plug-in offers. */
public interface IBankService {
    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
