// Stand-in for SubtitleCollapsingToolbarLayout (a third-party add-on that uses material's package name):
// material's CollapsingToolbarLayout plus a subtitle drawn under the title, in the expanded colour while
// the bar is mostly open and in the collapsed colour once it is mostly closed.
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewParent;

public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {

    private CharSequence subtitle;
    private int collapsedSubtitleColor = Color.WHITE;
    private int expandedSubtitleColor = Color.WHITE;
    private final Paint subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** How far the parent AppBarLayout is collapsed, 0 (open) to 1 (closed). */
    private float collapsed;
    private final AppBarLayout.OnOffsetChangedListener offsetListener = (appBar, verticalOffset) -> {
        int range = appBar.getTotalScrollRange();
        collapsed = range == 0 ? 0f : Math.min(1f, -verticalOffset / (float) range);
        invalidate();
    };

    public SubtitleCollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        subtitlePaint.setTextSize(14f * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
        invalidate();
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public void setCollapsedSubtitleTextColor(int color) {
        this.collapsedSubtitleColor = color;
        invalidate();
    }

    public void setExpandedSubtitleTextColor(int color) {
        this.expandedSubtitleColor = color;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) ((AppBarLayout) parent).addOnOffsetChangedListener(offsetListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewParent parent = getParent();
        if (parent instanceof AppBarLayout) ((AppBarLayout) parent).removeOnOffsetChangedListener(offsetListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (TextUtils.isEmpty(subtitle)) return;
        subtitlePaint.setColor(collapsed < 0.5f ? expandedSubtitleColor : collapsedSubtitleColor);
        // Expanded: just under the title, inside its bottom margin. Collapsed: along the bottom of the bar.
        float expandedY = getHeight() - getExpandedTitleMarginBottom() - subtitlePaint.ascent() * 1.2f;
        float collapsedY = getHeight() - subtitlePaint.descent() * 2f;
        float y = expandedY + (collapsedY - expandedY) * collapsed;
        String text = subtitle.toString();
        canvas.drawText(text, 0, text.length(), getExpandedTitleMarginStart(), Math.min(y, collapsedY), subtitlePaint);
    }
}
