/*
 * Runs the navigation drawer of the main screen and fills its four similar-app items from a JSON
 * file kept as similarapps.json in the app's external Downloads folder. loadJsonFile uses that
 * file when its saved download time is at most seven days old; otherwise, when adLibsEnabled is
 * true, it starts a DownloadManager request. downloadReceiver matches the finished download by its
 * id, stores the time in the inherited prefs and rebuilds the menu. onNavigationItemSelected reads
 * the similarApps keys in the same order the menu titles were set, so item N opens the store page
 * of the app shown as item N. The receiver only fires once a subclass registers it.
 */
package com.renvovo.main;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import c.c.a.g;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class DrawerActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    public static String launchNumberKey = "LAUNCH_NUMBER";
    public static String jsonDownloadedKey = "JSON_FILE_DOWNLOADED";
    /**
     * Holds the id returned by enqueue, and stays 0 until a download starts, so the receiver
     * ignores completions of any other download.
     */
    private long downloadId = 0;
    protected static String logTag = "APP_MAIN"; //for LogCat


    // Handle download complete
    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra yields -1, which never equals an id from enqueue.
            long downloadCompleteId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId == downloadCompleteId) {
                Log.d(logTag, "Download Manager onCompleteJson, intent = " + intent.getAction());
                File downloadDirectory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

                // getExternalFilesDir returns null when shared storage is unavailable, and then
                // neither the timestamp nor the menu is updated.
                if (downloadDirectory != null) {
                    //Store time for check later if file is up to date
                    Calendar c = Calendar.getInstance();
                    // This stamp is what isJsonFileNew measures its age against, so the file is
                    // counted fresh from the moment its download completes.
                    long today = c.getTimeInMillis();
                    //Save to SharedPreferences the time (ms) when JSONFile is downloaded/updated
                    prefs.edit().putLong(jsonDownloadedKey, today).apply();
                    //downloaded file
                    File rateAppListJsonFile = new File(downloadDirectory.getAbsolutePath(), "similarapps.json");
                    if (rateAppListJsonFile.exists())
                        setupNavigationView(rateAppListJsonFile);
                }
            }
        }
    };
    /**
     * Set in onCreate, so downloadJsonFile must not run before onCreate has finished.
     */
    private DownloadManager downloadManager = null;
    /**
     * Keys are package names used to build store URLs and values are the titles shown in the menu;
     * it stays empty until setupNavigationView runs.
     */
    protected HashMap<String, String> similarApps = new HashMap<String, String>();
    /**
     * Replaced in onCreate by the stored count (default 1); setupNavigationView compares it with
     * 3.
     */
    protected int launchCount = 1; //how many times an app have lunched


    private void downloadJsonFile(String url) {
        Log.d(logTag, "downloadJSONFile");
        Uri uri = Uri.parse(url);

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Environment.getExternalStorageDirectory().mkdirs();
            // /storage/emulated/0/Android/data/com.renvovo.main/files/Download/similarapps.json
            File downloadDirectory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (downloadDirectory != null) {
                //create request file to download
                File rateAppListJsonFile = new File(downloadDirectory.getAbsolutePath(), "similarapps.json");
                // Removing the previous copy lets the new download take the same name that the
                // receiver and loadJsonFile look for.
                if (rateAppListJsonFile.exists())
                    rateAppListJsonFile.delete(); //remove old file
                // Wi-Fi or mobile data but not roaming, saved into the same Downloads path and
                // file name that the receiver checks.
                DownloadManager.Request request = new DownloadManager.Request(uri)
                        .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                                | DownloadManager.Request.NETWORK_MOBILE)
                        .setAllowedOverRoaming(false)
                        .setDestinationInExternalFilesDir(getApplicationContext(),
                                Environment.DIRECTORY_DOWNLOADS,
                                "similarapps.json");

                downloadId = downloadManager.enqueue(request);
            }
        }
    }


    // Returns true if the JSON file is not outdated (not older than 7 days)
    private boolean isJsonFileNew() {

        //Get time now
        Calendar c = Calendar.getInstance();
        long today = c.getTimeInMillis();
        Log.d(logTag, "jsonFileIsNew today= " + today);
        //Get time (ms) when JSONFile is downloaded/updated from SharedPreferencies
        long downloadDate = prefs.getLong(jsonDownloadedKey, today);
        //Count how long ago was download/update
        long diff = (today - downloadDate) / 1000 / 60 / 60 / 24; //how many days ago
        Log.d(logTag, "jsonFileIsNew days= " + diff);
        // Integer division drops partial days: 7 days 23 hours gives diff 7 and counts as new,
        // while exactly 8 days gives 8 and makes loadJsonFile try a fresh download.
        if (diff <= 7) //not older than 7 days
            return true;
        return false;
    }


    private void sendFeedbackEmail(String message) {

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The result goes through a chooser, so the user picks which mail app sends the message.
        intent.setData(Uri.parse("mailto:" + getString(R.string.feedback_email))); //addresses to emails
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject) + " - " + getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(intent, getString(R.string.feedback_chooser_title)));

    }


    private void setupNavigationView(File file) {
        Log.d(logTag, "setupNavigationView");
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu menu = navigationView.getMenu();

        //change the title of the pro item after 3 launches
        if (launchCount > 3) {
            MenuItem proItem = menu.findItem(R.id.nav_pro_title_item);

            proItem.setTitle(getString(R.string.pro_item_title));
        }

        //Get randomly icon for similar
        int randomNum = new Random().nextInt(4) + 1; // from 1 to 4 for "ic_similar1".."ic_similar4"
        int iconNumber = getResources().getIdentifier("ic_similar" + randomNum, "drawable", getPackageName());

        JsonParser jsonParser = new JsonParser();
        //make array from JSON file, maximum 4 similar apps
        similarApps = jsonParser.pickRandomSimilarApps(jsonParser.parseSimilarAppsJson(jsonParser.readFileText(file)), 4);
        // The key list is built from a HashMap, and onNavigationItemSelected rebuilds it the same
        // way from the same map, so index i matches in both as long as similarApps is not changed
        // in between.
        List apps = new ArrayList<>(similarApps.keySet()); //keys from similarapps HashMap

        //Apply items for NavigationView
        if (similarApps.size() >= 4) {
            menu.findItem(R.id.nav_similar1).setTitle(similarApps.get(apps.get(0)));
            menu.findItem(R.id.nav_similar1).setIcon(iconNumber);
            menu.findItem(R.id.nav_similar2).setTitle(similarApps.get(apps.get(1)));
            menu.findItem(R.id.nav_similar2).setIcon(iconNumber);
            menu.findItem(R.id.nav_similar3).setTitle(similarApps.get(apps.get(2)));
            menu.findItem(R.id.nav_similar3).setIcon(iconNumber);
            menu.findItem(R.id.nav_similar4).setTitle(similarApps.get(apps.get(3)));
            menu.findItem(R.id.nav_similar4).setIcon(iconNumber);
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent intent;
        String marketurl;
        String packageName;
        // get Keys (in fact apps numbers that correspond to IDs)
        List keys = new ArrayList<>(similarApps.keySet());
        //show similar apps
        Log.d(logTag, "onNavigationItemSelected = " + similarApps.keySet());
        // Each similar item takes its package from the key at the matching index when four or more
        // keys exist, then opens market_url + package + market_url_suffix in any app that handles
        // ACTION_VIEW.
        if (id == R.id.nav_similar1) {
            if (keys.size() >= 4)
                packageName = (String) keys.get(0);
            else
                packageName = getString(R.string.similar_app1);
            intent = new Intent(Intent.ACTION_VIEW);
            marketurl = getString(R.string.market_url) + packageName + getString(R.string.market_url_suffix);
            intent.setData(Uri.parse(marketurl));
            startActivity(intent);
        } else if (id == R.id.nav_similar2) {
            if (keys.size() >= 4)
                packageName = (String) keys.get(1);
            else
                packageName = getString(R.string.similar_app2);
            intent = new Intent(Intent.ACTION_VIEW);
            marketurl = getString(R.string.market_url) + packageName + getString(R.string.market_url_suffix);
            intent.setData(Uri.parse(marketurl));
            startActivity(intent);
        } else if (id == R.id.nav_similar3) {
            if (keys.size() >= 4)
                packageName = (String) keys.get(2);
            else
                packageName = getString(R.string.similar_app3);
            intent = new Intent(Intent.ACTION_VIEW);
            marketurl = getString(R.string.market_url) + packageName + getString(R.string.market_url_suffix);
            intent.setData(Uri.parse(marketurl));
            startActivity(intent);
        } else if (id == R.id.nav_similar4) {
            if (keys.size() >= 4)
                packageName = (String) keys.get(3);
            else
                packageName = getString(R.string.similar_app4);
            intent = new Intent(Intent.ACTION_VIEW);
            marketurl = getString(R.string.market_url) + packageName + getString(R.string.market_url_suffix);
            intent.setData(Uri.parse(marketurl));
            startActivity(intent);
        } else if (id == R.id.nav_gopro) {
            // Non-store items hand off to the purchase flow, the share chooser, the rate dialog
            // with 0 (no later option) or the more-apps URL.
            onPurchaseButtonClicked();
        } else if (id == R.id.nav_share) {
            shareApp();
        } else if (id == R.id.nav_send) {
            //show dialog for rated the app
            showRateDialog(0);

        } else if (id == R.id.nav_other_app) {
            packageName = getString(R.string.more_apps_url); //get address to Google market
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(packageName));
            startActivity(intent);
        }
        // The drawer closes after any selection, and returning true marks every item as handled.
        DrawerLayout drawer = findViewById(R.id.activity_main_drawer);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    //shere the app by selecting through other app (by ShareIntent)
    public void shareApp() {
        // The shared text ends with share_url followed by this app's package name, so the link
        // points at this app.
        String textToSend = getString(R.string.share_text) + " \n\n" + getString(R.string.share_url) + getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, textToSend);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share_chooser_title)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the toolbar, drawer and navigation view found below have to be in the
        // content view by then.
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.activity_onmain_toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.activity_main_drawer);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.drawer_open, R.string.drawer_close);
        // The toggle links the toolbar button to the drawer; syncState sets the icon to match
        // whether the drawer starts open or closed.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Get number of app launches from SharedPreferences
        launchCount = prefs.getInt(launchNumberKey, 1);

        // Manager for downloading file from the Internet via HTTP
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
    }


    // Load or download new JSON file
    protected void loadJsonFile() {

        // Load JSONFile named similarapps from downloads directory
        File downloadDirectory = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        // A null directory means no menu update and no download, leaving the default items.
        if (downloadDirectory != null) {

            File rateAppListJsonFile = new File(downloadDirectory.getAbsolutePath(), "similarapps.json");
            Log.d(logTag, "jsonFile = " + rateAppListJsonFile.getAbsolutePath());

            // A fresh file fills the menu at once; otherwise the menu is filled later by
            // downloadReceiver when the download finishes.
            if (rateAppListJsonFile.exists() && isJsonFileNew()) {
                setupNavigationView(rateAppListJsonFile);
            } else {
                // The download is only attempted when adLibsEnabled is true. Otherwise a stale or
                // missing file leaves the default menu.
                if (adLibsEnabled) {
                    //Download json file and let downloadManager report it by ACTION_DOWNLOAD_COMPLETE
                    String urlJsonFile = getString(R.string.similar_apps_json_url);
                    downloadJsonFile(urlJsonFile);
                }
            }
        }
    }


    /**
     * With showLaunchAfter above 0 the dismiss button reads as the rate_dialog_later string and
     * the value is passed to the builder; with 0 or less the button uses the cancel text.
     */
    protected void showRateDialog(int showLaunchAfter) {

        // Build the dialog
        g.c_2 dialog = new g.c_2(this);
        dialog.L(5.0f);
        dialog.M(getString(R.string.rate_dialog_title));
        dialog.D(getString(R.string.rate_dialog_positive));
        dialog.B(getString(R.string.rate_dialog_never));
        dialog.A(getString(android.R.string.cancel));
        dialog.C(getString(android.R.string.ok));
        dialog.F(getString(R.string.rate_dialog_feedback_title));
        dialog.J(R.color.rate_dialog_color_primary);
        dialog.I(R.color.rate_dialog_color_secondary);

        // The lambda hands the message text it receives to sendFeedbackEmail.
        dialog.G(message -> {
            sendFeedbackEmail(message);
        });

        String dismissText;
        if (showLaunchAfter > 0) {
            dismissText = getString(R.string.rate_dialog_later);
            dialog.K(showLaunchAfter);
        } else {
            dismissText = getString(android.R.string.cancel);
        }
        dialog.H(dismissText);

        // Show the dialog
        dialog.z().show();

    }
}
