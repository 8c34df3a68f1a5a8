// Stand-in for the Google Mobile Ads SDK (play-services-ads): it shows no ad, so a shown
// interstitial counts as closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;
    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /**
     * True once loadAd is called, unlike the SDK.
     */
    public boolean isLoaded() {
        return request != null;
    }

    public void show() {
        request = null;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
