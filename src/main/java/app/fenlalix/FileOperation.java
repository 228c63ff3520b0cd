package app.fenlalix;

import java.net.InetSocketAddress;

/**
 * One file transfer run against the transfer server: a GET (ReceiveFileOperation) or a PUT
 * (SecondaryTransferHandler).
 */
public interface FileOperation {

    /** Told when the operation has ended, whatever its outcome (see FileAttachment.getStatus()). */
    interface TransferListener {
        void onComplete(FileAttachment item);
    }

    boolean execute(FileAttachment f, InetSocketAddress addr, TransferListener listener);
}
