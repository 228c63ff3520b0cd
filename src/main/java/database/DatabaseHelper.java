package database;

/**
 * The application's database helper; held as a field only (no member is called yet).
 */
public class DatabaseHelper {
}
