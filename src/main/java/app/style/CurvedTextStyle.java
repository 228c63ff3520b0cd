/*
 * Holds a text style made of a background colour, a text colour and a font size, each packed into
 * a long, plus a font weight that can be changed. A value counts as unset when it equals its
 * Unspecified marker, or when the font weight is null. merge builds a new style: each field comes
 * from the other style when that field is set, and from this style otherwise. equals and hashCode
 * compare all four fields.
 */
package app.style;

import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CurvedTextStyle {
    private final long background;
    private final long color;
    private final long fontSize;
    /**
     * The only mutable field. It is set by the TextStyle constructor, merge and setFontWeight. It
     * is part of equals and hashCode, so changing it while the object sits in a hash collection
     * moves its hash.
     */
    private FontWeight fontWeight;

    private CurvedTextStyle(long background, long color, long fontSize) {
        this.background = background;
        this.color = color;
        this.fontSize = fontSize;
    }

    public /* synthetic */ CurvedTextStyle(long background, long color, long fontSize, int defaults, DefaultConstructorMarker marker) {
        // Defaults bits 1, 2 and 4 replace background, color and fontSize with their Unspecified
        // values. The font weight stays null.
        this((defaults & 1) != 0 ? Color.Companion.getUnspecified() : background, (defaults & 2) != 0 ? Color.Companion.getUnspecified() : color, (defaults & 4) != 0 ? TextUnit.Companion.getUnspecified() : fontSize, null);
    }

    public /* synthetic */ CurvedTextStyle(long background, long color, long fontSize, DefaultConstructorMarker marker) {
        this(background, color, fontSize);
    }

    /**
     * Copies only background, colour, font size and font weight from the TextStyle. Every other
     * attribute of the TextStyle is dropped.
     */
    public CurvedTextStyle(TextStyle style) {
        this(style.getBackground(), style.getColor(), style.getFontSize(), null);
        this.fontWeight = style.getFontWeight();
    }

    public final long getBackground() {
        return this.background;
    }

    public final long getColor() {
        return this.color;
    }

    public final long getFontSize() {
        return this.fontSize;
    }

    public final FontWeight getFontWeight() {
        return this.fontWeight;
    }

    /**
     * A null argument returns this same object rather than a copy. Example: if this style has a
     * red colour and 12 sp, and the other has an Unspecified colour and 14 sp, the result is red
     * at 14 sp.
     */
    public final CurvedTextStyle merge(CurvedTextStyle curvedTextStyle) {
        if (curvedTextStyle == null) {
            return this;
        }
        long color = curvedTextStyle.color;
        long unspecified = Color.Companion.getUnspecified();
        // The double negation keeps this.color when the other style's colour equals Unspecified.
        if (!(color != unspecified)) {
            color = this.color;
        }
        long fontSize = !TextUnitKt.isUnspecified(curvedTextStyle.fontSize) ? curvedTextStyle.fontSize : this.fontSize;
        long background = curvedTextStyle.background;
        // The background uses the same rule as the colour: the other style's value wins unless it
        // is Unspecified.
        CurvedTextStyle merged = new CurvedTextStyle(!(background != Color.Companion.getUnspecified()) ? this.background : background, color, fontSize, null);
        FontWeight fontWeight = curvedTextStyle.fontWeight;
        // A null weight in the other style keeps this style's weight, which may also be null.
        if (fontWeight == null) {
            fontWeight = this.fontWeight;
        }
        merged.fontWeight = fontWeight;
        return merged;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof CurvedTextStyle) {
            CurvedTextStyle curvedTextStyle = (CurvedTextStyle) obj;
            if (Color.equalsImpl0(this.color, curvedTextStyle.color) && TextUnit.equalsImpl0(this.fontSize, curvedTextStyle.fontSize) && Color.equalsImpl0(this.background, curvedTextStyle.background) && Intrinsics.areEqual(this.fontWeight, curvedTextStyle.fontWeight)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike merge, this rejects a null argument with the parameter name instead of returning
     * this.
     */
    public final CurvedTextStyle mergeWith(CurvedTextStyle other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return merge(other);
    }

    public final void setFontWeight(FontWeight fontWeight) {
        this.fontWeight = fontWeight;
    }

    public int hashCode() {
        // Combines the colour, the font size and the background with the usual 31 multiplier. A
        // null font weight adds 0.
        int result = ((((Color.hashCodeImpl(this.color) * 31) + TextUnit.hashCodeImpl(this.fontSize)) * 31) + Color.hashCodeImpl(this.background)) * 31;
        FontWeight fontWeight = this.fontWeight;
        return result + (fontWeight != null ? fontWeight.hashCode() : 0);
    }

    public String toString() {
        return "CurvedTextStyle(background=" + ((Object) Color.toStringImpl(this.background)) + "color=" + ((Object) Color.toStringImpl(this.color)) + ", fontSize=" + ((Object) TextUnit.toStringImpl(this.fontSize)) + ", fontWeight=" + this.fontWeight + ", )";
    }
}
