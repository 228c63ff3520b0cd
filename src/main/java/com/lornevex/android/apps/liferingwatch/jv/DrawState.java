package com.lornevex.android.apps.liferingwatch.jv;

/**
 * The whiteboard drawing state shared by the map screens and the button panel.
 */
public class DrawState {

    public enum Mode {
        drawing_off
    }

    public static Mode mode = Mode.drawing_off;
}
