/*
 * Takes location fixes from the fused location provider and applies each one to application-wide
 * state: update and fix times, sync status, fix state, accuracy, the config's starting position
 * and the track manager's own position. The constructor starts one-second high-accuracy updates at
 * once, so each instance keeps delivering fixes to locationCallback until release is called.
 * fetchLastLocation asks for the last known fix on demand and also keeps the speeds in knots that
 * getBestSpeed falls back on. gpsReceiver reacts to GPS enable and fix broadcasts by switching
 * between GPS mode and fault mode. updateDeadReckoning keeps deadReckonedLocation, which starts as
 * a copy of the last applied fix.
 */
package com.lornevex.android.apps.liferingwatch.jv.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.fenlalix.FileLogger;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.List;

import org.velrolor.osm.views.util.constants.MathConstants;

import app.model.SessionState;
import app.model.TrackManager;

/**
 * Silences the lint warning for building a SimpleDateFormat without an explicit locale.
 */
@SuppressLint("SimpleDateFormat")
public class NetworkManager 
implements MathConstants 
{   
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

	/**
	 * Null until updateDeadReckoning first runs; then a copy of baseLocation whose coordinates
	 * follow the self track.
	 */
	protected Location deadReckonedLocation;
	/**
	 * Last fix passed to applyLocation, and the seed for deadReckonedLocation.
	 */
	private Location baseLocation;
	
	private static boolean started = false;

	private LifeRingApplication app = LifeRingApplication.getInstance();
	
	private double distanceThreshold = 0.05;
	private double accuracyLimit = 20.0;
	public static double accuracyWeight = 0.7;
	
	private boolean active = true;
	
	/**
	 * Field initializers, locationCallback among them, run before this body, so the callback
	 * exists when createFusedClient registers it.
	 */
	public NetworkManager() {
		locationManager = (LocationManager) LifeRingApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
		createFusedClient();
	}
	
	private LocationManager locationManager;
	
	private float currentAccuracy;
	private float accuracyThreshold;
	
	boolean gpsEnabled;
	boolean gpsFixed;
	/**
	 * Speeds in knots set by fetchLastLocation; getBestSpeed treats 0 or less as unknown.
	 */
	private double computedSpeed;
	private double gpsSpeed;
	/**
	 * Previous fix from fetchLastLocation, the second point for computedSpeed; null means the next
	 * success computes no speed.
	 */
	private Location lastLocation;
	
	FileOutputStream logStream = null;
    OutputStream outStream = null;
    
    
	
    private FusedLocationProviderClient fusedClient;
	
	/**
	 * Fixes are requested every 1000 ms and delivered on the main looper, so applyLocation runs on
	 * the UI thread.
	 */
	private void createFusedClient() {
		fusedClient = LocationServices.getFusedLocationProviderClient(LifeRingApplication.getInstance());
		fusedClient.requestLocationUpdates(new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000L).build(),
				locationCallback, Looper.getMainLooper());
	}

    
    
	/**
	 * Removes the same callback object that createFusedClient registered; without this call,
	 * updates keep arriving.
	 */
	public void release() {
		fusedClient.removeLocationUpdates(locationCallback);
	}

	
	
	
	boolean deadReckoningOn = false;
	
	final String gpsEnabledAction = "android.location.GPS_ENABLED_CHANGE";
	final String gpsFixAction = "android.location.GPS_FIX_CHANGE";
	final String extraEnabled = "enabled";
	boolean syncing = false;

	/**
	 * Intents without extras are ignored. An enable intent only changes map type and source flag
	 * when GPS is turned on, and turning it off changes nothing else. Any exception, such as a
	 * null action, is swallowed.
	 */
	final BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try {
				Bundle bundle = intent.getExtras();
				if (bundle == null) {
					return;
				}
				
				if (intent.getAction().equals(gpsEnabledAction)) {
					gpsEnabled = bundle.getBoolean(extraEnabled, false);
					if (gpsEnabled) {
						LifeRingApplication.getInstance().setMapType(AppConstants.PositionMethod.GPS);
						LifeRingApplication.getInstance().getMediaStore().setSourceFlag('G');
					}
				} else {
					// Fix broadcasts are only acted on while the GPS provider is enabled.
					if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
						if (intent.getAction().equals(gpsFixAction)) {
							gpsFixed = bundle.getBoolean(extraEnabled, false);
							if(!gpsFixed) {
								//if there is no longer a gps fix
								enableFaultMode();
							} else {
								//there is still a gps fix
								enableGpsMode();
							}

							// After either mode switch, the self track's power mode is refreshed
							// from the navigation mode.
							TrackManager.getSelfTrack().setPowerMode(LifeRingApplication.getInstance().getNavigationMode());
						}
					}
				}
			} catch (Exception e) {}
		}
	};
	
    /**
     * Writes the fix into the config as the starting state: altitude in meters with type 'G',
     * bearing as heading, and speed in meters per second.
     */
    private void pushLocation(Location location) {
        if (location == null) {
            return;
        }
    
        long engineStateTimestamp = LifeRingApplication.getInstance().nowMillis();
        
        app.getConfig().setStartingLat(location.getLatitude());
        app.getConfig().setStartingLon(location.getLongitude());
        
        app.getConfig().setStartingAltWithUnits(location.getAltitude(), AppConstants.DistanceUnit.METERS);
        app.getConfig().setAltitudeType('G');
        
        app.getConfig().setStartingHeading(location.getBearing());
        app.getConfig().setStartingSpeedWithUnits(location.getSpeed(), AppConstants.DistanceUnit.METERS_PER_SECOND);
        // The start time comes from the application clock, not from location.getTime().
        app.getConfig().setStartingTime(engineStateTimestamp);

    }
    
    /**
     * Sets SYNC and fix state 2, the same values applyLocation sets on every fix.
     */
    private void enableGpsMode() {
    	LifeRingApplication.getInstance().setMapType(AppConstants.PositionMethod.GPS);
    	LifeRingApplication.getInstance().setTrackStatus(AppConstants.TrackStatus.SYNC);
    	LifeRingApplication.getInstance().setFixState(2);

    	LifeRingApplication.getInstance().getMediaStore().setSourceFlag('G');

    	LifeRingApplication.getInstance().setLastUpdateTime(LifeRingApplication.getInstance().nowMillis());
    }
    
    
    /**
     * Fix state 0 and a blank source flag; the map type is left as it was.
     */
    private void enableFaultMode() {
		LifeRingApplication.getInstance().setTrackStatus(AppConstants.TrackStatus.FAULT);
    	LifeRingApplication.getInstance().setFixState(0);
    	LifeRingApplication.getInstance().getMediaStore().setSourceFlag(' ');
    }
    
	
    
	/**
	 * Each message takes one accuracy value through %.1f; the last one takes two.
	 */
	private String[] accuracyMessages = {
		"GPS Accuracy is medium[%.1f]. Turning Dead Reckoning on.",
		"GPS Accuracy is low[%.1f]. Switching to Dead Reckoning.",
		"GPS Accuracy is very high[%.1f]. Turning off Deadreckoning.",
		"GPS Accuracy is medium[%.1f]. Switching to GPS.",
		"New GPS Accuracy[%.1f] is better than Deadreckoning accuracy[%.1f]. Stealing the location update."
	};
	
	
	/**
	 * Precedence is the settings speed, then computedSpeed, then gpsSpeed. The last two count only
	 * while the session is connected. Example: settings 0, connected, computedSpeed 3.2, gpsSpeed
	 * 4.0 gives 3.2; if not connected it gives the settings value, 0.
	 */
	public double getBestSpeed(SessionState session) {

		double onscreenSpeed = 0;
		if (session != null && session.getEngine() != null && session.getEngine().getSettings() != null) {
			onscreenSpeed = session.getEngine().getSettings().getSpeed();
			if (onscreenSpeed > 0)  {
				return onscreenSpeed;
			}
		}
		
		//if not found, use computed speed
		if(session != null && session.isConnected() && computedSpeed > 0) {
			return computedSpeed;
		}
		
		//if no computed speed, get speed from gps
		if(session != null && session.isConnected() && gpsSpeed > 0) {
			return gpsSpeed;
		}
		
		//if not speed, use whatever we have
		return onscreenSpeed;
	}

    
	
	/**
	 * Builds a new client on each call, and the result arrives later in the listener; it does not
	 * return a fix.
	 */
	public void fetchLastLocation() {

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices
                .getFusedLocationProviderClient(app);

        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {

                // 1.94384449 converts meters per second to knots, so 5 m/s becomes about 9.72
                // knots. The speed is computed before lastLocation is replaced, so it spans the
                // new fix and the previous one.
                if (location != null) {

                    // meters per second to knots
                    if (lastLocation != null)
                        computedSpeed = (app.getTrackManager().computeSpeed(location, lastLocation) * 1.94384449);

                    lastLocation = location;

                    // A fix without speed leaves gpsSpeed at its earlier value.
                    if (location.hasSpeed()) {
                        gpsSpeed = (location.getSpeed() * 1.94384449);
                    }
                    applyLocation(location, true);


                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.d("LocationControl", "Error trying to get last GPS location");
                e.printStackTrace();
                // Clearing lastLocation stops the next success from computing a speed across the
                // failed gap.
                lastLocation = null;
            }
        });
    }
	
	/**
	 * Only the first location of each batch is applied, and an empty batch is ignored.
	 */
	private final LocationCallback locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            final List<Location> list = locationResult.getLocations();
            if (list.size() != 0) {
                Location location = list.get(0); // Pick the first

                applyLocation(location, true);
				Log.e("AppLocationService", "Latitude  - " + location.getLatitude() + ", longitude  - " + location.getLongitude());
            }
        }
    };

	/**
	 * Every fix marks the track SYNC with fix state 2, whatever its accuracy. If any step throws,
	 * the steps before it stay applied and the rest are skipped.
	 */
	public void applyLocation(Location location, boolean updateBackend) {
		try {
			// The three booleans only mirror moving and accuracy checks in the log; nothing here
			// branches on them.
			FileLogger.debug(
					AppConstants.appName, 
					String.format(
							"%s -  moving check %f %f %d [%b %b %b]",
							"DEADRECKONING",
							currentAccuracy,
							accuracyThreshold,
							
							LifeRingApplication.getInstance().getNavigationMode().ordinal(),
							TrackManager.getSelfTrack() != null && TrackManager.getSelfTrack().isMoving() && currentAccuracy > 0.000138,
							(accuracyThreshold > 0 && currentAccuracy >= accuracyThreshold),
							LifeRingApplication.getInstance().getNavigationMode() != AppConstants.TrackStatus.SYNC
							));

			
			LifeRingApplication.getInstance().setLastUpdateTime(LifeRingApplication.getInstance().nowMillis());
			LifeRingApplication.getInstance().setLastFixTime(location.getTime());
			baseLocation = location;
			
			LifeRingApplication.getInstance().setTrackStatus(AppConstants.TrackStatus.SYNC);
            LifeRingApplication.getInstance().setFixState(2);
					
			// Accuracy is truncated to whole meters, so 12.9 becomes 12.
			LifeRingApplication.getInstance().setLocationAccuracy((int)location.getAccuracy());
			
			if (updateBackend) {
				// An overridden position blocks only the config write; the track manager still
				// gets the fix below.
				if (!LifeRingApplication.getInstance().isPositionOverridden()) {
					pushLocation(location);
				}
			}
			LifeRingApplication.getInstance().getTrackManager().updateOwnPosition(location);
			
			// The singleton may be null, and then the application keeps its current track manager.
			if (TrackManager.getInstance() != null) {
				app.setTrackManager(TrackManager.getInstance());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * On the first call, deadReckonedLocation is null, and the caught exception creates it from
	 * baseLocation instead of copying self-track coordinates. A null self track later also resets
	 * it to baseLocation. If baseLocation is null as well, the outer catch leaves it unset.
	 */
	public void updateDeadReckoning() {
		
		try {
			
			try {
				deadReckonedLocation.setLatitude(TrackManager.getSelfTrack().getLatitude());
				deadReckonedLocation.setLongitude(TrackManager.getSelfTrack().getLongitude());
				// The timestamp is wall-clock time, not the application's nowMillis.
				deadReckonedLocation.setTime(System.currentTimeMillis());
			}
			 catch (NullPointerException e ) {
				deadReckonedLocation = new Location(baseLocation);
				deadReckonedLocation.setProvider("AGIS_DEADRECKONING");
			
			}

		} catch (Exception e) {
		}
	}
	
}
