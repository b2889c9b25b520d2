// Stand-in for AppLovin's interstitial dialog, which no registry here serves.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;

public interface AppLovinInterstitialAdDialog {

    void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener);

    boolean isAdReadyToDisplay();

    void showAndRender(AppLovinAd ad);
}
