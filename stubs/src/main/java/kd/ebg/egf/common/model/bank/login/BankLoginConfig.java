// Stand-in for the host platform's BankLoginConfig: one login field of a bank.
package kd.ebg.egf.common.model.bank.login;

public class BankLoginConfig {
    private final String key;
    private final String name;
    private final String description;
    private final String value;
    /** The two flags the plug-in passes; the host's part here does not read them. */
    private final boolean firstFlag;
    private final boolean secondFlag;

    public BankLoginConfig(String key, String name, String description, String value, boolean firstFlag, boolean secondFlag) {
        this.key = key;
        this.name = name;
        this.description = description;
        this.value = value;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
