package app.fenlalix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a stream to another and closes both.
 */
public final class StreamCopier {

    private StreamCopier() {
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        long total = 0;
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                total += n;
            }
            out.flush();
        } finally {
            try {
                in.close();
            } finally {
                out.close();
            }
        }
        return total;
    }
}
