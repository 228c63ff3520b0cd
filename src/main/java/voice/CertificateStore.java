package voice;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.io.IOException;

/** The store of Mumble server certificates the user has chosen to trust. */
public class CertificateStore {

    private static final char[] PASSWORD = new char[0];

    private static File getFile(Context context) {
        return new File(context.getFilesDir(), "mumble_trust_store");
    }

    public static KeyStore open(Context context) throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        File file = getFile(context);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                store.load(in, PASSWORD);
            }
        } else {
            store.load(null, null);
        }
        return store;
    }

    public static void save(Context context, KeyStore store) throws GeneralSecurityException, IOException {
        try (OutputStream out = new FileOutputStream(getFile(context))) {
            store.store(out, PASSWORD);
        }
    }
}
