/*
 * Circular image button drawn as a filled disc with a translucent ring that grows while pressed
 * and shrinks on release, plus a text label in a bundled font. setPressed starts an ObjectAnimator
 * on the animationProgress property. That property's setter stores the value and invalidates, so
 * each animation frame redraws through onDraw. onSizeChanged derives the centre and radii that
 * onDraw uses, and setColor keeps the fill, ring and pressed colours in step.
 */
package com.lornevex.android.apps.liferingwatch.jv;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import com.lornevex.android.apps.liferingwatch.groupdistress.R;

public class CircleButton extends ImageView {

    private int innerRadius;
    private int outerRadius;
    private float progress;
    private int strokeWidth;
    private int pressedColor;
    private int centerX;
    private int centerY;
    private String text = "";
    private int color = Color.WHITE;
    private int textColor = Color.WHITE;

    private Paint strokePaint;
    private Paint fillPaint;
    private Paint textPaint;


    private ObjectAnimator progressAnimator;
    private Context context;

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public float spToPx(Context context, float sp) {
        return context.getResources().getDisplayMetrics().scaledDensity * sp;
    }

    /**
     * Adds amount to each colour channel, capped at 255, and keeps alpha as it is; for example, a
     * blue channel of 248 plus 10 becomes 255.
     */
    private int brighten(int color, int amount) {
        return Color.argb(
                Math.min(255, Color.alpha(color)),
                Math.min(255, Color.red(color) + amount),
                Math.min(255, Color.green(color) + amount),
                Math.min(255, Color.blue(color) + amount));
    }

    /**
     * Starts from the current progress, so pressing again mid-shrink grows the ring from where it
     * is.
     */
    private void animateIn() {
        progressAnimator.setFloatValues(progress, strokeWidth);
        progressAnimator.start();
    }

    private void animateOut() {
        progressAnimator.setFloatValues(strokeWidth, 0);
        progressAnimator.start();
    }

    public void setText(String text) {
        this.text = text;
    }
    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);

        // Skips the colour change when this is called before init has created the paint.
        if (fillPaint != null) {
            fillPaint.setColor(pressed ? pressedColor : color);
        }

        if (pressed) {
            animateIn();
        } else {
            animateOut();
        }
    }

    public float getAnimationProgress() {
        return progress;
    }

    public void setAnimationProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * The pressed colour is this colour brightened by 10; the ring uses the same colour at alpha
     * 75 of 255.
     */
    public void setColor(int color) {
        this.color = color;
        pressedColor = brighten(color, 10);

        fillPaint.setColor(this.color);
        strokePaint.setColor(this.color);
        strokePaint.setAlpha(75);
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        int normalColor = Color.BLACK;

        setFocusable(false);
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        Typeface type= Typeface.createFromAsset(context.getAssets(),"fonts/BlackOpsOne_Regular.ttf");
        textPaint.setTypeface(type);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(spToPx(context, 9));
        textPaint.setTextAlign(Paint.Align.CENTER);

        strokeWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4,
                getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleButton);
            // Attribute index 0 is read as the fill colour (black by default) and index 1 as the
            // stroke width (4 dp by default).
            normalColor = a.getColor(0, Color.BLACK);
            strokeWidth = (int) a.getDimension(1, strokeWidth);
            a.recycle();
        }

        setColor(normalColor);
        strokePaint.setStrokeWidth(strokeWidth);

        int animTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Created with a range of 0 to 0; animateIn and animateOut set the real range before each
        // start.
        progressAnimator = ObjectAnimator.ofFloat(this, "animationProgress", 0, 0);
        progressAnimator.setDuration(animTime);
    }

    /**
     * Returns the number of characters in text, not a size in pixels.
     */
    public int getTextSize() {
        return this.text.length();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is centred at innerRadius plus the animated progress and is drawn before the
        // disc, so only the part outside the disc shows.
        canvas.drawCircle(centerX, centerY, innerRadius + progress, strokePaint);
        canvas.drawCircle(centerX, centerY, outerRadius - strokeWidth, fillPaint);
        if (textColor == -1) {
            textPaint.setColor(Color.WHITE);
        } else {
            textPaint.setColor(textColor);
        }
        // The label baseline sits at 1.5 times centerY, three quarters of the way down the view.
        canvas.drawText(text, centerX, (float)(centerY * 1.5), textPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        centerX = w / 2;
        centerY = h / 2;

        // For a 100 by 100 view with an 8 px stroke, outerRadius is 50, innerRadius is 38 and the
        // disc radius is 42. A full press moves the ring out to 46, so its stroke shows from 42 to
        // 50.
        outerRadius = Math.min(w, h) / 2;
        innerRadius = outerRadius - strokeWidth - strokeWidth / 2;
    }
}
