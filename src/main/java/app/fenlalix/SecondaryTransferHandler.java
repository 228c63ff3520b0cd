package app.fenlalix;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import app.message.ByteCodec;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

/**
 * Runs one AGIS PUT: sends the request line "AGIS PUT <from> <to> <path> <size> <checksum>
 * <mode>", waits for "AGIS OK", sends exactly size bytes of the local file and reads the server's
 * closing "AGIS OK" (stored) or "AGIS ERROR".
 */
public class SecondaryTransferHandler implements FileOperation {
    private static final String TAG = AppConstants.appName;

    @Override
    public boolean execute(FileAttachment f, InetSocketAddress addr, TransferListener listener) {
        f.setStatus(ErrorCode.STARTED);
        long start = System.currentTimeMillis();
        Socket socket = null;
        try {
            File file = new File(f.getLocalPath());
            if (!file.isFile()) {
                file = new File(f.getLocalPath(), f.getFileName());
            }
            f.setSize(file.length());
            socket = new Socket();
            socket.connect(addr, 2500);
            OutputStream out = socket.getOutputStream();
            InputStream in = socket.getInputStream();
            String put = "AGIS PUT " + f.getSource().getText() + " " + f.getDestination().getText() + " "
                    + CodecUtil.encode(f.getPath()) + " " + f.getSize() + " " + ByteCodec.encode(f.getChecksum())
                    + " " + f.getMode() + "\n";
            out.write(put.getBytes());
            out.flush();
            String resp = readLine(in);
            if (!"AGIS OK".equals(resp)) {
                f.setStatus("AGIS ERROR".equals(resp) ? ErrorCode.SERVER_ERROR : ErrorCode.COMMUNICATION_FAILED);
            } else {
                f.setStatus(ErrorCode.TRANSFERRING);
                long sent = 0;
                FileInputStream fin = new FileInputStream(file);
                try {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = fin.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        sent += n;
                    }
                    out.flush();
                } finally {
                    fin.close();
                }
                String done = readLine(in);
                if (sent != f.getSize()) {
                    f.setStatus(ErrorCode.SIZE_MISMATCH);
                } else if ("AGIS OK".equals(done)) {
                    f.setTransferTime(System.currentTimeMillis() - start);
                    f.setStatus(ErrorCode.COMPLETED);
                } else {
                    f.setStatus(ErrorCode.SERVER_ERROR);
                }
            }
        } catch (Exception ex) {
            f.setStatus(ErrorCode.TRANSFER_FAILED);
            Log.d(TAG, "PUT transfer failed", ex);
        } finally {
            try {
                if (socket != null) socket.close();
            } catch (Exception ex) {
                // closing only
            }
        }
        listener.onComplete(f);
        return f.getStatus() == ErrorCode.COMPLETED;
    }

    private static String readLine(InputStream in) throws java.io.IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            sb.append((char) c);
        }
        return sb.toString();
    }
}
