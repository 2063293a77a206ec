// Stand-in for the Google Mobile Ads SDK's BaseAdView: a banner fetches nothing; a filled load shows a plain
// block of the banner's size in the platform's colour.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A load answers at once on the calling thread, before loadAd returns, and ignores the ad unit id.
 * The SDK loads asynchronously and throws if the ad size or ad unit id is unset.
 */
public abstract class BaseAdView extends View {
    private final int color;
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    protected BaseAdView(Context context, int color) {
        super(context);
        this.color = color;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public void loadAd(AdRequest request) {
        request.answer(new AdLoadCallback<BaseAdView>() {
            @Override
            public void onAdLoaded(BaseAdView ad) {
                float density = getResources().getDisplayMetrics().density;
                setMinimumWidth((int) (adSize.width * density));
                setMinimumHeight((int) (adSize.height * density));
                setBackgroundColor(color);
                adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                adListener.onAdFailedToLoad(loadAdError);
            }
        }, this);
    }
}
