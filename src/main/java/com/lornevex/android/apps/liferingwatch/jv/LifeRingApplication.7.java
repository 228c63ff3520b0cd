package com.lornevex.android.apps.liferingwatch.jv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;
import java.util.Set;

import org.velrolor.osm.util.GeoPoint;
import org.json.JSONException;
import org.json.JSONObject;

import app.fenlalix.RecordFile;
import app.fenlalix.StreamCopier;
import database.DatabaseHelper;
import database.RecordDao;
import app.model.AgisVersion;
import app.model.CallSign;
import app.model.ChatList;
import app.model.ContactInfo;
import app.model.DbRecord;
import app.model.Envelope;
import app.model.LocInitConfig;
import app.model.SessionState;
import app.model.StatusLineBuilder;
import app.model.TrackManager;
import app.model.TransferQueue;
import app.model.UserId;
import model.UserSettings;
import service.ServiceClient;

/**
 * Application for LifeRing.
 */
public class LifeRingApplication extends BaseApplication implements SharedPreferences.OnSharedPreferenceChangeListener {

  private int mode;
  private boolean initialized;
  private boolean bluetoothConnecting;
  private boolean started;
  private int retryCount;
  private UserSettings settings;
  private boolean hasPendingRefresh;
  private DatabaseHelper databaseHelper;
  public boolean inForeground;
  private TransferQueue transferQueue;
  private long lastUpdateTime;
  private ChatList chatList;
  private StatusLineBuilder statusLineBuilder;
  private ArrayList pendingItems;
  public Activity activity;
  private String appName;
  public Activity mainActivity;
  private com.lornevex.android.apps.liferingwatch.jv.utils.FileHelper fileHelper;
  private HashMap<String, Marker> markers;
  private AgisVersion agisVersion;
  private boolean loggedIn;
  private boolean soundEnabled;
  private CallSign localUser;
  private LocInitConfig locInitConfig;
  private boolean alarmActive;
  private Random random;
  private Set<SessionState> sessions;
  private long startTime;
  public com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.AppMode appMode;
  private boolean debugMode;
  boolean mapReady;
  private long lastSyncTime;
  public ServiceClient serviceClient;
  private HashMap<String, Context> contexts;
  private MediaPlayer mediaPlayer;
  public final String tag = LifeRingApplication.class.getSimpleName();
  public String lastMessage = null;
  public int pageIndex = 0;
  private float zoomLevel = 7.0F;
  boolean paused = false;
  public int screenWidth = 0;
  public int screenHeight = 0;
  public final int notificationId;
  public final int alertNotificationId;
  public final Handler handler;
  public int batteryLevel;
  private String lastUserId;
  private long lastAlertTime;
  public char codeA;
  public char codeB;
  private Hashtable<String, Polyline> polylines;
  int refreshCount;

  public void loadFonts() {
    try {
      com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.fromFileSystem = false;
      if (com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.drawableCache != null) {
        com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.drawableCache.clear();
      }
      // Bundled raw resource is loaded first so the icon resources always exist, even when a font
      // directory on disk later replaces the command registry.
      InputStream loadFont = getResources().openRawResource(com.lornevex.android.apps.liferingwatch.groupdistress.R.raw.agis_font);
      try {
        RecordFile loadRecords = RecordFile.load(loadFont);
        com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder.records = loadRecords;
        int count = loadRecords.getRecords().size();
        for (int i = 0; i < count; i++) {
          RecordFile.Record record = (RecordFile.Record) loadRecords.getRecords().get(i);
          applyIconResource(record.designator, record.label);
        }
      } finally {
        loadFont.close();
      }
      InputStream openRawResource = null;
      try {
        File baseDir = com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.baseDir;
        File file = new File(baseDir + "/" + "font");
        // Directory contents win over any bundled definition; the flag tells SymbolLibrary that
        // symbols now come from the file system.
        if (file.exists() && file.isDirectory()) {
          com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.fromFileSystem = true;
          File file1 = new File(file, "track_level.def");
          File file2 = new File(file, "commercial_level.def");
          File file3 = new File(file, "agis_cat.def");
          // A lone agis_cat.def uses the sectioned format. It is used only when neither level file
          // is present; track_level.def is preferred over commercial_level.def.
          if (file3.exists() && !file1.exists() && !file2.exists()) {
            com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder.commandRegistry = com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.loadSectioned(new FileInputStream(file3.getPath()));
          } else if (file1.exists()) {
            try {
              com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder.commandRegistry = com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.load(new FileInputStream(file1.getPath()), true);
            } catch (Exception e2) {
              Toast.makeText(this, e2.getMessage(), 0).show();
            }
          } else if (file2.exists()) {
            com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder.commandRegistry = com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.load(new FileInputStream(file2.getPath()), false);
          }
        } else if (com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.hasDefaultAsset()) {
          setFontsAvailable(true);
          com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder.commandRegistry = com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.loadMarkerTree();
          File symbolDir = new File(baseDir + "/" + "symbol_gen");
          if (!symbolDir.exists()) {
            symbolDir.mkdirs();
          }
        } else {
          // getIdentifier returns 0 when the resource is absent. The id is kept in retryCount, and
          // later code checks that field above zero to choose larger map icons.
          int count = getResources().getIdentifier("commercial_level", "raw", getPackageName());//res id hard coded
          this.retryCount = count;
          boolean z = count > 0;
          this.bluetoothConnecting = z;
          // Without a commercial_level resource, fall back to the sectioned agis_cat resource if
          // one is bundled; if neither exists the command registry is left unchanged.
          if (!z) {
            int catId = getResources().getIdentifier("agis_cat", "raw", getPackageName());//res id hard coded
            if (catId > 0) {
              openRawResource = getResources().openRawResource(catId);
              if (openRawResource != null) {
                com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder.commandRegistry = com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.loadSectioned(openRawResource);
              }
            }
          } else if (count > 0) {
            openRawResource = getResources().openRawResource(this.retryCount);
            if (openRawResource != null) {
              com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder.commandRegistry = com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.load(openRawResource, false);
            }
          }
        }
      } finally {
        // Only the stream opened in the resource branch is tracked here; streams opened on files
        // in the font directory are not closed in this block.
        if (openRawResource != null) {
          openRawResource.close();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      e.getMessage();
    }
  }

  public void setPaused(boolean flag) {
    // The argument is stored in hasPendingRefresh, not in the paused field.
    this.hasPendingRefresh = flag;
  }

  public DbRecord placeRecord(DbRecord markerOptions) {
    return placeRecordMarker(markerOptions, false);
  }

  public double getCurrentSpeed() {
    // Returns 0 until settings are set.
    return this.settings != null ? this.settings.getStartingAlt() : 0.0d;
  }

  public long getLastUpdateTime2() {
    return this.lastUpdateTime;
  }

  public Drawable getIconDrawable(int i, SessionState track) {
    return getIcon(i, track, false, null);
  }

  /**
   * Applies a device-management JSON profile to the self track. Without a config or self track, or
   * when the JSON cannot be parsed, nothing changes. Every field is optional; a missing key leaves
   * its value null and that step is skipped.
   */
  public void applyMdmProfile(String str) throws JSONException {
    final SessionState selfTrack;
    JSONObject jSONObject;
    String string = null;
    String string2 = null;
    String str3 = null;

    try {
      if (getConfig2() == null) {
        return;
      }
      selfTrack = TrackManager.getSelfTrack();
      if (selfTrack == null) {
        return;
      }
      jSONObject = new JSONObject(str);
      try {
        string = jSONObject.getString("id");
        try {
          if (this.activity != null) {
            Toast.makeText(this.activity, "MDM UID: " + string, Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e2) {
        }
      } catch (Exception e) {
      }
      try {
        string2 = jSONObject.getString("liferingname");
        try {
          if (this.activity != null) {
            Toast.makeText(this.activity, "MDM NAME: " + string2, Toast.LENGTH_SHORT).show();
          }
        } catch (Exception e3) {
        }
      } catch (Exception e) {
        string2 = null;
      }
      try {
        str3 = jSONObject.getString("apiKey");
      } catch (Exception e) {
        str3 = null;
      }
    } catch (Exception e) {
      return;
    }
    String str2 = null;
    try {
      str2 = jSONObject.getString("name");
    } catch (Exception e4) {
    }
    try {
      // phone, roleName and directMaps are read but their values are not kept.
      jSONObject.getString("phone");
    } catch (Exception e5) {
    }
    String string3 = null;
    try {
      string3 = jSONObject.getString("fullname");
    } catch (Exception e) {
    }
    String string4 = null;
    try {
      string4 = jSONObject.getString("employee_id");
    } catch (Exception e) {
    }
    String string5 = null;
    try {
      string5 = jSONObject.getString("position");
    } catch (Exception e) {
    }
    String string6 = null;
    try {
      string6 = jSONObject.getString("profile_photo");
    } catch (Exception e) {
    }
    String string7 = null;
    try {
      string7 = jSONObject.getString("groups");
    } catch (Exception e) {
    }
    try {
      try {
        jSONObject.getString("roleName");
      } catch (Exception e6) {
      }
      try {
        jSONObject.getJSONArray("directMaps");
      } catch (Exception e7) {
      }
      // id of the user before the MDM profile is applied
      final String b = selfTrack.getTrack().getId();
      // An empty id is ignored, so the existing identity is kept.
      if (string != null) {
        if (string.length() > 0) {
          selfTrack.setUserId(string);
          getConfig2().setUserId(string);
          setLocalUser(new CallSign(string));
          UserRegistry.setCurrentUser(new UserId(selfTrack.getTrack().getId()));
        }
      }
      if (string2 != null) {
        if (string2.length() > 0) {
          selfTrack.setName(string2);
          getConfig2().setUserName(string2);
        }
      }
      if (str3 != null) {
        // Only a 32-character apiKey is accepted as the call sign; any other length is silently
        // dropped.
        if (str3.length() == 32) {
          setCallsign(str3);
        }
      }
      Envelope c = selfTrack.getEngine().getEnvelope();
      if (c == null) {
        c = new Envelope();
      }
      // An existing ContactInfo payload is updated in place; otherwise a new one is built. In both
      // cases empty values and the literal "undefined" are ignored. employee_id goes to street,
      // fullname to zip, name to state and position to country.
      if (c.getPayload() != null && c.getPayload() instanceof ContactInfo) {
        if (string4 != null) {
          if (string4.length() > 0) {
            if (!string4.equals("undefined")) {
              ((ContactInfo) c.getPayload()).setStreet(string4);
            }
          }
        }
        if (string3 != null) {
          if (string3.length() > 0) {
            if (!string3.equals("undefined")) {
              ((ContactInfo) c.getPayload()).setZip(string3);
            }
          }
        }
        if (str2 != null) {
          if (str2.length() > 0) {
            if (!str2.equals("undefined")) {
              ((ContactInfo) c.getPayload()).setState(str2);
            }
          }
        }
        if (string5 != null) {
          if (string5.length() > 0) {
            if (!string5.equals("undefined")) {
              ((ContactInfo) c.getPayload()).setCountry(string5);
            }
          }
        }
      } else {
        ContactInfo contactInfo = new ContactInfo();
        if (string4 != null) {
          if (string4.length() > 0) {
            if (!string4.equals("undefined")) {
              contactInfo.street = string4;
            }
          }
        }
        if (string3 != null) {
          if (string3.length() > 0) {
            if (!string3.equals("undefined")) {
              contactInfo.zip = string3;
            }
          }
        }
        if (str2 != null) {
          if (str2.length() > 0) {
            if (!str2.equals("undefined")) {
              contactInfo.state = str2;
            }
          }
        }
        if (string5 != null) {
          if (string5.length() > 0) {
            if (!string5.equals("undefined")) {
              contactInfo.country = string5;
            }
          }
        }
        c.setPayload(contactInfo);
      }
      selfTrack.getEngine().setEnvelope(c);
      // The envelope is flagged as synced after the merge, even if no contact field changed.
      selfTrack.getEngine().getStatus().setSynced(true);
      if (string6 != null) {
        if (string6.length() > 0) {
          // The path is built from the id set above, so it points at the new user's profile
          // folder, e.g. xferDir/<newId>/profile/<photo>.
          String str5 = com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.xferDir.getPath() + "/" + TrackManager.getSelfTrack().getTrack().getId() + "/" + "profile/";
          File file = new File(str5 + string6);
          File file2 = new File(com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.xferDir.getPath() + "/" + b + "/" + "profile/" + string6);
          // copy the photo from the previous user's profile folder when the new one lacks it
          if (file.exists() == false &&
              file2.exists() &&
              file2.length() > 0) {
            final File file3 = file2;
            final File destFile = file;
            final String str6 = str5;
            final String str7 = string6;
            new Thread() {
              public void run() {
                FileInputStream fileInputStream;
                FileOutputStream fileOutputStream;
                try {
                  fileInputStream = new FileInputStream(file3);
                  File file = new File(str6);
                  // mkdirs is tried after mkdir so that missing parent folders are created as
                  // well.
                  if (!file.exists() && !file.mkdir() && !file.mkdirs() && getInstance().activity != null) {
                    getInstance().activity.runOnUiThread(new Runnable() {
                      public void run() {
                        Toast.makeText(getInstance(), "profile photo error", Toast.LENGTH_SHORT).show();
                      }
                    });
                    return;
                  }
                  fileOutputStream = new FileOutputStream(destFile);
                } catch (FileNotFoundException e) {
                  e.printStackTrace();
                  return;
                }
                try {
                  StreamCopier.copy(fileInputStream, fileOutputStream);
                  selfTrack.getEngine().setPhotoAvailable(true);
                  selfTrack.getEngine().setPhotoPath(com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.xferDir.getPath() + "/" + selfTrack.getTrack().getId() + "/" + "profile/" + str7);
                  LifeRingApplication.this.refreshProfilePhoto(selfTrack, str7);
                } catch (Exception e2) {
                  e2.printStackTrace();
                }
              }
            }.start();
          } else {
            // Either the photo is already in the new folder or there is no usable old copy; the
            // path is set either way, even if the file does not exist.
            selfTrack.getEngine().setPhotoAvailable(true);
            selfTrack.getEngine().setPhotoPath(com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.xferDir.getPath() + "/" + selfTrack.getTrack().getId() + "/" + "profile/" + string6);
            refreshProfilePhoto(selfTrack, string6);
          }
        }
      }
      // The order is reconnect first, then the broadcasts that remove the login screen and
      // toolbar.
      setReconnecting(true);
      sendBroadcast(new Intent("com.lornevex.android.private.LOGIN_REMOVE"));
      sendBroadcast(new Intent("com.lornevex.android.private.LOGIN_TOOLBAR_REMOVE"));
      if (string7 != null) {
        if (string7.length() > 0) {
          if (getConfig() != null) {
            getConfig().setGroups(string7);
          }
        }
      }
      if (getTrackManager() != null) {
        getTrackManager().resetWatch();
      }
    } catch (Exception e9) {
    }
  }

  public void setSyncPending(boolean z) {
    // The flag is stored in the initialized field.
    this.initialized = z;
  }

  /**
   * Draws a map marker for a record and returns the record actually used. When the guid resolves
   * to a stored record, the stored one is returned in place of the argument.
   */
  public DbRecord placeRecordMarker(DbRecord markerOptions, boolean update) {
    if (markerOptions != null) {
      try {
        int i;
        // A blank guid or one containing 32 zeros counts as having no guid, so the record's own
        // parent fields are used.
        if (markerOptions.getGuid().trim().contains("00000000000000000000000000000000") || markerOptions.getGuid().trim().equals("")) {
          i = 0;
        } else {
          i = 1;
        }
        if (i != 0) {
          DbRecord markerOptions2 = RecordDao.getRecordByName(markerOptions.getType(), markerOptions.getGuid());
          if (markerOptions2 == null) {
            return markerOptions;
          }
          // A stored record with no parent id or type is not drawn; the caller's record comes back
          // unchanged.
          if (markerOptions2.getParentId() == null || markerOptions2.getParentType() == null) {
            return markerOptions;
          }
          markerOptions = markerOptions2;
        } else if (markerOptions.getParentId() == null || markerOptions.getParentType() == null) {
          Log.e("updateRecordPosition", "parent with no id and/or type rec#:" + markerOptions.getRecordNumber());
          return markerOptions;
        }
        Bitmap bitmap;

        final String key = getWaypointKey(markerOptions);
        // An existing marker is removed on the UI thread. The removal is queued, so it runs after
        // this method continues. With update set, the method returns without drawing a
        // replacement.
        if (this.markers.containsKey(key)) {
          final String s = key;
          this.activity.runOnUiThread(new Runnable() {
            public void run() {
              Marker marker = (Marker) LifeRingApplication.this.markers.get(s);
              if (marker != null) {
                marker.remove();
              }
            }
          });
          if (update) {
            return markerOptions;
          }
        }
        GeoPoint point = markerOptions.getPoint();
        if (point == null) {
          point = new GeoPoint(markerOptions.getLatitude(), markerOptions.getLongitude());
        }
        LatLng latLng = new LatLng(point.getLatitudeDouble(), point.getLongitudeDouble());
        Drawable trackIcon = getTrackIcon(markerOptions);
        // A positive retryCount, which means a commercial_level resource was found, gives 100x100
        // icons; otherwise icons are 60x60.
        if (getInstance().getRetryCount() > 0) {
          bitmap = null;
          if (!(trackIcon == null || !(trackIcon instanceof BitmapDrawable))) {
            bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) trackIcon).getBitmap(), 100, 100, true);
          }
        } else {
          bitmap = trackIcon instanceof BitmapDrawable ? Bitmap.createScaledBitmap(((BitmapDrawable) trackIcon).getBitmap(), 60, 60, true) : null;
        }
        // Records whose icon is not a BitmapDrawable get no marker and no map entry.
        if (bitmap != null) {
          // The snippet encodes the kind and record number, e.g. codeA + "_" + 42 + "_UNUSED";
          // codeB is used for REPORTS routing.
          this.markers.put(key, getMap().addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f).zIndex(0.1f).snippet((com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.RoutingType.REPORTS == markerOptions.getFriendEnum() ? this.codeB : this.codeA) + "_" + markerOptions.getRecordNumber() + "_" + "UNUSED").icon(BitmapDescriptorFactory.fromBitmap(bitmap))));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return markerOptions;
  }
}
