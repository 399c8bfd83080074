package com.valretix;

/**
 * Why an ad failed; its ordinal is the public error code, so the order stays.
 */
public enum ValretixAdsError {
    /**
     * New values go at the end, so the existing codes keep their numbers, from 0 for CONFIG_ERROR
     * up.
     */
    CONFIG_ERROR,
    INTERNAL_ERROR,
    INVALID_ARGUMENT,
    SHOW_ERROR,
    THIRD_PARTY_ERROR
}
