// Stand-in for CarouselLayoutManager (com.azoft.carousellayoutmanager): scales each child down with its distance
// from the middle of the list (full size in the middle, 80 % at the edges).
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {

    @Override
    public void onLayoutChild(View child, float offsetFromCenter) {
        float scale = 1f - 0.2f * Math.abs(offsetFromCenter);
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
