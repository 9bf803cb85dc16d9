/*
 * A LinearLayout that, on each measure pass, compares its proposed height with the visible window
 * height. It tells its listener whether the soft keyboard seems to be showing, then measures as
 * usual.
 */
package delta.deltaihr.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {
    private Listener listener;

    public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int proposedheight = View.MeasureSpec.getSize(heightMeasureSpec);
        // The context must be an Activity; any other context makes this cast throw.
        final Activity activity = (Activity) getContext();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        final int statusBarHeight = rect.top;
        final int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        // With a 1920px screen, a visible frame starting at 72px and a proposed height of 1200px,
        // diff is 648. That is above the 128px threshold, so true is reported.
        final int diff = (screenHeight - statusBarHeight) - proposedheight;
        if (listener != null) {
            // A height loss of more than 128px is taken as the soft keyboard being shown
            listener.onSoftKeyboardShown(diff > 128);
        }
        // The listener may get the same value on several passes; the measuring itself is left
        // unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface Listener
    {
        public void onSoftKeyboardShown(boolean isShowing);
    }
}
