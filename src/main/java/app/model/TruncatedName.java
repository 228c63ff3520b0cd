package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

/**
 * Wraps text capped at 20 characters; null becomes an empty string.
 */
public class TruncatedName {
    
    private static final String logTag = AppConstants.appName;
    private static final String className = TruncatedName.class.getSimpleName();
    
    /**
     * A string that can not be longer than 20 characters.
     */
    private String text;
    
    public TruncatedName() {
        this.text = "";
    }
    
    public TruncatedName(String text) {
        // Example: a 25-character string keeps its first 20; shorter strings are kept whole.
        this.text = text != null ? text.substring(0, (text.length() < 20) ? text.length() : 20) : "";
    }
    
    public String getText() {
        return this.text != null ? this.text : "";
    }
    
    public int getLength() {
        return this.text != null ? this.text.length() : 0;
    }

    @Override
    public boolean equals(Object compare) {
        // Empty text equals nothing, not even another empty TruncatedName.
        return (compare != null
                && compare instanceof TruncatedName
                && getText().length() > 0
                && getText().equals(((TruncatedName)compare).getText())) ? true : false;
    }
    
}
