/*
 * Snapshot of a UrlBuilder: host and port are read from it and the full text comes from its
 * toString. Equality, hashing and toString use only that text, so two instances built from URLs
 * with the same text are equal.
 */
package net.norvilor;

import http.UrlBuilder;

public final class ParsedUrl {
    public final String url;
    public final String host;
    public final int port;

    public ParsedUrl(UrlBuilder builder) {
        final String scheme = (String) builder.scheme;
        this.host = (String) builder.host;
        // An explicit port wins, and -1 means unset. In that case "http" gives 80, "https" gives
        // 443 and any other scheme stays -1. The scheme match is case-sensitive.
        this.port = builder.port != -1 ? builder.port :
                scheme.equals("http") ? 80 :
                        scheme.equals("https") ? 443 :
                                -1;
        this.url = builder.toString();
    }

    // Value of a hexadecimal digit, or -1 if the char is not one.
    public static int hexDigitValue(char ch) {
        // For example, '7' gives 7, 'b' gives 11 and 'F' gives 15.
        if (ch >= '0' && ch <= '9') return ch - '0';
        if (ch >= 'a' && ch <= 'f') return ch - 'a' + 10;
        if (ch >= 'A' && ch <= 'F') return ch - 'A' + 10;
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ParsedUrl && ((ParsedUrl) o).url.equals(this.url);
    }

    @Override
    public int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public String toString() {
        return this.url;
    }
}
