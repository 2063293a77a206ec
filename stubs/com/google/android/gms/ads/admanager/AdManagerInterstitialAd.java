// Stand-in for the Google Mobile Ads SDK's AdManagerInterstitialAd.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The load answers before it returns and ignores the ad unit id, whereas the SDK's load is
 * asynchronous.
 */
public class AdManagerInterstitialAd extends InterstitialAd {
    public static void load(Context context, String adUnitId, AdManagerAdRequest request,
                            AdManagerInterstitialAdLoadCallback callback) {
        request.answer(callback, new AdManagerInterstitialAd());
    }
}
