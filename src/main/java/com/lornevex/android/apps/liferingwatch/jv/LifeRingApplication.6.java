package com.lornevex.android.apps.liferingwatch.jv;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import com.lornevex.android.apps.liferingwatch.jv.mumble.AgisMumbleService;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder;
import com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary;
import com.google.android.gms.maps.model.Polyline;
import com.morlunk.jumble.model.Channel;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import app.fenlalix.FenlaLixManager;
import app.fenlalix.FileLogger;
import app.fenlalix.LicenseReader;
import app.fenlalix.ReportDatabase;
import app.message.OutboundMessage;
import app.model.AddressBook;
import app.model.AlertBook;
import app.model.ChatList;
import app.model.ChatMessage;
import app.model.DbRecord;
import app.model.GroupBook;
import model.LocationConfig;
import app.model.LogManager;
import model.MapController;
import model.MumbleState;
import app.model.ServerEntry;
import app.model.ServerProfile;
import model.TrackFile;
import tracking.channel.ChannelTracker;

/**
 * Application-wide holder for session, messaging and map state, and the listener for
 * shared-preference changes; activities reach shared objects through the getters here.
 */
public class LifeRingApplication extends BaseApplication
implements SharedPreferences.OnSharedPreferenceChangeListener
{
	private boolean audioDisabled;
	private int retryCount;
	private ArrayList<ServerProfile> alertList;
	private AddressBook addressBook;
	private TextView statusText;
	private MapController mapController;
	private LogManager logManager;
	private ImageView iconView;
	private ImageView badgeView;
	public Activity activity;
	private String logTag;
	private AlertBook alertBook;
	private boolean connectionActive;
	private boolean audioReady;
	private boolean finalAlert;
	private FenlaLixManager fenlaLixManager;
	private LicenseReader localStore;
	private boolean localOn;
	private ReportDatabase reportDatabase;
	private Set<TrackFile> contacts;
	private long lastTick;
	private OutboundMessage outboundMessage;
	private AppConstants.TrackStatus configStore;
	private ArrayList<ServerEntry> activeAlerts;
	public AgisMumbleService mumbleService;
	private int appState;
	private Vibrator vibrator;
	private MediaPlayer mediaPlayer;
	public final String className = LifeRingApplication.class.getSimpleName();
	private boolean channelJoined = false;
	public String activeSession = null;
	public String activeUser = null;
	public String lastDeviceName = null;
	public String activeChannel = null;
	public String connectedServer = null;
	public String connectedUser = null;
	private String displayName = null;
	private float zoomLevel = 7f;
	boolean confirmed = false;
	public int bytesPerSample = 0;
	public int alertCount;
	public final Handler handler;
	public boolean audioMuted;
	public boolean active2;
	SimpleDateFormat dateFormat;
	public ServiceConnection serviceConnection;
	public String channelPref;
	private String connectionState;
	private Intent lastIntent2;
	private int filterIndex;
	private Hashtable<Integer, String> idLabels;
	Set<String> confirmedNumbers;
	private Hashtable<String, Polyline> polylines;
	int colorIndex;
	int sortOrder;

	/**
	 * Each message is posted with its delay as its own "what" code, so the handler can tell the
	 * ticks apart by code alone (for example code 10000 arrives after ten seconds).
	 * clearDelayedMessages depends on this list and must be kept in step with it.
	 */
	public void sendDelayedMessages() {
		handler.sendEmptyMessageDelayed(250, 250);
		handler.sendEmptyMessageDelayed(1000, 1000);
		handler.sendEmptyMessageDelayed(2000, 2000);
		handler.sendEmptyMessageDelayed(10000, 10000);
		handler.sendEmptyMessageDelayed(20000, 20000);
		handler.sendEmptyMessageDelayed(30000, 30000);
		handler.sendEmptyMessageDelayed(60000, 60000);
		handler.sendEmptyMessageDelayed(120000, 120000);
	}

	public Activity getCurrentActivity() {
		return this.activity;
	}

	/**
	 * Maps the position state to a one-letter code: 'D' for dead reckoning, 'N' for network, 'G'
	 * for the three tracked states, and a space for anything else. The method checks take
	 * precedence over the navigation mode.
	 */
	public char getPositionSourceCode() {
		char myPosType = ' ';

		if (getPositionMethod() == AppConstants.PositionMethod.DEADRECKONING) {
			myPosType = 'D';
		} else if (getPositionMethod() == AppConstants.PositionMethod.NETWORK) {
			myPosType = 'N';
		} else if (getNavigationMode() == AppConstants.TrackStatus.STATIONARY ||
				getNavigationMode() == AppConstants.TrackStatus.COAST ||
				getNavigationMode() == AppConstants.TrackStatus.SYNC) {
			myPosType = 'G';
		}

		return myPosType;
	}

	public int getRetryCount() {
		return this.retryCount;
	}

	public void joinSavedChannel() {

		SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		String lastChannel = getDeviceLabel();

		// The saved channel preference wins, and the device label is used only when nothing is
		// saved. The result is upper-cased, so the comparisons against server channel names below
		// are case-sensitive against the upper-case form.
		String channelName = localSharedPreferences.getString(this.channelPref, lastChannel).toUpperCase();

		// Tracking is best-effort; a failure here must not stop the join.
		try {
			ChannelTracker.track("com.lornevex.android.apps.liferingwatch", channelName);
		} catch (Exception localException1) {
		}

		// An empty name falls back to the name of the first configured group.
		if (channelName.equals("")) {
			channelName = getConfig().getGroup(0).getDetails().getName().toUpperCase();
		}


		try {
			// With still no name, the root channel (id 0) is joined.
			if (channelName.equals("")) {
				getMumbleService().joinChannel(0);
			} else {
				getMumbleService().getModelChannels();
				// Every channel whose name matches is joined, so with duplicate names the last
				// match wins.
				for (Map.Entry<Integer, Channel> entry : getMumbleService().getModelChannels().entrySet()) {
					if (entry.getValue().getName().equals(channelName)) {
						getMumbleService().joinChannel(entry.getValue().getId());
					}
				}

				// A channel with this name under channel 0 is then requested even when a match was
				// just joined. If anything above throws, the same create request is tried once
				// more in the catch block.
				getMumbleService().createChannel(getMumbleService().getChannel(0).getId(), channelName, "",
						0, true);
			}
		} catch (Exception localException2) {
			try {
				getMumbleService().createChannel(getMumbleService().getChannel(0).getId(),
						channelName, "", 0, true);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
			localException2.printStackTrace();
		}
	}

	public void setIconView(ImageView view) {
		iconView = view;
	}

	/**
	 * Removes every message code that sendDelayedMessages posts, plus the codes 0 and 2500, so no
	 * queued tick can fire after this returns; each removal is tried separately so one failure
	 * does not stop the rest.
	 */
	public void clearDelayedMessages() {
		int[] arr = {250, 1000, 2000, 10000, 20000, 30000, 60000,
			120000, 0, 2500};


		for(int j = 0; j< arr.length; j ++)
		{
			try{
				handler.removeMessages(arr[j]);
			}
			catch(Exception e){}
		}

	}

	public AddressBook getAddressBook() {
		return this.addressBook;
	}

	public AppConstants.TrackStatus getNavigationMode() {
		return this.configStore;
	}

	// Looks up a symbol image: cache first, then the font folder or assets, then the drawable resources.
	public Drawable loadFontDrawable(int keyIndex, String mediaFile) {
		Drawable localDrawable = null;
		// A cached drawable for keyIndex is returned without looking at mediaFile, so a key must
		// always stand for the same image.
		if ((SymbolLibrary.drawableCache != null) && (SymbolLibrary.drawableCache.containsKey(keyIndex))) {
			return SymbolLibrary.drawableCache.get(keyIndex);
		}
		int positionIndex = -1;
		if (mediaFile != null) {
			// Only names with ".png" are looked up; any other name, or null, yields null and
			// nothing is cached.
			positionIndex = mediaFile.indexOf(".png");
			if (positionIndex >= 0){
				if (SymbolLibrary.fromFileSystem == true)
				{
					// The file-system branch loads from the base directory's font folder at its
					// native size, while the assets branch scales to scaledSize(80) square.
					File localFile = new File(AppConstants.baseDir.getPath() + "/font/" + mediaFile);
					if (localFile.exists()) {
						localDrawable = Drawable.createFromPath(localFile.getPath());
					}
				} else {
					try
					{
						AssetManager localAssetManager = getResources().getAssets();
						InputStream localInputStream = localAssetManager.open("font/" + mediaFile);

						if (localInputStream != null) {
							Bitmap localBitmap = BitmapFactory
									.decodeStream(localInputStream);
							localDrawable = new BitmapDrawable(
									Bitmap.createScaledBitmap(
											localBitmap, scaledSize(80),scaledSize(80), true));
							// Drawables loaded from assets are returned here and never put in the
							// cache, so each call decodes the asset again.
							return localDrawable;
						}
					} catch (Exception localException2) {
					}
				}

				// Reached when the file is missing or the asset failed to open. The name before
				// ".png" is tried as a drawable resource, and an id of 0 means there is none. In
				// the file-system branch this lookup runs even after the file has loaded, and
				// replaces it when a resource is found.
				int i = getResources().getIdentifier(mediaFile.substring(0, positionIndex), "drawable",
						getPackageName());
				if (i > 0) {
					localDrawable = getResources().getDrawable(i);
				}
			}
		}
		if ((localDrawable != null) && (SymbolLibrary.drawableCache != null)) {
			SymbolLibrary.drawableCache.put(keyIndex, localDrawable);
		}
		return localDrawable;
	}

	public void setBadgeView(ImageView view) {
		badgeView = view;
	}

	/**
	 * Clears the connected flag before disconnecting, then stops the service and unbinds it. The
	 * connection is cleared after unbinding so it is not unbound twice. Failures are only printed.
	 */
	public void stopMumbleService() {
		try {
			if (this.mumbleService != null) {
				try {
					MumbleState.getInstance().setConnected(false);
				} catch (Exception e) {}
				this.mumbleService.disconnect();
				this.mumbleService.stopForeground(true);
				this.mumbleService.stopSelf();
				activeChannel = null;
				connectedServer = null;
				connectedUser = null;
			}
			ServiceConnection connection = this.serviceConnection;
			if (connection != null) {
				unbindService(connection);
				this.serviceConnection = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public LicenseReader getLocalStore() {
		if (this.localStore != null) {
			return this.localStore;
		}

		return null;
	}

	public GroupBook getConfig() {
		return LocationConfig.getInstance();
	}

	public long getLastTick() {
		return this.lastTick;
	}

	/**
	 * Same cache rule as loadFontDrawable: keyIndex alone decides the hit, and resourceId is
	 * ignored when the key is already cached.
	 */
	public Drawable loadResourceDrawable(int keyIndex, int resourceId) {
		Drawable drawable = null;
		if ((SymbolLibrary.drawableCache != null)
				&& (SymbolLibrary.drawableCache.containsKey(keyIndex))) {
			return SymbolLibrary.drawableCache.get(keyIndex);
		}
		drawable = getResources().getDrawable(resourceId);
		if ((drawable != null) && (SymbolLibrary.drawableCache != null)) {
			SymbolLibrary.drawableCache.put(keyIndex, drawable);
		}
		return drawable;
	}

	public void setColorIndex(int index) {
		colorIndex = index;
	}

	/**
	 * Two upper-case hex digits per byte, high nibble first; for example {0x0A, 0xFF} gives
	 * "0AFF". An empty array gives "".
	 */
	public String toHexString(byte[] array) {
		char[] hex = "0123456789ABCDEF".toCharArray();
		char[] chars = new char[array.length * 2];

		for (int j = 0; j < array.length; j++) {
			int v = array[j] & 0xFF;
			chars[j * 2] = hex[v / 16];
			chars[j * 2 + 1] = hex[v % 16];
		}
		return new String(chars);
	}

	public AlertBook getAlertBook() {
		return this.alertBook;
	}

	public boolean isAudioDisabled() {
		return audioDisabled;
	}

	public LogManager getLogManager() {
		return this.logManager;
	}

	/**
	 * Returns a cached or newly scaled drawable (scaledSize(80) square) from a file path. Any
	 * failure, including a file that is not a bitmap, is logged and gives null.
	 */
	public Drawable loadScaledBitmapDrawable(int keyIndex, String filePath) {
		try {
			Drawable drawable = null;
			if ((SymbolLibrary.drawableCache != null)
					&& (SymbolLibrary.drawableCache.containsKey(keyIndex))) {
				drawable = SymbolLibrary.drawableCache.get(keyIndex);
				return (Drawable) drawable;
			}
			BitmapDrawable localBitmapDrawable = (BitmapDrawable) Drawable
					.createFromPath(filePath);
			drawable = new BitmapDrawable(
					Bitmap.createScaledBitmap(
							localBitmapDrawable.getBitmap(),
							scaledSize(80),scaledSize(80), true));
			if ((drawable != null) && (SymbolLibrary.drawableCache != null)) {
				SymbolLibrary.drawableCache.put(keyIndex, drawable);
			}
			return (Drawable) drawable;
		} catch (Throwable localThrowable) {
			FileLogger.error(this.logTag,
					"LifeRingMain::load_BMP2525 error: "
							+ localThrowable.getMessage());
		}

		return null;
	}

	public void setFilterIndex(int index) {
		filterIndex = index;
	}

	/**
	 * Always 32 upper-case hex characters (128 bits) from java.util.Random, which is seeded by
	 * default and not cryptographic.
	 */
	public String generateRandomId() {
		Random r = new Random();
		char[] id = new char[32];
		String hexchars = "ABCDEF0123456789";


		for (int iter = 0; iter < 32; iter++)
		{
			id[iter] = hexchars.charAt(r.nextInt(16));

		}

		return new String(id);
	}

	public MapController getMapController() {
		return this.mapController;
	}

	public ArrayList<ServerProfile> getAlertList() {
		return alertList;
	}

	public Vibrator getVibrator() {
		return this.vibrator;
	}

	// Assigns the drawable named by fileNameOnly to the symbol slot for the given key.
	public boolean applyIconResource(String savedIconPath, String fileNameOnly) {
		try {
			if (fileNameOnly != null) {
				int index = fileNameOnly.indexOf(".png");
				if (index >= 0) {
					Resources resources = getResources();
					String resourceName = fileNameOnly.substring(0, index);
					int resourceId = resources.getIdentifier(resourceName, "drawable",
							getPackageName());
					if (resourceId > 0) {

						Drawable drawable = getResources().getDrawable(resourceId);

						if (drawable != null) {
							// savedIconPath is compared without a null check; a null key throws,
							// and the outer catch turns that into false.
							if (savedIconPath.equals("ME")) {
								LibraryHolder.me = drawable;
								return true;
							}
							if (savedIconPath.equals("GRDFRND")) {
								LibraryHolder.groundFriend = drawable;
								return true;
							}
							if (savedIconPath.equals("GRDHSTL")) {
								LibraryHolder.groundHostile = drawable;
								return true;
							}
							if (savedIconPath.equals("UNKNOWN")) {
								LibraryHolder.unknownIcon = drawable;
								return true;
							}
							if (savedIconPath.equals("INSETFRD")) {
								LibraryHolder.insetFriend = drawable;
								return true;
							}
							if (savedIconPath.equals("INSETHST")) {
								LibraryHolder.insetHostile = drawable;
								return true;
							}
							if (savedIconPath.equals("INSETUNK")) {
								LibraryHolder.insetUnknown = drawable;
								return true;
							}
							if (savedIconPath.equals("BLINK")) {
								LibraryHolder.blink = drawable;
								return true;
							}
							if (savedIconPath.equals("XMITONLY")) {
								LibraryHolder.transmitOnly = drawable;
								return true;
							}
							if (savedIconPath.equals("AIRFRND")) {
								LibraryHolder.airFriend = drawable;
								return true;
							}
							if (savedIconPath.equals("AIRHSTL")) {
								LibraryHolder.airHostile = drawable;
								return true;
							}
							if (savedIconPath.equals("AIRUNKN")) {
								LibraryHolder.airUnknown = drawable;
								return true;
							}
							if (savedIconPath.equals("FIXFRND")) {
								LibraryHolder.fixFriend = drawable;
								return true;
							}
							if (savedIconPath.equals("FIXHSTL")) {
								LibraryHolder.fixHostile = drawable;
								return true;
							}
							if (savedIconPath.equals("FIXUNKN")) {
								LibraryHolder.fixUnknown = drawable;
								return true;
							}
							if (savedIconPath.equals("SEAFRND")) {
								LibraryHolder.seaFriend = drawable;
								return true;
							}
							if (savedIconPath.equals("SEAHSTL")) {
								LibraryHolder.seaHostile = drawable;
								return true;
							}
							if (savedIconPath.equals("SEAUNKN")) {
								LibraryHolder.seaUnknown = drawable;
								return true;
							}
							if (savedIconPath.equals("ELINTFRND")) {
								LibraryHolder.elintFriend = drawable;
								return true;
							}
							if (savedIconPath.equals("ELINTHSTL")) {
								LibraryHolder.elintHostile = drawable;
								return true;
							}
							if (savedIconPath.equals("ELINTUNKN")) {
								LibraryHolder.elintUnknown = drawable;
								return true;
							}
							if (savedIconPath.equals("REPORTMEDEVAC")) {
								LibraryHolder.medevac = drawable;
								return true;
							}
							if (savedIconPath.equals("REPORTSPOT")) {
								LibraryHolder.spot = drawable;
								return true;
							}
							if (savedIconPath.equals("REPORTUXO")) {
								LibraryHolder.uxo = drawable;
								return true;
							}
							// resourceId and index are already known to be positive here, so only
							// the key test decides this branch.
							if ((resourceName != null) && (resourceId > 0)
									&& (index >= 0)
									&& (savedIconPath.equals("DBOBJECT"))) {

								LibraryHolder.dbObject = getResources().getDrawable(resourceId);

								String prefix = null;
								// For names beginning "yellow", the rest of the name is reused to
								// find the red, green, blue and clear variants. For example
								// "yellowtank" leads to "redtank", "greentank" and so on. A
								// missing variant leaves its slot unchanged.
								if (resourceName.startsWith("yellow")) {
									prefix = resourceName.substring(6);
								} else {
									prefix = null;
								}

								if ((prefix != null) && (prefix.length() > 0)) {
									resourceId = getResources().getIdentifier(
											"red" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbObjectRed = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"green" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbObjectGreen = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"blue" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbObjectBlue = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"clear" + prefix, "drawable",
											getPackageName());



									if (resourceId > 0) {
										LibraryHolder.dbObjectClear = getResources()
												.getDrawable(resourceId);
									}
								}
							}
							// resourceId may have been overwritten by the DBOBJECT variant
							// lookups, but the key tests are exclusive, so it is still the
							// original id whenever this branch runs.
							if ((resourceName != null) && (resourceId > 0)
									&& (index >= 0)
									&& (savedIconPath.equals("DBPERSON"))) {

								LibraryHolder.dbPerson = getResources().getDrawable(resourceId);
								String prefix = null;
								if (resourceName.startsWith("yellow")) {
									prefix = resourceName.substring(6);
								} else {
									prefix = null;
								}

								if ((prefix != null) && (prefix.length() > 0)) {
									resourceId = getResources().getIdentifier(
											"red" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbPersonRed = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"green" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbPersonGreen = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"blue" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbPersonBlue = getResources()
												.getDrawable(resourceId);
									}
								}

							}

							if ((resourceName != null) && (resourceId > 0)
									&& (index >= 0)
									&& (savedIconPath.equals("DBLOCATION"))) {

								LibraryHolder.dbLocation = getResources().getDrawable(resourceId);
								String prefix = null;
								if (resourceName.startsWith("yellow")) {
									prefix = resourceName.substring(6);
								} else {
									prefix = null;
								}

								if ((prefix != null) && (prefix.length() > 0)) {
									resourceId = getResources().getIdentifier(
											"red" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbLocationRed = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"green" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbLocationGreen = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"blue" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbLocationBlue = getResources()
												.getDrawable(resourceId);
									}
								}

							}

							if ((resourceName != null) && (resourceId > 0)
									&& (index >= 0)
									&& (savedIconPath.equals("DBEVENT"))) {

								LibraryHolder.dbEvent = getResources().getDrawable(resourceId);



								String prefix = null;
								if (resourceName.startsWith("yellow")) {
									prefix = resourceName.substring(6);
								}

								if ((prefix != null) && (prefix.length() > 0)) {
									resourceId = getResources().getIdentifier(
											"red" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbEventRed = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"green" + prefix, "drawable",
											getPackageName());

									if (resourceId > 0) {
										LibraryHolder.dbEventGreen = getResources()
												.getDrawable(resourceId);
									}

									resourceId = getResources().getIdentifier(
											"blue" + prefix, "drawable",
											getPackageName());
									if (resourceId > 0) {
										LibraryHolder.dbEventBlue = getResources()
												.getDrawable(resourceId);
									}
								}

							}

							if ((resourceName != null) && (resourceId > 0)
									&& (index >= 0)
									&& (savedIconPath.equals("CAMERA"))) {

							}
						}

					}
				}
			}
		} catch (Exception localException2) {}

		return false;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public void onEventReceived(DbRecord event) {
		placeRecord(event);
	}

	public Intent getLaunchIntent() {
		return this.lastIntent2;
	}

	/**
	 * Builds a fresh list of chat items from the current ChatList, skipping null entries and
	 * entries that are not ChatMessage. The time is turned into a string by concatenation.
	 */
	public ArrayList<ChatItem> getChatMessages()
	{
		ArrayList<ChatItem> data = new ArrayList<ChatItem>();

		Log.d(logTag, String.format("%s - ChatActivity - at start", className));
		ArrayList<Object> list = new ArrayList<Object>();

		ChatList chats = getAlertState();
		int count = chats.getCount();

		for (int i = 0; i < count; i++) {
			// The chat entries are copied into a local list before conversion, so the second loop
			// reads from that copy.
			list.add(chats.get(i));
		}

		for (Object object : list)
		{
			if ((object != null) && (object instanceof ChatMessage))
			{

				ChatMessage chat = (ChatMessage) object;
				ChatItem chatItem = new ChatItem(chat.getSender(), chat.getText(), "" + chat.getTime());
				data.add(chatItem);
			}
		}

		return data;
	}

}
