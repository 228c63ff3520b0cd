package service;

/**
 * The application's service client; held as a field only (no member is called yet).
 */
public class ServiceClient {
}
