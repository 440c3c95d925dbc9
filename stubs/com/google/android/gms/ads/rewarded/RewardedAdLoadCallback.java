/*
 * Stand-in for the Google Mobile Ads SDK's RewardedAdLoadCallback: told how a rewarded ad load
 * ended.
 */
package com.google.android.gms.ads.rewarded;

public class RewardedAdLoadCallback {

    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
