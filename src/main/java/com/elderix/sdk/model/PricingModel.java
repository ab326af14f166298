/*
 * Names pricing models; for null or unmatched text, parse logs the exception through Logger2
 * before returning UNKNOWN.
 */
package com.elderix.sdk.model;

import com.elderix.sdk.util.Logger2;

public enum PricingModel {
    UNKNOWN,
    CPD,
    CPH,
    SPONSOR,
    CLASS1_CPM,
    CPC,
    CUSTOM,
    CLASS2_CPM,
    HOUSE_AD;

    public static PricingModel parse(final String str) {
        try {
            return valueOf(str.toUpperCase());
        }
        catch (Exception e) {
            Logger2.logException(e);
            return PricingModel.UNKNOWN;
        }
    }
}
