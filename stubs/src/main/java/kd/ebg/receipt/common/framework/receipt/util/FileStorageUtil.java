// Stand-in for the host platform's FileStorageUtil: where a day's receipt files are kept.
package kd.ebg.receipt.common.framework.receipt.util;

import java.nio.file.Paths;

public class FileStorageUtil {
    /** The root folder of all receipt files; the host sets it, else a folder in the working directory. */
    public static final String ROOT_PROPERTY = "receipt.storage.root";

    public static String getFileBakPathByAccNoAndDate(String bankVersion, String accNo, String date) {
        return Paths.get(System.getProperty(ROOT_PROPERTY, "receipt-files"), bankVersion, accNo, date).toString();
    }
}
