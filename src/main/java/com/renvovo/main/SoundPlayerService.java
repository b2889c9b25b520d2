package com.renvovo.main;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

public class SoundPlayerService extends Service {

    // Service binder
    private final IBinder binder = new ServiceBinder();
    // Audio player
    private MediaPlayer mediaPlayer;
    /**
     * This is the extra key for the sound position in the wallpaper update broadcast.
     */
    public static String wallpaperPositionKey = "WALLPAPER_POSITION";
    /**
     * This is the action of the wallpaper update broadcast.
     */
    public static String wallpaperUpdateAction = "com.remind4u2.office.workout.exercises.WALLPAPER_UPDATE_EVENT";
    /**
     * Holds the array id of the pack last passed to play. sendWallpaperUpdate reads it, so play
     * must run before any completion callback.
     */
    private int soundArrayId = 0; //from Resources getIdentifier("sounds_array" + packId, "array", getPackageName());


    //Prepare player with sound file of pack
    // soundIndex - index of sound in pack counting from 0
    // packIndex - index of pack counting from 0
    // startPlay - unused
    private void preparePlayer(int soundIndex, int packIndex, boolean startPlay) {

        // The resource name uses 1-based numbers. Pack index 0 and sound index 2 give raw resource
        // "pack1s3".
        String waveform = "pack" + (packIndex + 1) + "s" + (soundIndex + 1);
        int waveformId = getResources().getIdentifier(waveform, "raw", getPackageName());

        // Release the player before re-using it
        if (mediaPlayer != null) {

            // The old player is released before a new one is created, so only one MediaPlayer is
            // ever held.
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // The player stays null if waveformId is 0 or create fails. Callers check for null before
        // starting.
        mediaPlayer = MediaPlayer.create(getApplicationContext(), waveformId);

        if (mediaPlayer != null) {
            mediaPlayer.setLooping(false);
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

            mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // send to Widget id of next sound that will be played
                    sendWallpaperUpdate(soundIndex + 1);
                }
            });
        }


    }

    //Send the index of the sound to the Wallpaper, wrapping to 0 past the last sound
    private void sendWallpaperUpdate(int nextPosition){
        // Positions past the last entry of the current pack's sound array wrap to 0. In a 5-sound
        // pack, 5 becomes 0.
        if(nextPosition>=getResources().getStringArray(soundArrayId).length)
            nextPosition=0;
        Intent intent = new Intent(wallpaperUpdateAction);
        intent.putExtra(SoundPlayerService.wallpaperPositionKey, nextPosition);
        this.sendOrderedBroadcast(intent, null);
    }


    public boolean isPlaying() {

        if (mediaPlayer == null)
            return false;
        return mediaPlayer.isPlaying();
    }


    //Player handler for play from selected pack sound with id
    // soundIndex - number of selected sound id, 0 if out of range
    // packIndex - number of selected pack id
    // silent - passed on to preparePlayer, playback starts either way
    public void play(int soundIndex, int packIndex, boolean silent) {

        // Pack index 0 maps to resource array "sounds_array1".
        soundArrayId = getResources().getIdentifier("sounds_array" + (packIndex+1), "array", getPackageName());

        // An out-of-range sound index falls back to the first sound.
        if(soundIndex>=getResources().getStringArray(soundArrayId).length)
            soundIndex = 0;
        preparePlayer(soundIndex, packIndex, silent);

        if (mediaPlayer != null)
            mediaPlayer.start();


    }


    // Stop a playing sound
    public void stop() {

        if (mediaPlayer != null) {

            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    // Class used for the client binder
    public class ServiceBinder extends Binder {

        public SoundPlayerService getService() {

            return SoundPlayerService.this;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY;
    }


    // Release the player when the service is destroyed
    @Override
    public void onDestroy() {

        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


}
