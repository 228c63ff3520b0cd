/*
 * Holds a call sign, stored upper-cased, and a numeric mode restricted to a small accepted set.
 * Equality compares the stored text only and ignores the mode.
 */
package app.model;

import app.comm.DelimitedMessage;

public class CallSign {
    private String value;
    private int mode;

    public CallSign() {
        value = "";
        mode = 0;
    }

    public CallSign(String callSign) {
        this(callSign, 0);
    }

    public CallSign(String callSign, int mode) {
        // The mode is preset and then validated by setMode; for example new CallSign("ab1", 2)
        // stores "AB1" with mode 0.
        this.mode = 0;

        setValue(callSign);
        setMode(mode);
    }

    public String getShortForm() {
        // Delegates to getPrefix with 4, which passes the raw value to
        // DelimitedMessage.rightChars.
        return getPrefix(4);
    }

    public String getValue() {
        return this.value == null ? "" : this.value;
    }

    public String getPrefix(int numChars) {
        return DelimitedMessage.rightChars(this.value, numChars);
    }

    public int getMode() {
        return this.mode;
    }

    public int length2() {
        return this.value != null ? this.value.length() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;

        if (obj instanceof CallSign) {
            // An empty value never compares equal, not even to another empty call sign.
            if (getValue().length() > 0 && getValue().equals(((CallSign) obj).getValue()))
                return true;
        }

        return false;
    }

    public void setValue(String callSign) {
        // Null input is stored as an empty string, so later reads start from a non-null value.
        this.value = callSign != null ? callSign.toUpperCase() : "";
    }

    public void setMode(int mode) {
        // only modes 0, 1, 3 and 4 are accepted; anything else falls back to 0
        if (mode != 0 && mode != 1 && mode != 3 && mode != 4) {
            mode = 0;
        }
        this.mode = mode;
    }
}
