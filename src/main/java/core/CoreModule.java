package core;

/**
 * The application's core module reference; held as a field only (no member is called yet).
 */
public class CoreModule {
}
