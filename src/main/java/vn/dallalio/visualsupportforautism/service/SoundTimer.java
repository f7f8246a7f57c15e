/*
 * Plays a looping alarm on the device's alarm stream and stops it on request. playAlarm builds a
 * MediaPlayer only when none is held. prepareAlarmSound sets the alarm stream volume from a stored
 * percentage and calls loadAlarmSound, which tries three sources in turn through setAlarmSource;
 * playAlarm then prepares and starts the player. The mediaPlayer field is the only shared state:
 * it is non-null while a player is built or playing, and releaseAlarm (on failure) or stopAlarm
 * sets it back to null so the next playAlarm starts over.
 */
package vn.dallalio.visualsupportforautism.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

import vn.dallalio.visualsupportforautism.Parameters;
import vn.dallalio.visualsupportforautism.util.FileUtil;

public class SoundTimer {

    private static final String TAG = SoundTimer.class.getName();

    /**
     * Null when no alarm is held; playAlarm does nothing while it is non-null, so repeated calls
     * never stack players.
     */
    private MediaPlayer mediaPlayer;

    public SoundTimer() {
        Timber.d("Created new SoundTimer");
    }

    private boolean setAlarmSource(Context context, MediaPlayer mediaPlayer,
                                   Uri alarmSound) {
        // A null Uri counts as a failed source, so the chain in loadAlarmSound moves on to the
        // next candidate.
        if (alarmSound == null) {
            return false;
        }

        try {
            mediaPlayer.setDataSource(context, alarmSound);
        } catch (IllegalStateException e) {
            Log.w(TAG, "Could not load the alarm source from " + alarmSound
                    .toString(), e);
            return false;

        } catch (IOException e) {
            Log.w(TAG, "Could not load the alarm sound from " + alarmSound
                    .toString(), e);
            return false;
        }
        return true;
    }

    private boolean loadAlarmSound(Context context, MediaPlayer mediaPlayer) {
        /* Try the timer's own sound file first, then the default
         * notification sound and, as a last resort, the default ringtone */
        Timber.d("find and load Alarm Sound");

        String filePath = FileUtil.getRootPath()
                + File.separator + "App4Autism_Studio" + File.separator +
                "Timer" + File.separator + "Timer_Audio" + File.separator
                + ".timer_song.mp3";

        File soundFile = new File(filePath);

        // Uri.fromFile builds the Uri without checking that the file exists, so only setDataSource
        // decides whether this file can be used.
        Uri alarmSound = Uri.fromFile(soundFile);

        // Short-circuit || stops at the first source that setDataSource accepts, so no later
        // source is tried: the Timer_Audio file, else the default notification sound, else the
        // default ringtone; false only when all three fail.
        return  setAlarmSource(context, mediaPlayer, alarmSound) ||
                setAlarmSource(context, mediaPlayer, RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)) ||
                setAlarmSource(context, mediaPlayer, RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_RINGTONE));
    }

    private boolean prepareAlarmSound(Context context,
                                      MediaPlayer mediaPlayer) {
        Timber.d("prepare Sound and Check preconditions");

        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            Timber.e("Could not get audio manager,"
                    + " sound will not be played.");

            return false;
        }

        // get alarm volume set by user, in percent
        float alarmVolume = Float.parseFloat(Parameters.getInstance(context)
                .getString("vn.dallalio.visualsupportforautism" +
                        ".timer.timer_alarm_volume"));

        // get max alarm volume of the device
        int maxVolume = audioManager
                .getStreamMaxVolume(AudioManager.STREAM_ALARM);

        // scale the user's percentage to the device maximum
        int volume = (int) (maxVolume * (alarmVolume/100));
        // Volume is the stored percentage of the stream maximum, truncated: a maximum of 7 and a
        // setting of 50 give (int) 3.5 = 3. This runs before the player null check, so the volume
        // changes even if no sound gets loaded.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);

        if (mediaPlayer == null) {
            Timber.e("Media player is not initialized, sound will not be played.");
            return false;
        }
        if (!loadAlarmSound(context, mediaPlayer)) {
            Timber.e("Could not find any alarm sound or could not set the "
                    + "alarm sound as data source in media player, alarm sound "
                    + "will not be played.");
            return false;
        }
        return true;
    }

    void playAlarm(Context context) {
        //play sound
        Timber.d("playAlarmSound");

        if (mediaPlayer == null) {
            //first generate control to the media player
            mediaPlayer = new MediaPlayer();

            if (!prepareAlarmSound(context, mediaPlayer)) {
                releaseAlarm();
                return;
            }
            // Set after the data source and before prepare(), so playback uses the alarm stream
            // whose volume was just set and repeats until stopAlarm.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
            mediaPlayer.setLooping(true);

            try {
                // prepare() blocks until ready; either failure releases the player and leaves the
                // field null so a later call can retry.
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                Timber.e(e);
                releaseAlarm();
                return;
            } catch (IOException e) {
                Timber.e(e);
                releaseAlarm();
                return;
            }

            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        }
    }

    /**
     * Releases a player that could not be prepared, so the next playAlarm call builds a new one.
     */
    private void releaseAlarm() {
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * Clearing the field even when it was already null lets the next playAlarm build a fresh
     * player.
     */
    void stopAlarm() {

        Timber.d("Stop alarm");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        mediaPlayer = null;

    }
}
