// Stand-in for SegmentedButton (com.addisonelliott.segmentedbutton): one segment of a SegmentedButtonGroup, a
// text view (android:text gives its word) that looks different when selected.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SegmentedButton extends TextView {

    public SegmentedButton(Context context) {
        this(context, null);
    }

    public SegmentedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SegmentedButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // This stub fixes both colour pairs, unlike the library, where XML attributes such as
        // selectedTextColor set them.
        setBackgroundColor(selected ? 0xFF3F51B5 : 0xFFE0E0E0);
        setTextColor(selected ? Color.WHITE : Color.BLACK);
    }
}
