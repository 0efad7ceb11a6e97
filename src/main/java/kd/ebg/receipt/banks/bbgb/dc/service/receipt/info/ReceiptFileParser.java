/*
 * Reads fields out of a receipt file name split on the bank's separator, one getter per position:
 * 0 account, 1 date, 2 receipt number, 3 credit/debit flag, 4 amount, 5 opposite account.
 */
package kd.ebg.receipt.banks.bbgb.dc.service.receipt.info;

import java.time.LocalDate;

import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.bbgb.dc.constants.BBGBConstants;
import kd.ebg.receipt.common.framework.receipt.parse.impl.AbstractFileParser;

public class ReceiptFileParser extends AbstractFileParser {

    @Override
    public String getAccNo() {
        return getParsedString(0);
    }

    @Override
    public LocalDate getDate() {
        // The date at position 1 is turned into a LocalDate with LocalDateUtil.parserDate.
        return LocalDateUtil.parserDate(getParsedString(1));
    }

    public String getReceiptNo() {
        return getParsedString(2);
    }

    public String getCdFlag() {
        return getParsedString(3);
    }

    public String getAmount() {
        return getParsedString(4);
    }

    public String getOppAccNo() {
        return getParsedString(5);
    }

    @Override
    public String getFileSplit() {
        // The separator returned here decides how the name is split into the positions read above.
        return BBGBConstants.FILE_SPLIT_CHAR;
    }

    @Override
    public String getBankVersion() {
        return BBGBConstants.BANK_VERSION;
    }
}
