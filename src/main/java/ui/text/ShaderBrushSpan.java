/*
 * A text span that paints characters with a shader taken from a ShaderBrush. The size is supplied
 * through setSize, and updateDrawState reads the latest size each time the paint is prepared, so a
 * new size takes effect on the next draw.
 */
package ui.text;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import androidx.compose.ui.geometry.Size;

import androidx.compose.ui.graphics.ShaderBrush;

import kotlin.jvm.internal.Intrinsics;

public final class ShaderBrushSpan extends CharacterStyle implements UpdateAppearance {
    private Size size;
    private final ShaderBrush shaderBrush;

    public ShaderBrushSpan(ShaderBrush shaderBrush) {
        Intrinsics.checkNotNullParameter(shaderBrush, "shaderBrush");
        this.shaderBrush = shaderBrush;
    }

    /**
     * May be called again between draws. Passing null leaves the paint's current shader in place
     * on later draws.
     */
    public final void setSize(Size size) {
        this.size = size;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        // A null paint is skipped rather than rejected.
        if (textPaint != null) {
            ShaderBrush brush = this.shaderBrush;
            Size currentSize = this.size;
            // The shader is only set once a size is known.
            if (currentSize != null) {
                long packedSize = currentSize.l();
                textPaint.setShader(brush.b(packedSize));
            }
        }
    }
}
