package app.fenlalix;

/**
 * Progress and failure states of one file transfer.
 */
public enum ErrorCode {
    NONE,
    STARTED,
    CONNECT_FAILED,
    COMMUNICATION_FAILED,
    SERVER_ERROR,
    TRANSFERRING,
    SIZE_MISMATCH,
    TRANSFER_FAILED,
    COMPLETED
}
