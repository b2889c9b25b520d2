// Stand-in for AppLovin's error codes, which no registry here serves.
package com.applovin.sdk;

public final class AppLovinErrorCodes {

    public static final int NO_FILL = 204;
}
