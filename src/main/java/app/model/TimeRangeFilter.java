/*
 * Filters entries by channel, time and frame; contains accepts everything until a non-negative
 * channel is set, then needs an exact channel match and both values inside inclusive bounds.
 * describe renders the current settings through formatKey.
 */
package app.model;

public class TimeRangeFilter {

    /**
     * -1 means no filter, so contains accepts everything until a channel of 0 or more is set.
     */
    private int channel = -1;
    private long maxFrame;
    private long maxTime;
    private long minFrame;
    private long minTime;

    /**
     * All bounds start at 0, so setting only a channel lets through just time 0 and frame 0.
     */
    public TimeRangeFilter() {
        minFrame = 0;
        minTime = 0;
        maxFrame = 0;
        maxTime = 0;
    }

    public static String formatKey(int channel, long minFrame, long minTime, long maxFrame, long maxTime) {
        // formatKey(2, 10, 100, 20, 200) gives "2 10/100/20/200"; the order is min frame, min
        // time, max frame, max time.
        return String.format("%d %d/%d/%d/%d", channel, minFrame, minTime, maxFrame, maxTime);
    }

    public String describe() {
        return formatKey(channel, minFrame, minTime, maxFrame, maxTime);
    }

    public long getMaxTime() {
        return maxTime;
    }

    public long getMinFrame() {
        return minFrame;
    }

    public long getMaxFrame() {
        return maxFrame;
    }

    public long getMinTime() {
        return minTime;
    }

    public int getChannel() {
        return channel;
    }

    public boolean contains(int chan, long time, long frame) {
        // a negative channel means no filter is set
        if (channel < 0) {
            return true;
        }

        if (chan != channel) {
            return false;
        }

        // Bounds are inclusive: with minTime 100 and maxTime 200, times 100 and 200 pass and 201
        // fails.
        if (time < this.minTime || time > this.maxTime)
            return false;
        if (frame < this.minFrame || frame > this.maxFrame) return false;

        return true;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public void setMinFrame(long minFrame) {
        this.minFrame = minFrame;
    }

    public void setMaxFrame(long maxFrame) {
        this.maxFrame = maxFrame;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
