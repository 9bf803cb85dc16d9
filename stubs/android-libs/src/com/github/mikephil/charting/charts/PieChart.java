// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): a View that draws a pie from its PieData
// and, on a tap, finds the slice under the finger and tells its OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {

    /** Slices start at the top and go clockwise. */
    private static final float START_ANGLE = 270f;

    private PieData data;
    private OnChartValueSelectedListener listener;
    private Highlight highlight;
    private String centerText = "";
    private float centerTextSize;
    private int centerTextColor = Color.BLACK;
    private String description = "";
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawSliceText = true;
    private float phase = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        centerTextSize = dp(12f);
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        this.listener = l;
    }

    public void setData(PieData data) {
        this.data = data;
        this.highlight = null;
        invalidate();
    }

    public void clear() {
        this.data = null;
        this.highlight = null;
        invalidate();
    }

    public void setCenterText(String text) {
        this.centerText = text == null ? "" : text;
        invalidate();
    }

    /** Size in dp. */
    public void setCenterTextSize(float size) {
        this.centerTextSize = dp(size);
        invalidate();
    }

    public void setCenterTextColor(int color) {
        this.centerTextColor = color;
        invalidate();
    }

    public void setDescription(String desc) {
        this.description = desc == null ? "" : desc;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
        invalidate();
    }

    /** Percent of the pie radius. */
    public void setHoleRadius(float percent) {
        this.holeRadius = percent;
        invalidate();
    }

    /** Percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        this.transparentCircleRadius = percent;
        invalidate();
    }

    public void setDrawSliceText(boolean enabled) {
        this.drawSliceText = enabled;
        invalidate();
    }

    /** Grows the slices from nothing to full size over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /** True if the value at this x index of this data set is the selected one. */
    public boolean needsHighlight(int xIndex, int dataSetIndex) {
        return highlight != null && highlight.getXIndex() == xIndex && highlight.getDataSetIndex() == dataSetIndex;
    }

    /**
     * Selects the entry whose x index is {@code xIndex} as a tap on its slice does, and tells the listener;
     * with no such entry the selection is cleared and the listener hears onNothingSelected.
     */
    public void highlightValue(int xIndex, int dataSetIndex) {
        Entry found = null;
        if (data != null && dataSetIndex == 0) {
            for (Entry e : data.getDataSet().getYVals()) {
                if (e.getXIndex() == xIndex) {
                    found = e;
                    break;
                }
            }
        }
        select(found, dataSetIndex);
    }

    private void select(Entry e, int dataSetIndex) {
        if (e == null) {
            highlight = null;
            invalidate();
            if (listener != null) listener.onNothingSelected();
            return;
        }
        highlight = new Highlight(e.getXIndex(), dataSetIndex);
        invalidate();
        if (listener != null) listener.onValueSelected(e, dataSetIndex, highlight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) return super.onTouchEvent(event);
        // Any touch that ends on the pie counts as a tap in this stub. In the library's PieChart a
        // drag also turns the pie, since rotation is on by default.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            select(entryAt(event.getX(), event.getY()), 0);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The entry whose slice holds the point, or null outside the pie. */
    private Entry entryAt(float x, float y) {
        PieDataSet set = data.getDataSet();
        float sum = set.getYValueSum();
        float dx = x - centerX(), dy = y - centerY();
        if (sum == 0f || Math.hypot(dx, dy) > radius()) return null;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        angle = ((angle - START_ANGLE) % 360f + 360f) % 360f;
        float acc = 0f;
        for (Entry e : set.getYVals()) {
            acc += Math.abs(e.getVal()) / sum * 360f;
            if (angle < acc) return e;
        }
        return null;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    /** Leaves room for a selected slice, which is drawn a little larger. */
    private float radius() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0f, Math.min(w, h) / 2f * 0.9f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub still draws the center text and description and shows no notice,
        // unlike the library's chart, which draws only its no-data text.
        if (data != null && data.getDataSet().getYValueSum() > 0f) {
            drawSlices(canvas);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (!centerText.isEmpty()) {
            paint.setColor(centerTextColor);
            paint.setTextSize(centerTextSize);
            canvas.drawText(centerText, centerX(), centerY() - (paint.ascent() + paint.descent()) / 2f, paint);
        }
        if (!description.isEmpty()) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(9f));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - dp(8f), getHeight() - getPaddingBottom() - dp(8f), paint);
        }
    }

    private void drawSlices(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getYVals();
        List<String> labels = data.getXVals();
        float sum = set.getYValueSum();
        float cx = centerX(), cy = centerY(), r = radius();
        float space = set.getSliceSpace();
        float start = START_ANGLE;

        paint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < entries.size(); j++) {
            Entry e = entries.get(j);
            float sweep = Math.abs(e.getVal()) / sum * 360f * phase;
            float sr = needsHighlight(e.getXIndex(), 0) ? r / 0.9f : r;
            box.set(cx - sr, cy - sr, cx + sr, cy + sr);
            paint.setColor(set.getColor(j));
            if (sweep > space) canvas.drawArc(box, start + space / 2f, sweep - space, true, paint);
            start += sweep;
        }

        float hole = drawHole ? r * holeRadius / 100f : 0f;
        if (drawHole) {
            paint.setColor(Color.argb(100, 255, 255, 255));
            canvas.drawCircle(cx, cy, r * transparentCircleRadius / 100f, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, hole, paint);
        }

        // Values, and under them the x labels, in the middle of each slice.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(dp(data.getValueTextSize()));
        paint.setColor(data.getValueTextColor());
        float textRadius = drawHole ? (hole + r) / 2f : r * 0.65f;
        float lineHeight = paint.descent() - paint.ascent();
        start = START_ANGLE;
        for (int j = 0; j < entries.size(); j++) {
            float val = entries.get(j).getVal();
            float sweep = Math.abs(val) / sum * 360f * phase;
            double mid = Math.toRadians(start + sweep / 2f);
            float tx = cx + (float) Math.cos(mid) * textRadius;
            float ty = cy + (float) Math.sin(mid) * textRadius;
            String text = val == (int) val ? String.valueOf((int) val) : String.format("%.1f", val);
            canvas.drawText(text, tx, ty, paint);
            if (drawSliceText && j < labels.size()) canvas.drawText(labels.get(j), tx, ty + lineHeight, paint);
            start += sweep;
        }
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }
}
