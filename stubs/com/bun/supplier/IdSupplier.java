/* Stand-in for the MSA device-id SDK's id holder (closed SDK, not to be had here). */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
