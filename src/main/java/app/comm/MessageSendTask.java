/*
 * Sends the messenger's pending packets on a background thread. Net-users packets, and
 * key-management packets when the PTT protocol is VIASAT, are set aside in heldMessages.
 * onPostExecute then sends the held ones on the UI thread and empties the list. AsyncTask runs
 * doInBackground to completion before onPostExecute, so the list needs no locking between the two.
 */
package app.comm;

import android.os.AsyncTask;
import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;

import java.util.Iterator;
import java.util.LinkedList;

import app.message.KeyManagementMessage;
import app.message.MessagePacket;
import app.message.NetUsersMessage;

import static app.message.MessageConstants.MessageType.MSG_AIR_AMPLIFY;
import static app.message.MessageConstants.MessageType.MSG_GRND_AMPLIFY;
import static app.message.MessageConstants.MessageType.MSG_KEYMGMT;
import static app.message.MessageConstants.MessageType.MSG_NETUSERS;
import static app.message.MessageConstants.MessageType.MSG_SEA_AMPLIFY;
import static app.message.MessageConstants.MessageType.MSG_TRACK_POSITION;
import static com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.VoiceEngine.VIASAT;

public class MessageSendTask extends AsyncTask <Void, Integer, String> {
	
	/**
	 * Filled only by doInBackground and drained, then cleared, by onPostExecute.
	 */
	LinkedList <MessagePacket> heldMessages = new LinkedList <MessagePacket> ();
	
	@Override
	protected String doInBackground (Void... voids)	{
		Log.d("DoINBackGround", "On doInBackground...");		
       try {
            // The bound is the pending count when the pass starts; a packet that cannot go out is
            // queued again by the messenger and waits for the next pass.
            for (int i = 0, n = LifeRingApplication.getInstance().getMessenger().getCount(); i < n; i++) {
                MessagePacket mp = LifeRingApplication.getInstance().getMessenger().nextPendingPacket();
                if ((mp.getMsgType() == MSG_AIR_AMPLIFY) || (mp.getMsgType() == MSG_GRND_AMPLIFY)
                        || (mp.getMsgType() == MSG_SEA_AMPLIFY) || (mp.getMsgType() == MSG_TRACK_POSITION)) {
                    mp.getMsgType();
                }
                // A packet is held if it is MSG_NETUSERS, or if it is MSG_KEYMGMT while the
                // protocol is VIASAT. For example, MSG_KEYMGMT under any other protocol goes out
                // at once, and MSG_TRACK_POSITION is always sent here.
                if (mp.getMsgType() != MSG_NETUSERS && (mp.getMsgType() != MSG_KEYMGMT
                        || LifeRingApplication.getInstance().getConfig().getPttProtocol() != VIASAT)) {
                    LifeRingApplication.getInstance().getMessenger().send(mp.getMessage());
                } else {
                    // Hold off sending net users, and key management over VIASAT, until onPostExecute
                    heldMessages.add(mp);
                }
            }          
        }    
        catch (Exception e) {
           // Any exception, such as a null packet, ends the pass early but still reaches the
           // return. So onPostExecute runs and sends whatever was held up to that point.
           e.printStackTrace();     
        }
      
        // The string is used only for the log line in onPostExecute.
        return "You are at PostExecute";
    }
  
    @Override
    protected  void onPostExecute(String result){
        Log.d("MsgAsync",result+"");
        Iterator<MessagePacket> itr = heldMessages.iterator();  
    	// traverse the held messages
        while(itr.hasNext()) 
        {  
    	MessagePacket st=itr.next();
    	// This test uses the message's class, not its type code. A held packet whose message is
    	// neither class is not sent, and the clear below drops it.
    	if ((st.getMessage() instanceof NetUsersMessage) || (st.getMessage() instanceof KeyManagementMessage))
     	{
        LifeRingApplication.getInstance().getMessenger().send(st.getMessage());
        }
        }
        heldMessages.clear();
    }
  
   @Override
   protected  void onProgressUpdate(Integer... a){
        Log.d("MsgAsync","You are in progress update ... " + a[0]);
    }
  
    @Override
    protected void onPreExecute() {
    	Log.d("PreExceute", "On pre Exceute......");
    }
}
