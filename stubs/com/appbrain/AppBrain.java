/*
 * Stand-in for the AppBrain ad SDK, which no registry here serves. No ad network is reachable,
 * so no interstitial is ever shown.
 */
package com.appbrain;

import android.content.Context;

public class AppBrain {

    private static final Ads ADS = new Ads();

    public static void init(Context context) {
    }

    public static Ads getAds() {
        return ADS;
    }

    public static class Ads {

        /**
         * Returns whether an interstitial was shown: never, as no ad is to be had.
         */
        public boolean maybeShowInterstitial(Context context) {
            return false;
        }
    }
}
