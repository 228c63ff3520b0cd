package com.lornevex.android.apps.liferingwatch.jv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;
import java.util.Set;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.AlertManager;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.IdentityType;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.RadioMode;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.StrengthLevel;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.TrackStatus;
import com.lornevex.android.apps.liferingwatch.jv.utils.LibraryHolder;
import com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary;
import com.lornevex.android.apps.liferingwatch.jv.utils.SymbolLibrary.Symbol;
import core.CoreModule;
import app.model.AgisVersion;
import app.model.CallSign;
import app.model.DbRecord;
import app.model.LocInitConfig;
import app.model.SessionState;
import app.model.ShortCode3;
import app.model.TruncatedName;
import app.fenlalix.FileLogger;
import app.fenlalix.PlaceholderService;

public class LifeRingApplication extends BaseApplication implements
		SharedPreferences.OnSharedPreferenceChangeListener {

	public AlertManager alertManager;
	private LocInitConfig settings;
	private boolean gpsEnabled;
	public final String className = LifeRingApplication.class.getSimpleName();
	public String activeChannel = null;
	private String callsign2 = null;
	private float zoomLevel = 7.0f;

	private boolean active;
	boolean active3;
	private int batteryLevel2;
	public boolean active4;
	private long lastFix;
	private int retryCount3;
	public int retryDelay2 = 0;
	private long lastPing;
	private long lastUpdateTime2;
	private boolean enabled;
	private TruncatedName gpsTracker;
	private boolean paused;
	private int index;
	private int badgeCount;
	private int colorIndex;
	private int mode;
	private TrackStatus configStore;

	private Random random;
	int connectTimeout;

	private String currentHost;

	public boolean audioReady;
	private AgisVersion dataCache;
	
	private HashMap<String, Context> contexts;
    Set<String> alertedKeys;
    private CallSign alertStore;
    public int lastError = 0;
	public Hashtable<Integer, Drawable> iconCache;
	private boolean bound;
	private Hashtable<Integer, String> errorMessages;

	public Hashtable<String, Drawable> drawableCache = new Hashtable<String, Drawable>();
	private String logTag;
	public final int maxSymbolSize;
	public final int timeoutMs;
	int density;
	public CoreModule coreModule;
	

	/**
	 * Picks the map icon for a track session, trying in order: connection state, frame,
	 * transmit-only mode, a symbol-file lookup when paused, a packaged resource by identity, a
	 * name match in the symbol registry, and finally a generic icon by identity and track type.
	 * Any exception clears the subtype name and strength on the track and retries once with retry
	 * set to true; a second failure returns the generic neutral icon.
	 */
	public Drawable getSymbolDrawable(int frameID, SessionState session, boolean disableMotionState, DbRecord rec, boolean retry) {
		try {
			if (session.isConnected()) {
				// A connected session never reaches the symbol lookups; the position source code
				// alone chooses between the two special icons.
				if (getPositionSourceCode() != ' ') return LibraryHolder.iconSpecialA;
				else return LibraryHolder.iconSpecialB;
			}
			else if(frameID!=0) return LibraryHolder.iconSpecialB;
			else if (session.getUnitValue() == RadioMode.XMIT_ONLY) {
				return LibraryHolder.iconXmitOnly;
			}
			else if (session.getErrorCode() != -1 && !disableMotionState) {
				Drawable bm = null;
				String command = null;
				String cacheKey = null;
				// Cache lookups and file loads only run while paused; otherwise command stays null
				// and the resource branch below is skipped.
				if (paused) {
					cacheKey = buildSymbolKey(session);
					// check for existing
					Symbol cmd = LibraryHolder.CommandRegistry
							.findSymbolByFields(cacheKey.split("-"));
					// When no symbol matches, command stays null and the replaceAll below throws;
					// the surrounding catch absorbs it and flow continues past this block.
					if (cmd != null)
						command = cmd.fileName;
					try {
						// Asterisks are stripped so the file name can be used both as a cache key
						// and as an asset or file name.
						String sg = command.replaceAll("\\*", "");
						// check cache first
						if (SymbolLibrary.drawableCache
								.containsKey(sg)) {
							// The shared SymbolLibrary cache keyed by file name is checked before
							// the per-instance cache keyed by the full symbol key.
							bm = SymbolLibrary.drawableCache
									.get(sg);
							return bm;
						}
						if(drawableCache.containsKey(cacheKey)){
							return drawableCache.get(cacheKey);
						}
						// optional, load from font/ path
						try {
							// Assets under font/ are tried first; a missing asset throws and is
							// silently ignored so the symbol_gen folder is tried next.
							InputStream fi = getResources().getAssets().open(
									"font/" + sg);
							if (fi != null) {
								Bitmap tbm = BitmapFactory.decodeStream(fi);
								// Icons are scaled to 80 density-scaled units square, and the
								// result is stored in both caches so later calls return early.
								bm = new BitmapDrawable(
										Bitmap.createScaledBitmap(
												tbm,
												scaleToDensity(80),
												scaleToDensity(80),
												true));
								SymbolLibrary.drawableCache.put(sg,
										bm);
								drawableCache.put(cacheKey, bm);
							}
						} catch (Exception e) {
						}

						if (bm == null) {
							// not found in font/ folder, load from symbol_gen
							try {

								String outputFile = AppConstants.baseDir + "/"
										+ "symbol_gen";

								File destination = new File(outputFile);
								if (destination.exists()
										&& destination.isDirectory()) {
									File imageFile = new File(destination, sg);
									if (imageFile.exists()) {
										Bitmap tbm = ((BitmapDrawable) Drawable
												.createFromPath(imageFile.getPath()))
												.getBitmap();
										bm = new BitmapDrawable(
												Bitmap.createScaledBitmap(
														tbm,
														scaleToDensity(80),
														scaleToDensity(80),
														true));
										SymbolLibrary.drawableCache.put(sg,
												bm);
										drawableCache.put(cacheKey, bm);
									} else {
										// symbol not found, trigger bitmap
										// generation
										cmd = LibraryHolder.CommandRegistry
												.findSymbolByFields(cacheKey.split("-"));

										if (cmd != null) {
											// start the service that generates the icon
											Intent iconWorker = new Intent(
													getInstance(),
													PlaceholderService.class);
											iconWorker.putExtra("sidc", cmd.sidc);
											iconWorker.putExtra("key", cacheKey);
											// This branch passes the extra as "type", while the
											// paused branch further down uses "call_type" for the
											// same purpose.
											iconWorker.putExtra("type", 0);
											if(rec!=null){
												iconWorker.putExtra("rec", rec);
											}
											startService(iconWorker);
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if(bm!=null)
							return bm;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (command != null && command.length() > 0) {
					IdentityType identity = session.getEngine().getTrack().getIdentity();
					if (getResources() != null) {
						// the identity selects the first letter of the icon name
						String prefix;
						// The first character of the symbol file name is swapped for a letter
						// chosen by identity; any identity not listed maps to "u".
						if (identity == IdentityType.ID_FRIEND) prefix = "f";
						else if (identity == IdentityType.ID_HOSTILE) prefix = "h";
						else if (identity == IdentityType.ID_UNKNOWN) prefix = "u";
						else if (identity == IdentityType.ID_AFRIEND) prefix = "a";
						else if (identity == IdentityType.ID_NEUTRAL) prefix = "n";
						else if (identity == IdentityType.ID_PENDING) prefix = "p";
						else if (identity == IdentityType.ID_SUSPECT) prefix = "s";
						else prefix = "u";
						String iconName = prefix + command.substring(1);
						// Only names containing ".png" are resolved; SymbolLibrary.useFontFiles
						// decides between a packaged drawable and a file under baseDir/font.
						int pngIndex = iconName.indexOf(".png");
						if (pngIndex >= 0 && !SymbolLibrary.useFontFiles) {
							// getIdentifier returns 0 when no drawable of that name exists, so
							// only positive ids are loaded.
							int resId = getResources().getIdentifier(
									iconName.substring(0, pngIndex), "drawable", getPackageName());
							if (resId > 0)
								return loadResourceSymbol(session.getErrorCode(), resId);
						} else if (pngIndex >= 0 && SymbolLibrary.useFontFiles) {
							File fontFile = new File(AppConstants.baseDir + "/font/" + iconName);
							if (fontFile.exists())
								return loadFileSymbol(session.getErrorCode(), fontFile.getPath());
						}
					}
				}
			}

			// This second paused lookup runs when the earlier block was not entered or did not
			// return, including when the error code is -1 or motion state is disabled.
			if (paused) {
				Drawable bm = null;
				String command = null;
				String cacheKey = buildSymbolKey(session);
				if (cacheKey != null) {
					Symbol cmd = LibraryHolder.CommandRegistry
							.findSymbolByFields(cacheKey.split("-"));
					// When no symbol matches, cmd is null and reading fileName throws outside the
					// inner try, which triggers the outer catch and its single retry.
					cmd = LibraryHolder.CommandRegistry
							.findSymbolByFields(cacheKey.split("-"));
					command = cmd.fileName;
				}
				try {
					String sg = command.replaceAll("\\*", "");
					// check cache first
					if (SymbolLibrary.drawableCache
							.containsKey(sg)) {
						bm = SymbolLibrary.drawableCache
								.get(sg);
						return bm;
					}
					if (drawableCache.containsKey(cacheKey)) {
						return drawableCache.get(cacheKey);
					}

					try {
						InputStream fi = getResources().getAssets()
								.open("font/" + sg);
						if (fi != null) {
							Bitmap tbm = BitmapFactory.decodeStream(fi);
							bm = new BitmapDrawable(
									Bitmap.createScaledBitmap(
											tbm,
											scaleToDensity(80),
											scaleToDensity(80),
											true));
							SymbolLibrary.drawableCache.put(
									sg, bm);
							if (cacheKey != null) {
								drawableCache.put(cacheKey, bm);
							}
						}
					} catch (Exception e) {
					}
					if (bm == null) {
						String outputFile = AppConstants.baseDir
								+ "/" + "symbol_gen";
						File destination = new File(outputFile);
						if (destination.exists()
								&& destination.isDirectory()) {
							File imageFile = new File(destination, sg);
							if (imageFile.exists()) {
								Bitmap tbm = ((BitmapDrawable) Drawable
										.createFromPath(imageFile.getPath()))
										.getBitmap();
								bm = new BitmapDrawable(
										Bitmap.createScaledBitmap(
												tbm,
												scaleToDensity(80),
												scaleToDensity(80),
												true));
								SymbolLibrary.drawableCache.put(
										sg, bm);
								if (cacheKey != null) {
									drawableCache.put(cacheKey, bm);
								}
							} else {
								Symbol cmd = null;
								if (cacheKey != null) {
									cmd = LibraryHolder.CommandRegistry
											.findSymbolByFields(cacheKey
													.split("-"));
								}
								if (cmd != null) {
									// start the service that generates the icon
									Intent iconWorker = new Intent(
											getInstance(),
											PlaceholderService.class);
									iconWorker.putExtra("sidc", cmd.sidc);
									iconWorker.putExtra("key", cacheKey);
									iconWorker.putExtra("call_type", 0);
									if(rec!=null){
										iconWorker.putExtra("rec", rec);
									}
									startService(iconWorker);

								}
							}
						}
					}
					if (bm != null)
						return bm;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The presence of a raw "commercial_level" resource sets the flag passed on to
			// resolveIcon.
			boolean XMTOnly = getResources()
					.getIdentifier("commercial_level", "raw", getPackageName()) > 0;
			File callsignCache = new File(AppConstants.baseDir
					+ "/font/track_level.def");
			File contourCache = new File(AppConstants.baseDir
					+ "/font/commercial_level.def");
			Resources res = getResources();
			int symbolIndex = -1;
			// Leaving this labeled block early skips the registry scan and goes straight to the
			// first-match fallback.
			drawable: {
				ShortCode3 typeEntry = session.getEngine().getTrack()
						.getSubtype();

				if (typeEntry == null || LibraryHolder.CommandRegistry == null
						|| LibraryHolder.CommandRegistry.symbols == null
						|| res == null) {
					break drawable;
				}
				int i = 0;
				for (i = 0; i < LibraryHolder.CommandRegistry.symbols.size(); i++) {
					Symbol comparisonSubject = LibraryHolder.CommandRegistry.symbols
							.get(i);
					if (comparisonSubject == null)
						continue;
					// remember the first symbol with matching affiliation and dimension
					if (symbolIndex < 0
							&& comparisonSubject.affiliation == session
									.getEngine().getTrack().getIdentity()
							&& comparisonSubject.battleDimension == session
									.getEngine().getTrack().getTrackType()) {
						symbolIndex = i;
						if (typeEntry.getName().trim().length() == 0)
							break drawable;
					}
					// An exact name match (case-insensitive, trimmed) with the same affiliation
					// and dimension wins; if resolveIcon returns null the scan keeps going.
					if (comparisonSubject.shortName
							.toLowerCase()
							.trim()
							.equals(typeEntry.getName().toLowerCase()
									.trim())
							&& comparisonSubject.affiliation == session
									.getEngine().getTrack().getIdentity()
							&& comparisonSubject.battleDimension == session
									.getEngine().getTrack().getTrackType()) {
						Drawable bm = resolveIcon(session, false, XMTOnly,
								comparisonSubject, i, res, callsignCache, contourCache);
						if (bm != null)
							return bm;
					}
				}
			}
			// With no name match, the first affiliation-and-dimension match found earlier is used.
			if (symbolIndex >= 0
					&& LibraryHolder.CommandRegistry.symbols.get(symbolIndex) != null) {
				Drawable bm = resolveIcon(
						session,
						false,
						XMTOnly,
						LibraryHolder.CommandRegistry.symbols
								.get(symbolIndex),
						symbolIndex, res, callsignCache, contourCache);
				if (bm != null)
					return bm;
			}
			// fall back to the generic icon for the identity and track type
			switch (session.getEngine().getTrack().getIdentity()) {
			case ID_FRIEND:
			case ID_AFRIEND:
				switch (session.getEngine().getTrack()
						.getTrackType()) {
				case TT_FIXED:
					return LibraryHolder.iconFixedFriend;
				case TT_AIR:
					return LibraryHolder.iconAirFriend;
				case TT_SEA:
					return LibraryHolder.iconSeaFriend;
				case TT_EW:
					return LibraryHolder.iconEwFriend;
				default:
					return LibraryHolder.iconGenericFriend;
				}
			case ID_HOSTILE:
			case ID_FAKER:
			case ID_JOKER:
			case ID_SUSPECT:
				switch (session.getEngine().getTrack()
						.getTrackType()) {
				case TT_FIXED:
					return LibraryHolder.iconFixedHostile;
				case TT_AIR:
					return LibraryHolder.iconAirHostile;
				case TT_SEA:
					return LibraryHolder.iconSeaHostile;
				case TT_EW:
					return LibraryHolder.iconEwHostile;
				default:
					return LibraryHolder.iconGenericHostile;
				}
			case ID_UNKNOWN:
			case ID_PENDING:
			case ID_NEUTRAL:
				switch (session.getEngine().getTrack()
						.getTrackType()) {
				case TT_FIXED:
					return LibraryHolder.iconFixedNeutral;
				case TT_AIR:
					return LibraryHolder.iconAirNeutral;
				case TT_SEA:
					return LibraryHolder.iconSeaNeutral;
				case TT_EW:
					return LibraryHolder.iconEwNeutral;
				default:
					return LibraryHolder.iconGenericNeutral;
				}
			// Only identities outside the cases above reach here, so the identity checks below
			// never match and the neutral icon is returned.
			default:
				if (session.getEngine().getTrack()
						.getIdentity() == IdentityType.ID_FRIEND
						|| session.getEngine().getTrack()
								.getIdentity() == IdentityType.ID_AFRIEND) {
					return LibraryHolder.iconGenericFriend;
				}
				if (session.getEngine().getTrack()
						.getIdentity() == IdentityType.ID_UNKNOWN
						|| session.getEngine().getTrack()
								.getIdentity() == IdentityType.ID_PENDING
						|| session.getEngine().getTrack()
								.getIdentity() == IdentityType.ID_NEUTRAL
						|| session.getEngine().getTrack()
								.getIdentity() == IdentityType.ID_SUSPECT) {
					return LibraryHolder.iconGenericNeutral;
				}
				if (session.getEngine().getTrack()
						.getIdentity() == IdentityType.ID_HOSTILE
						|| session.getEngine().getTrack()
								.getIdentity() == IdentityType.ID_JOKER
						|| session.getEngine().getTrack()
								.getIdentity() == IdentityType.ID_FAKER) {
					return LibraryHolder.iconGenericHostile;
				}
				return LibraryHolder.iconGenericNeutral;
			}
		} catch (Exception e) {
			FileLogger.error(logTag, "Exception get bitmap type: " + e.getMessage() );

			// clear the subtype and strength, then retry once
			if(!retry&&session!=null){
				// Clearing the subtype sends the retry to the first-match path, and resetting
				// strength drops whatever state may have triggered the failure.
				session.getEngine().getTrack().setSubtypeName("");
				session.getEngine().getTrack().setStrength(StrengthLevel.STRENGTH_UNSET);
				return getSymbolDrawable(frameID, session, disableMotionState, rec, true);
			}
			else{
			return LibraryHolder.iconGenericNeutral;
			}
		}

	}
}
