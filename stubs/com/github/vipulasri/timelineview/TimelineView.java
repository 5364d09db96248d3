// Stand-in for TimelineView (com.github.vipulasri:timelineview): one vertical timeline cell. It
// draws its marker in the middle (the drawable given to setMarker, else a filled circle in the
// marker colour; setMarkerColor also tints a marker drawable), the start line from the top down
// to the marker and the end line from the marker to the bottom. initLine(viewType) hides the start
// line for START (1), the end line for END (2), both for ONLYONE (3), and shows both for any other
// value (NORMAL is 0). setStartLineColor/setEndLineColor set the colour, then call
// initLine(viewType). getTimeLineViewType gives a row's type from its position in the list. The
// library's XML attributes and horizontal orientation are left out.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {

    private static final int START = 1, END = 2, ONLYONE = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private Drawable marker;
    private int markerColor = Color.DKGRAY;
    private int startLineColor = Color.GRAY, endLineColor = Color.GRAY;
    private boolean showStartLine = true, showEndLine = true;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumWidth((int) (20 * density));
        setMinimumHeight((int) (20 * density));
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    public void setMarkerColor(int color) {
        markerColor = color;
        if (marker != null) {
            marker.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        }
        invalidate();
    }

    public void setStartLineColor(int color, int viewType) {
        startLineColor = color;
        initLine(viewType);
    }

    public void setEndLineColor(int color, int viewType) {
        endLineColor = color;
        initLine(viewType);
    }

    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) return ONLYONE;
        if (position == 0) return START;
        return position == totalSize - 1 ? END : 0;
    }

    public void initLine(int viewType) {
        showStartLine = viewType != START && viewType != ONLYONE;
        showEndLine = viewType != END && viewType != ONLYONE;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, halfLine = density;
        float radius = Math.min(10 * density, Math.min(getWidth(), getHeight()) / 2f);
        if (showStartLine) {
            paint.setColor(startLineColor);
            canvas.drawRect(cx - halfLine, 0, cx + halfLine, cy - radius, paint);
        }
        if (showEndLine) {
            paint.setColor(endLineColor);
            canvas.drawRect(cx - halfLine, cy + radius, cx + halfLine, getHeight(), paint);
        }
        if (marker != null) {
            marker.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
            marker.draw(canvas);
        } else {
            paint.setColor(markerColor);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
