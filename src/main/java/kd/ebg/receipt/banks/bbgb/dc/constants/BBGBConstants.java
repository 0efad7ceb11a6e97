/*
 * Shared constants: version id, developer tag and a file-name split character.
 */
package kd.ebg.receipt.banks.bbgb.dc.constants;

/**
 *北部湾银行常量
 *
 */
public interface BBGBConstants {
    String BANK_VERSION="BBGB_DC";
    String DEVELOPER="kingdee";
    String FILE_SPLIT_CHAR="_";
}
