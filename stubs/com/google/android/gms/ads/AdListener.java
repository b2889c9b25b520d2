// Stand-in for Google Mobile Ads' AdListener, which no registry here serves.
package com.google.android.gms.ads;

import android.os.Handler;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    // The stand-ins serve no ads: a load reports "no fill" to its listener later, on the main thread.
    static void noFillLater(Handler handler, AdListener listener) {
        if (listener != null) {
            handler.post(() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
        }
    }
}
