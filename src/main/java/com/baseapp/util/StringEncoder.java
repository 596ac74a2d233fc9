/*
 * Turns any string into two lowercase hex digits for each of its UTF-8 bytes.
 */
package com.baseapp.util;

import java.nio.charset.StandardCharsets;

public class StringEncoder {
    /**
     * The hex digits of the UTF-8 bytes: letters and digits only, and distinct for distinct
     * strings, so that any string can name a table.
     */
    public static String encode(String s) {
        StringBuilder out = new StringBuilder();
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            // The mask after the shift undoes sign extension: byte 0xC3 (-61) gives c then 3, and
            // "A" gives 41.
            out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return out.toString();
    }
}
