package ui.text;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import c1.l_2;

import d1.e1_2;

import kotlin.jvm.internal.Intrinsics;

/**
 * UpdateAppearance marks this span as changing only how text is drawn, not its measurements.
 */
public final class ShaderBrushSpan extends CharacterStyle implements UpdateAppearance {
    private l_2 size;
    private final e1_2 shaderBrush;

    public ShaderBrushSpan(e1_2 shaderBrush) {
        Intrinsics.checkNotNullParameter(shaderBrush, "shaderBrush");
        this.shaderBrush = shaderBrush;
    }

    public final void setSize(l_2 size) {
        this.size = size;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // Until setSize supplies a non-null size, the paint's existing shader is left untouched. A
        // later size takes effect on the next draw.
        if (textPaint != null) {
            e1_2 brush = this.shaderBrush;
            l_2 currentSize = this.size;
            // The shader is only set once a size is known.
            if (currentSize != null) {
                long packedSize = currentSize.l();
                textPaint.setShader(brush.b(packedSize));
            }
        }
    }
}
