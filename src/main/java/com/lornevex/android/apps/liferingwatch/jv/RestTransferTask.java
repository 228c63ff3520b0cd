package com.lornevex.android.apps.liferingwatch.jv;

import android.os.AsyncTask;
import android.util.Log;

import app.fenlalix.FileAttachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One file transfer over the file server's REST endpoint (https://<file server>/fileXfer/), run
 * by TransferQueue with (request line, put, attachment). A PUT uploads the attachment's local
 * file with the request line in the "data" header (LifeRingApplication.uploadFile); a GET sends
 * the request line the same way and saves the answer to the attachment's local path.
 */
public class RestTransferTask extends AsyncTask<Object, Void, Boolean> {

    private static final String TAG = RestTransferTask.class.getSimpleName();

    @Override
    protected Boolean doInBackground(Object... args) {
        String request = (String) args[0];
        boolean put = (Boolean) args[1];
        FileAttachment info = (FileAttachment) args[2];
        LifeRingApplication app = LifeRingApplication.getInstance();
        if (put) {
            return app.uploadFile(info, request, new File(info.getLocalPath()));
        }
        try {
            String url = "https://" + app.getUserSettings().getServerNameHost() + "/fileXfer/";
            Request get = new Request.Builder().url(url).get().header("Authorization", app.getAuthToken())
                    .header("data", request.trim()).build();
            Response response = new OkHttpClient().newCall(get).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    Log.w(TAG, "GET " + info.getFileName() + " refused: " + response.code());
                    return false;
                }
                File file = new File(info.getLocalPath());
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
                return true;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Log.w(TAG, "GET " + info.getFileName() + " failed: " + e);
            return false;
        }
    }
}
