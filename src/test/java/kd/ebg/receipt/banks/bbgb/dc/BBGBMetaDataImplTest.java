/*
 * Checks that BBGBMetaDataImpl, once init has run, reports bank version BBGB_DC, seven login
 * fields in a fixed order, three business classes in a fixed order, and a property config carrying
 * the same version ID.
 */
package kd.ebg.receipt.banks.bbgb.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.bbgb.dc.service.receipt.download.ReceiptDownloadImpl;
import kd.ebg.receipt.banks.bbgb.dc.service.receipt.fetch.ReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;

import org.junit.jupiter.api.Test;

class BBGBMetaDataImplTest {

    @Test
    void registersTheBankAsTheHostLoadsIt() {
        BBGBMetaDataImpl metaData = new BBGBMetaDataImpl();
        // The getters are read only after init, as the host loads the bank.
        metaData.init();

        assertEquals("BBGB_DC", metaData.getBankVersionID());
        List<BankLoginConfig> fields = metaData.getBankLoginExtraConfig();
        // The keys are compared as a whole list, so adding, dropping or reordering a login field
        // fails here.
        assertEquals(List.of("signPort", "signProtocol", "ciper_port", "custom_no", "user_id", "custom_sn", "bank_public_sn"),
                fields.stream().map(BankLoginConfig::getKey).collect(Collectors.toList()));
        // Index 1 is signProtocol in the list above, so its default value must be HTTP.
        assertEquals("HTTP", fields.get(1).getValue());
        assertEquals(List.of(FileReceiptImpl.class, ReceiptFetchListImpl.class, ReceiptDownloadImpl.class), metaData.getBizImplClasses());
        assertEquals(metaData.getBankVersionID(), metaData.getPropertyConfig().getBankVersionID());
    }
}
