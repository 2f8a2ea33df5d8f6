// Stand-in for Chartboost's CBError: the reasons an ad fails to load.
package com.chartboost.sdk.Model;

public final class CBError {
    private CBError() {
    }

    public enum CBImpressionError {
        INVALID_LOCATION
    }
}
