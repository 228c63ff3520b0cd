/*
 * Provides data-binding helpers for a TextView: reading its text as a String, writing new text
 * only when it really differs, and installing one combined TextWatcher that forwards to optional
 * before, on and after listeners and signals an InverseBindingListener on each change.
 * bindTextWatcher records its watcher under the textWatcher id through ListenerUtil, so binding
 * again replaces the earlier watcher instead of adding a second one.
 */
package app.binding;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.ListenerUtil;
import androidx.databinding.library.baseAdapters.R;

public class TextViewBindings {

    /**
     * Returns the current text as a plain String, so any spans are dropped.
     */
    public static String getTextString(TextView view) {
        return view.getText().toString();
    }

    /**
     * Compares characters only and ignores spans. It returns true when exactly one side is null,
     * when the lengths differ, or at the first differing char; for example "abc" against "abd"
     * returns true at index 2. The 0 and 1 values only record whether each side is null; they are
     * not lengths.
     */
    private static boolean textDiffers(CharSequence old, CharSequence text) {
        int oldLength = old == null ? 0 : 1;
        int textLength = text == null ? 0 : 1;
        if (oldLength != textLength) {
            return true;
        }
        if (old == null) {
            return false;
        }
        // Both sides are non-null here, because their null-ness matched and old was not null.
        int length = old.length();
        if (length != text.length()) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (old.charAt(i) != text.charAt(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls setText only for a real change, so setText and the watchers it fires are skipped
     * otherwise. The same reference, or a null incoming against an empty current text, counts as
     * no change. Spanned input is compared with equals so that a change in spans alone still sets
     * the text; plain input is compared character by character.
     */
    public static void setTextIfChanged(TextView requires_calling,
            CharSequence incoming) {
        final CharSequence old = requires_calling.getText();
        if (incoming == old || (incoming == null && old.length() == 0)) {
            return;
        }
        if (incoming instanceof Spanned) {
            if (incoming.equals(old)) {
                return;  // No change in the spans, so don't set anything.
            }
        } else if (!textDiffers(incoming, old)) {
            return; // No content changes, so don't set anything.
        }
        requires_calling.setText(incoming);
    }

    /**
     * Builds one watcher around whichever listeners are non-null. When all four are null, no
     * watcher is built and the call only removes a watcher that an earlier call installed.
     */
    public static void bindTextWatcher(TextView view, final BeforeTextChangedListener before,
            final TextChangedListener on, final AfterTextChangedListener after,
            final InverseBindingListener textString) {
        TextWatcher newValue;
        if (before == null && after == null && on == null && textString == null) {
            newValue = null;
        } else {
            newValue = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (before != null) {
                        before.beforeTextChanged(s, start, count, after);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (on != null) {
                        on.onTextChanged(s, start, before, count);
                    }
                    if (textString != null) {
                        textString.onChange();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (after != null) {
                        after.afterTextChanged(s);
                    }
                }
            };
        }
        // trackListener stores the new watcher under the id and returns the one stored before;
        // that one must be removed here, or both would fire on every edit.
        TextWatcher oldValue = ListenerUtil.trackListener(view, newValue, R.id.textWatcher);
        if (oldValue != null) {
            view.removeTextChangedListener(oldValue);
        }
        if (newValue != null) {
            view.addTextChangedListener(newValue);
        }
    }

    public interface BeforeTextChangedListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);
    }

    public interface TextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public interface AfterTextChangedListener {
        void afterTextChanged(Editable s);
    }
}
