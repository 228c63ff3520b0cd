package com.lornevex.android.apps.liferingwatch.jv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import com.lornevex.android.apps.liferingwatch.MainActivity;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder;
import com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary;
import com.google.android.gms.maps.model.Polyline;

import app.fenlalix.FenlaLixManager;
import app.fenlalix.FileLogger;
import app.fenlalix.ReportDatabase;
import app.comm.MapRequestHandler;
import app.comm.ShapeRecord;
import app.message.ByteCodec;
import app.message.GraphicsMessage;
import app.message.ItemRecord;
import app.model.AlertContact;
import app.model.CallSign;
import app.model.ConnectionInfo;
import app.model.DbRecord;
import app.model.DrawingQueue;
import app.model.EntryRegistry;
import app.model.FilePath;
import model.MessageHeader;
import app.model.NetworkDefBook;
import app.model.ServerEntry;
import app.model.ServerProfile;
import model.TrackFile;
import app.model.TrackManager;
import service.ServiceClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Queue;
import java.util.Set;

public class LifeRingApplication extends BaseApplication implements SharedPreferences.OnSharedPreferenceChangeListener
{
  private boolean autoCenter;
  private boolean connected;
  private NetworkDefBook appSettings;
  private MapRequestHandler connectionManager;
  public boolean streaming;
  private TrackManager trackManager;
  public ArrayList<byte[]> audioBuffers;
  boolean serverLinked;
  private boolean muted;
  private Queue<Intent> intentQueue;
  private boolean paused;
  private ConnectionInfo connectionInfo;
  private TextView statusText;
  private EntryRegistry entryRegistry;
  private SymbolLibrary.Symbol currentSymbol;
  private boolean batteryLow;
  public Hashtable<Integer, Drawable> iconCache;
  private boolean relayEnabled;
  private double mapZoom;
  private boolean updatesPaused;
  private DrawingQueue contactStore;
  private String logTag;
  private boolean trackingEnabled;
  private boolean locationReady;
  private CallSign alertStore;
  private ReportDatabase logger;
  private boolean mapReady;
  private FenlaLixManager fenlaLixManager;
  private Set<TrackFile> contacts;
  private boolean networkAvailable;
  private long timestamp;
  private ArrayList<ServerEntry> activeAlerts;
  private int retryCount;
  private String serverName;
  public ServiceClient serviceClient;
  boolean pinging;
  private Hashtable<String, DbRecord> dbRecords;
  public PreferenceHelper prefsHelper;
  private Set<ServerProfile> knownContacts;
  private String callsign = null;
  public int messageCount = 0;
  private String hostName = null;
  public int alertCount = 0;
  private int errorCount = 0;
  boolean initialized = false;
  public Hashtable<String, Drawable> drawableCache = new Hashtable<>();
  public final int maxTracks;
  public int frameCount;
  private int basePort;
  private Thread receiveThread;
  private final StringBuffer logBuffer;
  byte[] readBuffer;
  String udpHost;
  byte[] packetBuffer;
  private Thread sendThread;
  byte[] encodedBuffer;
  private Thread pollThread;
  private ArrayList<ByteBuffer> bufferPool;
  public final int maxRetries;
  public boolean dirty;
  public boolean incrementalRefresh;
  public boolean forceRefresh;
  public int zoomLevel;
  private boolean listening;
  int pendingCount;
  private boolean broadcastEnabled;
  private Intent pendingIntent;
  private long lastSendTime;
  private long lastReceiveTime;
  private Hashtable<Integer, String> idNames;
  Set<String> groupNames;
  private Hashtable<String, Polyline> polylines;
  int packetCount;
  private boolean shuttingDown;

  public void setBroadcastEnabled(boolean enabled) {
    broadcastEnabled = enabled;
  }

  /**
   * Marks the display dirty when a refresh is forced or updates are queued. forceRefresh is
   * consumed, so it triggers only once.
   */
  public void refreshIfNeeded() {
    int count;
    if (!forceRefresh) {
      count = getUpdateQueue().count();
      if (count <= 0) {
        return;
      }
    } else {
      // A forced refresh treats the queue as empty, so incrementalRefresh keeps its value and is
      // cleared only when real queued updates exist.
      count = 0;
    }

    if (forceRefresh) {
      forceRefresh = false;
    }

    if (count > 0) {
      incrementalRefresh = false;
    }

    dirty = true;
  }

  public ArrayList<ServerEntry> getActiveAlerts() {
    return activeAlerts;
  }

  public String getDeviceId() {
    return alertStore.getValue();
  }

  public boolean isServerConnected() {
    return pinging;
  }

  public void sendServerTrack(String cs, String op, String dest, char ty, int af) {
    sendFileMessage(cs, op, dest, ty, af, "SRVRXFR");
  }

  public void setDebugMode2(boolean enabled) {
    batteryLow = enabled;
  }

  public void resetState2() {
  }

  /**
   * Builds or looks up the map icon for a database record, keyed by getTrackKey. Returns null when
   * there is no key or on any exception.
   */
  public Drawable getTrackIcon(DbRecord rec) {
      try {
          Drawable icon = null;
          String key = getTrackKey(rec);
          if (key == null) {
              return null;
          }

          // A cached key mapped to a null value falls through and rebuilds the icon.
          if (drawableCache.containsKey(key)) {
              icon = drawableCache.get(key);
              if (icon != null) {
                  return icon;
              }
          }

          ItemRecord irec = rec.getItem();
          // Codes on the attached item take precedence over codes on the record itself. If the
          // item has codes but the routing type is not FIXEDPT or S2S, no icon is produced, even
          // for REPORTS.
          if (irec != null && irec.getPrimaryCode() != null && irec.getSecondaryCode() != null) {
              if (rec.getRoutingType() == AppConstants.RoutingType.FIXEDPT ||
                  rec.getRoutingType() == AppConstants.RoutingType.S2S ) {
                  TrackFile tf = new TrackFile();
                  tf.getDescriptor().getSymbol().setPrimaryCode(irec.getPrimaryCode());
                  tf.getDescriptor().getSymbol().setSecondaryCode(irec.getSecondaryCode());
                  if (irec.getModifier() != null) {
                      tf.getDescriptor().getSymbol().setModifier(irec.getModifier());
                  }

                  tf.getDescriptor().getSymbol().setSizeCode(irec.getSizeCode());
                  // Negative error codes are normalized to -1 before the symbol is rendered.
                  int afil = irec.getErrorCodeValue() >= 0 ? irec.getErrorCodeValue() : -1;
                  tf.setErrorCodeValue(afil);
                  // Symbol icons built here are not put in drawableCache, so they are resolved
                  // again on every call. Only report icons are cached.
                  icon = getIcon(0, tf, false, null);
              }
          } else if (rec.getPrimaryCode() != null &&
              rec.getSecondaryCode() != null) {
              if (rec.getRoutingType() == AppConstants.RoutingType.FIXEDPT ||
                  rec.getRoutingType() == AppConstants.RoutingType.S2S ) {
                  TrackFile tf = new TrackFile();
                  tf.getDescriptor().getSymbol().setPrimaryCode(rec.getPrimaryCode());
                  tf.getDescriptor().getSymbol().setSecondaryCode(rec.getSecondaryCode());
                  if (rec.getModifier() != null) {
                      tf.getDescriptor().getSymbol().setModifier(rec.getModifier());
                  }

                  tf.getDescriptor().getSymbol().setSizeCode(rec.getSizeCode());
                  int afil = rec.getErrorCodeValue() >= 0 ? rec.getErrorCodeValue() : -1;
                  tf.setErrorCodeValue(afil);
                  icon = getIcon(0, tf, false, rec);
              } else if (rec.getRoutingType() == AppConstants.RoutingType.REPORTS) {
                  // Report types are compared by enum ordinal, so the stored report type must be
                  // that ordinal. Unknown types fall back to the default report icon.
                  if (rec.getReportType() == AppConstants.ReportType.MEDEVAC.ordinal()) {
                      icon = LibraryHolder.medevacIcon;
                  } else if (rec.getReportType() == AppConstants.ReportType.SPOT.ordinal()) {
                      icon = LibraryHolder.spotIcon;
                  } else if (rec.getReportType() == AppConstants.ReportType.UXO.ordinal()) {
                      icon = LibraryHolder.uxoIcon;
                  } else {
                      icon = LibraryHolder.defaultReportIcon;
                  }

                  if (icon != null) {
                      drawableCache.put(key, icon);
                  }
              }
          } else if (rec.getRoutingType() == AppConstants.RoutingType.REPORTS) {
              if (rec.getReportType() == AppConstants.ReportType.MEDEVAC.ordinal()) {
                  icon = LibraryHolder.medevacIcon;
              } else if (rec.getReportType() == AppConstants.ReportType.SPOT.ordinal()) {
                  icon = LibraryHolder.spotIcon;
              } else if (rec.getReportType() == AppConstants.ReportType.UXO.ordinal()) {
                  icon = LibraryHolder.uxoIcon;
              } else {
                  icon = LibraryHolder.defaultReportIcon;
              }

              if (icon != null) {
                  drawableCache.put(key, icon);
              }
          }

          return icon;
      } catch (Exception e) {
          e.printStackTrace();
          return null;
      }
  }

  /**
   * Never returns null. A fresh, unstored CallSign is returned when none is held.
   */
  public CallSign getDeviceProfile() {
    CallSign cid = alertStore;
    if (cid == null) {
      cid = new CallSign();
    }

    return cid;
  }

  public boolean isNetworkAvailable() {
    return networkAvailable;
  }

  public void sendTrackFromPacket(FilePath pathData, char ty, int af) {
    sendServerTrack(pathData.getCallSign(), pathData.getOperator(), pathData.getDestination(), ty, af);
  }

  public void setCallsign(String cs) {
    callsign = cs;
  }

  /**
   * Consumes the shared static TrackManager.updateCount. Resetting it to zero makes each batch of
   * track messages mark the display dirty only once.
   */
  public void refreshTrackDisplay() {
    if (TrackManager.updateCount > 0) {
      dirty = true;
      if (getConfig().isLogEnabled(AppConstants.LogLevel.VERBOSE)) {
        FileLogger.verbose(logTag, "       ********** Updating display - Number of trackMsgs = " + TrackManager.updateCount);
      }

      TrackManager.updateCount = 0;
    }

  }

  /**
   * The UDP port is always one above basePort.
   */
  public int getUdpPort() {
    return basePort + 1;
  }

  public Set<ServerProfile> getKnownContacts() {
    return knownContacts;
  }

  public void broadcastChat(String chat, String cs) {
    Intent intent = new Intent("com.lornevex.android.gotenna.GT_CHAT");
    intent.putExtra("chat", "*" + cs + "* " + chat);
    sendBroadcast(intent);
  }

  public void setMapReady(boolean ready) {
    mapReady = ready;
  }

  /**
   * The copy runs on a new thread so file I/O stays off the caller's thread.
   */
  public void copyTrackFile(final DbRecord tir, final String trackFilePath) {
    Thread thread = new Thread() {
      @Override
      public void run() {
        // tir is dereferenced here before the null check below, so a null record throws on the
        // worker thread instead of skipping the copy.
        tir.refresh();
        // Only image and document attachments are copied into the transfer folder
        if (tir != null && trackFilePath != null &&
            (tir.getContentFormat() == 15 ||
                tir.getContentFormat() == 16 ||
                tir.getContentFormat() == 12 ||
                tir.getContentFormat() == 18)) {
          try {
            // Splits the path at its last slash into directory and file name. The target is
            // dbXferDir/<recordId>/<name>.
            int num = trackFilePath.lastIndexOf("/");
            String fname = trackFilePath.substring(0, num);
            String name = trackFilePath.substring(num + 1, trackFilePath.length());
            File sfile = new File(fname, name);
            File xferDir = AppConstants.dbXferDir;
            File tfile = new File(xferDir.getPath() + "/" + tir.getRecordId(), name);
            File fdir = new File(xferDir.getPath() + "/" + tir.getRecordId());
            if (!fdir.exists() && !fdir.mkdirs()) {
              return;
            }

            // An existing target is never overwritten, and a missing source is silently skipped.
            if (!tfile.exists() && sfile.exists()) {
              FileChannel src = (new FileInputStream(sfile)).getChannel();
              FileChannel dest = (new FileOutputStream(tfile)).getChannel();
              // transferFrom copies from position 0 for the source's size as measured at this
              // moment.
              dest.transferFrom(src, 0L, src.size());
              src.close();
              dest.close();
            }
          } catch (Exception e) {
            FileLogger.error(LifeRingApplication.this.logTag, "Exception e:" + e.getMessage());
          }
        }
      }
    };
    thread.start();
  }

  // Blob layout: 4-byte record size, 20-byte source, 520-byte UTF-16 title, then fixed-size records
  public ArrayList<GraphicsMessage> parseGraphicsMessages(byte[] data) {
    ArrayList<GraphicsMessage> list = new ArrayList<>();
    byte[] intBytes = new byte[4];
    byte[] longBytes = new byte[8];
    byte[] sourceBytes = new byte[20];
    byte[] titleBytes = new byte[520];
    byte[] shapeBytes = new byte[1612];
    byte[] labelBytes = new byte[60];
    byte[] codeBytes = new byte[16];
    byte[] nameBytes = new byte[120];
    byte[] descriptionBytes = new byte[1600];
    byte[] groupBytes = new byte[40];
    // Anything shorter than the 544-byte header cannot hold a record size, source and title.
    if (data == null || data.length < 544) {
      return null;
    }

    // Integer division drops a partial trailing record. For example, a 7500-byte blob gives (7500
    // - 544) / 3496 = 1 record, and the 3460 leftover bytes are ignored.
    int recordCount = (data.length - 544) / 3496;
    System.arraycopy(data, 0, intBytes, 0, 4);
    // The size field is little-endian, so its bytes are reversed before decoding. Any size other
    // than 3496 rejects the whole blob, because every record offset below is hard-coded to that
    // stride.
    int recordSize = ByteCodec.toInt(ByteCodec.reverse(intBytes));
    if (recordSize != 3496) {
      return null;
    }

    System.arraycopy(data, 4, sourceBytes, 0, 20);
    // Source, label, code and group are decoded with the platform default charset. Title, name and
    // description are UTF-16LE, which is why those fields have even lengths.
    String source = new String(sourceBytes).trim();
    System.arraycopy(data, 24, titleBytes, 0, 520);
    String title = new String(titleBytes, StandardCharsets.UTF_16LE).trim();
    for (int index = 0; index < recordCount; index++) {
      GraphicsMessage msg = new GraphicsMessage();
      msg.setRecordSize(recordSize);
      msg.setSource(source);
      msg.setTitle(title);
      // Every field offset is its header-relative position plus index * 3496. For example, record
      // 2 starts at 544 + 6992 = 7536.
      int offset = index * 3496;
      System.arraycopy(data, 544 + offset, intBytes, 0, 4);
      msg.setItemId(ByteCodec.toInt(ByteCodec.reverse(intBytes)));
      System.arraycopy(data, 548 + offset, intBytes, 0, 4);
      msg.setVersion(ByteCodec.toInt(ByteCodec.reverse(intBytes)));
      System.arraycopy(data, 552 + offset, intBytes, 0, 4);
      msg.setOwnerId(ByteCodec.toInt(ByteCodec.reverse(intBytes)));
      System.arraycopy(data, 556 + offset, intBytes, 0, 4);
      int kindIndex = ByteCodec.toInt(ByteCodec.reverse(intBytes));
      // The kind is stored as an enum ordinal. An index outside the enum rejects the whole blob
      // rather than just this record, so earlier records are discarded too.
      AppConstants.OverlayKind[] kinds = AppConstants.OverlayKind.values();
      if (kindIndex < 0 || kindIndex >= kinds.length) {
        return null;
      }
      msg.setKind(kinds[kindIndex]);
      System.arraycopy(data, 560 + offset, intBytes, 0, 4);
      int stateIndex = ByteCodec.toInt(ByteCodec.reverse(intBytes));
      AppConstants.OverlayState[] states = AppConstants.OverlayState.values();
      if (stateIndex < 0 || stateIndex >= states.length) {
        return null;
      }
      msg.setState(states[stateIndex]);
      System.arraycopy(data, 564 + offset, intBytes, 0, 4);
      msg.setColor(ByteCodec.toInt(ByteCodec.reverse(intBytes)));
      // Both timestamps are 8-byte little-endian longs, read through ByteBuffer instead of the
      // reverse-and-decode path used for the 4-byte ints.
      System.arraycopy(data, 568 + offset, longBytes, 0, 8);
      ByteBuffer buffer = ByteBuffer.wrap(longBytes);
      ByteOrder order = ByteOrder.LITTLE_ENDIAN;
      msg.setCreatedTime(buffer.order(order).getLong());
      System.arraycopy(data, 576 + offset, longBytes, 0, 8);
      msg.setModifiedTime(ByteBuffer.wrap(longBytes).order(order).getLong());
      System.arraycopy(data, 584 + offset, intBytes, 0, 4);
      msg.setLineWidth(ByteCodec.toInt(ByteCodec.reverse(intBytes)));
      System.arraycopy(data, 588 + offset, intBytes, 0, 4);
      msg.setLayer(ByteCodec.toInt(ByteCodec.reverse(intBytes)));
      System.arraycopy(data, 592 + offset, shapeBytes, 0, 1612);
      // The shape kind comes from the message after setKind, so the kind must be set before the
      // shape is built.
      msg.setShape(new ShapeRecord(shapeBytes, msg.getShapeKind()));
      System.arraycopy(data, 2204 + offset, labelBytes, 0, 60);
      msg.setLabel(new String(labelBytes).trim());
      System.arraycopy(data, 2264 + offset, codeBytes, 0, 16);
      msg.setCode(new String(codeBytes).trim());
      System.arraycopy(data, 2280 + offset, nameBytes, 0, 120);
      msg.setName(new String(nameBytes, StandardCharsets.UTF_16LE).trim());
      System.arraycopy(data, 2400 + offset, descriptionBytes, 0, 1600);
      msg.setDescription(new String(descriptionBytes, StandardCharsets.UTF_16LE).trim());
      System.arraycopy(data, 4000 + offset, groupBytes, 0, 40);
      msg.setGroup(new String(groupBytes).trim());
      list.add(msg);
    }

    // An empty list is never returned. Callers only ever see null or at least one message.
    if (list.size() > 0) {
      return list;
    }

    return null;
  }

  public Set<TrackFile> getContacts() {
    return contacts;
  }

  public boolean isConnected() {
    return connected;
  }

  /**
   * The phone number must parse as a long. When it does not, nothing is broadcast at all.
   */
  public void broadcastOwnPosition() {
    TrackFile ownTrack = TrackManager.getOwnTrack();
    if (ownTrack != null) {
      Intent intent = new Intent("com.lornevex.android.gotenna.GT_OWN_POS");
      intent.putExtra("lat", ownTrack.getLatitude());
      intent.putExtra("lon", ownTrack.getLongitude());
      try {
        intent.putExtra("phone", Long.parseLong(getConfig().getOwnIdentity().getPhone()));
      } catch (Exception e) {
        return;
      }

      intent.putExtra("groups", getGroupManager().getGroups());
      sendBroadcast(intent);
    }
  }

  public void setRelayEnabled(boolean enabled) {
    relayEnabled = enabled;
  }

  public Hashtable<String, DbRecord> getDbRecords() {
    return dbRecords;
  }

  public Hashtable<String, Polyline> getPolylines() {
    return polylines;
  }

  public boolean isTrackingEnabled() {
    return trackingEnabled;
  }

  public void broadcastPosition(TrackFile track) {
    if (track != null) {
      Intent intent = new Intent("com.lornevex.android.gotenna.GT_OWN_POS");
      intent.putExtra("lat", track.getLatitude());
      intent.putExtra("lon", track.getLongitude());
      // Unlike broadcastOwnPosition, this passes the phone as a string and sends no groups.
      intent.putExtra("phone", track.getIdentity().getPhone());
      sendBroadcast(intent);
    }
  }

  public void setAutoCenter(boolean enabled) {
    autoCenter = enabled;
  }

  /**
   * Matching is case-sensitive and exact. Misspelled "hostel" is also accepted as hostile, and any
   * unrecognized value, including empty, maps to ID_UNKNOWN. A null value throws.
   */
  public AppConstants.Identity parseIdentity(String value) {
    if (value.equals("unknown")) {
      return AppConstants.Identity.ID_UNKNOWN;
    }

    if (!value.equals("hostile") && !value.equals("hostel")) {
      if (!value.equals("friend") && !value.equals("friendly")) {
        return AppConstants.Identity.ID_UNKNOWN;
      }

      return AppConstants.Identity.ID_FRIEND;
    }

    return AppConstants.Identity.ID_HOSTILE;
  }

  /**
   * Falls back to "WATCH" when the configured name is missing, empty or throws. Note that trim
   * runs after the length check, so a name made only of spaces returns an empty string.
   */
  public String getDeviceName() {
    try {
      String name = getConfig().getDeviceName();
      if (name != null && name.length() > 0) {
        return name.toUpperCase().trim();
      }
    } catch (Exception e) {
    }

    return "WATCH";
  }

  public ArrayList<byte[]> getAudioBuffers() {
    return audioBuffers;
  }

  public boolean isServerLinked() {
    return serverLinked;
  }

  /**
   * The host is looked up from config once and then cached. A null or empty host skips sending. A
   * fresh socket is opened and closed for each packet, and all errors are swallowed.
   */
  public void sendUdpPacket(byte[] data) {
    try {
      if (udpHost == null) {
        udpHost = getConfig().getUdpHost();
      }

      String host = udpHost;
      if (host != null && host.length() > 0) {
        DatagramSocket socket = new DatagramSocket();
        try {
          InetAddress address = InetAddress.getByName(udpHost);
          int port = getUdpPort();
          socket.send(new DatagramPacket(data, data.length, address, port));
        } finally {
          socket.close();
        }
      }
    } catch (Exception e) {
    }
  }

  public void prepareServerHeader(MessageHeader header, String sender) {
    header.setSender(sender);
    header.setReceiver("DISPLAY");
    header.setChannel("IO");
    header.setOrigin("SERVER");
  }

  /**
   * Input is upper-cased and trimmed first. "C" and "SEE" also map to sea, and unrecognized types
   * default to ground. A null value throws.
   */
  public AppConstants.TrackType parseTrackType(String value) {
    String type = value.toUpperCase().trim();
    if (!type.equals("AIR") && !type.equals("DRONE")) {
      if (type.equals("SPC")) {
        return AppConstants.TrackType.TT_SPACE;
      }

      if (!type.equals("GROUND") && !type.equals("TRACK")) {
        if (!type.equals("SEA") && !type.equals("C") && !type.equals("SEE")) {
          if (type.equals("SUB")) {
            return AppConstants.TrackType.TT_SUB;
          }

          if (type.equals("SNS")) {
            return AppConstants.TrackType.TT_SENSOR;
          }

          if (type.equals("PT")) {
            return AppConstants.TrackType.TT_POINT;
          }

          if (type.equals("EW")) {
            return AppConstants.TrackType.TT_EW;
          }

          return AppConstants.TrackType.TT_GRND;
        }

        return AppConstants.TrackType.TT_SEA;
      }

      return AppConstants.TrackType.TT_GRND;
    }

    return AppConstants.TrackType.TT_AIR;
  }

  public String getHostName() {
    return hostName;
  }

  public String getCallsign() {
    return callsign;
  }

  public boolean isMainActivityRunning() {
    if (ActivityTracker.isActivityRunning(this, MainActivity.class)) {
      return true;
    }

    return false;
  }

  public void processAlert(AlertContact dbRecord) {
    // The field moves must keep this order. The comment becomes the label before the comment is
    // overwritten with "RCVD".
    dbRecord.setNumber(dbRecord.getIdentifier());
    dbRecord.setNote(dbRecord.getCallSign());
    dbRecord.setLabel(dbRecord.getComment());
    dbRecord.setComment("RCVD");
    dbRecord.setStatus(dbRecord.getStatus());
    dbRecord.setSymbol(dbRecord.getSymbol());
    dbRecord.setCategory(dbRecord.getCategory());
    // The alert is sent only when no sync is running and the label, note, call sign and a
    // non-negative identifier are all present.
    if (!getSyncTask().isRunning() && dbRecord.getComment() != null && dbRecord.getComment().length() > 0 && dbRecord.getNote() != null && dbRecord.getNote().length() > 0 && dbRecord.getIdentifier() >= 0 && dbRecord.getCallSign() != null && dbRecord.getCallSign().length() > 0) {
      getMessenger().sendAlert("TALERT", dbRecord);
    }

  }

  /**
   * A null argument is replaced by empty settings, so appSettings is never set to null here.
   */
  public synchronized void setSettings(NetworkDefBook networkDef) {
    appSettings = networkDef == null ? new NetworkDefBook() : networkDef;
  }

  /**
   * Resolves a symbol drawable. When symbols are not loaded from the file system, separate or
   * client icons come from bundled drawables and all others from font rendering. When they are,
   * the icon comes from a PNG under baseDir/font, unless both sfile and tfile are absent, in which
   * case it falls back to font rendering.
   */
  public Drawable resolveIcon(TrackFile tsr, boolean sep, boolean client1, SymbolLibrary.Symbol position, int rid, Resources res, File sfile, File tfile) {
    // The record id is stored on the track before any lookup. The file-system branch later reads
    // it back through getErrorCode.
    tsr.setErrorCodeValue(rid);
    if (!SymbolLibrary.fromFileSystem) {
      if (sep || client1) {
        int end = position.fileName.indexOf(".png");
        // Both branches check the shared cache by rid first, so a cached drawable wins over the
        // resource or file named by position.
        if (SymbolLibrary.drawableCache != null && SymbolLibrary.drawableCache.containsKey(rid)) {
          return SymbolLibrary.drawableCache.get(rid);
        } else {
          if (end >= 0) {
            // The resource name is the file name with ".png" and everything after it removed. A
            // name without ".png" yields null.
            int resid = res.getIdentifier(position.fileName.substring(0, end), "drawable", this.getPackageName());
            if (resid > 0) {
              Drawable icon = this.loadResourceDrawable(rid, resid);
              return icon;
            }
          }

          return null;
        }
      } else {
        return this.loadFontDrawable(rid, position.fileName);
      }
    } else if (sfile == null || !sfile.exists()) {
      if (tfile == null || !tfile.exists()) {
        return this.loadFontDrawable(rid, position.fileName);
      }
    }

    int end = position.fileName.indexOf(".png");
    if (SymbolLibrary.drawableCache != null && SymbolLibrary.drawableCache.containsKey(rid)) {
      return SymbolLibrary.drawableCache.get(rid);
    } else {
      if (end >= 0) {
        File fontFile = new File(AppConstants.baseDir + "/font/" + position.fileName);
        if (fontFile.exists()) {
          return this.loadScaledBitmapDrawable(tsr.getErrorCode(), fontFile.getPath());
        }
      }

      return null;
    }
  }

  public ReportDatabase getLogger() {
    return logger;
  }

  public boolean isLocationReady() {
    return locationReady;
  }

  public void broadcastDbRecord(DbRecord irec) {
    Intent intent = new Intent("WATCH_DB_REC");
    intent.putExtra("rec", irec);
    sendBroadcast(intent);
  }

  public void setMapZoom(double zoom) {
    mapZoom = zoom;
  }

  /**
   * Creates the helper lazily on first use. This is not synchronized, so concurrent first calls
   * may each create one.
   */
  public PreferenceHelper getPrefs() {
    PreferenceHelper helper = this.prefsHelper;
    if (helper == null) {
      helper = new PreferenceHelper();
      this.prefsHelper = helper;
    }

    return helper;
  }

  public DrawingQueue getContactStore() {
    return contactStore;
  }

  public boolean isUpdatesPaused() {
    return updatesPaused;
  }
}
