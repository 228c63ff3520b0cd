/*
 * Builds a one-line status string from single-character flags describing the link, the position
 * source, emergency state and track state, and passes the link flag on to the status bar.
 * buildStatusLine first refreshes the link, source and emergency flags from application state,
 * then updates the notification, then appends the title and flags, and finally clears the flags.
 * Flags set from outside therefore count only for the next build. The track flags are a bit set
 * kept across builds, since resetFlags does not touch them. equals builds lines for both objects,
 * so comparing has the same side effects as building.
 */
package app.model;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lornevex.android.apps.liferingwatch.groupdistress.R;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import com.lornevex.android.apps.liferingwatch.jv.utils.LongRunningService;
import app.comm.DelimitedMessage;

public class StatusLineBuilder {
    private static final String logTag = AppConstants.appName;
    private static final String simpleName = StatusLineBuilder.class.getSimpleName();

    /**
     * Cached at construction; updateLinkFlag fetches it again if it is null.
     */
    private LifeRingApplication lra;

    private String title;
    private char primaryFlag;
    private char altFlag;
    /**
     * Used as a bit set (1, 2, 4) rather than as a printable character, and rendered through
     * getTrackFlag.
     */
    private char trackFlags;
    private char linkFlag;
    private char routeFlag;
    private char extraFlag;
    private char serviceFlag;
    private char emergencyFlag;
    private char alertFlag;
    private char sourceFlag;
    private char unusedFlag;

    public StatusLineBuilder() {
        lra = LifeRingApplication.getInstance();

        setTitle("");
        resetFlags();
    }

    /**
     * Known link and source codes become words; any other character, including ' ', is returned as
     * a one-character string, so 'F' stays "F".
     */
    private String describeCode(char chr) {
        String desc = chr + "";

        if (chr == 'A') desc = "Acquire";
        if (chr == 'S') desc = "Server";
        if (chr == 'J') desc = "Join";
        if (chr == 'G') desc = "Gps";
        if (chr == 'D') desc = "InertialNav";
        if (chr == 'N') desc = "Network";
        if (chr == 'C') desc = "Connect";

        return desc;
    }

    /**
     * Dead reckoning wins over network, which wins over a GPS track status of ON, COAST or SYNC;
     * in any other case the source flag is left unchanged, which after a reset is blank.
     */
    private void updateProtocolFlag() {
        int flag = 0;

        if (LifeRingApplication.getInstance().getMapType() == AppConstants.PositionMethod.DEADRECKONING) {
            flag = 'D';

        } else if (LifeRingApplication.getInstance().getMapType() == AppConstants.PositionMethod.NETWORK) {
            flag = 'N';

        } else if (LifeRingApplication.getInstance().getNavigationMode() == AppConstants.TrackStatus.ON
                || LifeRingApplication.getInstance().getNavigationMode() == AppConstants.TrackStatus.COAST
                || LifeRingApplication.getInstance().getNavigationMode() == AppConstants.TrackStatus.SYNC) {
            flag = 'G';
        } else {
            return;
        }

        setSourceFlag((char) flag);
    }

    public String buildStatusLine(boolean includeFlags) {

        // Flags are refreshed before the notification update because updateNotification reads both
        // the emergency and link flags.
        updateLinkFlag();
        updateProtocolFlag();
        updateEmergencyFlag();

        updateNotification();

        StringBuffer buff = new StringBuffer();
        // The title is left-justified and padded to at least 8 characters but not cut, so "Ops"
        // becomes "Ops     " followed by one space.
        buff.append(String.format("%-8s ", getTitle()));

        // An extra space is added only when at least one flag is non-blank.
        if (getPrimaryFlag() == ' ' && getLinkFlag() == ' ' && getSourceFlag() == ' ' && getRouteFlag() == ' ' && getExtraFlag() == ' '
                && getServiceFlag() == ' ' && getTrackFlag() == ' ' && getEmergencyFlag() == ' ' && getAlertFlag() == ' ' && getAltFlag() == ' ') {
        } else {
            buff.append(" ");
        }

        buff.append(getPrimaryFlag());
        // The primary flag is appended raw, while link and source are described with a trailing
        // space; primary ' ', link 'S' and source 'G' give " Server Gps ".
        buff.append(describeCode(getLinkFlag()) + " ");
        buff.append(describeCode(getSourceFlag()) + " ");

        if (includeFlags) {
            buff.append(getRouteFlag());
            buff.append(getExtraFlag());
            buff.append(getServiceFlag());
            buff.append(getTrackFlag());
            buff.append(getEmergencyFlag());

            // The alert flag is written and appended only when a self track exists: under 25
            // samples gives 'b', 25 to 74 gives 'B', and 75 or more keeps whatever it held since
            // the last reset.
            SessionState selfLog = TrackManager.getSelfTrack();
            if (selfLog != null) {
                if (selfLog.getSampleCount() < 25) {
                    setAlertFlag('b');
                } else if (selfLog.getSampleCount() < 75) {
                    setAlertFlag('B');
                }
                buff.append(getAlertFlag());
            }
        }

        buff.append(getAltFlag());

        // An enabled chat adds " Laser" after the alt flag.
        if (lra.isChatEnabled()) {
            buff.append(" Laser");
        }

        // Clearing here makes each build start from blanks, so two builds in a row can differ only
        // by refreshed state.
        resetFlags();
        return buff.toString();
    }

    /**
     * Each letter clears one bit: 'u' clears 1, 'm' clears 2 and 'M' clears 4; any other character
     * changes nothing.
     */
    public void clearTrackFlag(char chr) {
        try {
            if (chr == 'u')
                trackFlags = (char) (trackFlags & ~(1));
            if (chr == 'm')
                trackFlags = (char) (trackFlags & ~(2));
            if (chr == 'M')
                trackFlags = (char) (trackFlags & ~(4));
        } catch (Exception ignored) {
        }
    }

    public char getAlertFlag() {
        return DelimitedMessage.sanitizeChar(alertFlag);
    }

    public char getRouteFlag() {
        return DelimitedMessage.sanitizeChar(routeFlag);
    }

    public char getExtraFlag() {
        return DelimitedMessage.sanitizeChar(extraFlag);
    }

    public char getServiceFlag() {
        return DelimitedMessage.sanitizeChar(serviceFlag);
    }

    public char getEmergencyFlag() {
        return DelimitedMessage.sanitizeChar(emergencyFlag);
    }

    public char getSourceFlag() {
        return DelimitedMessage.sanitizeChar(sourceFlag);
    }

    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        if (obj != null) {
            if (obj instanceof StatusLineBuilder) {
                // Each build refreshes and resets flags, so the full line is computed after the
                // short one has already cleared any externally set flags.
                String mine = buildStatusLine(false);
                String mineX = buildStatusLine(true);
                StatusLineBuilder other = (StatusLineBuilder) obj;
                String yours = other.buildStatusLine(false);
                String yoursX = other.buildStatusLine(true);
                // The short forms are compared first, and the full forms only when the short forms
                // differ or are empty.
                if (mine.length() > 0 && mine.equals(yours)) {
                    flag = true;
                } else if (mineX.length() > 0 && mineX.equals(yoursX)) {
                    flag = true;
                }
            }
        }

        return flag;
    }

    public char getTrackFlag() {
        // the highest set bit wins: 4 = 'M', 2 = 'm', 1 = 'u'
        if ((trackFlags & 4) > 0)
            return 'M';
        else if ((trackFlags & 2) > 0)
            return 'm';
        else if ((trackFlags & 1) > 0)
            return 'u';

        // With no track bit set, a blank is returned through sanitizeChar like the other flags.
        return DelimitedMessage.sanitizeChar(' ');
    }

    public char getLinkFlag() {
        return DelimitedMessage.sanitizeChar(linkFlag);
    }

    public String getTitle() {
        return DelimitedMessage.emptyIfNull(title);
    }

    public char getAltFlag() {
        return DelimitedMessage.sanitizeChar(altFlag);
    }

    public char getPrimaryFlag() {
        return DelimitedMessage.sanitizeChar(primaryFlag);
    }

    /**
     * The title and the track bits are not reset.
     */
    public void resetFlags() {
        primaryFlag = ' ';
        linkFlag = ' ';
        sourceFlag = ' ';
        routeFlag = ' ';
        extraFlag = ' ';
        serviceFlag = ' ';
        altFlag = ' ';
        emergencyFlag = ' ';
        alertFlag = ' ';
        unusedFlag = ' ';
    }

    public void setAlertFlag(char chr) {
        // Only 'b' and 'B' are kept; any other character blanks the flag.
        if (chr == 'b' || chr == 'B') {
            alertFlag = chr;
        } else {
            alertFlag = ' ';
        }
    }

    public void setRouteFlag(char chr) {
        // Only 'R' is kept; anything else blanks the flag.
        if (chr == 'R') {
            routeFlag = chr;
        } else {
            routeFlag = ' ';
        }
    }

    public void setExtraFlag(char chr) {
        // Only 'X' is kept; anything else blanks the flag.
        if (chr == 'X') {
            extraFlag = 'X';
        } else {
            extraFlag = ' ';
        }
    }

    public void setEmergencyFlag(char chr) {
        // Only 'E' is kept; anything else blanks the flag.
        if (chr == 'E') {
            emergencyFlag = chr;
        } else {
            emergencyFlag = ' ';
        }
    }

    /**
     * Unlike the filtered setters, any character is stored as given.
     */
    public void setSourceFlag(char chr) {
        sourceFlag = chr;
    }

    public void setLinkFlag(char chr) {
        linkFlag = chr;
    }

    public void setTitle(String titleStr) {
        // A null or empty title falls back to the fixed default; a title longer than 50 characters
        // is cut to its first 50.
        this.title = "LifeRing";
        if (titleStr != null) {
            if (titleStr.length() > 0) {
                int maxLen = titleStr.length() < 50 ? titleStr.length() : 50;
                this.title = titleStr.substring(0, maxLen);
            }
        }

        if (lra != null && lra.hasFeature(AppConstants.LogLevel.DEBUG))
            Log.d(logTag, String.format("%s - setTitle - titleStr [%s]", simpleName,
                    titleStr));
    }

    /**
     * Blank first, then 'E' when the track manager reports ready or holds an emergency track.
     */
    public void updateEmergencyFlag() {
        emergencyFlag = ' ';

        boolean flag = false;

        if (LifeRingApplication.getInstance().getTrackManager().isReady()
                || LifeRingApplication.getInstance().getTrackManager().hasEmergencyTrack()) {
            flag = true;
        }

        if (flag) {
            emergencyFlag = 'E';
        }
    }

    /**
     * Computes the link flag from connection state. Offline gives 'F'; a null config leaves it
     * blank; a running sync over UDP gives 'A'. A server connection needs the long-running service
     * running and connected, then gives 'A' for connection state 1, 'S' for state 0 or PTT mode 2,
     * and 'J' for PTT mode 1. A broadcast connection gives 'C' while the messenger count is
     * positive. Otherwise the comms method decides: SMS gives 's', PDT gives 'P' for state 0 or
     * 'p' otherwise, and NONE or anything else stays blank.
     */
    public void updateLinkFlag() {
        if (lra == null)
            lra = LifeRingApplication.getInstance();

        if (lra.hasFeature(AppConstants.LogLevel.VERBOSE))
            Log.d(logTag, String.format("%s - updateNetworkStatus - app == null? [%b] - lra == null? [%b]", simpleName,
                    (lra == null), (LifeRingApplication.getInstance() == null)));

        // Held as an int so character literals can be assigned before the final cast.
        int current = ' ';
        // Blanking first means every early return below leaves a blank flag unless it set one.
        linkFlag = (char) current;

        if (lra.isOffline()) {
            current = 'F';
        } else {
            if (lra.getConfig() == null) {
                return;
            }

            String host = lra.getConfig().getConnectionType();
            // Checked before the host type, so a running UDP sync shows 'A' whatever the
            // connection mode is.
            if (LifeRingApplication.getInstance().getSyncManager().isRunning()) {
                if (lra.getConfig().getCommsMethod() == AppConstants.CommChannel.UDP) {
                    linkFlag = 'A';
                    return;
                }
            }

            if (host != null && host.trim().equals(AppConstants.ConnectionMode.SERVER.name().trim())) {
                linkFlag = (char) current;
                if (!LongRunningService.isRunning()) {
                    return;
                }

                if (!LongRunningService.isConnected()) {
                    return;
                }

                if (!LongRunningService.isConnectedAny()) {
                    return;
                }

                if (lra.getConnectionState() == 1) {
                    linkFlag = 'A';
                    return;
                } else if (lra.getConnectionState() == 0 || lra.getPttMode() == 2) {
                    current = 'S';
                } else if (lra.getPttMode() == 1) {
                    current = 'J';
                } else {
                    return;
                }
            } else if (host != null && host.trim().equals(AppConstants.ConnectionMode.BROADCAST.name().trim())) {
                linkFlag = (char) current;

                if (lra.getMessenger().getCount() > 0) {
                    current = 'C';
                } else {
                    return;
                }
            }
            // check non-listener connections 2nd
            else if (lra.getConfig().getCommsMethod() == AppConstants.CommChannel.SMS) {
                current = 's';

            } else if (lra.getConfig().getCommsMethod() == AppConstants.CommChannel.PDT) {
                // Set before the state check so an early return still shows 'p'.
                linkFlag = 'p';
                if (lra.getConnectionState() == 0)
                    current = 'P';
                else
                    return;

            } else if (lra.getConfig().getCommsMethod() == AppConstants.CommChannel.NONE) {
                // no connection: the link flag stays blank
            } else {
                return;
            }
        }

        linkFlag = (char) current;
    }

    public void updateNotification() {
        try {
            Application app = LifeRingApplication.getInstance();

            NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

            // For the DISTRESS flavor in the LITE role, notification -1 is cancelled and the
            // update stops unless the emergency flag is 'E' and the self track is flagged.
            if (lra.getConfig().getSystemType() == AppConstants.AppFlavor.DISTRESS) {
                if (lra.getConfig().getRole() == AppConstants.UserRole.LITE) {
                    if (emergencyFlag != 'E' || !TrackManager.getSelfTrack().isFlagged()) {
                        notificationManager.cancel(-1);
                        return;
                    }
                }
            }

            CharSequence title = LifeRingApplication.getInstance().getString(R.string.notify_status);

            String strChannelId = "ID";

            // A low-importance channel with id "ID" is created on each call, titled from the
            // notify_status string.
            NotificationChannel chan = new NotificationChannel(strChannelId, title, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(chan);

            // the builder is created but no notification is posted from it
            new NotificationCompat.Builder(LifeRingApplication.getInstance(), chan.getId());

            // Any exception, such as the one a null config causes above, is swallowed, so the
            // status bar update is silently skipped.
            lra.updateStatusBar(linkFlag);
        } catch (Throwable ignored) {
        }
    }
}
