/*
 * Drives a pack from the main grid into FlashcardActivity and follows it round its two sounds.
 * Playback is made possible by registering media info with ShadowMediaPlayer and handing the
 * test's own service to bindService. The test checks that the first open of a pack is muted and a
 * second one is not. It then checks that the card follows each completed sound and wraps back to
 * the first.
 */
package com.renvovo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FlashcardTest {

    @Test
    public void anOpenedPackPlaysItsFirstSoundAndItsCardFollowsTheServiceRoundThePack() {
        // The host's part: the media of pack 1 (two 500 ms sounds) and the service behind bindService.
        Application app = RuntimeEnvironment.getApplication();
        // Each raw resource pack1s1 and pack1s2 is given a 500 ms duration, so the shadow media
        // player can play and complete it.
        for (int sound = 1; sound <= 2; sound++) {
            int id = app.getResources().getIdentifier("pack1s" + sound, "raw", app.getPackageName());
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        SoundPlayerService service = Robolectric.buildService(SoundPlayerService.class).create().get();
        // Every bindService for SoundPlayerService now receives this service's binder, so the test
        // can inspect the same instance the activity plays through.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SoundPlayerService.class), service.onBind(null));

        MainScreen main = MainScreenTest.start();
        GridView grid = main.findViewById(R.id.thumbnailsgrid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent firstOpen = shadowOf(main).getNextStartedActivity();
        assertEquals(0, firstOpen.getIntExtra(MainScreen.packSoundNumberKey, -1));
        assertTrue(firstOpen.getBooleanExtra(MainScreen.muteModeKey, false));
        // A second click on the same cell must open the pack with mute off. Only the first open
        // carries mute on.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertFalse(shadowOf(main).getNextStartedActivity().getBooleanExtra(MainScreen.muteModeKey, true));

        // Built from the first, muted intent, so onServiceConnected plays with mute on.
        FlashcardActivity pack = Robolectric.buildActivity(FlashcardActivity.class, firstOpen).setup().get();
        // Idling delivers onServiceConnected, which starts the first sound.
        shadowOf(Looper.getMainLooper()).idle();
        String[] sounds = app.getResources().getStringArray(R.array.sounds_array1);
        TextView card = pack.findViewById(R.id.flashcard);
        assertTrue(service.isPlaying());
        assertEquals(sounds[0], card.getText());

        // 600 ms passes the 500 ms sound, so it completes and the service's broadcast moves the
        // card to the second name.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(sounds[1], card.getText());
        card.performClick();
        assertTrue(service.isPlaying());
        // Once the replayed second sound completes, the position wraps to 0, which with two sounds
        // shows the first name again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(sounds[0], card.getText());
    }
}
