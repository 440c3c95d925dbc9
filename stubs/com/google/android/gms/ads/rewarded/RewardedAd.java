/*
 * Stand-in for the Google Mobile Ads SDK's RewardedAd: it never serves an ad, and every load is
 * reported to the callback as failed.
 */
package com.google.android.gms.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    /** The code a load reports when there is no ad to serve. */
    private static final int ERROR_CODE_NO_FILL = 3;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest adRequest, RewardedAdLoadCallback callback) {
        // Reported synchronously, inside loadAd, unlike the SDK, which reports after an
        // asynchronous load.
        callback.onRewardedAdFailedToLoad(ERROR_CODE_NO_FILL);
    }
}
