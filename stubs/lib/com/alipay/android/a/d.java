// Stand-in for the payment SDK's result parser (obfuscated name d), for strings of the form
// resultStatus={..};memo={..};result={..}: a() the whole result text, b() parses it, c() the resultStatus.
package com.alipay.android.a;

public final class d {
    private final String raw;
    private String resultStatus = "";

    public d(String raw) {
        this.raw = raw;
    }

    public String a() {
        return raw;
    }

    public void b() {
        String start = "resultStatus={";
        int from = raw == null ? -1 : raw.indexOf(start);
        if (from >= 0) {
            int end = raw.indexOf('}', from);
            resultStatus = raw.substring(from + start.length(), end < 0 ? raw.length() : end);
        }
    }

    public String c() {
        return resultStatus;
    }
}
