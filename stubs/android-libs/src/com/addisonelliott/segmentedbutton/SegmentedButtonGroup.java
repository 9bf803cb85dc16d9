// Stand-in for SegmentedButton (com.addisonelliott.segmentedbutton): a horizontal row of SegmentedButtons of which
// one is selected. A tap on a segment or setPosition selects it and tells the OnPositionChangedListener: at once
// when not animated, when the move ends (posted to the view) when animated, as a tap's move is. Positions
// count the SegmentedButton children in order, hidden ones included; -1 means none is selected.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SegmentedButtonGroup extends LinearLayout {

    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    private final List<SegmentedButton> buttons = new ArrayList<>();
    private int position = -1;
    private OnPositionChangedListener listener;

    public SegmentedButtonGroup(Context context) {
        this(context, null);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof SegmentedButton) {
            SegmentedButton button = (SegmentedButton) child;
            buttons.add(button);
            button.setOnClickListener(v -> setPosition(buttons.indexOf(button), true));
        }
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.listener = listener;
    }

    /** Selects the segment at {@code position}; an animated move is announced when it ends, after what runs now. */
    public void setPosition(int position, boolean animate) {
        this.position = position;
        for (int i = 0; i < buttons.size(); i++) buttons.get(i).setSelected(i == position);
        if (animate) post(() -> announce(position));
        else announce(position);
    }

    private void announce(int position) {
        if (listener != null) listener.onPositionChanged(position);
    }

    public int getPosition() {
        return position;
    }
}
