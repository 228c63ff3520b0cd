/*
 * RotateView is a container that draws its children turned by the negative of the current heading
 * about its center, unless the shared north-up flag is set, and then draws a compass on top of
 * them. Touch points are turned back by the same angle before they reach the children, so taps
 * land where the user sees content. onMeasure makes every child a square of √2 times the larger
 * side, and onLayout centers that square, so turned content still covers the corners. Headings
 * arrive through setHeading and setCompassHeading, and each call redraws the view. The static
 * flags are shared by all instances and pick which compass, if any, is drawn.
 */
package org.velrolor.osm.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.velrolor.osm.views.util.SmoothCanvas;

public class RotateView extends ViewGroup {
    // ===========================================================
    // Constants
    // ===========================================================

	public final static float SQ2 = 1.41421356237309504880f;
	/**
	 * Indexes into the two-element point array that dispatchTouchEvent builds from the event's x
	 * and y.
	 */
	protected final static int X = 0;
	protected final static int Y = 1;
    // ===========================================================
    // Fields
    // ===========================================================
    
    /** Current heading, in degrees. Zero means North is up. */
    private float mHeading;
    /**
     * dispatchDraw checks this first, then compassRotatePhone or compassRotateNorthUp, and draws
     * no compass when all three are false.
     */
    public static boolean headingRotate;
    public static boolean compassRotatePhone;
    /**
     * When set, children are neither turned nor remapped for touch, and the large compass turns by
     * mCompassHeading.
     */
    public static boolean compassRotateNorthUp;
    
    private Drawable compass;
    private Drawable compassMini;
    /**
     * Vertical shift in pixels added to the top and bottom of both compass rectangles; it is
     * stored by setCompass.
     */
    private int yOffset;

    private float mCompassHeading;

    float[] mGeomagnetic;
    float[] mGravity;
    protected SensorManager mSensorManager;
	
	/**
	 * Handed to the superclass in place of the real canvas; its delegate is reset to the current
	 * canvas on every frame.
	 */
	public final SmoothCanvas mCanvas = new SmoothCanvas();
    	
    // ===========================================================
    // Constructors
    // ===========================================================

    
    public RotateView(Context context) {
    	this(context, null);
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Treats the value as density-independent units and returns whole pixels, truncated; at
     * density 2.0, 10 gives 20.
     */
    int pxToDp(int px)
    {
        Resources r = getResources();
        int px1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, r.getDisplayMetrics());
    	
    	return px1;
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {

    	// The save happens only when the rotation is applied, and the restore below uses the same
    	// condition, so the two always pair up.
    	final boolean nBufferStart = !compassRotateNorthUp;
    	if(nBufferStart){
	    	canvas.save(Canvas.MATRIX_SAVE_FLAG);
	    	
	    	// With a heading of 90, children are drawn turned 90° counterclockwise about the view
	    	// center.
	    	canvas.rotate(-this.getHeading(), this.getWidth()*0.5f, this.getHeight()*0.5f);
    	}

    	// This must be set before the children draw, or they would draw into the previous frame's
    	// canvas.
    	mCanvas.delegate = canvas;
    	super.dispatchDraw(mCanvas);

    	if (!compassRotateNorthUp) {
    		canvas.restore();
    	}

		if (headingRotate)
		{
	    	canvas.save(Canvas.MATRIX_SAVE_FLAG);

	    	// A 45-unit square 10 units in from the top left, pushed down by yOffset; compassMini
	    	// has to be set before headingRotate is turned on.
	    	compassMini.setBounds(pxToDp(10), yOffset + pxToDp(10), pxToDp(55), yOffset + pxToDp(55));
	        canvas.rotate(
	                -getHeading(),
	                compassMini.getBounds().centerX(),
	                compassMini.getBounds().centerY());

	        compassMini.draw(canvas);
		}
		else
		if (compassRotatePhone || compassRotateNorthUp)
		{
	        canvas.save(Canvas.MATRIX_SAVE_FLAG);

	        Drawable  drawable = compass;
	        getWidth();

	        drawable.setBounds(pxToDp(5), yOffset + pxToDp(5), pxToDp(85), yOffset + pxToDp(85));
	        // Phone mode turns by −heading, and north-up mode turns by −compass heading.
	        canvas.rotate(
	                compassRotatePhone ? -getHeading() : -(getCompassHeading()),
	                drawable.getBounds().centerX(),
	                drawable.getBounds().centerY());
	        drawable.draw(canvas);
			
	    	Paint paint;

	    	paint = new Paint();
	    	paint.setStyle(Style.FILL);
	    	paint.setColor(Color.BLACK);
	    	paint.setTextAlign(Align.CENTER);
	    	paint.setTypeface(Typeface.create(paint.getTypeface(), Typeface.BOLD));
	        // The heading is truncated toward zero, so 123.7 gives "123°" (length 4, size 15) and
	        // 5.2 gives "5°" (length 2, size 16).
	        String degrees =  "" + (int)(compassRotatePhone ? getHeading():getCompassHeading()) + '\u00B0';
	        paint.setTextSize(pxToDp(degrees.length() > 2 ? 15 : 16));

	    	Drawable draw = getCompass();

	    	float[] widths=new float[degrees.length()];
			paint.getTextWidths(degrees, widths);
			int len=degrees.length();
			float dw=2;
	        for (int w=0;w<len;w++) dw+=widths[w];
        	if (draw != null) 
        	{
		        // Turning back by the opposite angle cancels the compass rotation, so the label
		        // circle and text stay upright on screen.
		        canvas.rotate(
		                (compassRotatePhone ? getHeading() : getCompassHeading()),
		                drawable.getBounds().centerX(),
		                drawable.getBounds().centerY());

        		Paint paintC;
        		paintC = new Paint();
        		paintC.setStyle(Style.FILL);
        		paintC.setColor(Color.WHITE);

        		// A black disc of radius 18 under a white one of radius 17 leaves a one-unit black
        		// ring around the label.
        		canvas.drawCircle(
            			drawable.getBounds().centerX(), 
            			drawable.getBounds().centerY(),
                		pxToDp(18), paint);

        		canvas.drawCircle(
            			drawable.getBounds().centerX(), 
            			drawable.getBounds().centerY(),
                		pxToDp(17), paintC);
        		// The baseline is lowered by 5 scaled units so the centered text sits near the
        		// middle of the circle.
        		canvas.drawText(degrees,drawable.getBounds().centerX(), drawable.getBounds().centerY() + pxToDp(5), paint);
        	}
		}
		else
		{
			// No compass branch ran, so nothing was saved and no restore is needed.
			return;
		}

		// A single restore undoes whichever save the chosen compass branch made.
		canvas.restore();
    }

    /**
     * This implementation fixes all touch events to match the rotated map view.
     * This is done by performing all touch events on a transposed MotionEvent.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
    	final float[] pts = new float[2];
		pts[X] = ev.getX();
		pts[Y] = ev.getY();
		
    	final Matrix matrix = new Matrix();
    	// Unless North-up is on, drawing rotates by −heading about the center, so rotating the touch
    	// point by +heading maps it back into the children's unrotated frame. The event is changed
    	// in place before it is passed on.
    	if (!compassRotateNorthUp) {
    		matrix.setRotate( this.getHeading(), this.getMeasuredWidth() / 2, this.getMeasuredHeight() / 2 );
    	}
    	// With north-up set the matrix stays identity, and the point passes through unchanged.
    	matrix.mapPoints( pts );
    	
    	ev.setLocation(pts[X], pts[Y]);

    	return super.dispatchTouchEvent(ev);
    }
    
    
    /**
     * Sets the heading for the view.
     * Redraws whenever the heading changes.
     */
    public void setHeading( final float heading ) {
        mHeading = heading;
        invalidate(); // TODO - set bounds smaller that span the area between the old rectangle and the new rectangle
    }
    
    public void setCompassHeading( final float heading ) {
        mCompassHeading = heading;
        invalidate(); // TODO - set bounds smaller that span the area between the old rectangle and the new rectangle
    }
    
    /**
     * No redraw is requested here; the image shows on the next draw that takes the mini-compass
     * branch.
     */
    public void setCompassMini( final Drawable image) {
    	compassMini = image;
    }
    
    public void setCompass( final Drawable image, final int offset) {
        compass = image;
        yOffset = offset;
    }
    
    /**
     * @return the current heading, in degrees.
     *         Zero means North is up.
     */
    public float getHeading() {
        return mHeading;
    }
    
    public float getCompassHeading() {
        return mCompassHeading;
    }
    
    public Drawable getCompass() {
        return compass;
    }
    
    /**
     * Children are squares of side √2·max(w, h), and this returns the view-sized rectangle
     * centered in that square. For example, 400×600 gives a side of 848, offsets 224 and 124, and
     * RectF(224, 124, 624, 724).
     */
    public RectF getVisiblePixelBounds() {
    	final int maxPixelSideLength = Math.max(this.getWidth(), this.getHeight());
    	final int maxPossiblePixelSideLength = (int) (SQ2 * maxPixelSideLength);
    	final int maskOffsetX = (maxPossiblePixelSideLength - this.getWidth()) / 2;
    	final int maskOffsetY = (maxPossiblePixelSideLength - this.getHeight()) / 2;
    	return new RectF(maskOffsetX, maskOffsetY, maskOffsetX + this.getWidth(), maskOffsetY + this.getHeight());
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    @Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int width = ViewGroup.getDefaultSize(this.getSuggestedMinimumWidth(),
				widthMeasureSpec);
		final int height = ViewGroup.getDefaultSize(this.getSuggestedMinimumHeight(),
				heightMeasureSpec);
		// This takes the larger side. For 480×800, 800·√2 truncates to 1131, which is at least the
		// view's diagonal of about 933, so the turned child covers the view at any angle.
		final int minSidePixelLength = width > height ? width : height;
		final int maxSidePixelLength = (int) (SQ2 * minSidePixelLength);
		final int measureSpec = MeasureSpec.makeMeasureSpec(
				maxSidePixelLength, MeasureSpec.EXACTLY);
		for (int i = 0; i < this.getChildCount(); i++) {
			final View child = this.getChildAt(i);
			child.measure(measureSpec, measureSpec);
		}

		// The view's own size comes from the original specs; only the children get the enlarged
		// exact size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
    
	@Override
	protected void onLayout(final boolean changed, final int l, final int t,
			final int r, final int b) {
		// Each child is centered, and the offsets go negative when the child is larger than the
		// view. For 480×800 with 1131 children, left is −325 and top is −165, after integer
		// division truncates toward zero.
		final int w = this.getRight() - this.getLeft();
		final int h = this.getBottom() - this.getTop();
		
		final int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = this.getChildAt(i);
			final int childw = child.getMeasuredWidth();
			final int childh = child.getMeasuredHeight();
			final int childl =  (w - childw) / 2;
			final int childt =  (h - childh) / 2;
			child.layout(childl, childt, childl + childw, childt + childh);
		}
	}
}
