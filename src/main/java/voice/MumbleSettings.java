package voice;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Push-to-talk (Mumble) settings, kept in the default shared preferences under the keys
 * AgisMumbleService listens to.
 */
public class MumbleSettings {

    private final SharedPreferences preferences;

    private MumbleSettings(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** A view of the given context's preferences; it holds no state of its own. */
    public static MumbleSettings getInstance(Context context) {
        return new MumbleSettings(context);
    }

    /** "ptt", "voiceActivity" or "continuous". */
    public String getInputMethod() {
        return preferences.getString("audioInputMethod", "voiceActivity");
    }

    public void setInputMethod(String inputMethod) {
        preferences.edit().putString("audioInputMethod", inputMethod).apply();
    }

    /** The Jumble transmit mode of the input method: 0 voice activity, 1 push-to-talk, 2 continuous. */
    public int getTransmitMode() {
        String method = getInputMethod();
        if ("ptt".equals(method)) return 1;
        if ("continuous".equals(method)) return 2;
        return 0;
    }

    public String getCertificatePath() {
        return preferences.getString("certificatePath", null);
    }

    public void setCertificatePath(String path) {
        preferences.edit().putString("certificatePath", path).apply();
    }

    /** Push-to-talk latches: each release switches talking on or off. */
    public boolean isToggleMode() {
        return preferences.getBoolean("togglePtt", false);
    }

    public boolean isSelfMuted() {
        return preferences.getBoolean("selfMuted", false);
    }

    public boolean isSelfDeafened() {
        return preferences.getBoolean("selfDeafened", false);
    }

    public void updateSelfMuteState(boolean muted, boolean deafened) {
        preferences.edit().putBoolean("selfMuted", muted).putBoolean("selfDeafened", deafened).apply();
    }

    public boolean isProximityEnabled() {
        return preferences.getBoolean("handset_mode", false);
    }

    public boolean isShortTtsMessages() {
        return preferences.getBoolean("shortTtsMessages", false);
    }

    /** Voice activity threshold, stored in percent. */
    public float getDetectionThreshold() {
        return preferences.getInt("vadThreshold", 50) / 100f;
    }

    /** Input gain, stored in percent. */
    public float getAmplitudeBoost() {
        return preferences.getInt("inputVolume", 100) / 100f;
    }

    public boolean isHalfDuplex() {
        return preferences.getBoolean("half_duplex", false);
    }

    public boolean isPreprocessorEnabled() {
        return preferences.getBoolean("preprocessor_enabled", true);
    }

    public boolean isPttSoundEnabled() {
        return preferences.getBoolean("ptt_sound", true);
    }

    /** Bits per second. */
    public int getInputBitrate() {
        return preferences.getInt("input_bitrate", 40000);
    }

    /** Sample rate in Hz. */
    public int getInputFrequency() {
        return preferences.getInt("input_quality", 48000);
    }

    public int getFramesPerPacket() {
        return preferences.getInt("audio_per_packet", 2);
    }
}
