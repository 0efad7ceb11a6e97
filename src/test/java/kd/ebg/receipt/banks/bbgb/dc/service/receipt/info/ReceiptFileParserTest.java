/*
 * Checks that ReceiptFileParser splits a receipt file name of the underscore form the fetch writes
 * back into account, date, the two IDs, amount and counterparty. The second ID, B001, is read back
 * through getCdFlag.
 */
package kd.ebg.receipt.banks.bbgb.dc.service.receipt.info;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;

import kd.ebg.egf.common.utils.LocalDateUtil;

import org.junit.jupiter.api.Test;

class ReceiptFileParserTest {

    @Test
    void readsTheFieldsBackFromAReceiptFileName() {
        LocalDate date = LocalDate.of(2026, 12, 1);
        ReceiptFileParser parser = new ReceiptFileParser();
        parser.parse("6222000011112222_" + LocalDateUtil.formatDate(date) + "_H001_B001_100.50_6333000044445555_.pdf");

        assertEquals("6222000011112222", parser.getAccNo());
        assertEquals(date, parser.getDate());
        assertEquals("H001", parser.getReceiptNo());
        assertEquals("B001", parser.getCdFlag());
        assertEquals("100.50", parser.getAmount());
        assertEquals("6333000044445555", parser.getOppAccNo());
    }
}
