package com.lornevex.android.apps.liferingwatch.jv;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.lornevex.android.apps.liferingwatch.groupdistress.R;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.DetectionType;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.TrackType;
import com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.Symbol;

import app.comm.DelimitedMessage;
import control.AlertManager;
import control.ConnectionHandler;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.model.AlertBook;
import app.model.ContactInfo;
import app.model.DbRecord;
import app.model.Envelope;
import app.model.GeoEntry;
import model.PersonalStorage;
import app.model.RecordSnapshot;
import app.model.TaskContext;
import model.TrackFile;

public class LifeRingApplication extends BaseApplication implements SharedPreferences.OnSharedPreferenceChangeListener {

	private PersonalStorage dataStore;
	public Activity activity2 = null;
	private boolean centerOnMe = false;
	public AlertManager alertManager;
	public String currentGroup = null;
	public String activeChannel = null;
	public String activeUser = null;
	private float zoomLevel = 7.0f;

	private ArrayList<GeoEntry> pendingNotifications;

	private String currentHost;
	private AlertBook alertBook;
	private long lastSendTime;
	boolean busy = false;

	private ArrayList entries;

	public int retryCount2 = 0;
	public final int maxSymbolSize;
	public int counter;
	public int frameCount;
	public final int alertId;
	public final int timeoutMs;
	int connectTimeout;
	public final int bufferSize;
	private BroadcastReceiver receiver;
	public Set<String> ignoredNames = new HashSet<String>();
	ConnectionHandler connection2;
	public boolean active4;

	/**
	 * Builds the multi-line details text for a track, one "label value" line per field that is
	 * present. Returns null when no line was produced, or when any exception escapes the steps
	 * below, such as a mode value that is not valid octal.
	 */
	public String buildDetailText(TrackFile trackFile) {

		try {

			String detailText = "";

			String symbolId = getSymbolId(trackFile);
			Symbol symbol = null;
			if (symbolId != null) {
				// The symbol id is split on "-" into the parts used for the lookup. With no id, no
				// name line is added.
				symbol = com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder.CommandRegistry.findSymbol(symbolId.split("-"));
			}
			// Contact and vital-sign lines appear only for contact tracks that are linked.
			if (trackFile.getTrack().getInfo().isContact() && trackFile.isLinked()) {
				Envelope rec = trackFile.getTrack().getEnvelope();
				if (rec != null && rec.getPayload() instanceof ContactInfo) {
					ContactInfo contactRecord = (ContactInfo) rec.getPayload();
					if (contactRecord.getName() != null && contactRecord.getName().length() > 0) {
						detailText += String.format("Name: %s\n", contactRecord.getName());
					}
					if (contactRecord.getPosition() != null && contactRecord.getPosition().length() > 0) {
						detailText += String.format("Position: %s\n", contactRecord.getPosition());
					}
					if (contactRecord.getEmail() != null && contactRecord.getEmail().length() > 0) {
						detailText += String.format("Email: %s\n", contactRecord.getEmail());
					}
					if (contactRecord.getCompany() != null && contactRecord.getCompany().length() > 0) {
						detailText += String.format("Company: %s\n", contactRecord.getCompany());
					}
					if (contactRecord.getId() != null && contactRecord.getId().length() > 0) {
						detailText += String.format("ID: %s\n", contactRecord.getId());
					}
				}
				// Each vital sign is shown only when it is above zero, so zero means not reported.
				if (rec != null && rec.getFenlalix() != null && rec.getFenlalix().getVitals() != null) {
					int heart_rate = rec.getFenlalix().getVitals().getPulse();
					if (heart_rate > 0) {
						detailText += (String.format(getString(R.string.pulse) + ": " + heart_rate)) + "\n";
					}
					int oxygen = rec.getFenlalix().getVitals().getOxygenSaturation();
					if (oxygen > 0) {
						detailText += (String.format("Oxygen Saturation: " + oxygen)) + "\n";
					}
					int respiratory = rec.getFenlalix().getVitals().getRespiratoryRate();
					if (respiratory > 0) {
						detailText += (String.format("Respitory Rate: " + respiratory)) + "\n";
					}
					int bp_dia = rec.getFenlalix().getVitals().getDiastolic();
					if (bp_dia > 0) {
						detailText += (String.format("BP Diastolic: " + bp_dia)) + "\n";
					}
					int bp_sys = rec.getFenlalix().getVitals().getSystolic();
					if (bp_sys > 0) {
						detailText += (String.format("BP Systolic: " + bp_sys)) + "\n";
					}
					float body_temp = rec.getFenlalix().getVitals().getBodyTemperature();
					if (body_temp > 0) {
						detailText += (String.format("Body Temperature: " + body_temp)) + "\n";
					}
				}
			}
			if (trackFile.isFenceCrossed()) {
				detailText += "Fence Cross Alert\n";
			}

			if (trackFile.getTrack().getInfo().isExercise()) {
				detailText += "Exercise\n";
			}

			if (trackFile.getTrack().getInfo().isSimulated()) {
				detailText += "Simulated\n";
			}

			if (trackFile.isEmergency()) {
				char c = trackFile.getTrack().getInfo().getAlertCode();
				switch (c) {
					case 'A':
						detailText += "Emergency Ambush\n";
						break;
					case 'S':
						detailText += "Emergency Sniper\n";
						break;
					case 'I':
						detailText += "Emergency IED\n";
						break;
					case 'C':
						detailText += "Emergency Contact\n";
						break;
				}

			}
			String threatText;

			String vtId = trackFile.getTrack().getInfo().getTrackId();
			if (vtId != null) {
				vtId.trim().length();
			}
			String threatId = trackFile.getTrack().getInfo().getAlternateId();
			if (threatId != null) {
				threatId.trim().length();
			}

			if ((threatText = trackFile.getTrack().getInfo().getCallSign()) != null && threatText.length() > 0) {
				detailText += getString(R.string.csign_specific) + threatText + "\n";
			}

			if ((threatText = trackFile.getTrack().getInfo().getTargetNumber()) != null && threatText.length() > 0) {
				detailText += getString(R.string.targetnum_specific) + threatText + "\n";
			}

			if ((threatText = trackFile.getTrack().getInfo().getFlag()) != null && threatText.length() > 0) {
				detailText += getString(R.string.flag_specific) + threatText + "\n";
			}

			if ((threatText = trackFile.getTrack().getInfo().getPin()) != null && threatText.length() > 0) {
				detailText += getString(R.string.pin_specific) + threatText + "\n";
			}

			if (trackFile.getTrack().getInfo().isIndirectPpli()) {
				detailText += getString(R.string.indirectppli_specific);
			}

			if (trackFile.getTrack().getInfo().isFireSupport()) {
				detailText += getString(R.string.fire_support_specific);
			}
			// A platform of "NS" is treated as absent.
			if ((threatText = trackFile.getTrack().getInfo().getPlatform()) != null && threatText.trim().length() > 0 && !threatText.equals("NS")) {
				detailText += getString(R.string.platform_specific) + threatText + "\n";
			}
			if ((threatText = trackFile.getTrack().getInfo().getTypeName()) != null && threatText.trim().length() > 0) {
				detailText += getString(R.string.type_specific) + threatText + "\n";
			}
			// An activity of "NS" is treated as absent.
			if ((threatText = trackFile.getTrack().getInfo().getActivityName()) != null && threatText.trim().length() > 0 && !threatText.equals("NS")) {
				detailText += getString(R.string.activity_specific) + threatText + "\n";
			}
			if ((threatText = trackFile.getTrack().getInfo().getDestination()) != null && threatText.trim().length() > 0) {
				detailText += getString(R.string.dest_specific) + threatText + "\n";
			}

			// A null remarks value throws and ends in a null result.
			if (trackFile.getTrack().getRemarks().length() > 0) {
				detailText += trackFile.getTrack().getRemarks() + "\n";
			}
			if (trackFile.getTrack().getInfo() != null) {
				// Failures while reading the contact details or coordinates are caught here, so
				// the lines already built and the lines that follow are kept.
				try {
					if (trackFile.getTrack().getInfo().isContact()) {
						String details = trackFile.getTrack().getDetails();
						if (details != null && details.length() > 0) {
							detailText += details + "\n";
						}
						String coORD = trackFile.getTrack().getCoordinates(trackFile.getTrack().getInfo());
						if (coORD != null && coORD.length() > 0) {
							detailText += coORD + "\n";
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (Throwable ex) {
					ex.printStackTrace();
				}

			}

			// mode codes are held as octal digits
			if (trackFile.getTrack().getInfo().hasMode1()) {
				// The stored digits are read as an octal number, so a stored 1234 is shown as 668.
				// A digit 8 or 9 throws NumberFormatException, which the outer catch turns into a
				// null result for the whole text.
				detailText += getString(R.string.mode1) + Integer.parseInt(trackFile.getTrack().getInfo().getMode1() + "", 8) + "\n";
			}

			if (trackFile.getTrack().getInfo().hasMode2()) {
				detailText += getString(R.string.mode2) + Integer.parseInt(trackFile.getTrack().getInfo().getMode2() + "", 8) + "\n";
			}

			if (trackFile.getTrack().getInfo().hasMode3()) {
				detailText += getString(R.string.mode3) + Integer.parseInt(trackFile.getTrack().getInfo().getMode3() + "", 8) + "\n";
			}

			long mmsI = trackFile.getTrack().getInfo().getMmsi();
			if (mmsI > 0) {
				detailText += getString(R.string.mmsi) + mmsI + "\n";
			}
			DetectionType type = trackFile.getTrack().getInfo().getDetectionType();

			// The outer test also admits fixed or detected tracks, but lines are added only when
			// extended info is present.
			if (type != DetectionType.DETECT_UNKNOWN || trackFile.getTrack().getInfo().getTrackType() == TrackType.TT_FIXED || trackFile.getTrack().getInfo().hasExtendedInfo()) {
				if (trackFile.getTrack().getInfo().hasExtendedInfo()) {
					switch (trackFile.getTrack().getInfo().getTrackType()) {
						case TT_SEA:
							RecordSnapshot uuv = trackFile.getTrack().getInfo().getVesselInfo();
							if (uuv == null) {
								break;
							}

							if (uuv.getImo() > 0) {
								detailText += getString(R.string.imo) + uuv.getImo() + "\n";
							}
							if (uuv.getName() != null && uuv.getName().getText().length() > 0) {
								detailText += getString(R.string.vessel_name) + uuv.getName().getText() + "\n";
							}
							// The arrival time is turned into milliseconds before formatting, and
							// zero or negative means it is not set.
							if (uuv.getArrivalTime() > 0) {
								detailText += getString(R.string.atime) + formatTime(DelimitedMessage.toMillis(uuv.getArrivalTime()), 1) + "\n";
							}
							if (uuv.getShipType() > 0) {
								detailText += getString(R.string.ship_type) + getShipTypeName((int) uuv.getShipType()) + "\n"; // ship_type
							}
							// Any non-zero nav status is shown, so negative values are included,
							// unlike the other vessel fields.
							if (uuv.getNavStatus() != 0) {
								detailText += getString(R.string.amp_action) + getNavStatusName(uuv.getNavStatus()) + "\n";
							}
							// If any one of length, width or draught is set, all three are
							// printed, and unset ones show as zero.
							if (uuv.getLength() > 0 || uuv.getDraught() > 0 || uuv.getWidth() > 0) {
								detailText += getString(R.string.len_specific) + uuv.getLength() + " " + getString(R.string.width_specific) + uuv.getWidth() + " " + getString(R.string.draw_specific) + uuv.getDraught() + "\n";
							}

							break;
						case TT_AIR:
							trackFile.getTrack().getInfo().getAirInfo();
							break;
						case TT_GRND:
							TaskContext grd = trackFile.getTrack().getInfo().getGroundInfo();
							if (grd == null) {
								break;
							}

							if (grd.getSite() != null && grd.getSite().getText().length() > 0) {
								detailText += getString(R.string.site_specific) + grd.getSite().getText() + "\n";
							}
							if (grd.getDescription() != null && grd.getDescription().getText().length() > 0) {
								detailText += getString(R.string.description_specific) + grd.getDescription().getText() + "\n";
							}

							break;
						default:
							break;
					}
				}

			}

			if (trackFile.getTrack().getInfo().getDetectionType() != null && trackFile.getTrack().getInfo().getDetectionType() != DetectionType.DETECT_UNKNOWN) {
				try {
					// The detection type's ordinal indexes sensorTypeNames. An ordinal outside the
					// array only drops this line.
					detailText += getString(R.string.detected_specific) + AppConstants.sensorTypeNames[trackFile.getTrack().getInfo().getDetectionType().ordinal()] + "\n";
				} catch (IndexOutOfBoundsException ioobex) {

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			if (trackFile.getTrack().isSensorReport() && trackFile.isTimeUnknown()) {
				detailText += getString(R.string.time_updated) + ": " + getString(R.string.no_statement) + "\n";
			}

			// The symbol's display name always becomes the first line, even when it is the only
			// line.
			if (symbol != null && symbol.displayName != null && symbol.displayName.length() > 0) {
				if (detailText != null && detailText.length() > 0) {
					detailText = symbol.displayName + "\n" + detailText;
				} else {
					detailText = symbol.displayName + "\n";
				}
			}
			// An empty result is reported as null, not as "".
			if (detailText != null && detailText.length() > 0) {
				return detailText;
			}
		} // end try
		catch (Exception ex) {
			// ignore
		}
		return null;
	}

	/**
	 * Returns the time stored in lastSendTime.
	 */
	public long getLastUpdate() {
		return lastSendTime;
	}

	public Drawable getIcon(int id, TrackFile trackFile, boolean zoomed, DbRecord status) {
		return getSymbolDrawable(id, trackFile, zoomed, status, false);
	}

	/**
	 * Sends the resolve request only when a server address is set, the connection state is 0 and
	 * the PTT mode is 2. Otherwise it does nothing.
	 */
	public void resolveDistress() {
		if (!this.hasServerAddress() || this.getConnectionState() != 0 || this.getPttMode() != 2) {
			return;
		}

		// The request is sent before the local alert state is cleared.
		this.getMessenger().sendNetUsersRequest('X');
		this.setAlertState(0);

		// Resetting the last activity to 0 happens before the one-second pause, which blocks the
		// calling thread. An interrupt only cuts the pause short.
		this.getMessenger().setLastActivity(0L);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException ex) {
		}
		// Only the lite-role user of the distress flavor is told, through the DISTRESS_RESOLVED
		// broadcast.
		if (this.getConfig2().getAppFlavor() == AppConstants.AppFlavor.DISTRESS && this.getConfig2().getUserRole() == AppConstants.UserRole.LITE) {
			Intent i = new Intent("DISTRESS_RESOLVED");
			sendBroadcast(i);
		}
	}

	public void setLabel(String lb) {
		this.currentHost = lb;
	}

	/**
	 * Returns this package's version name, or "" if it cannot be read.
	 */
	public String getVersionName() {
		try {
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			return pInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * Starts at 7.0 until it is changed.
	 */
	public float getZoomLevel() {
		return this.zoomLevel;
	}
}
