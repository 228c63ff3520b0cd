package voice;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Finds the Mumble client certificates (PKCS#12 files) in the app's external files folder. */
public class CertificateLoader {

    public static File getDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static List<File> getCertificates(Context context) {
        List<File> certificates = new ArrayList<>();
        File[] files = getDirectory(context).listFiles();
        if (files == null) return certificates;
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".p12") || name.endsWith(".pfx"))) certificates.add(file);
        }
        return certificates;
    }
}
