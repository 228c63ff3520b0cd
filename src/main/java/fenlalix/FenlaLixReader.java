package fenlalix;

/**
 * The FenlaLix reader of the application; held as a field only (no member is called yet).
 */
public class FenlaLixReader {
}
