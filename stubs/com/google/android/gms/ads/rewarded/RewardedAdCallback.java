/*
 * Stand-in for the Google Mobile Ads SDK's RewardedAdCallback; the app only holds a field of this
 * type.
 */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
}
