package app.fenlalix;

/** Static constants. */
public class Constants {

    /** No value */
    public static final int NONE = 0;
}
