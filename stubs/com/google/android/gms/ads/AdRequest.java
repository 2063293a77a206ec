// Stand-in for the Google Mobile Ads SDK's AdRequest: nothing is fetched; loads fill unless a test sets noFill.
package com.google.android.gms.ads;

public class AdRequest {
    public static boolean noFill = false;

    /** Answers a load: the ad, or the error the SDK gives when it has none. */
    public <T> void answer(AdLoadCallback<T> callback, T ad) {
        if (noFill) {
            callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
        } else {
            callback.onAdLoaded(ad);
        }
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
