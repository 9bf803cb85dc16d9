package delta.deltaihr.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Clock face of one day: an arc that starts at the check-in time and runs for the minutes worked.
 */
public class TouchClockView extends View {

    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int hour, minute, duration;

    public TouchClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        facePaint.setStyle(Paint.Style.STROKE);
        facePaint.setStrokeWidth(4);
        facePaint.setColor(Color.LTGRAY);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(12);
        arcPaint.setColor(Color.parseColor("#2E7D32"));
    }

    /** Check-in time, hour 0-23: where the arc starts. */
    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        invalidate();
    }

    /** Minutes worked: the length of the arc; 0 clears it. */
    public void setDuration(int minutes) {
        this.duration = Math.max(0, minutes);
        invalidate();
    }

    public int getDuration() {
        return duration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight()) - 16;
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawOval(bounds, facePaint);
        if (duration > 0) {
            // 12 hours round the face: 0.5 degree a minute, 12 o'clock at -90 degrees
            float start = ((hour % 12) * 60 + minute) * 0.5f - 90;
            canvas.drawArc(bounds, start, Math.min(duration, 720) * 0.5f, false, arcPaint);
        }
    }
}
