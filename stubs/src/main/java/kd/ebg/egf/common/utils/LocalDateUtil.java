// Stand-in for the host platform's LocalDateUtil: one date pattern both ways.
package kd.ebg.egf.common.utils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class LocalDateUtil {
    private static final DateTimeFormatter PATTERN = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    public static String formatDate(LocalDate date) {
        return date.format(PATTERN);
    }

    public static LocalDate parserDate(String text) {
        return LocalDate.parse(text, PATTERN);
    }
}
