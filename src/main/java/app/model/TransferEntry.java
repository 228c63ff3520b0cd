package app.model;

import app.message.FileTransferMessage;

/**
 * A file-transfer message waiting for its file transfer to finish: the file name, the message that
 * announces it and whether the transfer was accepted.
 */
public class TransferEntry {

    private final String name;
    private final FileTransferMessage message;
    private final Boolean enabled;

    public TransferEntry(String name, FileTransferMessage message, Boolean enabled) {
        this.name = name;
        this.message = message;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public FileTransferMessage getMessage() {
        return message;
    }

    public boolean isEnabled() {
        return enabled != null && enabled;
    }
}
