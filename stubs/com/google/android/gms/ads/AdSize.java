// Stand-in for Google Mobile Ads' AdSize, which no registry here serves.
// getCurrentOrientationAnchoredAdaptiveBannerAdSize() gives the anchored banner size for a width
// in dp: the standard banner height that fits that width.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp < 468 ? 50 : widthDp < 728 ? 60 : 90);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
