/*
 * Registers the bank's receipt channel with the framework by filling in the hooks it calls:
 * transport defaults, names and version, the extra login fields an operator fills in, the service
 * classes that serve receipts, and the property config. The class keeps no state beyond its static
 * key strings. Some of those keys are read back at request time; both receipt request packers put
 * the bankPublicSN value into the bankCertSN field of each envelope. The version id comes from
 * BBGBConstants, the same value BankBusinessConfig reports, so metadata and property config name
 * the same version.
 */
package kd.ebg.receipt.banks.bbgb.dc;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.banks.bbgb.dc.constants.BBGBConstants;
import kd.ebg.receipt.banks.bbgb.dc.service.receipt.download.ReceiptDownloadImpl;
import kd.ebg.receipt.banks.bbgb.dc.service.receipt.fetch.ReceiptFetchListImpl;
import kd.ebg.receipt.business.receipt.query.FileReceiptImpl;
import kd.ebg.receipt.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.properties.BankPropertyConfig;

public class BBGBMetaDataImpl extends FBEMetaDataTemplate implements BankMetaDataCollector {
    /**
     * Keys under which the extra login values are stored and later looked up with
     * RequestContextUtils.getBankParameterValue; changing a value changes which stored setting is
     * read.
     */
    public static String ciperPort = "ciper_port";
    public static String customNo = "custom_no";
    public static String userId = "user_id";
    public static String customSN = "custom_sn";
    public static String bankPublicSN = "bank_public_sn";

    public static final String HOST_NO = "HOST_NO";
    public static final String CST_NO = "CST_NO";
    public static final String PUBLIC_PK = "public_pk";
    public static final String PRIVATE_CERT = "private_cert";
    public static final String PRIVATE_CIPHER = "private_cipher";
    public static final String PRIVATE_CERT_FILE = "private_cert_file";
    public static final String IS_SIGN = "is_sign";

    /**
     * Transport defaults: plain HTTP exchange, a timeout of 3 in the unit setTimeOut uses, UTF-8
     * as the charset, and proxy download switched on.
     */
    @Override
    public void baseConfigInit() {
        this.setExchangeProtocol("HTTP");
        this.setTimeOut(3);
        this.setCharSet("UTF-8");
        this.setSupportProxyDownload(true);
    }

    /**
     * Bank name and description both load resource key BBGBMetaDataImpl_0, so changing that one
     * entry changes both; the version name has its own key, and the key names are an empty list.
     */
    @Override
    public void metaDataInit() {
        this.setBankName(ResManager.loadKDString("北部湾银行", "BBGBMetaDataImpl_0", "ebg-receipt-banks-bbgb-dc", new Object[0]));
        this.setBankVersionID(BBGBConstants.BANK_VERSION);
        this.setBankShortName("BBGB");
        this.setBankVersionName(ResManager.loadKDString("北部湾银行直联系统", "BBGBMetaDataImpl_1", "ebg-receipt-banks-bbgb-dc", new Object[0]));
        this.setDescription(ResManager.loadKDString("北部湾银行", "BBGBMetaDataImpl_0", "ebg-receipt-banks-bbgb-dc", new Object[0]));
        this.setKeyNames(Lists.newArrayList());
    }

    /**
     * Builds the extra login fields in display order: signing service port, signing protocol,
     * envelope service port, customer number, user ID, customer SN (used to sign and to open
     * envelopes) and the bank public certificate SN. The protocol is the only entry built with the
     * five-argument overload and an HTTP value. Each key string is what later lookups must use.
     */
    @Override
    public List<BankLoginConfig> getBankLoginExtraConfig() {
        return Lists.newArrayList(
                BankLoginConfigUtil.getBankLoginConfig(
                        "signPort",
                        ResManager.loadKDString("签名服务端口", "BBGBMetaDataImpl_2", "ebg-receipt-banks-bbgb-dc", new Object[0]),
                        ResManager.loadKDString("信安盒子签名服务端口", "BBGBMetaDataImpl_3", "ebg-receipt-banks-bbgb-dc", new Object[0]),
                        "", false, false
                ),
                BankLoginConfigUtil.getBankLoginConfig(
                        "signProtocol",
                        ResManager.loadKDString("签名协议", "BBGBMetaDataImpl_4", "ebg-receipt-banks-bbgb-dc", new Object[0]),
                        "HTTP",
                        true, false
                ),
                BankLoginConfigUtil.getBankLoginConfig(
                        ciperPort,
                        ResManager.loadKDString("信封服务端口", "BBGBMetaDataImpl_5", "ebg-receipt-banks-bbgb-dc", new Object[0]),
                        ResManager.loadKDString("信安盒子数字信封服务端口", "BBGBMetaDataImpl_6", "ebg-receipt-banks-bbgb-dc", new Object[0]),
                        "", false, false
                ),
                BankLoginConfigUtil.getBankLoginConfig(
                        customNo,
                        ResManager.loadKDString("客户号", "BBGBMetaDataImpl_7", "ebg-receipt-banks-bbgb-dc", new Object[0]),
                        ResManager.loadKDString("银行提供", "BBGBMetaDataImpl_8", "ebg-receipt-banks-bbgb-dc", new Object[0]),
                        "", false, false
                ),
                BankLoginConfigUtil.getBankLoginConfig(
                        userId,
                        ResManager.loadKDString("用户ID", "BBGBMetaDataImpl_9", "ebg-receipt-banks-bbgb-dc", new Object[0]),
                        ResManager.loadKDString("银行提供", "BBGBMetaDataImpl_8", "ebg-receipt-banks-bbgb-dc", new Object[0]),
                        "", false, false
                ),
                BankLoginConfigUtil.getBankLoginConfig(
                        customSN,
                        ResManager.loadKDString("客户SN", "BBGBMetaDataImpl_10", "ebg-receipt-banks-bbgb-dc", new Object[0]),
                        ResManager.loadKDString("加签、解数字信封使用", "BBGBMetaDataImpl_11", "ebg-receipt-banks-bbgb-dc", new Object[0]),
                        "", false, false
                ),
                BankLoginConfigUtil.getBankLoginConfig(
                        bankPublicSN,
                        ResManager.loadKDString("银行公钥证书SN", "BBGBMetaDataImpl_12", "ebg-receipt-banks-bbgb-dc", new Object[0]),
                        ResManager.loadKDString("制作数字信封、安全HTTP服务接口使用，银行提供。", "BBGBMetaDataImpl_13", "ebg-receipt-banks-bbgb-dc", new Object[0]),
                        "", false, false
                )
        );
    }

    /**
     * Lists, in this order, the service classes handed to the framework for this bank;
     * Arrays.asList gives a fixed-size list, so callers cannot add to it.
     */
    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        return Arrays.asList(FileReceiptImpl.class
                , ReceiptFetchListImpl.class
                , ReceiptDownloadImpl.class
        );
    }

    /**
     * No receipt base login fields; a new empty list is returned on each call.
     */
    @Override
    public List<BankLoginConfig> getBankLoginReceiptBaseConfig() {
        return Lists.newArrayList();
    }

    /**
     * Fixed to false, while today's receipts are reported as supported below.
     */
    @Override
    public boolean showAchieveWay() {
        return false;
    }

    /**
     * A new BankBusinessConfig is created on every call; it carries the shared version id and no
     * property items.
     */
    @Override
    public BankPropertyConfig getPropertyConfig() {
        return new BankBusinessConfig();
    }

    @Override
    public boolean isSupportTodayReceipt() {
        return true;
    }
}
