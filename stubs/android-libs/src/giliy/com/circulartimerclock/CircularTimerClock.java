// Stand-in for CircularTimerClock (giliy.com.circulartimerclock): a View, inflated from XML, that draws a plain
// clock dial (a ring with twelve hour marks). The app calls no clock-specific member.
package giliy.com.circulartimerclock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircularTimerClock extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularTimerClock(Context context) {
        this(context, null);
    }

    public CircularTimerClock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularTimerClock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * This stub draws only a ring and hour marks and ignores touches, unlike the library's clock,
     * where the user drags handles to pick a start and end time.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - paint.getStrokeWidth();
        if (r <= 0) return;
        canvas.drawCircle(cx, cy, r, paint);
        for (int h = 0; h < 12; h++) {
            double a = Math.toRadians(h * 30);
            float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
            canvas.drawLine(cx + cos * r * 0.85f, cy + sin * r * 0.85f, cx + cos * r, cy + sin * r, paint);
        }
    }
}
