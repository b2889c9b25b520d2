/*
 * Starts MainScreen, lets its 1000 ms ad timer run, and checks both banner areas. The banner
 * container must keep an AdView as its first child at a height of 50 dp in pixels. The
 * applovin_container view must be visible with exactly one child.
 */
package com.renvovo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void aFailedAdMobBannerShowsTheAppLovinBanner() {
        MainScreen activity = MainScreenTest.start();

        RelativeLayout bannerContainer = activity.findViewById(R.id.banner_container);
        assertTrue(bannerContainer.getChildAt(0) instanceof AdView);
        // Pixels are 50 dp times the display density, rounded. For example, density 1.5 gives 75
        // and density 2 gives 100.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), bannerContainer.getLayoutParams().height);
        LinearLayout applovinContainer = activity.findViewById(R.id.applovin_container);
        assertEquals(View.VISIBLE, applovinContainer.getVisibility());
        assertEquals(1, applovinContainer.getChildCount());
    }
}
