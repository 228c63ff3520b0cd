package app.message;

/**
 * The voice client the application holds (LifeRingApplication.getVoiceClient); no member is used.
 */
public class VoiceClient {
}
