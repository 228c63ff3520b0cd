/*
 * Wraps a string that is never null: both constructors and getValue turn null into an empty
 * string.
 */
package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class TextValue {
    
    private static final String logTag = AppConstants.appName;
    private static final String className = TextValue.class.getSimpleName();
    
    private String value;
    
    public TextValue() {
        this.value = "";
    }
    
    public TextValue(String value) {
        this.value = value != null  ? value : "";
    }
    
    public String getValue() {
        return this.value != null ? this.value : "";
    }

    @Override
    public boolean equals(Object compare) {
        // Two empty values are never equal, and an empty value is not even equal to itself.
        return (compare != null
                && compare instanceof TextValue
                && getValue().length() > 0
                && getValue().equals(((TextValue)compare).getValue())) ? true : false;
    }
    
}
