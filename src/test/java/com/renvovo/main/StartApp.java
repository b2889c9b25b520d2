/*
 * Builds and resumes MainScreen under Robolectric, advances the main looper a second so callbacks
 * posted during startup run, then prints the toolbar title, each grid cell and each drawer item
 * before drawing the window into a PNG. Reading the screen only after the looper has run matters,
 * since posted results change what it shows.
 */
package com.renvovo.main;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: Robolectric is the host. It starts the app as Android would (MyApplication,
 * then MainScreen created, started and resumed), lets the ad timer run, prints what the screen shows
 * and saves a picture of it as target/mainscreen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainScreen activity = Robolectric.buildActivity(MainScreen.class).setup().get();
        // The main looper is paused under Robolectric, so nothing posted or delayed up to 1000 ms
        // runs until this call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        Toolbar toolbar = activity.findViewById(R.id.activity_onmain_toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
        GridView grid = activity.findViewById(R.id.thumbnailsgrid);
        // Only cells the GridView has laid out are children, so packs outside the visible area are
        // not printed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // INVISIBLE and GONE padlocks both count as unlocked.
            boolean locked = cell.findViewById(R.id.padlock).getVisibility() == View.VISIBLE;
            System.out.println("Pack: " + ((TextView) cell.findViewById(R.id.item_pack_title)).getText() + (locked ? " (locked)" : ""));
        }
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Drawer: " + menu.getItem(i).getTitle());
            // The && keeps getSubMenu from being called on an item without a submenu.
            for (int j = 0; menu.getItem(i).hasSubMenu() && j < menu.getItem(i).getSubMenu().size(); j++) {
                System.out.println("Drawer:   " + menu.getItem(i).getSubMenu().getItem(j).getTitle());
            }
        }

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this needs the decor view laid out by
        // setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream fails if the target directory is missing.
        try (FileOutputStream out = new FileOutputStream("target/mainscreen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as target/mainscreen.png");
    }
}
