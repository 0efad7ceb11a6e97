// Stand-in for the host platform's AbstractFileParser: reads the parts of a receipt file's name.
package kd.ebg.receipt.common.framework.receipt.parse.impl;

import java.time.LocalDate;
import java.util.regex.Pattern;

public abstract class AbstractFileParser {
    private String[] parts;

    /** The host hands over a file name, split on getFileSplit() taken literally. */
    public void parse(String fileName) {
        parts = fileName.split(Pattern.quote(getFileSplit()));
    }

    public String getParsedString(int index) {
        return parts[index];
    }

    public abstract String getAccNo();

    public abstract LocalDate getDate();

    public abstract String getFileSplit();

    public abstract String getBankVersion();
}
