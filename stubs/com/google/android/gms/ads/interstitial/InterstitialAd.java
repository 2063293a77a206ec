// Stand-in for the Google Mobile Ads SDK's InterstitialAd.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

/**
 * The load answers before it returns and ignores the ad unit id, whereas the SDK loads
 * asynchronously.
 */
public class InterstitialAd extends FullScreenAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        request.answer(callback, new InterstitialAd());
    }
}
