// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): the slices of a pie (its entries, colours and gap).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    // Kept by reference, as the callers fill the list after creating the set.
    private final List<Entry> yVals;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;

    public PieDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setSliceSpace(float degrees) {
        this.sliceSpace = degrees;
    }

    public List<Entry> getYVals() {
        return yVals;
    }

    public String getLabel() {
        return label;
    }

    /** The colour of slice {@code index}; colours repeat when there are fewer colours than slices. */
    public int getColor(int index) {
        return colors.isEmpty() ? Color.LTGRAY : colors.get(index % colors.size());
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    /** The sum of the absolute slice values. */
    public float getYValueSum() {
        float sum = 0f;
        for (Entry e : yVals) sum += Math.abs(e.getVal());
        return sum;
    }
}
