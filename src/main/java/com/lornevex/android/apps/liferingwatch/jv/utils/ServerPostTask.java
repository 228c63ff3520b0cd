/*
 * Downloads one overlay in the background, saves it, and turns its contents into service intents.
 * doInBackground reads exactly the expected number of bytes from a URL and writes them to a file
 * under the overlay directory. It then parses them into graphics messages, and putShapeExtras
 * packs each message's fields and geometry into an Intent for PlaceholderService. The intents go
 * onto the application's shared queue, and one starts at once unless a login is pending. The
 * streams are kept as fields so onPostExecute can close them after the work ends.
 */
package com.lornevex.android.apps.liferingwatch.jv.utils;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

import app.fenlalix.FileLogger;
import app.fenlalix.PlaceholderService;
import app.message.GraphicsMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ServerPostTask  extends AsyncTask<Object, Void, String> {
    InputStream inputStream;
    FileOutputStream outputStream;
    private LifeRingApplication application;
    public ServerPostTask()
    {
        application = LifeRingApplication.getInstance();
    }

    /**
     * Copies the common message fields onto the intent, using the overlay file name as filepath,
     * then adds geometry chosen by the shape category. label and style are added only when
     * non-empty, so receivers must handle them being absent.
     */
    private void putShapeExtras(GraphicsMessage dgm, Intent intent, String resource_id) {
        intent.putExtra("shape",dgm.getCategory());
        intent.putExtra("symbol",dgm.getTitle());
        intent.putExtra("type",dgm.getKind());
        intent.putExtra("filename",dgm.getName());
        intent.putExtra("filepath",resource_id);
        intent.putExtra("uri",dgm.getCode());
        intent.putExtra("amp",dgm.getLabel());
        String label = dgm.getMessage();
        String text = dgm.getText();
        if(label!= null && label.length()>0) intent.putExtra("label",label);
        if(text!= null && text.length()>0)
            intent.putExtra("style",text);

        // Optional values such as orient, major and minor are skipped when zero, so a missing
        // extra stands for zero.
        switch(dgm.getCategory())
        {
            case SHAPE_TEXT:
                intent.putExtra("lat",dgm.getSender().getPoint().getPosition().getLatitudeDouble());
                intent.putExtra("lon",dgm.getSender().getPoint().getPosition().getLongitudeDouble());
                break;
            // For points, the speed, heading and altitude extras are filled from the point's east,
            // north and height values, and url_icon comes from its label.
            case SHAPE_POINT:
                intent.putExtra("lat",dgm.getSender().getPoint().getPosition().getLatitudeDouble());
                intent.putExtra("lon",dgm.getSender().getPoint().getPosition().getLongitudeDouble());
                intent.putExtra("speed",dgm.getSender().getPoint().getEast());
                intent.putExtra("heading",dgm.getSender().getPoint().getNorth());
                intent.putExtra("altitude",dgm.getSender().getPoint().getHeight());
                intent.putExtra("url_icon",dgm.getSender().getPoint().getLabel());
                break;

            case SHAPE_CIRCLE:
                if(dgm.getSender().getArc().getOrientation()!=0) intent.putExtra("orient",dgm.getSender().getArc().getOrientation());
                intent.putExtra("lat",dgm.getSender().getArc().getCenter().getLatitudeDouble());
                intent.putExtra("lon",dgm.getSender().getArc().getCenter().getLongitudeDouble());
                if(dgm.getSender().getArc().getMajorAxis()!=0) intent.putExtra("major",dgm.getSender().getArc().getMajorAxis());
                if(dgm.getSender().getArc().getMinorAxis()!=0) intent.putExtra("minor",dgm.getSender().getArc().getMinorAxis());
                intent.putExtra("minr",dgm.getSender().getArc().getMinRadius());
                break;

            case SHAPE_ARC:
                if(dgm.getSender().getArc().getOrientation()!=0) intent.putExtra("orient",dgm.getSender().getArc().getOrientation());
                intent.putExtra("lat",dgm.getSender().getArc().getCenter().getLatitudeDouble());
                intent.putExtra("lon",dgm.getSender().getArc().getCenter().getLongitudeDouble());
                intent.putExtra("start",dgm.getSender().getArc().getStartAngle());
                intent.putExtra("end",dgm.getSender().getArc().getEndAngle());
                intent.putExtra("minr",dgm.getSender().getArc().getMinRadius());
                intent.putExtra("maxr",dgm.getSender().getArc().getMaxRadius());

                if(dgm.getSender().getArc().getMajorAxis()!=0) intent.putExtra("major",dgm.getSender().getArc().getMajorAxis());
                if(dgm.getSender().getArc().getMinorAxis()!=0) intent.putExtra("minor",dgm.getSender().getArc().getMinorAxis());
                break;

            case SHAPE_ARCBAND:
                if(dgm.getSender().getArc().getOrientation()!=0) intent.putExtra("orient",dgm.getSender().getArc().getOrientation());
                intent.putExtra("start",dgm.getSender().getArc().getStartAngle());
                intent.putExtra("end",dgm.getSender().getArc().getEndAngle());
                intent.putExtra("minr",dgm.getSender().getArc().getMinRadius());
                intent.putExtra("maxr",dgm.getSender().getArc().getMaxRadius());
                intent.putExtra("lat",dgm.getSender().getArc().getCenter().getLatitudeDouble());
                intent.putExtra("lon",dgm.getSender().getArc().getCenter().getLongitudeDouble());

                if(dgm.getSender().getArc().getMajorAxis()!=0) intent.putExtra("major",dgm.getSender().getArc().getMajorAxis());
                if(dgm.getSender().getArc().getMinorAxis()!=0) intent.putExtra("minor",dgm.getSender().getArc().getMinorAxis());
                break;

            // Polylines flatten into numbered keys: with count 3 the intent holds lat0/lon0
            // through lat2/lon2. close and connected come from the fill-start and fill-end flags.
            case SHAPE_POLYPOINT:
                intent.putExtra("close",dgm.getSender().getPolyline().isFillStart());
                intent.putExtra("connected",dgm.getSender().getPolyline().isFillEnd());
                intent.putExtra("count",dgm.getSender().getPolyline().getCount());

                for(int  i = 0; i < dgm.getSender().getPolyline().getCount(); i++)
                {
                    intent.putExtra("lat"+i,dgm.getSender().getPolyline().getPoints()[i].getLatitudeDouble());
                    intent.putExtra("lon"+i,dgm.getSender().getPolyline().getPoints()[i].getLongitudeDouble());
                }
                break;

            case SHAPE_CORRIDOR:
                intent.putExtra("close",dgm.getSender().getPolyline().isFillStart());
                intent.putExtra("connected",dgm.getSender().getPolyline().isFillEnd());
                // Corridors carry the polyline weight as width, on top of the same extras as
                // polypoints.
                intent.putExtra("width",dgm.getSender().getPolyline().getWeight());
                intent.putExtra("count",dgm.getSender().getPolyline().getCount());

                for(int  i = 0; i < dgm.getSender().getPolyline().getCount(); i++)
                {
                    intent.putExtra("lat"+i,dgm.getSender().getPolyline().getPoints()[i].getLatitudeDouble());
                    intent.putExtra("lon"+i,dgm.getSender().getPolyline().getPoints()[i].getLongitudeDouble());
                }
                break;
            // Other categories get only the common fields.
            default:
                break;
        }
    }

    @Override
    protected String doInBackground(Object... vars) {
        int totalSize = 0 ;

        byte[] overlay ;
        String overlayFileName;
        String postUrl;
        int overlaySize;
        long timeStamp ;
        try {
            overlayFileName = (String)vars[0];
            postUrl = (String)vars[1];
            overlaySize = (int)vars[2];
            timeStamp = (long)vars[3];

            File violationFile = new File(AppConstants.overlayDir, overlayFileName);
            // Returns null when the overlay directory can't be created. The file's modification
            // time is set from the timestamp argument before the file is written.
            if (!violationFile.getParentFile().exists() && !violationFile.getParentFile().mkdirs()) {
                return null;
            }
            violationFile.setLastModified(timeStamp);
            outputStream = new FileOutputStream(violationFile);

            URL url = new URL(postUrl);

            URLConnection conn = url.openConnection();
            // Only the connect step has a 10-second limit; no read timeout is set here.
            conn.setConnectTimeout(10000);//10 seconds

            conn.connect();

            inputStream = conn.getInputStream();
            if (inputStream == null) {
                return null;
            }
            // The buffer is sized to the announced overlay length and filled over as many reads as
            // needed. If the stream ends first, the task returns null and nothing is written. A
            // 1000-byte overlay arriving as 600 and then 400 bytes reaches 1000 on the second pass
            // and goes on to processing. A size of zero skips the loop and reports zero bytes
            // written.
            overlay = new byte[overlaySize];
            int chunkSize = overlay.length;
            while (totalSize < chunkSize) {
                int numRead = inputStream.read(overlay, totalSize, chunkSize - totalSize);
                if (numRead < 0) return null;
                totalSize += numRead;
                if (totalSize < chunkSize) continue;

                // Processing runs once, on the pass that completes the buffer. The raw bytes are
                // saved and then parsed, and a null parse result returns null after the file has
                // already been written.
                outputStream.write(overlay);
                ArrayList<GraphicsMessage> graphicsMessages = application.parseGraphicsMessages(overlay);
                if (graphicsMessages == null)
                    return null;

                for (GraphicsMessage dgm : graphicsMessages) {
                    if (dgm != null) {
                        FileLogger.info("iisOverlayAsync", "dgm created successfully");
                        // Each message becomes a call_type 1 intent for PlaceholderService.
                        // Queueing errors are printed, and the loop moves on to the next message.
                        Intent intent = new Intent(LifeRingApplication.getInstance(), PlaceholderService.class);
                        intent.putExtra("call_type", 1);
                        putShapeExtras(dgm, intent, overlayFileName);
                        try {
                            application.getIntentQueue().add(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        FileLogger.error("iisOverlayAsync", "dgm create == null");

                    }

                }

                // Only the head of the queue is started here, and only when no login is pending;
                // the rest stay queued. Broadcasting is enabled before the start.
                if (application.getIntentQueue().size() > 0 && !application.isLoginPending()) {
                    application.setBroadcastEnabled(true);
                    application.getApplicationContext().startService(application.getIntentQueue().poll());
                }
            }
            // The returned string is used only for logging in onPostExecute.
            return "File bytes written:"+totalSize;
        } catch (Exception e) {
            FileLogger.error("iisOverlayAsync", "doBackground: " );
        }

        return "IISOverlay doInBackground after Exception";
    }

    protected void onPreExecute()
    {
        Log.d("PreExceute", "On pre Exceute......");
    }

    /**
     * Appending "" turns a null result into the text null for logging. Closing either stream may
     * fail if it was never opened, and that error is ignored.
     */
    protected void onPostExecute(String debugMessage)
    {
        Log.d("iisOverlayAsync",debugMessage+"");
        try{outputStream.close();} catch(Exception e){}
        try{inputStream.close();} catch(Exception e){}
    }

    protected void onProgressUpdate(Void...  values)
    {
    }
}
