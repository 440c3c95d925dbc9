/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest (not served by any registry): a plain request
 * object with only what the app calls. No ad is ever fetched.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
