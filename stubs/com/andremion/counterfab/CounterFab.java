// Stand-in for CounterFab (com.andremion:counterfab): a FloatingActionButton that keeps a count
// and, when the count is above 0, draws it as a red badge with white text in its top-right
// corner ("99+" above 99). The library's badge animation and styling attributes are left out.
package com.andremion.counterfab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CounterFab extends FloatingActionButton {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;

    public CounterFab(Context context) {
        this(context, null);
    }

    public CounterFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count > 0) {
            String text = count > 99 ? "99+" : String.valueOf(count);
            float radius = getWidth() / 6f;
            float cx = getWidth() - radius;
            canvas.drawCircle(cx, radius, radius, circlePaint);
            canvas.drawText(text, cx, radius - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
