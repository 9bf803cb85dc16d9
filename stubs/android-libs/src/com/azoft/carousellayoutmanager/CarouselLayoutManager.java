// Stand-in for CarouselLayoutManager (com.azoft.carousellayoutmanager): a plain linear RecyclerView layout in the
// given orientation that, after each layout and scroll, hands every child and its distance from the middle of
// the list to the PostLayoutListener (e.g. CarouselZoomPostLayoutListener, which scales it).
package com.azoft.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CarouselLayoutManager extends LinearLayoutManager {

    public interface PostLayoutListener {
        /** offsetFromCenter: the child's centre relative to the list's, -1 (start edge) to 1 (end edge). */
        void onLayoutChild(View child, float offsetFromCenter);
    }

    private PostLayoutListener postLayoutListener;

    public CarouselLayoutManager(int orientation) {
        super(null, orientation, false);
    }

    public void setPostLayoutListener(PostLayoutListener listener) {
        this.postLayoutListener = listener;
        requestLayout();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        applyPostLayout();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        applyPostLayout();
        return scrolled;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        applyPostLayout();
        return scrolled;
    }

    private void applyPostLayout() {
        if (postLayoutListener == null) return;
        boolean vertical = getOrientation() == VERTICAL;
        float half = (vertical ? getHeight() : getWidth()) / 2f;
        if (half <= 0f) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float center = vertical ? (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
                    : (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            float offset = Math.max(-1f, Math.min(1f, (center - half) / half));
            postLayoutListener.onLayoutChild(child, offset);
        }
    }
}
