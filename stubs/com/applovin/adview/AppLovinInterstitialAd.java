// Stand-in for AppLovin's interstitial factory, which no registry here serves. Its dialog never
// has an ad ready, so it shows nothing.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog() {
            @Override
            public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
            }

            @Override
            public boolean isAdReadyToDisplay() {
                return false;
            }

            // Shows nothing even when given an ad, unlike AppLovin.
            @Override
            public void showAndRender(AppLovinAd ad) {
            }
        };
    }
}
