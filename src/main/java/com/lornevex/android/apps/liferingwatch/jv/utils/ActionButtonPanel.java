/*
 * Runs a panel of toggle buttons: a main row plus two five-button switch rows inside switchPanel.
 * Each click is routed by its view tag to a registered listener, to local command handling, or out
 * as an application broadcast intent. Local handling can change the shared activeView, drawing
 * mode and StringUtils selection fields before the command is broadcast. The static currentMode,
 * busyCount and enabled fields are shared by every instance. mainButtons, row1Buttons, row2Buttons
 * and switchPanel must be assigned, with at least five buttons per array, before any click,
 * resetSwitches or setButtonChecked call.
 */
package com.lornevex.android.apps.liferingwatch.jv.utils;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lornevex.android.apps.liferingwatch.jv.DrawState;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

import app.fenlalix.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.model.DisplayFields;
import app.model.SessionState;
import app.model.TrackManager;

public class ActionButtonPanel extends LinearLayout implements
		View.OnClickListener {
	private final static String appName = AppConstants.appName;
	private final static String logTag = ActionButtonPanel.class.getSimpleName();

	/**
	 * Captured once per instance; used as the Toast context and to read and change activeView.
	 */
	private LifeRingApplication app = LifeRingApplication.getInstance();

	/**
	 * resetSwitches checks index 4 and setPrimaryButtonChecks scans indexes 0 to 4, so this array
	 * needs at least five buttons.
	 */
	public ToggleButton mainButtons[];

	/**
	 * resetSwitches retags these rows from tag map keys 5 to 9 and 10 to 14.
	 */
	public ToggleButton row1Buttons[];
	public ToggleButton row2Buttons[];
	LinearLayout secondaryArea;
	public static String pttMode = "PTT";
	/**
	 * Static, so it is shared by all panels; resetSwitches sets it to "SWITCHES", and onClick
	 * compares pressed commands against it.
	 */
	public static String currentMode="";
	public LinearLayout switchPanel;
	private ToggleButton lastSelectedButton;

	public static HashMap<String, Boolean> checkedStates = new HashMap<String, Boolean>();

	/**
	 * dispatchSelection runs a command only while this is zero.
	 */
	public static int busyCount = 0;

	public static boolean enabled = false;

	int fixedButtonBackgroundId;

	protected ActionButtonPanel() {
		super(null);
	}

	/**
	 * Records the pressed toggle first, so listeners and handlers can read it through
	 * getLastSelectedButton.
	 */
	@Override
	public void onClick(View view) {

		Object tag = view.getTag();

		if (view instanceof ToggleButton)
			lastSelectedButton = (ToggleButton) view;

		if (tag != null && tag instanceof StringUtils.ButtonTag) {

			StringUtils.ButtonTag buttonTag = (StringUtils.ButtonTag) tag;

			// Pressing the button for the current mode again restores the switch rows; SWITCHES is
			// left out because its own branch below shows or hides the panel.
			if (buttonTag.command.equals(currentMode)
					&& !currentMode.equals("SWITCHES") && !currentMode.equals("TLEVEL"))
					resetSwitches();

			// SWITCHES is always handled here, even when a listener is registered.
			if (buttonTag.command.equals("SWITCHES")) {
				StringUtils.resetFlags();
			
				handleSpecialButton(buttonTag.command, view);
				
			}
			else if (onButtonClickListener != null) {
				// A registered listener receives every other ButtonTag click, so the local routing
				// below runs only when no listener is set.
				onButtonClickListener.onButtonClick(view, tag);
			}
			else {
				// secondary buttons other than TLEVEL are not handled here
				if (buttonTag.kind.equals("SECONDARY")
						&& !buttonTag.command.equals("TLEVEL"))
					return;

				// check if we are using a local known command
				if (buttonTag.command.equals("ZOOM_OUT")
						|| buttonTag.command.equals("ZOOM_IN"))
					broadcastProc(buttonTag.command);

				// call appropriate handler
				else if (StringUtils.uniqueNames.contains(buttonTag.command))
					dispatchSelection(buttonTag.command,
							ButtonAction.SELECT, view);

				// broadcast as a font button press
				else {
					// Commands not found in StringUtils.uniqueNames go out with only the proc
					// extra, under a separate action from ACTION_BUTTON_PRESS.
					Intent intent = new Intent("com.lornevex.android.private.ACTION_FONT_BUTTON_PRESS");
					intent.putExtra("proc", buttonTag.command);
					LifeRingApplication.getInstance().sendBroadcast(intent);
				}
			}
		}

		else if (tag != null) {
			// Tags that are not ButtonTags, such as Integer or String tags, go out as
			// READOUT_SCREEN; broadcastButtonPress adds the tag and the checked state.
			broadcastButtonPress("READOUT_SCREEN", view);
		}

		// Toggles tagged with any kind other than STATE are unchecked after handling, so they act
		// as momentary buttons; STATE toggles and toggles with other tags keep their state.
		if (view instanceof ToggleButton) {
			if (tag != null && tag instanceof StringUtils.ButtonTag) {
				if (!((StringUtils.ButtonTag) tag).kind.equals("STATE"))
					((ToggleButton) view).setChecked(false);
			}
		}

	}

	void onModeChange(int newView) {
	}

	/**
	 * Scans column by column, testing row1 before row2, and stops at the first match. If row2[1]
	 * and row1[3] carry the same command, i=1 finds row2[1] first. If nothing matches, no button
	 * changes.
	 */
	public void setButtonChecked(String command, boolean state) {
		for (int i = 0; i < 5; i++) {
			ToggleButton button = null;
			Object tag = row1Buttons[i].getTag();
			if (tag != null && tag instanceof StringUtils.ButtonTag
					&& ((StringUtils.ButtonTag) tag).command.equals(command))
				button = row1Buttons[i];
			else {
				tag = row2Buttons[i].getTag();
				if (tag != null && tag instanceof StringUtils.ButtonTag
						&& ((StringUtils.ButtonTag) tag).command.equals(command))
					button = row2Buttons[i];
			}

			if (button != null) {
				button.setChecked(state);
				break;
			}
		}
	}

	public void broadcastProc(String proc) {
		broadcastButtonPress(proc, null);
	}

	/**
	 * proc is always set. A ToggleButton source adds its Integer or String tag and its checked
	 * state, and a String source is sent as the tag. Any exception is caught and dropped, so a
	 * failure sends nothing and reports nothing.
	 */
	public void broadcastButtonPress(String button, Object source) {
		try {
			Intent intent = new Intent("com.lornevex.android.private.ACTION_BUTTON_PRESS");
			intent.putExtra("proc", button);
			if (source != null && source instanceof ToggleButton) {
				if (((ToggleButton) source).getTag() instanceof Integer) {
					int index = ((Integer)((ToggleButton) source).getTag()).intValue();

					intent.putExtra("tag", index);
					if (button.equals("READOUT_SCREEN")) {
						StringUtils.currentIndex = index;
					}
				} else if (((ToggleButton) source).getTag() instanceof String) {
					intent.putExtra("tag",
							(String) (((ToggleButton) source).getTag()));
				}
				intent.putExtra("checked", ((ToggleButton) source).isChecked());
			} else {
				if (source != null && source instanceof String) {
					intent.putExtra("tag", (String) source);
				}
			}

			LifeRingApplication.getInstance().sendBroadcast(intent);

		} catch (Exception e) {
		}
	}

	/**
	 * Turns drawing off first, then may rewrite proc or change state. Branches that fall through
	 * broadcast proc at the end, and branches that return skip that broadcast. Example: OFFSET
	 * with activeView 2 calls onModeChange(0), sets activeView 0, and broadcasts "offset".
	 */
	void handleSpecialButton(String proc, View view) {

		if (DrawState.mode != DrawState.Mode.drawing_off)
		{
			DrawState.mode = DrawState.Mode.drawing_off;
		}
		if (proc.equals("ZOOM_IN")) {
			proc = "zoom_in";

		} else if (proc.equals("ZOOM_OUT")) {
			proc = "zoom_out";

		}
		
		  else if (proc.equals("OFFSET")) {
				  // Switches activeView between 2 and 0 on each press.
				  if (app.activeView==2){ //offset view
					  onModeChange(0);
					  app.activeView = 0;
				   }
				  else{
					  onModeChange(2);
					  app.activeView = 2;
				  }
				  proc = "offset";
		  }
		
		
		else if (proc.equals("SWITCHES")) {

			// A hidden panel is restored and shown by resetSwitches, and a visible one is hidden;
			// both cases then broadcast READOUT_OFF.
			if (switchPanel.getVisibility() == View.GONE) {
				resetSwitches();
			} else
				switchPanel.setVisibility(View.GONE);
			proc = "READOUT_OFF";
		} 
		else if (proc.equals("HISTORY"))
		{
		}
		else if (proc.equals("HIST_SELECT"))
		{
		}
		else if (proc.equals("HOME")
		 		|| proc.equals("EMERGENCY")
		 		|| proc.equals("MSGLIST")
		 		|| proc.equals("MSG_FREETEXT")
		 		|| proc.equals("MSG_WBORD")
		 		|| proc.equals("MSG_WBCLR")
		 		|| proc.equals("MSG_WBSAV")
		 		|| proc.equals("MSG_WBLOAD")
		 		
		 		|| proc.equals("TRACK_NAVIGATE")
		 		|| proc.equals("ADDRESS_LOOKUP")
		 		|| proc.equals("MSG_CHAT")
		 		|| proc.equals("NETS")
		 		|| proc.equals("SYSTEM_SETUP")
		 		|| proc.equals("DISPLAY_SETUP")
		 		|| proc.equals("PATH_SETUP")
		 		|| proc.equals("TRACK_TAMP")
		 		|| proc.equals("SERVER_SELECT")
		 		)
		 {
		 }
		
		else if (proc.equals("INFO_MONITOR"))
		{
             try
			{
				// Sends the pressed command as a String tag under READOUT. A view without a
				// ButtonTag throws here, the exception is dropped, and nothing is sent.
				broadcastButtonPress("READOUT",((StringUtils.ButtonTag)view.getTag()).command);
			}
			catch (Exception e)
			{
		    }
            return;
		 }
		 else if (proc.equals("TRACK_PAMP")
				 || proc.equals("TRACK_VAMP")
				 )
		 {
		 }
		 else if (proc.equals("GROUP")
		 		|| proc.equals("GROUP_ADHOC")				 
		 		)
		 {

			// Enters mode 3 first and falls back to 0 when handleGroupButton returns false. The
			// return avoids a second broadcast, since handleGroupButton has already sent one.
			onModeChange(3);
		 	if (!handleGroupButton(view,proc)){
			 	onModeChange(0);
		 	}
			return;

		 }

		 else if (proc.equals("MAPS_IMAP")
		 		 	|| proc.equals("MAPS_CMAP")
		 		 	|| proc.equals("MAPS_MVMAP")
		 		 	|| proc.equals("MAPS_CVMAP")
		 		 	|| proc.equals("MAPS_MMAP")
		 		 	|| proc.equals("MAPS_IMAGE")	
		 		 	|| proc.equals("MAPS_OTHER")
		 		 	|| proc.equals("MAPS_AVAIL")
		 		 	|| proc.equals("HELPTEXT")
		 		    )
		 {
		}
		else if (proc.equals("UTRK")) {   
		   handleUserTrack(view);
		   return;
		}
		else if (proc.equals("DROPTRK")) {   
		   // A negative last index means no track is selected, so the user is told and nothing is
		   // broadcast.
		   if (LifeRingApplication.getInstance().getTrackManager().getLastIndex()<0)
		   {
		   	Toast.makeText(app, "Please select a track to use this function", Toast.LENGTH_SHORT).show();	
		    return;
		   }
		}
		else if (proc.equals("TRACK_CAMERA")
        		|| proc.equals("TRACK_ID_UNKN")
        		|| proc.equals("TRACK_ID_FRND")
        		|| proc.equals("TRACK_ID_AFRND")
        		|| proc.equals("TRACK_ID_HOSTILE")
				)
				{
		}
		
		else if (proc.equals("TRACK_TYPE_AIR")
        		|| proc.equals("TRACK_TYPE_SEA")
        		|| proc.equals("TRACK_TYPE_GRD")
				)
				{
                  return;
		}
		
		else if (proc.equals("PING"))
		{
			// Resets the watch locally and sends no broadcast.
			LifeRingApplication.getInstance().getTrackManager().resetWatch();
			return;
		}
		else if (proc.equals("DISP_TN"))
		{
			LifeRingApplication.getInstance().ignoreErrors = true;
			return;
		}
		else if (proc.equals("DX"))
		{
			return;
		}
		else if (proc.equals("LOG_DUMP"))
		{
			return;
		 }

		 else if (proc.equals("SETUP_DUMP"))
		 {
			return;
		 }
		
		
		 else if (proc.equals("VEH_HOST")
		 		|| proc.equals("VEF_FRD")
		 		|| proc.equals("VEH_UNK")
		 		|| proc.equals("AIR_HOST")
		 		|| proc.equals("AIR_FRD")
		 		|| proc.equals("TLEVEL")
		 		|| proc.equals("TRACK_ID")
		 	    || proc.equals("CONTACT") 	
		 		|| proc.equals("READ_REPORT")
		 		|| proc.equals("REPORT_MEDEVAC")
		 		|| proc.equals("REPORT_UXO")
		 		|| proc.equals("REPORT_SPOT")
		 		|| proc.equals("EXT_SEND")
		 		|| proc.equals("SND_WBORD")                 
		 		|| proc.equals("DEL_WBORD")                 
		 		  )
		 {
		 }
		 else if (proc.equals("TRACK_FILTER_HOSTILE")
				 || proc.equals("TRACK_FILTER_FRND")
				 || proc.equals("TRACK_FILTER_UNKN")
				 )
		 {
			 LifeRingApplication.getInstance().ignoreErrors = true;
            return;		   
		 }
		 else if (proc.equals("TN")
			 || proc.equals("IMEI")
             || proc.equals("MSG_PHOTO")
             || proc.equals("PTT")
             || proc.equals("CALL"))
         {
         }

		else if (proc.equals("READOUT_SCREEN")) {
			// Clears the key-selection flag and the index before READOUT_SCREEN is broadcast.
			StringUtils.keyButtonSelecting = false;
			StringUtils.currentIndex = -1;

		} else if (proc.equals("MAPS_HEADING_UP")) {
		} else if (proc.equals("LOGS")) {
		}

		// Commands whose branches are empty, or that match no branch, reach this line unchanged.
		broadcastProc(proc);
	}



	public boolean handleGroupButton(View view, String command)
	{
		broadcastProc(command);
		return false;
	}

	/**
	 * Each column is retagged, relabelled and unchecked. For i=0, row1 gets tag map key 5 and
	 * labels[1][0], and row2 gets key 10 and labels[2][0]. The plain, on and off texts are set to
	 * the same label, so the caption stays the same when the button is toggled.
	 */
	public void resetSwitches() {
		
		for (int i = 0; i < 5; i++) {

			row1Buttons[i].setTag(StringUtils.getTagMap().get(i + 5));

			row2Buttons[i].setTag(StringUtils.getTagMap().get(i + 10));

			row1Buttons[i].setText(new String(StringUtils.labels[1][i]));
			row2Buttons[i].setText(new String(StringUtils.labels[2][i]));

			row1Buttons[i].setTextOn(new String(StringUtils.labels[1][i]));
			row2Buttons[i].setTextOn(new String(StringUtils.labels[2][i]));

			row1Buttons[i].setTextOff(new String(StringUtils.labels[1][i]));
			row2Buttons[i].setTextOff(new String(StringUtils.labels[2][i]));

            row1Buttons[i].setChecked(false);
            row2Buttons[i].setChecked(false);

		}

		currentMode = "SWITCHES";

		if (switchPanel.getVisibility() == View.GONE)
			switchPanel.setVisibility(View.VISIBLE);

        // Marks main button 4 as checked while the switch rows are shown.
        mainButtons[4].setChecked(true);

        // Leaves view 6, which handleUserTrack enters, and returns to view 1.
        if (app.activeView==6)
		 	app.activeView=1;
        
	     // Re-checks EMERGENCY and CONTACT for a flagged self track, because the loop above has
	     // just unchecked them.
	     if (TrackManager.getSelfTrack()!=null)
        if (TrackManager.getSelfTrack().isFlagged())	 
        {	 
		   setButtonChecked("EMERGENCY",true);
		   setButtonChecked("CONTACT",true);
        }
        
	}

	/**
	 * Acts in one of three cases. With no selected track, or with a track that is not the self
	 * track, it shows a Toast and unchecks the view. With the self track selected, it toggles
	 * activeView into 6, or out of it to 1, or to 0 when no track is selected.
	 */
	public void handleUserTrack(View view)
	{

		int userIndex = LifeRingApplication.getInstance().getTrackManager().getLastIndex();
		SessionState track = LifeRingApplication.getInstance().getTrackManager().getTrackAt(userIndex);

		if (userIndex < 0) 
		{   
        	Toast.makeText(app,"Please select a track to use this function", Toast.LENGTH_SHORT).show();	
        	if (view==null) return;
		}
		else
		if (track==null || TrackManager.getSelfTrack()==null || !track.getTrack().equals(TrackManager.getSelfTrack().getTrack())) 
   	 	{
   		 Toast.makeText(app,"Please select your own track to use this function", Toast.LENGTH_SHORT).show();
   		 if (view==null) return;
   	 	}
		else
		{
	   		 
	   		 if (app.activeView==6)
	   		 {
	   			 userIndex = LifeRingApplication.getInstance().getTrackManager().getLastIndex();
	             app.activeView=userIndex>=0?1:0;
	   		 }
	   		 else
	 		    app.activeView=6;
	   		 return;
		} 
		
        ((ToggleButton)view).setChecked(false);		
	}

	/**
	 * Only SELECT is acted on. A command arriving while busyCount is still above zero after the
	 * loop is dropped.
	 */
	void dispatchSelection(String command, ButtonAction buttonAction,
			View view) {
		if (buttonAction == ButtonAction.SELECT) {

			// short busy-wait while busy
			if (busyCount > 0)
				for (int i = 0; i < 162; i++) {
				}
			if (busyCount == 0)
				handleSpecialButton(command, view);

		}

	}

	/**
	 * Checks only the first matching main button; buttons that do not match are left as they are.
	 */
	public void setPrimaryButtonChecks(String command) {
		int i = 0;
		for (i = 0; i < 5; i++) {
			Object tag = mainButtons[i].getTag();

			if (tag != null && tag instanceof StringUtils.ButtonTag
					&& ((StringUtils.ButtonTag) tag).command.equals(command)) {
				mainButtons[i].setChecked(true);
				break;
			}
		}
	}

	public Button[] getMainButtons() {
		return mainButtons;
	}

	public Button[] getRow1Buttons() {
		return row1Buttons;
	}

	public Button[] getRow2Buttons() {
		return row2Buttons;
	}

	public void setFixedButtonBackgroundId(int fixedButtonBackgroundId) {
		this.fixedButtonBackgroundId = fixedButtonBackgroundId;
	}

	/**
	 * Delegates to setButtonChecked, so only the two switch rows are searched, never mainButtons.
	 */
	public void setMenuButtonChecks(String command) {
		setButtonChecked(command, true);
	}

	public void setSecondaryArea(LinearLayout secondaryArea) {
		this.secondaryArea = secondaryArea;
	}

	public interface OnButtonClickListener {
		public void onButtonClick(View view, Object tag);
	}

	public enum ButtonAction {
		SELECT, FOCUS, UNFOCUS, UNSELECT, REFRESH
	}

	OnButtonClickListener onButtonClickListener;

	public void setOnButtonClickListener(
			OnButtonClickListener onButtonClickListener) {
		this.onButtonClickListener = onButtonClickListener;
	}

	/**
	 * Lists only tracks that are non-null, idle and have a valid position. The subtitle is one
	 * letter for the location source: S, T, P, R, or L for any other source. Enabled mirrors the
	 * flagged state.
	 */
	public ArrayList<DisplayFields> getPlist() {
		ArrayList<DisplayFields> tempList = new ArrayList<DisplayFields>();
		DisplayFields destField;
		SessionState track;

		Iterator<SessionState> mapTrackIterator = LifeRingApplication.getInstance().getTrackManager().getTracks().iterator();
		
		while (mapTrackIterator.hasNext())
		{

			// a fresh DisplayFields for every track
			destField = new DisplayFields();
			
			track = mapTrackIterator.next();

			if (track != null && track.isIdle()
				&& track.hasValidPosition()	)
			{
				destField.setTitle(track.getNote().getText());

				switch (track.getEngine().getConfig().getLocationSource()) {
				case IN_NET_SMS:
				   destField.setSubtitle("S");
				   break;
				case IN_NET_TCP:
				   destField.setSubtitle("T");
				   break;
				case IN_NET_PDT:
				   destField.setSubtitle("P");
				   break;
				case REMOTE_NET:
				   destField.setSubtitle("R");
				   break;
				default:
				   destField.setSubtitle("L");
				   break;
				}
				
				// Two tabs follow the engine label, and the detail text ends with a newline.
				destField.setMessage(track.getEngine().getLabel()+
						"\t\t");
				
			    destField.setDetail(track.getEngine().getDetail().getValue()+"\n");
				destField.setFooter(track.getTrack().getValue());
			       destField.setEnabled(track.isFlagged());
				
				tempList.add(destField);
			}
			
			
		}
        
        return tempList;
	}

	/**
	 * Holds the last toggle passed to onClick, whatever its tag, or a toggle set through
	 * setLastSelectedButton.
	 */
	public ToggleButton getLastSelectedButton() {
		return lastSelectedButton;
	}

	public void setLastSelectedButton(ToggleButton lastSelectedButton) {
		this.lastSelectedButton = lastSelectedButton;
	}

}
