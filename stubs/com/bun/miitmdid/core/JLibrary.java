/* Stand-in for the MSA device-id SDK's loader (closed SDK, not to be had here): nothing to load. */
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
