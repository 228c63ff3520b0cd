/*
 * Foreground service that keeps a speech recognizer listening in a loop: every start command,
 * every result and most errors call startRecognition again. Results are only logged, taking the
 * top match. START_STICKY asks the system to recreate the service after it is killed. onBind
 * returns null, so the service can only be started, not bound.
 */
package com.lornevex.android.apps.liferingwatch.jv;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.util.ArrayList;

public class MySpeechCommandService extends Service implements
        RecognitionListener {

    private SpeechRecognizer recognizer;
    protected long lastStartTime = 0;

    @Override
    public void onCreate() {
        // Goes to the foreground at once, using notification id 1 built by the application.
        startForeground(1, LifeRingApplication.getInstance().buildForegroundNotification());
    }

    @Override
    public void onDestroy() {
        if (recognizer != null)
            recognizer.destroy();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startRecognition();
        return START_STICKY;
    }

    /**
     * Creates the recognizer once, preferring the on-device one on Android 12 and later and
     * falling back to the default one. Later calls reuse it and start a new free-form listening
     * session. Any exception is only printed, which ends the loop until the next start command.
     */
    private void startRecognition(){
        try {
            if (recognizer == null){
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                   // On Android 12+, prefer the on-device recognizer.
                   try {
                       recognizer = SpeechRecognizer.createOnDeviceSpeechRecognizer(this);
                   } catch (Exception e) {
                       // ignore; fallback below
                   }
               }
               if (recognizer == null) {
                   recognizer = SpeechRecognizer.createSpeechRecognizer(this);
               }
            }
            recognizer.setRecognitionListener(this);
            Intent commandsIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            commandsIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

            lastStartTime = System.currentTimeMillis();
            Log.i("Start cmds", "timems:"+lastStartTime);
            recognizer.startListening(commandsIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(final int error) {
        long theTime = System.currentTimeMillis();
        long theDuration = theTime - lastStartTime;

        // Error 7 is SpeechRecognizer.ERROR_NO_MATCH. When it arrives less than 500 ms after
        // starting, it is taken as a failed start and listening is not restarted. An error 7 after
        // 300 ms stops the loop, while one after 800 ms restarts it, as does any other error.
        if(theDuration < 500 && error == 7)
         {
           Log.i("cmds error", "Doesn't seem like the system tried to listen at all. duration = "+theDuration +"ms. This might be a bug with onError and startListening methods of SpeechRecognizer");

           Log.i("cmds error", "Going to ignore the error");
    }
       else {
           startRecognition();
       }
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> matches = results
        .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (matches != null && matches.size() > 0) {
            Log.i("Commands", matches.get(0));
        }
        startRecognition();
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

}
