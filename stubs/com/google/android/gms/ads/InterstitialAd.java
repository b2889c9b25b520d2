// Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves. It serves no ads:
// every load reports "no fill" to its listener later, on the main thread, so it is never loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdListener.noFillLater(handler, adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
