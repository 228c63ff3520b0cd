/*
 * Runs the voice client as a JumbleService subclass that connects app settings and push-to-talk
 * input to the live connection. onCreate loads MumbleSettings and registers both the Jumble
 * observer and the preference listener. It also builds the talk receiver, which is registered only
 * once a connection synchronizes and is removed again on disconnect or destroy. Preference changes
 * become configuration extras passed to configureExtras, and a dialog appears when a change needs
 * a reconnect. startPushToTalk, stopPushToTalk and the observer all work on the same talking
 * state, and the observer plays a key sound when the local user starts talking.
 */
package com.lornevex.android.apps.liferingwatch.jv.mumble;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import voice.MumbleSettings;
import voice.TalkReceiver;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.morlunk.jumble.JumbleService;
import com.morlunk.jumble.model.IMessage;
import com.morlunk.jumble.model.IUser;
import com.morlunk.jumble.model.TalkState;
import com.morlunk.jumble.util.JumbleException;
import com.morlunk.jumble.util.JumbleObserver;

public class AgisMumbleService extends JumbleService implements SharedPreferences.OnSharedPreferenceChangeListener {

    private MumbleSettings settings;
    private BroadcastReceiver talkReceiver;
    private boolean connecting;
    private boolean shortTtsMessages;
    private boolean pttSound;

    private PowerManager.WakeLock proximityWakeLock;

    /**
     * Enabling creates and acquires a new proximity wake lock, which lets the screen turn off
     * while the device is held close. Disabling releases the lock and clears the field, and does
     * nothing when no lock is held, so both disconnect handling and preference handling can call
     * it.
     */
    private void setProximityLock(final boolean enable) {
        if (enable) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            proximityWakeLock = pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "plumble_proximity");
            proximityWakeLock.acquire();
        } else {
            if (proximityWakeLock != null) proximityWakeLock.release();
            proximityWakeLock = null;
        }
    }

    /**
     * Any exception from the base reconnect cancellation is printed and swallowed, so callers
     * never see it.
     */
    @Override
    public void cancelReconnect() {
        try {
            super.cancelReconnect();
        } catch (Exception ex) { ex.printStackTrace(); }
    }


    /**
     * Starts transmitting only when connected, the input method is "ptt", toggle mode is off and
     * the user isn't already talking. In toggle mode this does nothing, and stopPushToTalk does
     * the switching instead. A failure to create audio input is ignored; the talking state is
     * still set, after the app's start chirp if that is configured.
     */
    public void startPushToTalk() {
        if (!isConnected() || !("ptt".equals(settings.getInputMethod()))
                || settings.isToggleMode() || isTalking()) return;
        try {
            getAudioHandler().createAudioInput();
        } catch (Exception ex) {
            // audio input may be unavailable; ignored
        }

        LifeRingApplication application = LifeRingApplication.getInstance();
        if (application.getConfig().isPttChirpValue()) {
            application.playAlertSound(AppConstants.NotificationType.PTT_START, true);
        }
        setTalkingState(true);
    }

    /**
     * For push-to-talk this always shuts down audio input first. In toggle mode it then flips the
     * talking state on every call: the first release turns talking from off to on, and the next
     * release turns it off again. Outside toggle mode it only ends an active transmission.
     */
    public void stopPushToTalk() {
        if (!isConnected()) return;
        if("ptt".equals(settings.getInputMethod())) {
            try {
                getAudioHandler().shutdownAudioInput();
            } catch (Exception ex) {
                // audio input may be unavailable; ignored
            }
            if(settings.isToggleMode()) {
                if(isTalking())
                    setTalkingState(false);
                else setTalkingState(true);
            } else {
                if(isTalking())
                    setTalkingState(false);
            }

        }
    }

    /**
     * Callbacks from the Jumble connection. Most are empty; the ones that aren't keep settings and
     * avatars in step with the user state reported by the server.
     */
    private JumbleObserver jumbleObserver = new JumbleObserver() {
        @Override
        public void onConnecting() {
            connecting = false;
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(JumbleException e) {
        }

        @Override
        public void onUserStateUpdated(IUser user) {
            try {
                // Only the local user's own state is written back to settings, so that
                // onConnectionSynchronized can restore the same mute and deafen flags on the next
                // connection.
                if (user.getSession() == getSession().getSessionId()) {
                    settings.updateSelfMuteState(user.isSelfMuted(), user.isSelfDeafened());
                }

                // A texture hash without a loaded texture means the avatar is known but not yet
                // fetched, so it is requested. onUserConnected applies the same rule to newly
                // joined users.
                if (user.getTextureHash() != null && user.getTexture() == null)
                    requestAvatar(user.getSession());
            } catch(Exception ex) { ex.printStackTrace(); }
            catch(Throwable ex) { ex.printStackTrace(); }

        }

        @Override
        public void onUserTalkStateUpdated(IUser user) {
            // Plays the system key-press sound when the local user's talk state becomes TALKING,
            // if the ptt_sound preference allows it. That preference starts on in onCreate. The
            // -1.0 volume asks AudioManager for its default effect volume.
            if (!isConnected()) return;
            // transmit mode 1: push-to-talk
            if (getSession().getSessionId() == user.getSession()
                    && getTransmitMode() == 1
                    && user.getTalkState() == TalkState.TALKING
                    && pttSound) {
                ((AudioManager)getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD, -1.0f);

            }
        }

        @Override
        public void onUserConnected(IUser user) {
            if (user.getTextureHash() != null && user.getTexture() == null)
                requestAvatar(user.getSession());
        }

        @Override
        public void onMessageLogged(IMessage message) {

        }

        @Override
        public void onPermissionDenied(String reason) {

        }

        @Override
        public void onLogInfo(String message) {

        }

        @Override
        public void onLogWarning(String message) {

        }

        @Override
        public void onLogError(String message) {

        }
    };

    @Override
    public void onConnectionDisconnected(JumbleException e) {
        // The receiver is never registered if the connection drops before synchronizing, so the
        // IllegalArgumentException from unregisterReceiver is ignored. The proximity lock is
        // released either way.
        super.onConnectionDisconnected(e);
        try {
            unregisterReceiver(talkReceiver);
        } catch (IllegalArgumentException e2) {
        }
        setProximityLock(false);
    }

    @Override
    public void onConnectionSynchronized() {
        // Runs once server state is synchronized. It reapplies the saved self-mute or self-deafen
        // flags, but only when either one is set. It then listens for the exported TALK broadcast
        // and, if handset proximity is enabled, takes the proximity lock. Any failure is printed
        // and swallowed.
        try {
            super.onConnectionSynchronized();
            if (settings.isSelfMuted() || settings.isSelfDeafened()) {
                try {
                    setSelfMuteDeafState(settings.isSelfMuted(), settings.isSelfDeafened());
                } catch (Exception ex) {ex.printStackTrace();}
            }
            ContextCompat.registerReceiver(this, talkReceiver, new IntentFilter("com.morlunk.mumbleclient.action.TALK"),
                    ContextCompat.RECEIVER_EXPORTED);
            if (settings.isProximityEnabled()) setProximityLock(true);
        }  catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            registerObserver(jumbleObserver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Settings must be loaded before the preference listener is registered, because
        // onSharedPreferenceChanged reads them. The talk receiver is built here but registered
        // only in onConnectionSynchronized.
        settings = MumbleSettings.getInstance(this);
        pttSound = true;
        shortTtsMessages = settings.isShortTtsMessages();
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        talkReceiver = new TalkReceiver(this);
    }

    @Override
    public void onDestroy() {
        // The preference listener is removed first so that no change arrives during teardown.
        // Removing the receiver and the observer tolerates either one not being registered, and
        // the base service is destroyed last.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        try {
            unregisterReceiver(talkReceiver);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        try {
            unregisterObserver(jumbleObserver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each recognised key maps to one Jumble extra whose value is read back from settings. The
        // mapping doesn't follow the names: input_bitrate sets input_quality, and input_quality
        // sets input_frequency. Keys not listed change nothing.
        Bundle changedExtras = new Bundle();
        boolean requiresReconnect = false;
        if (key.equals("audioInputMethod")) {
            changedExtras.putInt("transmit_mode", settings.getTransmitMode());
        } else if (key.equals("handset_mode")) {
            // The proximity lock follows the handset setting only while connected. The audio
            // stream switches to the voice-call stream in handset mode and to the music stream
            // otherwise.
            setProximityLock(isConnected() && settings.isProximityEnabled());
            changedExtras.putInt("audio_stream", settings.isProximityEnabled() ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
        } else if (key.equals("vadThreshold")) {
            changedExtras.putFloat("detection_threshold", settings.getDetectionThreshold());
        } else if (key.equals("hotCorner") || key.equals("useTts")) {
            // nothing to apply to the running service
        } else if (key.equals("shortTtsMessages")) {
            shortTtsMessages = settings.isShortTtsMessages();
        } else if (key.equals("inputVolume")) {
            changedExtras.putFloat("amplitude_boost", settings.getAmplitudeBoost());
        } else if (key.equals("half_duplex")) {
            changedExtras.putBoolean("half_duplex", settings.isHalfDuplex());
        } else if (key.equals("preprocessor_enabled")) {
            changedExtras.putBoolean("enable_preprocessor", settings.isPreprocessorEnabled());
        } else if (key.equals("ptt_sound")) {
            pttSound = settings.isPttSoundEnabled();
        } else if (key.equals("input_bitrate")) {
            changedExtras.putInt("input_quality", settings.getInputBitrate());
        } else if (key.equals("input_quality")) {
            changedExtras.putInt("input_frequency", settings.getInputFrequency());
        } else if (key.equals("audio_per_packet")) {
            changedExtras.putInt("frames_per_packet", settings.getFramesPerPacket());
        } else if (key.equals("certificatePath") || key.equals("certificatePassword")
                || key.equals("forceTcp") || key.equals("useTor") || key.equals("chatNotify")
                || key.equals("disableOpus")) {
            // These settings take effect only on a new connection, so they mark a reconnect
            // without sending any extras.
            requiresReconnect = true;
        }

        // configureExtras reports whether the applied extras need a reconnect, and that result is
        // OR'ed in. If configureExtras throws, its part is counted as needing no reconnect.
        if (changedExtras.size() > 0) {
            try {
                requiresReconnect |= configureExtras(changedExtras);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The notice is shown only while connected. It is purely informational, and its OK button
        // just closes it.
        if (requiresReconnect && isConnected()) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("Information")
                    .setMessage("A reconnect is required for this change to take effect.")
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
            // 2038: application overlay window (API 26+), shown from a service
            dialog.getWindow().setType(2038);
            dialog.show();
        }
    }
}
