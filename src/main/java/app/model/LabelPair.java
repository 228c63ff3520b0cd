/*
 * Pairs two strings, each passed through DelimitedMessage.emptyIfNull when set; the second is also
 * trimmed. describe joins them with one space.
 */
package app.model;

import app.comm.DelimitedMessage;

public class LabelPair {
    private String first;
    private String second;

    public String describe() {
        StringBuffer entryStr = new StringBuffer();
        entryStr.append(DelimitedMessage.emptyIfNull(first));
        entryStr.append(" ");
        entryStr.append(DelimitedMessage.emptyIfNull(second));
        return entryStr.toString();
    }

    public void setFirst(String aFirst) {
        first = DelimitedMessage.emptyIfNull(aFirst);
    }

    public void setSecond(String aSecond) {
        second = DelimitedMessage.emptyIfNull(aSecond).trim();
    }

    public LabelPair(String aFirst, String aSecond) {
        setFirst(aFirst);
        setSecond(aSecond);
    }

    /**
     * Leaves both fields null; describe still passes them through emptyIfNull.
     */
    public LabelPair() {}
}
