/*
 * Runs MainScreen under Robolectric and checks its grid, drawer, options menu, back handling,
 * launch counting and the similar-apps drawer entries. The static helpers start the activity with
 * its ad timer run, fetch the drawer menu, step the drawer's closing slide, and write a
 * similarapps.json file. PurchaseTest, FlashcardTest, AdsTest and RateDialogTest reuse these
 * helpers. Similar-app titles come from the JSON file when it is fresh or once a download
 * completes, and from the fixed similar_app strings when there is none.
 */
package com.renvovo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Starts MainScreen as Android does and lets its 1000 ms ad timer run. */
    static MainScreen start() {
        MainScreen activity = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Idling the main looper for 1000 ms runs every task posted with a delay up to that point,
        // including the ad timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return activity;
    }

    static Menu drawerMenu(MainScreen activity) {
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    /** Robolectric draws no frames, so the drawer's closing slide is stepped here frame by frame. */
    static void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms each come to about 960 ms. computeScroll advances the drawer's
        // scroller, and the idle lets posted callbacks run between frames.
        for (int frame = 0; frame < 60; frame++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Writes a similarapps.json with apps 1..count, package com.example.appN, English title "App N". */
    static File writeSimilarApps(Context context, int count) throws Exception {
        StringBuilder apps = new StringBuilder();
        for (int n = 1; n <= count; n++) {
            // A comma goes before every app after the first. count 2 gives
            // {...app1...},{...app2...}, each with one English name entry.
            apps.append(n > 1 ? "," : "").append("{\"package\":\"com.example.app").append(n)
                    .append("\",\"namesArray\":[[{\"lang\":\"en\"},{\"title\":\"App ").append(n).append("\"}]]}");
        }
        // The file goes in the app's external Downloads files directory, where the tests below
        // expect MainScreen to find it.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "similarapps.json");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("{\"similarapps\":[" + apps + "]}");
        }
        return file;
    }

    @Test
    public void startsWithToolbarAsActionBarAndAGridCellPerPack() {
        MainScreen activity = start();

        assertNotNull(activity.getSupportActionBar());
        assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
        GridView grid = activity.findViewById(R.id.thumbnailsgrid);
        String[] packs = activity.getResources().getStringArray(R.array.pack_names);
        assertEquals(packs.length, grid.getChildCount());
        for (int i = 0; i < packs.length; i++) {
            // Only grid index 2 shows a padlock. Every other cell has it GONE.
            boolean locked = i + 1 == 3; // locked_packs holds pack 3
            assertEquals(locked ? View.VISIBLE : View.GONE, grid.getChildAt(i).findViewById(R.id.padlock).getVisibility());
        }
    }

    @Test
    public void freshJsonFileNamesTheSimilarAppsAndTheirLinks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        writeSimilarApps(app, 5);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(DrawerActivity.launchNumberKey, 4).apply();

        MainScreen activity = start();
        Menu menu = drawerMenu(activity);
        assertEquals(activity.getString(R.string.pro_item_title), menu.findItem(R.id.nav_pro_title_item).getTitle());
        String title = menu.findItem(R.id.nav_similar3).getTitle().toString();
        // The pick is random, so any of the five titles may land in this slot.
        assertTrue(title, title.matches("App [1-5]"));

        activity.onNavigationItemSelected(menu.findItem(R.id.nav_similar3));
        // substring(4) drops "App " and leaves N, which rebuilds the package com.example.appN. The
        // link is market_url + package + market_url_suffix.
        assertEquals(activity.getString(R.string.market_url) + "com.example.app" + title.substring(4)
                + activity.getString(R.string.market_url_suffix), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void staleJsonFileIsDownloadedAndReadWhenOurDownloadCompletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // External storage is reported mounted so the download can be requested.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        writeSimilarApps(app, 4);
        // Storing 0 under jsonDownloadedKey makes the written file count as stale, so starting the
        // activity enqueues a new download.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putLong(DrawerActivity.jsonDownloadedKey, 0).apply();
        DownloadManager downloadManager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long otherId = downloadManager.enqueue(new DownloadManager.Request(android.net.Uri.parse("https://example.com/other")));

        MainScreen activity = start();
        ShadowDownloadManager shadowDownloads = shadowOf(downloadManager);
        long ourId = otherId + 1;
        assertEquals(activity.getString(R.string.similar_apps_json_url),
                shadowOf(shadowDownloads.getRequest(ourId)).getUri().toString());
        // This is the fixed title the first similar item shows until the download is read.
        String similar1 = activity.getString(R.string.similar_app1);

        // The file is written again so that it is present when a completion broadcast triggers a
        // read.
        writeSimilarApps(app, 4);
        // A completion for someone else's download must be ignored, leaving the fixed title in
        // place.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, otherId));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(similar1, drawerMenu(activity).findItem(R.id.nav_similar1).getTitle());

        // The completion for the activity's own id makes it read the file, so the title becomes
        // App 1 to App 4.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, ourId));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawerMenu(activity).findItem(R.id.nav_similar1).getTitle().toString().matches("App [1-4]"));
    }

    @Test
    public void withoutJsonTheSimilarItemsOpenTheFixedApps() {
        // With no JSON written, the similar items fall back to the fixed packages from the
        // similar_app strings.
        MainScreen activity = start();
        activity.onNavigationItemSelected(drawerMenu(activity).findItem(R.id.nav_similar2));
        assertEquals(activity.getString(R.string.market_url) + activity.getString(R.string.similar_app2)
                + activity.getString(R.string.market_url_suffix), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void drawerItemsShareOpenOtherAppsAndGoProThenCloseTheDrawer() {
        MainScreen activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.activity_main_drawer);
        Menu menu = drawerMenu(activity);

        // Opening without animation makes the drawer count as open immediately.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onNavigationItemSelected(menu.findItem(R.id.nav_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is share_text, a space and two newlines, then share_url followed by this
        // app's package name.
        assertEquals(activity.getString(R.string.share_text) + " \n\n" + activity.getString(R.string.share_url) + "com.renvovo.main", shared);
        // Closing animates, so the slide is stepped before checking that the drawer shut.
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        activity.onNavigationItemSelected(menu.findItem(R.id.nav_other_app));
        assertEquals(activity.getString(R.string.more_apps_url), shadowOf(activity).getNextStartedActivity().getDataString());

        activity.onNavigationItemSelected(menu.findItem(R.id.nav_gopro));
        // The purchase dialog is a fragment, and its transaction only commits once the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isPurchaseDialogShowing());
    }

    @Test
    public void optionsMenuOpensMoreAppsTheStorePageAndThePurchaseDialog() {
        MainScreen activity = start();

        shadowOf(activity).clickMenuItem(R.id.menu_rateme);
        assertEquals(activity.getString(R.string.more_apps_url), shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.menu_contactus);
        // The store page here is market_url plus the package, with no market_url_suffix, unlike
        // the similar-app links.
        assertEquals(activity.getString(R.string.market_url) + "com.renvovo.main", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.menu_resettings);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isPurchaseDialogShowing());
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        MainScreen activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.activity_main_drawer);
        drawer.openDrawer(GravityCompat.START, false);

        // The first back press only closes the open drawer. The second one, with the drawer
        // closed, finishes the activity.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachDestroyCountsOneMoreLaunch() {
        // Two create-and-destroy cycles leave 3 stored, one added per destroy, which is consistent
        // with an unset count standing for the first launch as 1.
        Robolectric.buildActivity(MainScreen.class).setup().destroy();
        Robolectric.buildActivity(MainScreen.class).setup().destroy();
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt(DrawerActivity.launchNumberKey, 1));
    }
}
