/*
 * Downloads one file attachment over a socket by stepping through a small state machine. It
 * connects, sends a one-line GET request, reads a one-line reply, streams the body into a
 * temporary file and renames it into place under the attachment's base directory. execute drives
 * the loop and records each outcome as the FileAttachment's status. It reports progress through a
 * broadcast and an ongoing notification. isWithin checks every path built from the attachment's
 * path, and the listener is told of completion before each return.
 */
package app.fenlalix;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lornevex.android.apps.liferingwatch.groupdistress.R;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

import app.message.ByteCodec;
import app.model.FilePath;
import app.proxy.ProxySocket;
import net.brisavex.CancelledException;

import org.velrolor.osm.OsmConstants;

/**
 * Each execute call keeps its socket, writer and state in locals; only the notification builder is
 * held in a field, and it is replaced at the start of every data transfer.
 */
public class ReceiveFileOperation implements FileOperation {
    private static final String TAG = AppConstants.appName;
    private static final String ERROR_TAG = TAG;
    NotificationManager notificationManager;
    /**
     * A fixed set of singleton states; equals compares only the numeric code, and the label is
     * used just for logging through toString.
     */
    private static class ReceiveState {
        public static final ReceiveState CREATE_SOCKET = new ReceiveState(0, "CREATESOCKET");
        public static final ReceiveState SEND_GET = new ReceiveState(1, "SEND_GET");
        public static final ReceiveState WAIT_GET_RESP = new ReceiveState(2, "WAIT_GET_RESP");
        public static final ReceiveState XFER_DATA = new ReceiveState(3, "XFER_DATA");
        public static final ReceiveState COMPLETE = new ReceiveState(4, "COMPLETE");
        public static final ReceiveState FAILED = new ReceiveState(5, "FAILED");

        private int code;
        private String label;

        private ReceiveState(int code, String label) {
            this.code = code;
            this.label = label;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof ReceiveState)) {
                return false;
            }
            ReceiveState that = (ReceiveState)obj;
            if (this.code == that.code) {
                return true;
            }
            return false;
        }

        @Override
        public String toString() {
            return this.label;
        }
    }

    NotificationCompat.Builder notificationBuilder;

    /**
     * Reads the notification service from the application singleton, so that application instance
     * must exist before an operation is constructed.
     */
    public ReceiveFileOperation(){
            this.notificationManager = (NotificationManager) LifeRingApplication.getInstance().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the prefix
     * test; the base directory itself counts as inside.
     */
    private static boolean isWithin(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return true;
        }
        // The trailing separator keeps a sibling from passing as a child, e.g. base "/data/in"
        // against target "/data/inbox/x" fails, because "/data/inbox/x" does not start with
        // "/data/in/".
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return targetPath.startsWith(basePath);
    }

    @Override
    public boolean execute(FileAttachment f, InetSocketAddress addr, TransferListener listener) {
        Log.d(TAG, "Begin Get File Operation");
        boolean complete = false;
        // Each pass of the loop handles exactly one state; COMPLETE and FAILED only end the loop
        // on the pass after they are set.
        ReceiveState state = ReceiveState.CREATE_SOCKET;
        Socket socket = null;
        OutputStreamWriter output = null;
        f.setStatus(ErrorCode.STARTED);

        // Taken before connecting, so the recorded transfer time includes the connect and the GET
        // handshake.
        long xferStart = System.currentTimeMillis();
        while (!complete) {
            Log.d(TAG, "Get Request: File: " + f.getPath() + ", State: " + state.toString());
            if (state.equals(ReceiveState.CREATE_SOCKET)) {
                try {
                    // When getCount returns 1 a direct socket is used, with a 2500 ms connect
                    // timeout, and when it returns 5 a ProxySocket is used; for any other value
                    // socket stays null, getOutputStream throws, and the catch reports
                    // CONNECT_FAILED.
                    if (LifeRingApplication.getInstance().getCount() == 1) {
                        socket = new Socket();
                        socket.connect(addr, 2500);
                    }
                    else if (LifeRingApplication.getInstance().getCount() == 5) {
                        socket = new ProxySocket();
                        int port = LifeRingApplication.getInstance().getConfig().getProxyPort();
                        String host = addr.getHostName();
                        // A configured proxy port of 0 falls back to the target port plus one,
                        // e.g. 7000 becomes 7001.
                        if (port == 0)
                            port = addr.getPort() + 1;
                        addr = new InetSocketAddress(host, port);
                        socket.connect(addr);
                    }
                    OutputStream os = socket.getOutputStream();
                    output = new OutputStreamWriter(os);
                    state = ReceiveState.SEND_GET;
                } catch (Exception ex) {
                    state = ReceiveState.FAILED;
                    f.setStatus(ErrorCode.CONNECT_FAILED);
                    Log.d(ERROR_TAG, "Failed to connect to: " + addr.getHostName()+":"+addr.getPort() + ex.toString());
                }
            } else if (state.equals(ReceiveState.SEND_GET)) {
                // Space-separated request ended by a newline: source, destination, encoded path,
                // size, encoded checksum and mode, all taken from the attachment.
                String get = "AGIS GET " + f.getSource().getText() + " " + f.getDestination().getText() + " " + CodecUtil.encode(f.getPath()) + " " + f.getSize() + " " + ByteCodec.encode(f.getChecksum()) + " " + f.getMode() + "\n";
                Log.d(ReceiveFileOperation.class.getSimpleName(), String.format("ReceiveFileOperation - get command [%s]", get));
                try {
                    output.write(get);
                    output.flush();
                    state = ReceiveState.WAIT_GET_RESP;
                } catch (Exception ex) {
                    state = ReceiveState.FAILED;
                    f.setStatus(ErrorCode.COMMUNICATION_FAILED);
                    Log.d(ERROR_TAG, "Failed to send GET command");
                }
            } else if (state.equals(ReceiveState.WAIT_GET_RESP)) {
                InputStream input = null;
                try {
                    input = socket.getInputStream();
                    boolean gotResp = false;
                    StringBuilder sb = new StringBuilder();
                    // Reads one byte at a time up to a newline or end of stream, casting each byte
                    // straight to a char; a stream that closes with no bytes yields an empty
                    // reply, which falls to FAILED.
                    while (!gotResp) {
                        int c = input.read();
                        if (c == -1 || c == '\n') {
                            gotResp = true;
                        } else {
                            sb.append((char)c);
                        }
                    }

                    String resp = sb.toString();
                    Log.d(ERROR_TAG, "Get Request: Response is [" + resp + "]");
                    if (resp.equals("AGIS OK")) {
                        state = ReceiveState.XFER_DATA;
                    } else if (resp.equals("AGIS ERROR")) {
                        f.setStatus(ErrorCode.SERVER_ERROR);
                        state = ReceiveState.FAILED;
                    } else {
                        // An unrecognised reply fails without setting a new status, so the
                        // attachment keeps STARTED.
                        state = ReceiveState.FAILED;
                    }
                } catch (Exception ex) {
                    state = ReceiveState.FAILED;
                    f.setStatus(ErrorCode.COMMUNICATION_FAILED);
                    Log.d(ERROR_TAG, "Failed to receive GET response");
                }
            } else if (state.equals(ReceiveState.XFER_DATA)) {
                f.setStatus(ErrorCode.TRANSFERRING);
                Log.d(TAG, "Get State Xfer " + f.getPath()+" "+f.getSize()+" "+f.getSource().getText());
                try {
                    // The file name and its directory are split from the path and decoded
                    // separately; the directory is placed under the decoded base directory.
                    String fileName = CodecUtil.decode(FilePath.baseName(f.getPath()));
                    String filePath = CodecUtil.decode(FilePath.directoryOf(f.getPath()));
                    String dirPath = CodecUtil.decode(f.getBaseDirectory());
                    Log.d(ERROR_TAG, String.format("%s - receive file - paths - file path [%s] - file name [%s]", ERROR_TAG,filePath,fileName));
                    File dir = new File(dirPath + "/" + filePath);
                    File baseDir = new File(dirPath + "/");
                    // The directory, the final file and its ".tmp" file are all checked before
                    // anything is created or written.
                    if (!isWithin(baseDir, dir)
                            || !isWithin(baseDir, new File(dir, fileName))
                            || !isWithin(baseDir, new File(dir, fileName + ".tmp"))) {
                        throw new Exception(String.format("%s is outside of %s", fileName, baseDir.toString()));
                    }
                    if (!dir.exists()) {
                        if (!dir.mkdirs()) {
                            throw new Exception(String.format("%s directory cannot be created",dir.toString()));
                        }
                    }

                    Log.d(ERROR_TAG, String.format("%s - receive file - paths - outdir exists - path [%s]", ERROR_TAG,dir.getPath()));

                    File tmpFile = new File(dir, fileName + ".tmp");

                    //We are locking the destination file
                    String lockFileName = tmpFile.toString();
                    // Strips the four characters of ".tmp" to get the final destination path, e.g.
                    // "/d/a.txt.tmp" becomes "/d/a.txt".
                    lockFileName = lockFileName.substring(0, lockFileName.length() - 4);

                    FileOutputStream fileOutput = new FileOutputStream(tmpFile);
                    long inBytes = 0;
                    byte[] buf = new byte[4096];
                    int c;
                    boolean endOfStream = false;
                    //Enable notification
                    final String appName = LifeRingApplication.getInstance().getString(R.string.notify_transfers);
                    // The channel is created on every transfer with the same id "XFER"; Android
                    // does not create a second channel for an id that already exists.
                    NotificationChannel transferChannel = new NotificationChannel("XFER", appName, NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(transferChannel);
                    notificationBuilder = new NotificationCompat.Builder(LifeRingApplication.getInstance(), transferChannel.getId());
                    notificationBuilder.setContentTitle(LifeRingApplication.getInstance().getString(R.string.downloading)+" "+fileName)
                            .setContentText(LifeRingApplication.getInstance().getString(R.string.download_in_progress))
                            .setSmallIcon(R.drawable.transfericon).setOngoing(true).setPriority(-1).setOnlyAlertOnce(true);

                    try {
                        // The same notification id, -2, is used for every notify and cancel in
                        // this transfer.
                        notificationManager.notify(-2, notificationBuilder.build());

                        while (!endOfStream) {
                            c = socket.getInputStream().read(buf);
                            // read returns -1 when the peer closes the stream, which is how the
                            // end of the body is detected.
                            if (c <= 0) {
                                endOfStream = true;
                                notificationBuilder.setProgress(0, 0, false);
                                notificationManager.cancel(-2);
                            } else {
                                fileOutput.write(buf, 0, c);
                                inBytes += c;
                                // Percent received so far, e.g. 4096 bytes of an 8192-byte file
                                // gives (100 * 4096) / 8192 = 50.
                                Intent intent = new Intent("com.lornevex.android.private.ACTION_TRANSFER_METRIC")
                                        .putExtra("in", (int)((100 * inBytes) / f.getSize()));
                                LifeRingApplication.getInstance().sendBroadcast(intent);
                                //Update the progress Bar
                                notificationBuilder.setProgress((int) f.getSize(), (int) inBytes, false);
                                notificationManager.notify(-2, notificationBuilder.build());
                            }
                        }
                    }
                    catch(CancelledException ce)
                    {
                        // A cancellation only stops the loop; flow continues to the size check, so
                        // a partial file ends as SIZE_MISMATCH and is not renamed.
                        notificationBuilder.setProgress(0, 0, false);
                        notificationManager.cancel(-2);
                    }
                    catch(Throwable t)
                    {
                        // Any other error closes the temporary file and is rethrown to the outer
                        // catch, which marks the transfer TRANSFER_FAILED.
                        notificationManager.cancel(-2);
                        try {
                            fileOutput.close();
                        } catch (IOException ignored) { }
                        throw t;
                    }



                    fileOutput.flush();
                    fileOutput.close();
                    // Success is judged only by the byte count matching f.getSize(); the checksum
                    // is sent in the request but is not compared here.
                    if (inBytes == f.getSize()) {
                        // xferStart is reused to hold the elapsed milliseconds.
                        xferStart = System.currentTimeMillis() - xferStart;
                        state = ReceiveState.COMPLETE;
                        f.setTransferTime(xferStart);
                        Log.d(ERROR_TAG, "Get transfer completed");
                    } else {
                        state = ReceiveState.FAILED;
                        f.setStatus(ErrorCode.SIZE_MISMATCH);
                        Log.d(ERROR_TAG, "Get transfer failed. Sizes do not match " +"Received: "+inBytes +", Expected:"+f.getSize());

                    }
                    //Rename and unlock
                    Log.d(ERROR_TAG, "Renaming the temp file [" + tmpFile.toString() + "] to [" + dir.toString() + "/" + fileName + "]");
                    // The final path is published in the shared static OsmConstants.lockFileName
                    // while the rename runs and is reset to empty afterwards.
                    OsmConstants.lockFileName = lockFileName;
                    // On any outcome other than COMPLETE the ".tmp" file is left under its
                    // temporary name.
                    if (state.equals(ReceiveState.COMPLETE)) tmpFile.renameTo(new File(dir, fileName));
                    OsmConstants.lockFileName = "";
                } catch (Throwable ex) {
                    state = ReceiveState.FAILED;
                    f.setStatus(ErrorCode.TRANSFER_FAILED);
                    Log.d(ERROR_TAG, "Exception thrown while receiving data:", ex);
                }
            } else if (state.equals(ReceiveState.COMPLETE)) {
                f.setStatus(ErrorCode.COMPLETED);
                complete = true;
            } else if (state.equals(ReceiveState.FAILED)) {
                complete = true;
            } else {
                Log.e(ERROR_TAG, "Invalid state!");
                complete = true;
            }
        }

        // Either return path reports completion and returns true, so callers must read the result
        // from the attachment's status, not from the return value.
        if (output != null) {
            try {
                output.close();
            } catch (Exception ex) {
                listener.onComplete(f);
                return true;
            }
        }

        try {
            if (socket != null)
                socket.close();
        } catch (Exception ex) { }

        listener.onComplete(f);
        return true;
    }
}
