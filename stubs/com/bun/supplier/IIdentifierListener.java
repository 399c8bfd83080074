/* Stand-in for the MSA device-id SDK's listener (closed SDK, not to be had here). */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
