/*
 * setLevel stores the percent and invalidates the view, and onDraw then redraws the outline and
 * fill from the view's current size. The stroke and insets scale with the height, and the fill
 * width scales with the width.
 */
package com.calnevio.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the battery's charge level as a bar inside a battery outline, red at 20% and below.
 */
public class BatteryProgressBar extends View {
    private static final int LOW_LEVEL = 20;

    /**
     * Reused in every draw, and its style and colour are reset before each rectangle.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level;

    public BatteryProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The level in percent, 0 to 100. */
    public void setLevel(int level) {
        this.level = level;
        // invalidate schedules onDraw, so the bar follows each broadcast.
        invalidate();
    }

    public int getLevel() {
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // The stroke is a sixteenth of the height: a view 160 px tall gets a 10 px outline.
        float stroke = height / 16;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        // Inset by half a stroke, because a stroke is centred on the rectangle's edge. This keeps
        // the whole outline inside the view.
        canvas.drawRect(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        // Level 20 draws red, and level 21 draws green.
        paint.setColor(level <= LOW_LEVEL ? Color.rgb(229, 57, 53) : Color.rgb(67, 160, 71));
        // The fill sits one and a half strokes inside the outline. Example: width 400, height 160,
        // stroke 10 and level 50 give a right edge of 20 + (400 - 40) * 50 / 100 = 200.
        canvas.drawRect(stroke * 2, stroke * 2, stroke * 2 + (width - stroke * 4) * level / 100, height - stroke * 2, paint);
    }
}
