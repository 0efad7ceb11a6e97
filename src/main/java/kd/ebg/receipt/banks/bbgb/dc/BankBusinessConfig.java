/*
 * Property config for the bank: it reports the shared version id from BBGBConstants and has no
 * property items, returning a new empty list on each call.
 */
package kd.ebg.receipt.banks.bbgb.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.receipt.banks.bbgb.dc.constants.BBGBConstants;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;
import kd.ebg.receipt.common.framework.properties.PropertyConfigItem;

public class BankBusinessConfig extends BankPropertyConfig {
    @Override
    public String getBankVersionID() {
        return BBGBConstants.BANK_VERSION;
    }

    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        return Lists.newArrayList();
    }


}
