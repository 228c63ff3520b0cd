/*
 * Runs a fixed series of wrist-sensor measurements through the health tracking service and writes
 * the results into the counters of the app's self track. connect() builds the service, and its
 * connection callback fetches one tracker for each supported type; startTracking() then attaches
 * the listener of the first stage that has a tracker. Each stage listener decides when its stage
 * is done and calls switchTracker, which detaches that tracker and attaches the next in the order
 * skin temperature, PPG red, PPG IR, SpO2, ECG. The current stage lives in the application's
 * colour index, and the application's paused2 flag is true while a cycle runs. The per-stage retry
 * counters also live on the application object, so they persist across callbacks.
 */
package app.fenlalix;

import android.content.Intent;
import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.samsung.android.service.health.tracking.ConnectionListener;
import com.samsung.android.service.health.tracking.HealthTracker;
import com.samsung.android.service.health.tracking.HealthTrackerException;
import com.samsung.android.service.health.tracking.HealthTrackingService;
import com.samsung.android.service.health.tracking.data.DataPoint;
import com.samsung.android.service.health.tracking.data.HealthTrackerType;
import com.samsung.android.service.health.tracking.data.ValueKey;

import java.util.List;

import app.model.TrackManager;

public class FenlaLixManager {

    private final String logTag = FenlaLixManager.class.getSimpleName();
    private HealthTrackingService trackingService = null;
    private final String[] requiredPermissions = new String[]{"android.permission.BODY_SENSORS"};

    private final int sampleLimit = 100;

    // Tracker
    private HealthTracker spo2Tracker = null;
    /**
     * Like spo2Tracker, each of these stays null until onConnectionSuccess finds its type among
     * the device's supported types.
     */
    private HealthTracker heartRateTracker = null;
    private HealthTracker ppgGreenTracker = null;
    private HealthTracker ppgRedTracker = null;
    private HealthTracker ppgIrTracker = null;
    private HealthTracker skinTempContinuousTracker = null;
    private HealthTracker skinTempTracker = null;
    private HealthTracker ecgTracker = null;

    /**
     * Stage codes for the cycle, stored in the application's colour index; switchTracker compares
     * them with that index before advancing, and stateNone marks a cycle that got through ECG.
     */
    private int stateNone = -1;
    private int stateSkinTemp = 0;
    private int statePpgRed = 1;
    private int statePpgIr = 2;
    private int stateSpo2 = 3;
    private int stateEcg = 4;

    /**
     * Set to -100 here and again in onConnectionSuccess; no other value is assigned to it in this
     * class.
     */
    private int connectionState = -100;
    /**
     * Listener for the connection
     */
    private final ConnectionListener connectionListener;

    // Moves the measurement cycle from the finished stage on to the next tracker
    private void switchTracker(int state) {
        // Every stage ends here. Each branch detaches the listener of the stage that just
        // finished. It stops if isNetworkAvailable() is true, or if the app's colour index (the
        // current stage) no longer equals that stage. Otherwise it sets the colour index to the next stage and
        // attaches that stage's listener. The order is skin temperature, PPG red, PPG IR, SpO2,
        // ECG.
        try {
            // The readout broadcast goes out before any branch runs, so receivers are told to
            // refresh even when the cycle then stops.
            LifeRingApplication.getInstance().sendBroadcast(new Intent("WATCH_UPDATE_BIO_READOUT"));
            // state names the stage that has just finished, not the one to start.
            if (state == stateSkinTemp) {
                if (skinTempTracker != null) {
                    skinTempTracker.unsetEventListener();
                    // A true result ends the cycle here and leaves paused2 as it was;
                    // startTracking uses the same check to refuse to start.
                    if (LifeRingApplication.getInstance().isNetworkAvailable())
                        return;
                }
                // The cycle only advances while the app's colour index still equals the stage
                // being finished. If anything else changes that index, the chain halts after the
                // current stage.
                if(LifeRingApplication.getInstance().getColorIndex() != stateSkinTemp)
                    return;
                // The index is set before the next listener is attached, so that listener's own
                // later switchTracker call finds the index equal to its stage.
                LifeRingApplication.getInstance().setColorIndex(statePpgRed);
                // PPG red data now arrives in ppgRedListener, which calls back into this method
                // with statePpgRed after six non-empty batches.
                ppgRedTracker.setEventListener(ppgRedListener);
            } else if (state == statePpgRed) {
                if (ppgRedTracker != null) {
                    ppgRedTracker.unsetEventListener();
                    if (LifeRingApplication.getInstance().isNetworkAvailable())
                        return;
                }
                if(LifeRingApplication.getInstance().getColorIndex() != statePpgRed)
                    return;
                LifeRingApplication.getInstance().setColorIndex(statePpgIr);
                // ppgIrListener calls back after six callbacks, counting empty ones.
                ppgIrTracker.setEventListener(ppgIrListener);
            } else if (state == statePpgIr) {
                if (ppgIrTracker != null) {
                    ppgIrTracker.unsetEventListener();
                    if (LifeRingApplication.getInstance().isNetworkAvailable())
                        return;
                }
                if(LifeRingApplication.getInstance().getColorIndex() != statePpgIr)
                    return;
                LifeRingApplication.getInstance().setColorIndex(stateSpo2);
                // spo2Listener calls back once a batch is accepted or after five rejected batches.
                spo2Tracker.setEventListener(spo2Listener);
            } else if (state == stateSpo2) {
                if (spo2Tracker != null) {
                    spo2Tracker.unsetEventListener();
                    if (LifeRingApplication.getInstance().isNetworkAvailable())
                        return;
                }
                if(LifeRingApplication.getInstance().getColorIndex() != stateSpo2)
                    return;
                LifeRingApplication.getInstance().setColorIndex(stateEcg);
                // ecgListener calls back after its first non-empty batch.
                ecgTracker.setEventListener(ecgListener);
            } else {
                // Reached for stateEcg and for any code outside the five stages; in either case
                // paused2 is cleared, which marks the cycle as over.
                if (state == stateEcg) {
                    if (ecgTracker != null) {
                        ecgTracker.unsetEventListener();
                        if (LifeRingApplication.getInstance().isNetworkAvailable())
                            return;
                    }
                    if(LifeRingApplication.getInstance().getColorIndex() != stateEcg)
                        return;
                    // stateNone in the colour index records that the last stage completed.
                    LifeRingApplication.getInstance().setColorIndex(stateNone);
                }
                LifeRingApplication.getInstance().setPaused2(false);
            }
        }  catch (Exception e) {
            // Any exception from a branch, including from the tracker calls, ends the cycle by
            // clearing paused2; the colour index keeps whichever stage was set last.
            LifeRingApplication.getInstance().setPaused2(false);
        }
    }

    /**
     * Only builds the listeners; no tracker is fetched or attached until connect() runs and the
     * service reports success.
     */
    public FenlaLixManager() {
        connectionListener = new ConnectionListener() {
            @Override
            public void onConnectionSuccess() {
                try {
                    if (TrackManager.getSelfTrack() != null)
                        LifeRingApplication.getInstance().showTrack(TrackManager.getSelfTrack());
                    // Types missing from this list keep their tracker null, and startTracking
                    // skips those stages when it picks the first one.
                    List<HealthTrackerType> availableTrackers = trackingService.getTrackingCapability().getSupportHealthTrackerTypes();

                    if (availableTrackers.contains(HealthTrackerType.SPO2))
                        spo2Tracker = trackingService.getHealthTracker(HealthTrackerType.SPO2);

                    if (availableTrackers.contains(HealthTrackerType.HEART_RATE)) {
                        heartRateTracker = trackingService.getHealthTracker(HealthTrackerType.HEART_RATE);
                    }

                    if (availableTrackers.contains(HealthTrackerType.PPG_GREEN)) {
                        ppgGreenTracker = trackingService.getHealthTracker(HealthTrackerType.PPG_GREEN);
                    }

                    if (availableTrackers.contains(HealthTrackerType.PPG_RED)) {
                        ppgRedTracker = trackingService.getHealthTracker(HealthTrackerType.PPG_RED);
                    }

                    if (availableTrackers.contains(HealthTrackerType.PPG_IR)) {
                        ppgIrTracker = trackingService.getHealthTracker(HealthTrackerType.PPG_IR);
                    }

                    if (availableTrackers.contains(HealthTrackerType.SKIN_TEMPERATURE_CONTINUOUS)) {
                        skinTempContinuousTracker = trackingService.getHealthTracker(HealthTrackerType.SKIN_TEMPERATURE_CONTINUOUS);
                    }

                    if (availableTrackers.contains(HealthTrackerType.SKIN_TEMPERATURE)) {
                        skinTempTracker = trackingService.getHealthTracker(HealthTrackerType.SKIN_TEMPERATURE);
                    }

                    if (availableTrackers.contains(HealthTrackerType.ECG)) {
                        ecgTracker = trackingService.getHealthTracker(HealthTrackerType.ECG);
                    }

                } catch (IllegalArgumentException e) {
                    // An IllegalArgumentException from any fetch stops the fetches after it, so
                    // trackers later in this order stay null; the log line and the state reset
                    // below still run.
                    e.printStackTrace();
                }
                Log.i(logTag, " setEventListener called ");
                connectionState = -100;
            }

            @Override
            public void onConnectionEnded() {
                // Ending the connection clears paused2 but does not detach listeners; stopTracking
                // does that.
                LifeRingApplication.getInstance().setPaused2(false);
            }

            @Override
            public void onConnectionFailed(HealthTrackerException e) {
                e.hasResolution();
                // As with an ended connection, a failure clears paused2 and leaves the tracker
                // fields unchanged.
                LifeRingApplication.getInstance().setPaused2(false);
            }
        };

        spo2Listener = new HealthTracker.TrackerEventListener() {
            @Override
            public void onDataReceived(List<DataPoint> list) {
                // sum and status start at values that fail the acceptance test below, so an empty
                // batch can only be accepted through the retry limit.
                int sum = 0;
                int avg = 0;
                int status = -1;
                if (list.size() != 0) {
                    Log.i(logTag, "List Size : " + list.size());
                    DataPoint latest = null;
                    for (DataPoint dataPoint : list) {
                        if(latest == null)
                            latest = dataPoint;
                        if(dataPoint.getTimestamp() > latest.getTimestamp())
                            latest = dataPoint;

                        sum += dataPoint.getValue(ValueKey.SpO2Set.SPO2);
                        // status ends as the value of the last point in list order, not of the
                        // point with the latest timestamp.
                        status = dataPoint.getValue(ValueKey.SpO2Set.STATUS);
                    }
                    // Integer division truncates: readings 97, 98 and 96 sum to 291 and give 97,
                    // and readings 97 and 98 also give 97.
                    avg = sum / list.size();
                } else {
                    Log.i(logTag, "onDataReceived List is zero");
                }
                // Accept the reading once status 2 arrives, or give up waiting after more than four attempts
                if((sum > 0 && status == 2) ||  LifeRingApplication.getInstance().pendingRetries > 4) {
                    // pendingRetries carries over between callbacks; from 0, five rejected batches
                    // raise it to 5, and the sixth is accepted whatever its status. Resetting it
                    // here lets the next SpO2 stage count from 0.
                    LifeRingApplication.getInstance().pendingRetries = 0;
                    Log.i(logTag, "SPO2 value:" + avg);
                    // When acceptance is forced by the retry limit with no data, avg stays 0,
                    // nothing is written, and the cycle still moves on to ECG.
                    if(avg > 0)
                        TrackManager.getSelfTrack().getEngine().getSource().getHeader().getCounters().setSent(avg);
                    switchTracker(stateSpo2);
                } else {
                    LifeRingApplication.getInstance().pendingRetries++;
                }
            }

            @Override
            public void onFlushCompleted() {
                Log.i(logTag, " onFlushCompleted called");
            }

            @Override
            public void onError(HealthTracker.TrackerError trackerError) {
                Log.i(logTag, " onError called");
                LifeRingApplication.getInstance().setPaused2(false);
            }
        };

        // Averages PPG green readings into the total counter; unlike the stage listeners it never
        // calls switchTracker.
        ppgGreenListener = new HealthTracker.TrackerEventListener() {
            @Override
            public void onDataReceived(List<DataPoint> list) {
                int sum = 0;
                int avg = 0;
                if (list.size() != 0) {
                    Log.i(logTag, "List Size : " + list.size());
                    DataPoint latest = null;
                    for (DataPoint dataPoint : list) {
                        if(latest == null)
                            latest = dataPoint;
                        Log.i(logTag, "Timestamp : " + dataPoint.getTimestamp());
                        Log.i(logTag, "Ppg Green Value : " + dataPoint.getValue(ValueKey.PpgGreenSet.PPG_GREEN));

                        sum += dataPoint.getValue(ValueKey.PpgGreenSet.PPG_GREEN);

                    }
                    // Integer division: readings 1000 and 1003 sum to 2003 and give 1001.
                    avg = sum / list.size();
                    // ppgIrListener writes to this same total counter, so the later write wins.
                    TrackManager.getSelfTrack().getEngine().getSource().getHeader().getCounters().setTotal(avg);
                } else {
                    Log.i(logTag, "onDataReceived List is zero");
                }
            }

            @Override
            public void onFlushCompleted() {
                Log.i(logTag, " onFlushCompleted called");
            }

            @Override
            public void onError(HealthTracker.TrackerError trackerError) {
                Log.i(logTag, " onError called");
                LifeRingApplication.getInstance().setPaused2(false);
            }
        };

        ppgRedListener = new HealthTracker.TrackerEventListener() {
            @Override
            public void onDataReceived(List<DataPoint> list) {
                if (list.size() != 0) {
                    Log.i(logTag, "List Size : " + list.size());
                    DataPoint latest = null;
                    for (DataPoint dataPoint : list) {
                        if(latest == null)
                            latest = dataPoint;
                        if(dataPoint.getTimestamp() > latest.getTimestamp())
                            latest = dataPoint;
                        Log.i(logTag, "Timestamp : " + dataPoint.getTimestamp());
                        int red = dataPoint.getValue(ValueKey.PpgRedSet.PPG_RED);
                        Log.i(logTag, "Ppg Red Value : " + red);
                        // Keep only the leading two or three digits of the raw reading
                        String real_red = "" + red;
                        // Only readings longer than three characters are cut: 1234567 starts with
                        // 1 and becomes 123, 854321 becomes 85, while 95 or 150 are kept whole.
                        if(real_red.length() > 3) {
                            if(real_red.startsWith("1"))
                                real_red = real_red.substring(0,3);
                            else
                                real_red = real_red.substring(0,2);
                        }
                        int red_value = Integer.parseInt(real_red);
                        // Values outside 60 to 180 are dropped: 123 and 85 are stored, but 250 or
                        // the 45 cut from 4512 are not. Each accepted point overwrites the
                        // received counter, so the last accepted point in the batch wins.
                        if(!(red_value < 60 || red_value > 180)) {
                            TrackManager.getSelfTrack().getEngine().getSource().getHeader().getCounters().setReceived(red_value);
                            LifeRingApplication.getInstance().sendBroadcast(new Intent("WATCH_UPDATE_BIO_READOUT"));
                        }
                    }
                    // roleLevel counts non-empty batches across calls: from 0 it reaches 5 after
                    // five batches, and the sixth resets it and ends the stage. Empty batches
                    // neither count nor end it.
                    if(LifeRingApplication.getInstance().roleLevel > 4) {
                        LifeRingApplication.getInstance().roleLevel = 0;
                        switchTracker(statePpgRed);
                    } else
                        LifeRingApplication.getInstance().roleLevel++;

                } else {
                    Log.i(logTag, "onDataReceived List is zero");
                }

            }

            @Override
            public void onFlushCompleted() {
                Log.i(logTag, " onFlushCompleted called");
            }

            @Override
            public void onError(HealthTracker.TrackerError trackerError) {
                Log.i(logTag, " onError called");
                LifeRingApplication.getInstance().setPaused2(false);
            }
        };

        ppgIrListener = new HealthTracker.TrackerEventListener() {
            @Override
            public void onDataReceived(List<DataPoint> list) {

                if (list.size() != 0) {
                    Log.i(logTag, "List Size : " + list.size());
                    for (DataPoint dataPoint : list) {
                        Log.i(logTag, "Timestamp : " + dataPoint.getTimestamp());
                        int red = dataPoint.getValue(ValueKey.PpgIrSet.PPG_IR);
                        Log.i(logTag, "Ppg Ir Value : " + red);
                        // Keep only the leading two or three digits of the raw reading
                        String real_red = "" + red;
                        // Same cut as in the red listener: 1100000 gives 110 and 72000 gives 72.
                        if(real_red.length() > 3) {
                            if(real_red.startsWith("1"))
                                real_red = real_red.substring(0,3);
                            else
                                real_red = real_red.substring(0,2);
                        }
                        int red_value = Integer.parseInt(real_red);
                        // The accepted range is 40 to 120, narrower than for red: 72 and 110 are
                        // stored, while 130 from 1300000 is dropped.
                        if(!(red_value < 40 || red_value > 120)) {
                            TrackManager.getSelfTrack().getEngine().getSource().getHeader().getCounters().setTotal(red_value);
                            LifeRingApplication.getInstance().sendBroadcast(new Intent("WATCH_UPDATE_BIO_READOUT"));
                        }
                     }
                } else {
                    Log.i(logTag, "onDataReceived List is zero");
                }
                // Unlike the red stage, lastError is checked after every callback, empty or not,
                // so from 0 the sixth callback resets it and switches to SpO2.
                if(LifeRingApplication.getInstance().lastError > 4) {
                    LifeRingApplication.getInstance().lastError = 0;
                    switchTracker(statePpgIr);
                } else
                    LifeRingApplication.getInstance().lastError++;
            }

            @Override
            public void onFlushCompleted() {
                Log.i(logTag, " onFlushCompleted called");
            }

            @Override
            public void onError(HealthTracker.TrackerError trackerError) {
                Log.i(logTag, " onError called");
                LifeRingApplication.getInstance().setPaused2(false);
            }
        };

        // Averages object temperature in Fahrenheit into the ratio counter on every batch; it
        // never detaches itself or ends a stage.
        skinTempContinuousListener = new HealthTracker.TrackerEventListener() {
            @Override
            public void onDataReceived(List<DataPoint> list) {

                if (list.size() != 0) {
                    Log.i(logTag, "List Size : " + list.size());
                    DataPoint latest = null;
                    float sum = 0;
                    for (DataPoint dataPoint : list) {
                        Log.i(logTag, "Timestamp : " + dataPoint.getTimestamp());
                        if(latest == null)
                            latest = dataPoint;
                        if(dataPoint.getTimestamp() > latest.getTimestamp())
                            latest = dataPoint;
                        float objectValue = dataPoint.getValue(ValueKey.SkinTemperatureSet.OBJECT_TEMPERATURE);
                        // Celsius to Fahrenheit: 36.5 gives 9 * 36.5 / 5 + 32 = 97.7.
                        float objectFahrenheit = ((9 * objectValue) / 5) + 32;
                        sum += objectFahrenheit;
                        // Ambient temperature and status are read only for the log line below.
                        float ambientValue = dataPoint.getValue(ValueKey.SkinTemperatureSet.AMBIENT_TEMPERATURE);
                        int status = dataPoint.getValue(ValueKey.SkinTemperatureSet.STATUS);
                        Log.i(logTag, "Skin Temperature continuous value / object: " + objectValue + ", ambient: " + ambientValue + ", status: " + status);
                    }

                    float avg = sum / list.size();
                    TrackManager.getSelfTrack().getEngine().getSource().getHeader().getCounters().setRatio(avg);
                } else {
                    Log.i(logTag, "onDataReceived List is zero");
                }
            }

            @Override
            public void onFlushCompleted() {
                Log.i(logTag, " onFlushCompleted called");
            }

            @Override
            public void onError(HealthTracker.TrackerError trackerError) {
                Log.i(logTag, " onError called");
                LifeRingApplication.getInstance().setPaused2(false);
            }
        };

        skinTempListener = new HealthTracker.TrackerEventListener() {
            @Override
            public void onDataReceived(List<DataPoint> list) {
                // Detaching on the first callback makes this an on-demand, single-batch stage; if
                // that batch is empty the tracker stays detached and switchTracker is not called,
                // so the cycle waits with paused2 still set.
                if(skinTempTracker != null)
                    skinTempTracker.unsetEventListener();
                if (list.size() != 0) {
                    Log.i(logTag, "List Size : " + list.size());
                    DataPoint latest = null;
                    float sum = 0;
                    for (DataPoint dataPoint : list) {
                        Log.i(logTag, "Timestamp : " + dataPoint.getTimestamp());
                        if(latest == null)
                            latest = dataPoint;
                        if(dataPoint.getTimestamp() > latest.getTimestamp())
                            latest = dataPoint;
                        float objectValue = dataPoint.getValue(ValueKey.SkinTemperatureSet.OBJECT_TEMPERATURE);
                        float objectFahrenheit = ((9 * objectValue) / 5) + 32;
                        sum += objectFahrenheit;
                        float ambientValue = dataPoint.getValue(ValueKey.SkinTemperatureSet.AMBIENT_TEMPERATURE);
                        int status = dataPoint.getValue(ValueKey.SkinTemperatureSet.STATUS);
                        Log.i(logTag, "Skin Temperature on-demand value / object: " + objectValue + ", ambient: " + ambientValue + ", status: " + status);
                    }
                    // Writes the same ratio counter as the continuous listener, so whichever runs
                    // last decides the stored value; 36.0 and 37.0 degrees give 96.8 and 98.6,
                    // which average to 97.7.
                    float avg = sum / list.size();
                    TrackManager.getSelfTrack().getEngine().getSource().getHeader().getCounters().setRatio(avg);
                    switchTracker(stateSkinTemp);
                } else {
                    Log.i(logTag, "onDataReceived List is zero");
                }
            }

            @Override
            public void onFlushCompleted() {
                Log.i(logTag, " onFlushCompleted called");
            }

            @Override
            public void onError(HealthTracker.TrackerError trackerError) {
                Log.i(logTag, " onError called");
                LifeRingApplication.getInstance().setPaused2(false);
            }
        };

        ecgListener = new HealthTracker.TrackerEventListener() {
            @Override
            public void onDataReceived(List<DataPoint> list) {
                // As with skin temperature, the tracker is detached on the first callback, so ECG
                // data comes from one batch.
                if(ecgTracker != null)
                    ecgTracker.unsetEventListener();
                if (list.size() != 0) {
                    Log.i(logTag, "List Size : " + list.size());
                    DataPoint latest = null;
                    float curSum = 0;
                    for (DataPoint dataPoint : list) {
                        Log.i(logTag, "Timestamp : " + dataPoint.getTimestamp());
                        if(latest == null)
                            latest = dataPoint;
                        if(dataPoint.getTimestamp() > latest.getTimestamp())
                            latest = dataPoint;

                        // Every ECG field is read for the log lines; only the ECG value adds to
                        // curSum.
                        float ecgmv = dataPoint.getValue(ValueKey.EcgSet.ECG_MV);
                        int ecg = dataPoint.getValue(ValueKey.EcgSet.ECG);
                        int leadOff = dataPoint.getValue(ValueKey.EcgSet.LEAD_OFF);
                        int sequence = dataPoint.getValue(ValueKey.EcgSet.SEQUENCE);
                        int max = dataPoint.getValue(ValueKey.EcgSet.MAX_THRESHOLD);
                        int min = dataPoint.getValue(ValueKey.EcgSet.MIN_THRESHOLD);
                        float maxf = dataPoint.getValue(ValueKey.EcgSet.MAX_THRESHOLD_MV);
                        float minf = dataPoint.getValue(ValueKey.EcgSet.MIN_THRESHOLD_MV);
                        int ppgg = dataPoint.getValue(ValueKey.EcgSet.PPG_GREEN);
                        curSum += ecg;
                        Log.i(logTag, "ECG: curSum " + curSum);
                        Log.i(logTag, "ECG: ecgmv " + ecgmv);
                        Log.i(logTag, "ECG:ecg " + ecg);
                        Log.i(logTag, "ECG: leadOff " + leadOff);
                        Log.i(logTag, "ECG: sequence " + sequence);
                        Log.i(logTag, "ECG: max " + max);
                        Log.i(logTag, "ECG: min " + min);
                        Log.i(logTag, "ECG: maxf " + maxf);
                        Log.i(logTag, "ECG: minf " + minf);
                        Log.i(logTag, "ECG: ppgg " + ppgg);
                    }

                    // Float division, so nothing is truncated: ECG values 10 and 11 give 10.5. The
                    // average is only logged.
                    float avgECG = curSum / list.size();
                    Log.i(logTag, "ECG: sum " + curSum);
                    Log.i(logTag, "ECG: avgECG " + avgECG);
                    TrackManager.getSelfTrack().getEngine().getSource().getHeader().getCounters();
                    // Finishing this stage sets the colour index to stateNone and clears paused2
                    // inside switchTracker.
                    switchTracker(stateEcg);
                } else {
                    Log.i(logTag, "onDataReceived List is zero");
                }
            }

            @Override
            public void onFlushCompleted() {
                Log.i(logTag, " onFlushCompleted called");
            }

            @Override
            public void onError(HealthTracker.TrackerError trackerError) {
                Log.i(logTag, " onError called");
                LifeRingApplication.getInstance().setPaused2(false);
            }
        };
    }

    /**
     * Does nothing before connect() has created the service; trackers and listeners are left as
     * they are.
     */
    public void disconnect() {
        if (trackingService != null) {
            trackingService.disconnectService();
        }
    }

    /**
     * Each call builds a new service around the same connection listener and replaces the
     * reference that disconnect() uses; trackers are filled in only when onConnectionSuccess
     * fires.
     */
    public final void connect() {

        trackingService = new HealthTrackingService(connectionListener, LifeRingApplication.getInstance());
        trackingService.connectService();
    }

    /**
     * Needs onConnectionSuccess to have fetched the trackers first; before that every tracker is
     * null and the method only clears paused2.
     */
    public void startTracking() {
        if(LifeRingApplication.getInstance().isNetworkAvailable())
            return;
        // Starts at the first stage in cycle order whose tracker exists: without skin temperature
        // support, the cycle begins at PPG red with colour index 1.
        if (skinTempTracker != null) {
            LifeRingApplication.getInstance().setColorIndex(stateSkinTemp);
            skinTempTracker.setEventListener(skinTempListener);
        }
        else if (ppgRedTracker != null) {
            LifeRingApplication.getInstance().setColorIndex(statePpgRed);
            ppgRedTracker.setEventListener(ppgRedListener);
        }
        else if (ppgIrTracker != null) {
            LifeRingApplication.getInstance().setColorIndex(statePpgIr);
            ppgIrTracker.setEventListener(ppgIrListener);
        }
        else if (spo2Tracker != null) {
            LifeRingApplication.getInstance().setColorIndex(stateSpo2);
            spo2Tracker.setEventListener(spo2Listener);
        }
        else if (ecgTracker != null) {
            LifeRingApplication.getInstance().setColorIndex(stateEcg);
            ecgTracker.setEventListener(ecgListener);
        } else {
            LifeRingApplication.getInstance().setPaused2(false);
            return;
        }
        // From here paused2 is cleared by switchTracker when the cycle ends, by the error and
        // connection callbacks, and by stopTracking.
        LifeRingApplication.getInstance().setPaused2(true);
    }

    /**
     * Detaches every tracker and clears paused2; the colour index and the retry counters on the
     * application keep their values, so a stage stopped midway resumes its count in the next
     * cycle.
     */
    public void stopTracking() {
        Log.i(logTag, " unsetEventListener called ");
        if (spo2Tracker != null) {
            spo2Tracker.unsetEventListener();
        }
        if (heartRateTracker != null) {
            heartRateTracker.unsetEventListener();
        }

        if (ppgGreenTracker != null) {
            ppgGreenTracker.unsetEventListener();
        }
        if (ppgRedTracker != null) {
            ppgRedTracker.unsetEventListener();
        }
        if (ppgIrTracker != null) {
            ppgIrTracker.unsetEventListener();
        }
        if (skinTempContinuousTracker != null) {
            skinTempContinuousTracker.unsetEventListener();
        }
        if (skinTempTracker != null) {
            skinTempTracker.unsetEventListener();
        }
        if (ecgTracker != null) {
            ecgTracker.unsetEventListener();
        }
        LifeRingApplication.getInstance().setPaused2(false);
    }

    /**
     * Created once in the constructor and reused by every cycle, so any state a listener needs
     * between cycles lives in the application's counters rather than in the listener.
     */
    private final HealthTracker.TrackerEventListener spo2Listener;
    private final HealthTracker.TrackerEventListener ppgGreenListener;
    private final HealthTracker.TrackerEventListener ppgRedListener;
    private final HealthTracker.TrackerEventListener ppgIrListener;
    private final HealthTracker.TrackerEventListener skinTempContinuousListener;
    private final HealthTracker.TrackerEventListener skinTempListener;
    private final HealthTracker.TrackerEventListener ecgListener;
}
