package com.renvovo.main;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Arrays;
import java.util.HashSet;

public class MainScreen extends DrawerActivity {
    public static String packSoundNumberKey = "PACK_SOUND_NUMBER";
    public static String muteModeKey = "MUTE_MODE";
    private HashSet<Integer> lockSet;
    private GridView gridView;
    private int columns = 2;
    private int openCount = 0;


    /**
     * Builds the set of 1-based pack numbers from R.array.locked_packs. Callers test position + 1,
     * so a value of 1 locks the first grid cell.
     */
    private void loadLockSet() {
        int[] neededInts = getResources().getIntArray(R.array.locked_packs);
        // Each int is boxed into Integer[] because Arrays.asList on an int[] would give a
        // single-element list holding the array itself.
        Integer[] integerArray = new Integer[neededInts.length];
        for (int n = 0; n < neededInts.length; n++)
            integerArray[n] = neededInts[n];
        lockSet = new HashSet<>(Arrays.asList(integerArray));
        Log.d(logTag, "lockSet: " + lockSet.toString());
    }

    @Override
    public void setupLayout() {
        // adLibsEnabled is set before the layout so that loadJsonFile, called later in onCreate,
        // sees it true and may start the download.
        adLibsEnabled = true;
        setContentView(R.layout.activity_mainscreen_h);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.activity_main_drawer);
        // If the start drawer is open, the first back press only closes it and the activity stays.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered before loadJsonFile so that a download enqueued there cannot
        // complete unheard; onDestroy unregisters it.
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        loadJsonFile();

        // names of the packs
        String[] packNames = getResources().getStringArray(R.array.pack_names);

        // With a single pack, FlashcardActivity is started at once with pack index 0. The grid
        // below is still built behind it.
        if (packNames.length == 1) {
            //Open the first pack if there is only one pack
            Intent intent = new Intent(MainScreen.this, FlashcardActivity.class);
            intent.putExtra(packSoundNumberKey, 0);
            startActivity(intent);
        } else {
            // The argument is a launch count greater than zero, so the dialog gets the "later"
            // button and the count is passed on.
            showRateDialog(3); //ask user to rate the app
        }

        // lockSet must be loaded before the adapter is attached, because getView reads it for each
        // cell.
        loadLockSet();

        gridView = findViewById(R.id.thumbnailsgrid);
        gridView.setAdapter(new PackAdapter(this));

        gridView.setOnItemClickListener(itemClickListener);

        gridView.setNumColumns(columns);
    }


    // The padlocks follow what the user owns, so the cells are drawn again when it changes.
    @Override
    protected void updateAbstractUi() {
        super.updateAbstractUi();
        if (gridView != null) {
            gridView.invalidateViews();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_mainscreen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The menu_resettings item starts a purchase, not a settings reset.
        if (id == R.id.menu_resettings) {
            onPurchaseButtonClicked();

            return true;
        }

        Intent intent;
        String marketurl;

        // menu_rateme opens more_apps_url, while menu_contactus opens the market page for this
        // package. Any other id goes to the superclass.
        if (id == R.id.menu_rateme) {
            //Rate me
            intent = new Intent(Intent.ACTION_VIEW);
            marketurl = getResources().getString(R.string.more_apps_url);

        } else {
            if (id == R.id.menu_contactus) {
                //Contact us
                intent = new Intent(Intent.ACTION_VIEW);
                marketurl = getResources().getString(R.string.market_url) + getApplicationContext().getPackageName();

            } else
                return super.onOptionsItemSelected(item);
        }
        intent.setData(Uri.parse(marketurl));
        startActivity(intent);
        return true;
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // Positions are 0-based and lockSet holds 1-based numbers. For example, clicking
            // position 2 checks pack number 3. A premium user opens locked packs directly.
            if (lockSet.contains(position + 1) && !isPremium()) {
                // Begin purchase
                onPurchaseButtonClicked();
            } else {
                //*****Open pack and Start playback sound in background unless openCount
                // Set up an intent to start the pack activity
                Intent intent = new Intent(MainScreen.this, FlashcardActivity.class);
                // Give the FlashcardActivity the regional pack number
                intent.putExtra(packSoundNumberKey, position);
                // Only the first pack opened from this activity instance, and only for non-premium
                // users, gets mute mode true and an interstitial. Every later open gets false.
                intent.putExtra(muteModeKey, (openCount == 0 && !isPremium())); //playback first sound in background
                startActivity(intent);
                //Make interstitial Ad after openCount first pack playback sound in background
                if (openCount == 0 && !isPremium()) {
                    showInterstitial();
                    // openCount is not saved, so it resets to 0 each time the activity is
                    // recreated.
                    openCount++;
                }
                //*****
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();

        // increase counter and store to SharedPreferences
        if (launchCount >= 0)
            launchCount++;
        prefs.edit().putInt(launchNumberKey, launchCount).apply();
        // Unregister broadcast listeners
        unregisterReceiver(downloadReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {

        super.onResume();

    }


    public class PackAdapter extends BaseAdapter {

        private Integer[] icons;
        /**
         * count is taken from pack_names, so the grid length always matches the names read in
         * getView.
         */
        public final int count = getResources().getStringArray(R.array.pack_names).length;

        // Constructor
        public PackAdapter(Context c) {
            // An icon slot stays null when no drawable "mainscreenicon_dN" (N 1-based) exists.
            // getView passes that null to setImageResource, where unboxing throws.
            icons = new Integer[count];
            String drawableName;
            int drawableId;

            // Load the mainscreen icon for this pack
            int n = 0;
            while (n < count) {
                drawableName = "mainscreenicon_d" + (n + 1);
                drawableId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
                if (drawableId != 0) //loaded?
                    icons[n] = drawableId;
                n++;
            }
        }

        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;

            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_titlegrid_h, null);
            } else {
                view = convertView;
            }

            // Load the pack name, set the pack name to the TextView in layout item_titlegrid_h.xml
            TextView textView = view.findViewById(R.id.item_pack_title);
            textView.setText(getResources().getStringArray(R.array.pack_names)[position]);

            ImageView imageView = view.findViewById(R.id.thumbnail);

            // This relies on the constructor having found an icon for this position.
            imageView.setImageResource(icons[position]);

            // Set up padlock
            ImageView padlock = view.findViewById(R.id.padlock);
            // The padlock is hidden first because recycled views may still show it from an earlier
            // cell.
            padlock.setVisibility(View.GONE);
            if (lockSet.contains(position + 1)) {
                if (!isPremium()) {
                    padlock.setVisibility(View.VISIBLE);
                }
            }
            return view;


        }
    }

}
