package com.lornevex.android.apps.liferingwatch.jv;

import alert.AlertManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;
import app.fenlalix.FenlaLixManager;
import app.fenlalix.ReportDatabase;
import com.lornevex.android.apps.liferingwatch.groupdistress.R;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import app.comm.MapRequestHandler;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;
import app.message.OutboundMessage;
import app.model.AlertBook;
import app.model.AppVersion;
import app.model.ChatList;
import app.model.ChatMessage;
import app.model.DbRecord;
import app.model.LocInitConfig;
import app.model.ServerEntry;
import app.model.ServerProfile;
import app.model.SessionState;
import app.model.TrackManager;
import app.model.TransferQueue;

public class LifeRingApplication extends BaseApplication implements SharedPreferences.OnSharedPreferenceChangeListener {

	// singleton class
	private static LifeRingApplication instance;
	public Activity activity;
	private LocInitConfig config2;
	public boolean active3;
	public int activeView;
	private FenlaLixManager vectorReport;
	private MapRequestHandler connectionManager;
	private TransferQueue connection;
	private boolean hasPendingRefresh;
	private float zoomLevel = 7f;
	private int density;
	private boolean enabled;
	boolean gpsEnabled = false;
	private String currentHost;
	public AlertManager alertManager;
	private String alertState;
	public SessionTracker listMessage;
	private AlertBook alertBook;
	public final int bufferSize;
	public final int maxBitrate;
	public final int channelCount2;
	private OutboundMessage dataStore2;
	public int retryDelay2 = 0;
	private int appState;
	public boolean hasRecording;
	private ReportDatabase cacheHelper;
	private AudioManager audioManager;
	private boolean hasPendingVideoRequest;

	private MediaPlayer mediaPlayer;
	private ArrayList<ServerEntry> curentAlerts;
	private long lastUpdateTime;
	private boolean contactViewActive;
	private boolean chatEnabled;

	public MapRequestHandler getLocationTracker() {
		return connectionManager;
	}

	/** Google Map object to store currently displayed map */
	private GoogleMap googleMap;
	/** Contacts that currently have a proximity polyline on the map */
	private Set<SessionState> contacts;
	private HashMap<String, Marker> markers;
	/** Proximity polylines drawn on the map, by contact key */
	private Hashtable<String, Polyline> polylines;
	private Hashtable<String, DbRecord> peersById;
	private Hashtable<String, DbRecord> sessionsById;

	private int badgeCount;

	private long lastSendTime;

	private AudioRecord audioRecord;
	private int mode;
	private int batteryLevel2;
	private int retryCount;
	int pendingCount;

	String currentChannel;
	public final int dataVersion;
	private AppVersion appVersion;

	Set<String> alertedKeys;

	public String channelPref;

	private Vibrator vibrator;

	private ImageView iconView;

	private ArrayList entries;

	private String logTag;

	public final String className = LifeRingApplication.class.getSimpleName();

	private HashMap<String, Context> contexts;

	public void updateProximityPolyline(SessionState model, boolean isDrop, boolean isLostComms) {
		if (model == null)
			return;

		String key = getContactKey(model);

		if (key == null)
			return;

		if (polylines.containsKey(key)) { // Previous history for this RPV

			float[] distance = new float[3];
			// Location.distanceBetween fills the array with distance in metres, then initial and
			// final bearing, but the result is not read; range is decided by the track manager
			// distance below.
			Location.distanceBetween(TrackManager.getSelfTrack().getLatitude(), TrackManager.getSelfTrack().getLongitude(),
					model.getLatitude(), model.getLongitude(), distance);

			// distance in degrees times metres per degree, within 50 km
			boolean inRange = ((this.getTrackManager().distance(TrackManager.getSelfTrack().getLongitude(),
					TrackManager.getSelfTrack().getLatitude(), model.getLongitude(), model.getLatitude()) * 111323.8) < 50000);

			// Captured before the removal runnable is posted, so the runnable removes this
			// polyline even if a newer one is stored under the same key before it runs.
			final Polyline oldPolyline = polylines.get(key); // fetch existing
																// polyline for this
																// RPV

			Runnable deletePolyline = new Runnable() {
				@Override
				public void run() {
					// Map objects may only be touched on the UI thread, so removal and redraw are
					// posted through the activity; the lock guards the table, which is also
					// changed from the calling thread.
					synchronized (polylines) { // If this polyline is already on the map
						if (oldPolyline != null) {
							// Remove polyline from map
							oldPolyline.remove();

							// Remove polyline from collection of map items
							if (key != null) {
								polylines.remove(key);
							}
						}
					} // end synch

					Log.d(logTag, "Polyline p.remove key:" + key);
				}
			};

			// the old polyline is always removed; it is redrawn below if still in range
			activity.runOnUiThread(deletePolyline);

			// A dropped or out-of-range contact loses its table entry and its alerted flag, so a
			// later return within range alerts again.
			if (isDrop || !inRange) { // If this RPV should be removed from the map
				synchronized (polylines) { // Remove from polylines hashtable
					if (polylines.containsKey(key)) {
						polylines.remove(key);
					}
					if (contacts.contains(model)) {
						contacts.remove(model);
					}
				} // end synch

				if (alertedKeys.contains(key)) {
					alertedKeys.remove(key);
				}
			} else { // Continue updating this track polyline
				// The line runs from the own position to the contact, red for a hostile identity
				// and yellow otherwise.
				final PolylineOptions options =

						new PolylineOptions()
								.color(model.getEngine().getAffiliation().getIdentity() == AppConstants.IdentityType.ID_HOSTILE
										? Color.RED : Color.YELLOW)
								.add(new LatLng(TrackManager.getSelfTrack().getLatitude(), TrackManager.getSelfTrack().getLongitude()))
								.add(new LatLng(model.getLatitude(), model.getLongitude()));

				// The redraw is posted after the removal runnable on the same UI thread, so it
				// runs second and the new polyline replaces the old one in the table.
				Runnable redrawPolyline = new Runnable() {
					@Override
					public void run() {
						// With no map yet, nothing is drawn and no entry is stored, so the next
						// update takes the no-history branch again.
						if (googleMap != null) {
							synchronized (polylines) {
								polylines.put(key, googleMap.addPolyline(options)); // Draw
																					// polyline
																					// on
																					// Map
							} // end synch
							Log.d(logTag, "proximityRPVPolylines.put key:" + key);
						} // end if
					}
				};

				activity.runOnUiThread(redrawPolyline);
			} // end if RPV should be removed / not removed
		} else { // There is no previous history for this track

			// Same 50 km test as above; a dropped contact that has no polyline is ignored.
			if (!isDrop && ((this.getTrackManager().distance(TrackManager.getSelfTrack().getLongitude(),
					TrackManager.getSelfTrack().getLatitude(), model.getLongitude(), model.getLatitude()) * 111323.8) < 50000)) {
				final PolylineOptions options =

						new PolylineOptions()
								.color(model.getEngine().getAffiliation().getIdentity() == AppConstants.IdentityType.ID_HOSTILE
										? Color.RED : Color.YELLOW)
								.add(new LatLng(TrackManager.getSelfTrack().getLatitude(), TrackManager.getSelfTrack().getLongitude()))
								.add(new LatLng(model.getLatitude(), model.getLongitude()));

				Runnable redrawPolyline = new Runnable() {
					@Override
					public void run() {
						if (googleMap != null) {
							synchronized (polylines) { // Put the drawn polyline
														// in hash
								polylines.put(key, googleMap.addPolyline(options));

								Log.e(logTag, "!isDrop proximityRPVPolylines.put key:" + key);
							} // end synch
						} // end if
					}
				};

				activity.runOnUiThread(redrawPolyline);

				// Vibration and the alert sound fire once per key, until a drop or leaving range
				// clears the key from alertedKeys.
				if (alertedKeys.contains(key) == false) {
					alertedKeys.add(key);
					if (this.getVibrator() != null) {
						this.vibrate(1500);
					}
					this.playAlertSound(AppConstants.NotificationType.DRONE_EMERGENCY, false);
				}
				// The contact is recorded even if the map is null and no polyline gets drawn.
				contacts.add(model);
			}
		} // end if
	}

	public void setPaused3(boolean contactViewActive) {
		this.chatEnabled = contactViewActive;
	}

	// this manages the logging actions
	public boolean hasFeature(AppConstants.LogLevel debug) {
		// With no configuration loaded every level counts as disabled.
		if (this.getConfig2() == null) {
			return false;
		}
		return this.getConfig2().isLogLevelAtLeast(debug);
	}

	public ArrayList<ChatItem> getChatMessages2() {

		ArrayList<ChatItem> cm = new ArrayList<ChatItem>();
		Log.d(logTag, String.format("%s - ChatActivity - at start", className));
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		ArrayList<Object> buffer = new ArrayList<Object>();

		// Messages are copied into a local list first, then converted; null entries and entries
		// that are not ChatMessage are skipped.
		ChatList reader = this.getAlertState();
		int mc = reader.getMessageCount();
		for (int i = 0; i < mc; i++) {
			buffer.add(reader.getMessage(i));
		}

		// fill our latest
		for (Object o : buffer) {
			if (o == null)
				continue;

			if (o instanceof ChatMessage) {
				ChatMessage cmsg = (ChatMessage) o;

				// The timestamp is passed to the item as its decimal string.
				cm.add(new ChatItem(cmsg.getName(), cmsg.getText(), cmsg.getTimestamp() + ""));
			}
		}
		return cm;
	}

	private Set<ServerProfile> users;

	public String getMacAddress(InetAddress ipAddress) {

		NetworkInterface sc = null;
		try {

			sc = NetworkInterface.getByInetAddress(ipAddress);
			// getHardwareAddress may return null, for example on loopback; any failure, including
			// no interface for the address, is caught below and gives null.
			byte[] mac = sc.getHardwareAddress();

			StringBuilder buf2 = new StringBuilder();
			for (int idx = 0; idx < mac.length; idx++)
				buf2.append(String.format("%02X%s", mac[idx], (idx < mac.length - 1) ? "-" : ""));

			return buf2.toString();

		} catch (SocketException e) {
			e.printStackTrace();
		}catch (Throwable e){
			e.printStackTrace();
		}

		return null;
	}

	public boolean isReady() {
		return this.hasPendingRefresh;
	}

	public void playAlertSound(final AppConstants.NotificationType type, final boolean isMuted) {
		// Playback runs on its own thread, since the wait loop below can spin for up to 3 seconds.
		Thread soundThread = new Thread() {
			@Override
			public void run() {
				try {
					if (!isMuted && audioManager != null) {
						audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

					}
					// When enabled is true no sound is played at all.
					if (enabled == true) {
						return;
					}

					// Notification types without a case fall back to the default ping.
					int soundID = R.raw.defaultping;

					switch (type) {
					case FENCE_CROSSING:
						soundID = R.raw.fence;
						break;
					case GPS_ACQUIRED:
						soundID = R.raw.gps;
						break;
					case GPS_LOST:
						soundID = R.raw.gpslost;
						break;
					case GPS_FOUND:
						soundID = R.raw.gpsfound;
						break;
					case CHAT_ALERT:
						soundID = R.raw.chatalert;
						break;
					case CHAT_RECEIVED:
						soundID = R.raw.chat;
						break;
					case MESSAGE_RECEIVED:
						soundID = R.raw.message;
						break;
					case CONF_CALL_800:
						soundID = R.raw.confcall800;
						break;
					case CONF_CALL:
						soundID = R.raw.confcall;
						break;
					case VIDEO_RECEIVED:
						soundID = R.raw.video;
						break;
					case PHOTO_RECEIVED:
						soundID = R.raw.photo;
						break;
					case TRACK_RECEIVED:
						soundID = R.raw.track;
						break;
					case EMERGENCY_RECEIVED:
						soundID = R.raw.emergency;
						break;
					case REAL_EMERGENCY:
						soundID = R.raw.realemergency;
						break;
					case FRIES:
						soundID = R.raw.frys;
						break;
					case BREACH:
						soundID = R.raw.breach;
						break;
					case ALERT:
						soundID = R.raw.alert;
						break;
					case ALERT_RESPONSE:
						soundID = R.raw.alertresp;
						break;
					case INCOMING_CALL:
						soundID = R.raw.call;
						break;
					case PHOTO_TAKEN:
						soundID = R.raw.camera_click_short;
						break;
					case PTT_START:
						soundID = R.raw.ptt_start;
						break;
					case DRONE_EMERGENCY:
						soundID = R.raw.drone_3sec;
						break;
					default:
						break;
					}

					// A new player is created on each call, so isPlaying is normally false here
					// and start runs at once.
					MediaPlayer mediaPlayer = MediaPlayer.create(instance, soundID);

					if (mediaPlayer != null) {
						if (!mediaPlayer.isPlaying()) {
							mediaPlayer.start();

						} else {

							long startTimeMillis = System.currentTimeMillis();

							// Busy-waits up to 3000 ms for playback to end before stopping and
							// restarting.
							while (mediaPlayer.isPlaying()) {
								long currentTime = System.currentTimeMillis();
								long elapsed = currentTime - startTimeMillis;
								if (elapsed >= 3000) {
									// 3 seconds time out for changing sound
									break;
								}
							}

							if (mediaPlayer.isPlaying()) {
								try {
									mediaPlayer.stop();
									Thread.sleep(500);

								} catch (Exception e) {
								}
							}

							mediaPlayer.start();

						}

					}

				} catch (Exception e) {

				}
			}
		};

		soundThread.start();
	}

	public void setLastUpdateTime(long time) {
		this.lastUpdateTime = time;
	}

	public void reset() {
	}

	public int getCount() {
		return appState;
	}

	public boolean hasSessionToken() {
		// True only when a non-empty server name is configured; throws if no configuration is
		// loaded.
		return this.getConfig2().getServerName() != null
				&& this.getConfig2().getServerName().length() > 0;
	}

	public void handleVoiceCommand(String[] matches) {
		try {
			if (matches != null) {
				if (matches.length > 0) {
					// The first match is the command word; the rest, if any, are its data.
					final String cmd = matches[0].toLowerCase();

					if (matches.length == 1) {// no voice data

						// The single & evaluates both sides, so a null command would throw; the
						// surrounding catch swallows it.
						if (cmd != null & cmd.length() > 0) {
							if (cmd.equals("delete") || cmd.equals("remove") || cmd.equals("update")) {
								if (this.getActivity() != null) {
									this.getActivity().runOnUiThread(new Runnable() {
										public void run() {
											// Only delete, remove and update, spoken alone, are
											// broadcast with the command as the "cmd" extra.
											LifeRingApplication.getInstance().sendBroadcast(
													new Intent(
															"WATCH_UPDATE_HOOKED_VOICE_COMMAND")
																	.putExtra("cmd", cmd));
										}
									});

								}
							}
						}

					} else if (matches.length > 1) { // we have a voice cmd with data
						if (cmd != null & cmd.length() > 0) {
							if (cmd.equals("update")) {
								for (String m : matches) {
									String type = (m.toLowerCase());
									if (type.equals("update")) {

									} else {
									}
								}

							}

						}
					}
				}
			}
		} catch (Exception e) {

		}
	}

	public void setLastSeen(long last) {
		this.lastSendTime = last;
	}

	public byte[] hexToBytes(String hex) {
		// Null or empty input yields 16 zero bytes rather than an empty array.
		if (hex == null || hex.length() == 0) {
			byte bytes[] = new byte[16];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = 0x00;
			}

			return bytes;
		}
		char[] s = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

		char[] hex2 = hex.toCharArray();
		// Two hex digits make one byte, for example "1F" gives 16 * 1 + 15 = 31. Only upper-case
		// digits are found by the search, and an odd length throws on the last pair.
		byte[] bytes = new byte[hex2.length / 2];
		int byte1, byte2, byte3;
		for (int i = 0; i < hex2.length; i += 2) {
			byte1 = 16 * Arrays.binarySearch(s, hex2[i]);
			byte2 = Arrays.binarySearch(s, hex2[i + 1]);
			byte3 = byte1 + byte2;
			bytes[i / 2] = (byte) byte3;
		}
		return bytes;
	}

	public ArrayList<String> getMemberNames() {
		return entries;
	}

	public TransferQueue getConnection() {
		return connection;
	}

	public void handleVoiceAddCommand(String[] matches) {
		if (matches != null) {
			if (matches.length > 0) {

				final String cmd = matches[0].toLowerCase();

				/*
				 * First determine if its a voice add or remove
				 */
				if (matches.length == 1) {// no voice data
					// A lone delete, remove or update word carries no symbol, so the user is asked
					// to select one.
					if (cmd != null & cmd.length() > 0) {
						if (cmd.equals("delete") || cmd.equals("remove") || cmd.equals("update")) {
							if (this.getActivity() != null) {
								this.getActivity().runOnUiThread(new Runnable() {
									public void run() {
										Toast.makeText(LifeRingApplication.this,
												R.string.must_select_symbol, Toast.LENGTH_SHORT).show();
									}
								});

							}
						}
					}

				} else if (matches.length > 1) { // we have an add with a voice cmd
					if (cmd != null & cmd.length() > 0) {
						if (cmd.equals("add")) {
							String textRepresentation = "";
							for (String m : matches) {
								String type = m;
								if (m.toLowerCase().equals("add")) {

								} else {
									// Every word except "add" is upper-cased and appended; the
									// spaces are then removed, so "add alpha two" saves
									// "ALPHATWO".
									textRepresentation += (" " + type.toUpperCase());
								}
							}

							textRepresentation = textRepresentation.replace(" ", "").trim();
							saveCurrentPosition(textRepresentation);
						}

					}
				}
			}
		}
	}

	public void setZoomLevel(float zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	public void updateRefreshInterval() {
		// Divides one minute by the transfer size in kilobytes. The integer division runs before
		// ceil, so 2048 gives 60000 / 2 = 30000, and any size under 1024 divides by zero.
		setRefreshInterval(60000 / (int) Math.ceil(getConfig2().getMaxTransferSize() / 1024));
	}

	public ImageView getIconView() {
		return this.iconView;
	}

	public HashMap<String, Marker> getMarkers() {
		return this.markers;
	}

	public void resetTracking() {

		if (this.cacheHelper != null) {
			this.cacheHelper = null;
		}

		// Every call replaces the database helper with a fresh one and connects it.
		this.cacheHelper = new ReportDatabase();

		this.cacheHelper.connect();

	}

	public synchronized void setMode2(int mode) {
		// Modes 0 to 2 are kept; any other value is stored as 3.
		if (mode == 0 || mode == 1 || mode == 2) {
			this.mode = mode;
		} else {
			this.mode = 3;
		}

	}

}
