package app.model;

/**
 * AIS / radar detection info of a track source (read by MediaItem.buildDescription).
 */
class AisInfo {
}
