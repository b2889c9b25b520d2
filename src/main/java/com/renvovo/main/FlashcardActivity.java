/*
 * Plays one pack's sounds through a bound SoundPlayerService and shows the current sound's name on
 * a single card view. The pack index and mute flag arrive as intent extras, and the names come
 * from the string array sounds_array<pack+1>. Playback only starts once the service connection
 * hands over the service. From then on the card follows the position in each wallpaperUpdateAction
 * broadcast, and a tap replays the position the card shows.
 */
package com.renvovo.main;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the sounds of one pack a card at a time and plays them through SoundPlayerService. When a
 * sound completes, the card follows the position that the service broadcasts.
 */
public class FlashcardActivity extends AppCompatActivity {

    private int packNumber;
    private boolean muteMode;
    private String[] soundNames;
    /**
     * Index into soundNames. Only showCard changes it, so the text on the card and the sound a tap
     * replays stay in step.
     */
    private int position = 0;
    private TextView card;
    private SoundPlayerService player;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            player = ((SoundPlayerService.ServiceBinder) binder).getService();
            // Starts at the current position, which is 0 unless a broadcast has already moved the
            // card, using the mute mode from the intent.
            player.play(position, packNumber, muteMode);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // While null, taps do nothing and onDestroy skips stop().
            player = null;
        }
    };

    private final BroadcastReceiver positionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra sends the card back to position 0.
            showCard(intent.getIntExtra(SoundPlayerService.wallpaperPositionKey, 0));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashcard);

        packNumber = getIntent().getIntExtra(MainScreen.packSoundNumberKey, 0);
        muteMode = getIntent().getBooleanExtra(MainScreen.muteModeKey, false);
        // Pack 0 reads sounds_array1. If no such array exists, getIdentifier returns 0 and
        // getStringArray throws Resources.NotFoundException.
        soundNames = getResources().getStringArray(
                getResources().getIdentifier("sounds_array" + (packNumber + 1), "array", getPackageName()));

        card = findViewById(R.id.flashcard);
        card.setOnClickListener(v -> {
            if (player != null) {
                // A tap always plays unmuted, whatever muteMode the pack was opened with.
                player.play(position, packNumber, false);
            }
        });
        // The first name shows at once, before the service has connected.
        showCard(0);

        // The receiver is in place before binding, and playback only begins in onServiceConnected.
        registerReceiver(positionReceiver, new IntentFilter(SoundPlayerService.wallpaperUpdateAction));
        bindService(new Intent(this, SoundPlayerService.class), connection, BIND_AUTO_CREATE);
    }

    private void showCard(int newPosition) {
        position = newPosition;
        // newPosition must lie within soundNames, or this throws ArrayIndexOutOfBoundsException.
        card.setText(soundNames[position]);
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.stop();
        }
        unregisterReceiver(positionReceiver);
        unbindService(connection);
        super.onDestroy();
    }
}
