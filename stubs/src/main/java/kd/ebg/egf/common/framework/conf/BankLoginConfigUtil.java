// Stand-in for the host platform's BankLoginConfigUtil: builds login fields.
package kd.ebg.egf.common.framework.conf;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getBankLoginConfig(String key, String name, String description, String value, boolean firstFlag, boolean secondFlag) {
        return new BankLoginConfig(key, name, description, value, firstFlag, secondFlag);
    }

    public static BankLoginConfig getBankLoginConfig(String key, String name, String value, boolean firstFlag, boolean secondFlag) {
        return new BankLoginConfig(key, name, "", value, firstFlag, secondFlag);
    }
}
