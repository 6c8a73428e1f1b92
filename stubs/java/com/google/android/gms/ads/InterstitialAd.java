/*
 * Stand-in for the Google Mobile Ads SDK (not rebuilt here): only the members this app calls.
 * No ad ever fills: a load tells its listener ERROR_CODE_NO_FILL, as an ad service with no ad does.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        AdListener.noFill(adListener);
    }

    /** Never true: no interstitial ever fills. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
