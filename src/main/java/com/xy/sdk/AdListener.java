package com.xy.sdk;

/** The listener of a banner {@link View}. */
public interface AdListener extends XyAdListener {
}
