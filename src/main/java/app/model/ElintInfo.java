package app.model;

/**
 * ELINT detection info of a track source (read by MediaItem.buildDescription).
 */
class ElintInfo {
}
