// Stand-in for the route-planning SDK's date helper (obfuscated name c), as Discount uses it:
// e(String) parses "yyyy-MM-dd HH:mm:ss" to a Date, a(Date) formats one; null (or unparsable) gives null.
package com.amap.api.services.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class c {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private c() {
    }

    public static Date e(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(FORMAT, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String a(Date date) {
        return date == null ? null : new SimpleDateFormat(FORMAT, Locale.US).format(date);
    }
}
