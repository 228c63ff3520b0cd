package model;

/**
 * A voice channel the application lists (LifeRingApplication.getChannelList); no member is used.
 */
public class Channel {
}
