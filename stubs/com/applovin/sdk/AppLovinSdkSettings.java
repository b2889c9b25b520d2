// Stand-in for AppLovin's SDK settings, which no registry here serves.
package com.applovin.sdk;

public class AppLovinSdkSettings {

    /**
     * Ignored here, unlike AppLovin, which mutes ad audio.
     */
    public void setMuted(boolean muted) {
    }
}
