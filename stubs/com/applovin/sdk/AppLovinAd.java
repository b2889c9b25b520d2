// Stand-in for AppLovin's ad, which no registry here serves.
package com.applovin.sdk;

public interface AppLovinAd {
}
