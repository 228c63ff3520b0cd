/*
 * Watch chat screen that lists the app's shared chat messages in a WearableRecyclerView and lets
 * the user send new ones. onCreate builds the MessageAdapter over the chatItems list. Later
 * refreshes go through showMessages, which refills that same list from loadMessages and notifies
 * the adapter, so nothing is shown until onCreate has run. While the screen is resumed, a
 * broadcast receiver turns chat updates and input button actions into refresh, send, clear and
 * close calls. A pinch gesture anywhere on the screen rescales the input text and stores the scale
 * in the default shared preferences under TextScale.
 */
package com.lornevex.android.apps.liferingwatch.jv;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.wear.widget.WearableLinearLayoutManager;
import androidx.wear.widget.WearableRecyclerView;

import java.util.ArrayList;

import com.lornevex.android.apps.liferingwatch.groupdistress.R;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import base.WearBaseActivity;
import app.model.ChatList;
import app.model.ChatMessage;

public class ChatActivity extends WearBaseActivity implements RecognitionListener, AdapterView.OnItemClickListener{
    private static final String logTag = AppConstants.appName;
    private static final String simpleName = ChatActivity.class.getSimpleName();

    private LifeRingApplication app = LifeRingApplication.getInstance();
    private EditText inputText;
    private ArrayList<String> displayLines = new ArrayList<String>();
    /**
     * Mirror of the app chat list, rebuilt by refreshMessages and extended by sendMessage;
     * getItems hands out this same list.
     */
    ArrayList<ChatMessage> messages = new ArrayList<>();
    private String userName = LifeRingApplication.getInstance().getLocalDeviceId();
    /**
     * Counts the messages sent by this activity instance; the first send uses suffix 0.
     */
    int messageCounter = 0;


    ChatList messageStore;

    WearableRecyclerView chatList;

    private SpeechRecognizer recognizer = null;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    ScaleGestureDetector scaleDetector;
    /**
     * Running pinch scale, kept between 15 and 55. lastTextScale is the value last saved and
     * applied, so the two differ while a gesture is still below the 5-point step.
     */
    float textScale = 25.0f;
    float lastTextScale = 0.0f;
    public class TextScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor is relative to the previous scale event, so multiplying accumulates the
            // whole gesture into textScale.
            textScale *= detector.getScaleFactor();

            // Don't let the object get too small or too large.
            textScale = Math.max(15f, Math.min(textScale, 55f));
            // Only a change of more than 5 from the last applied value is saved and redrawn, which
            // limits preference writes and list reloads during a pinch. Starting from 25, factors
            // 1.1 then 1.1 give 27.5 (difference 2.5, no update) and then 30.25 (difference 5.25,
            // saved).
            if ((lastTextScale - textScale) > 5  || (textScale - lastTextScale) > 5) {
                lastTextScale = textScale;
                if (prefs == null) {
                    prefs = PreferenceManager.getDefaultSharedPreferences(app);
                }
                // commit writes synchronously on the UI thread, so the new scale is stored before
                // the list reloads.
                prefs.edit()
                        .putFloat("TextScale",lastTextScale)
                        .commit();
                // The input box uses three quarters of the scale; for example, 30.25 gives a text
                // size of about 22.7 sp.
                inputText.setTextSize(lastTextScale * 0.75f);
                showMessages(loadMessages());
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

     /**
      * Only active between onResume registration and onPause unregistration; the action strings
      * must match the filter built by ChatList.createIntentFilter().
      */
     final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        /**
         * Reacts to chat updates and to the speech, cancel, okay and delete actions.
         */
         public void onReceive(Context context, Intent intent) {
             String actionReceived = intent.getAction();
             // A chat update reloads the list and cancels the notification with id 1. Failures
             // while clearing the media store's 'm' flag are ignored, so they cannot break the
             // receiver.
             if ( "com.lornevex.android.private.ACTION_CHAT_UPDATED".equals(actionReceived)) {
                 ChatActivity.this.refreshMessages();
                 NotificationManager nMgr = (NotificationManager) ChatActivity.this.getSystemService(Context.NOTIFICATION_SERVICE);
                 nMgr.cancel(1);
                 try {
                     LifeRingApplication.getInstance().getMediaStore().clearTrackFlag('m');
                 } catch (Exception e) {
                 }
             }    else if ("start text".equals(actionReceived))  {
                 // recognizer is created on the first "start text" broadcast and released in
                 // onDestroy.
                 if (recognizer == null) {
                     recognizer = SpeechRecognizer.createSpeechRecognizer(ChatActivity.this);
                     recognizer.setRecognitionListener(ChatActivity.this);
                 }
                 // Each "start text" begins a new listening session on the same recognizer; its
                 // callbacks reach this activity's RecognitionListener methods.
                 recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
             } else if ("cancel".equals(actionReceived)) {
                 ChatActivity.this.finish();
             } else if ("okay".equals(actionReceived)) {
                 ChatActivity.this.sendMessage();
             } else if ("delete text".equals(actionReceived)) {
                 inputText.setText("");
             }
         }
     };

    /**
     * Formats one chat line as the name, a dot, the formatted time of day, "> " and the message.
     * Returns an empty string when the name or message is null or empty, or when millis is not
     * positive; sendMessage treats that as nothing to send.
     */
    private String createChatDisplay(String name, long millis, String message) {
        StringBuffer chatDisplayBuffer = new StringBuffer();

        Log.d(logTag,String.format("%s - createChatDisplay - name [%s] - message [%s] - time [%d]",
                simpleName,
                name,
                message
                ,  millis));

        if (name != null && name.length() > 0
                && message != null && message.length() > 0
                && millis > 0) {
            chatDisplayBuffer.append(name);
            chatDisplayBuffer.append(".");
            chatDisplayBuffer.append(LifeRingApplication.getInstance().formatTimeOfDay(millis));
            chatDisplayBuffer.append("> ");
            chatDisplayBuffer.append(message);

            Log.d(logTag,String.format("%s - createChatDisplay - display message [%s]",
                    simpleName,
                    chatDisplayBuffer.toString()));
            return chatDisplayBuffer.toString();
        } else {
            Log.d(logTag,String.format("%s - createChatDisplay - display message - none created",
                    simpleName));
            return "";
        }

    }

    /**
     * Builds a fresh ChatItem list from the app chat list, not from messages, reading entries by
     * index up to its current count. Entries that are null or are not ChatMessage objects are
     * skipped. Each timestamp becomes its decimal string, so 1500 becomes "1500". displayLines is
     * cleared on every call.
     */
    private ArrayList<ChatItem> loadMessages() {
        ArrayList<ChatItem> chatItems = new ArrayList<ChatItem>();
        Log.d(logTag, String.format("%s - ChatActivity - at start", simpleName));

        displayLines.clear();
        try {
            Thread.sleep(10);
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }


        // The entries are copied by index first, so the conversion below works on the count read
        // here.
        ArrayList<Object> alertItems = new ArrayList<Object>();
        ChatList chatList = LifeRingApplication.getInstance().getChatList();
        int chatCount =chatList.getMessageCount();
        for (int i = 0; i < chatCount ; i++) {
           alertItems.add(chatList.getMessage(i));
        }

        for (Object item: alertItems)
            if (item != null && item instanceof ChatMessage) {
                ChatMessage theMessage = (ChatMessage) item;

                final ChatItem chatItem = new ChatItem(
                        theMessage.getName(),
                        theMessage.getText(),
                        theMessage.getTimestamp() + ""
                );
                chatItems.add(chatItem);
            }


        return chatItems;
    }

    /**
     * Rebuilds messages from the app chat list and redisplays it. A null or empty store leaves
     * messages empty and the shown list as it was, because showMessages is only reached when at
     * least one message was copied.
     */
    private void refreshMessages() {
        messageStore = LifeRingApplication.getInstance().getChatList();
        messages.clear();
        if (messageStore == null) return;
        int messageCount = messageStore.getMessageCount();
        if (messageCount <= 0) return;

        for (int messageIndex = 0; messageIndex < messageCount; messageIndex++) {
            // A failing getMessage ends the copy, keeping the messages read before it.
            try {
                messages.add(messageStore.getMessage(messageIndex));
            } catch (Exception anotherException) {
                // Pass
                break;
            }
        }
        if ( hasMessages()) {
            showMessages(loadMessages());
        }

    }
    /** Shows the given items in the list (the adapter keeps showing chatItems). */
    private void showMessages(ArrayList<ChatItem> items) {
        // Before onCreate has built the adapter there is nothing to refill, so the call does
        // nothing.
        if (adapter == null) return;
        chatItems.clear();
        chatItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

    private MessageAdapter adapter;
    private ArrayList<ChatItem> chatItems;

    private boolean hasMessages() {
        return (messages != null && messages.size() > 0);
    }
    /**
     * Sends the trimmed input text if it is not empty. The message is formatted, stored locally
     * and in the app chat list, broadcast through the application, and then the list is reloaded.
     * The input box is not cleared here.
     */
    protected void sendMessage() {
        String newMessage = inputText.getText().toString().trim();
        if (newMessage != null && newMessage.length() > 0) {
            final long currentTime = LifeRingApplication.getInstance().nowMillis();
            String messageShown =  createChatDisplay(userName, currentTime, newMessage);
            if (messageShown != null && messageShown.length() > 0){
                displayLines.add (messageShown);
                // The id is userName plus the counter, so a device id of abc sends abc0 first and
                // then abc1.
                ChatMessage me = new ChatMessage(userName + (messageCounter++), userName, newMessage, true,currentTime);
                messages.add(me);
                // Listed in the app's chat list and sent out as the app's chat broadcast.
                LifeRingApplication.getInstance().getChatList().addChatMessage(me);
                app.broadcastChat(newMessage, userName);
                showMessages(loadMessages());
            }
        }
    }


    @Override
    protected void onCreate( Bundle bundle ) {
        super.onCreate( bundle );
        setContentView(R.layout.chat);
        // Configures the chat list
        chatList = (WearableRecyclerView) this.findViewById(R.id.chat_list);
        inputText = (EditText) this.findViewById(R.id.message);

        chatList.setHasFixedSize(true);
        chatList.setEdgeItemsCenteringEnabled(true);
        chatList.setLayoutManager( new WearableLinearLayoutManager( this ) );

        Window window =this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);



        // Both values start from the saved scale, or 25 when none is stored, so the first pinch
        // step is measured from it.
        this.textScale = this.lastTextScale = prefs.getFloat("TextScale", 25.0f);
        scaleDetector = new ScaleGestureDetector(this, new TextScaleListener());


        // The adapter shows this list; showMessages refills it from each later loadMessages call.
        final ArrayList<ChatItem> el = loadMessages();
        chatItems = el;

        adapter = new MessageAdapter( this, el,
                new MessageAdapter.ItemClickListener(){
                    @Override public void onItemClick( Integer pos ){
                    }
                }
        );
        chatList.setAdapter( adapter );
        Bundle extras = getIntent().getExtras();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch goes to the scale detector before normal dispatch, so a pinch is seen
        // wherever it starts on the screen while the event still reaches the views as usual.
        scaleDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();


        // Stop and destroy are tried separately, so a failure while stopping still lets the
        // recognizer be released.
        if (recognizer != null) {
            try {
                recognizer.stopListening();
            } catch (Exception e) { // pass
            }
            try {
                recognizer.destroy();
            } catch (Exception e) { // pass
            }
        }
        if (handler != null && LifeRingApplication.getInstance().getConfig().isLogLevelAtLeast(AppConstants.LogLevel.DEBUG)) {
            handler.removeCallbacks(pendingTask);
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ){
        // The home button closes the screen with a fade instead of the default transition.
        switch ( item.getItemId() ) {
            case android.R.id.home:
                finish();
                overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
                return true;
        }
        return super.onOptionsItemSelected( item );
    }

    @Override
    public Object getItems(){
        // Returns the live messages list itself, so callers see later refreshes and sends.
        return messages;
    }

    Handler handler;
    Runnable pendingTask;
    @Override
    protected void onResume()
    {
        super.onResume();
        messageStore = LifeRingApplication.getInstance().getChatList();
        // Registered on each resume and unregistered in onPause.
        registerReceiver(updateReceiver, ChatList.createIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        // Chats that came in while paused (the receiver was off) are listed now.
        refreshMessages();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        unregisterReceiver(updateReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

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
    public void onError(int error) {

    }

    @Override
    public void onResults(Bundle results) {

    }

    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }
}
