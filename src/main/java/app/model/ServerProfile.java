package app.model;

/**
 * A user known to the server (an element of the known-contacts and alert lists).
 */
public class ServerProfile {
}
