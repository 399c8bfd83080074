package com.xy.sdk;

/**
 * Stands where the SDK decodes its hidden constants: it hands them back as they are, so none is decoded.
 */
final class StringDecoder {
    private StringDecoder() {
    }

    /**
     * Returns its argument unchanged, null included.
     */
    static String decode(String value) {
        return value;
    }
}
