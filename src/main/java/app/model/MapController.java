package app.model;

/**
 * The map controller the application holds (getMapController); no member is used in this tree.
 */
public class MapController {
}
