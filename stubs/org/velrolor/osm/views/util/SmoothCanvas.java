// Stand-in for the map library's SmoothCanvas: a Canvas that draws through the delegate it is given.
package org.velrolor.osm.views.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

public class SmoothCanvas extends Canvas {
    public Canvas delegate;

    @Override public int save() { return delegate.save(); }
    @Override public void restore() { delegate.restore(); }
    @Override public void restoreToCount(int count) { delegate.restoreToCount(count); }
    @Override public void translate(float dx, float dy) { delegate.translate(dx, dy); }
    @Override public void scale(float sx, float sy) { delegate.scale(sx, sy); }
    @Override public void rotate(float degrees) { delegate.rotate(degrees); }
    @Override public void concat(Matrix matrix) { delegate.concat(matrix); }
    @Override public boolean clipRect(Rect rect) { return delegate.clipRect(rect); }
    @Override public boolean clipRect(float l, float t, float r, float b) { return delegate.clipRect(l, t, r, b); }
    @Override public int getWidth() { return delegate.getWidth(); }
    @Override public int getHeight() { return delegate.getHeight(); }
    @Override public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) { delegate.drawBitmap(bitmap, left, top, paint); }
    @Override public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) { delegate.drawBitmap(bitmap, src, dst, paint); }
    @Override public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) { delegate.drawBitmap(bitmap, src, dst, paint); }
    @Override public void drawLine(float x0, float y0, float x1, float y1, Paint paint) { delegate.drawLine(x0, y0, x1, y1, paint); }
    @Override public void drawRect(float l, float t, float r, float b, Paint paint) { delegate.drawRect(l, t, r, b, paint); }
    @Override public void drawRect(RectF rect, Paint paint) { delegate.drawRect(rect, paint); }
    @Override public void drawCircle(float cx, float cy, float radius, Paint paint) { delegate.drawCircle(cx, cy, radius, paint); }
    @Override public void drawOval(RectF oval, Paint paint) { delegate.drawOval(oval, paint); }
    @Override public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) { delegate.drawArc(oval, start, sweep, useCenter, paint); }
    @Override public void drawPath(Path path, Paint paint) { delegate.drawPath(path, paint); }
    @Override public void drawText(String text, float x, float y, Paint paint) { delegate.drawText(text, x, y, paint); }
    @Override public void drawColor(int color) { delegate.drawColor(color); }
}
