// Stand-in for FancyShowCaseView (me.toptas.fancyshowcase): show() lays a dimmed overlay over the activity with
// a hole and a border around the focused view and the title at the title gravity; a tap on the overlay (when
// closeOnTouch is set) removes it and calls the DismissListener's onDismiss. No id is set, so the id passed is null.
package me.toptas.fancyshowcase;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.toptas.fancyshowcase.listener.DismissListener;

public class FancyShowCaseView extends FrameLayout {

    private final Activity activity;
    private final View focusView;
    private final int borderColor;
    private final int borderSize;
    private final FocusShape shape;
    private final DismissListener dismissListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();

    private FancyShowCaseView(Builder b) {
        super(b.activity);
        activity = b.activity;
        focusView = b.focusView;
        borderColor = b.borderColor;
        borderSize = b.borderSize;
        shape = b.shape;
        dismissListener = b.dismissListener;
        setWillNotDraw(false);

        TextView titleView = new TextView(b.activity);
        titleView.setText(b.title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        titleView.setGravity(Gravity.CENTER);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, b.titleGravity));

        if (b.closeOnTouch) setOnClickListener(v -> hide());
        else setClickable(true);
    }

    /** Puts the overlay over the whole activity window. */
    public void show() {
        // The overlay appears at once with no enter animation, and hide() removes it at once too;
        // the library animates it in and out by default.
        ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Takes the overlay away and tells the listener. */
    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;
        parent.removeView(this);
        if (dismissListener != null) dismissListener.onDismiss(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean focused = focusView != null && focusView.getWidth() > 0;
        if (focused) {
            int[] at = new int[2];
            int[] me = new int[2];
            focusView.getLocationInWindow(at);
            getLocationInWindow(me);
            rect.set(at[0] - me[0], at[1] - me[1], at[0] - me[0] + focusView.getWidth(),
                    at[1] - me[1] + focusView.getHeight());
        }
        // The dim covers everything but the focus shape.
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (focused) addFocusShape(path);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(190, 0, 0, 0));
        canvas.drawPath(path, paint);
        if (focused && borderSize > 0) {
            path.reset();
            addFocusShape(path);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderSize);
            paint.setColor(borderColor);
            canvas.drawPath(path, paint);
        }
    }

    private void addFocusShape(Path p) {
        if (shape == FocusShape.CIRCLE) {
            p.addCircle(rect.centerX(), rect.centerY(), (float) Math.hypot(rect.width(), rect.height()) / 2f,
                    Path.Direction.CW);
        } else {
            float r = 16 * getResources().getDisplayMetrics().density;
            p.addRoundRect(rect, r, r, Path.Direction.CW);
        }
    }

    public static class Builder {

        private final Activity activity;
        private View focusView;
        private int borderColor = Color.WHITE;
        private int borderSize;
        private int titleGravity = Gravity.CENTER;
        private String title;
        private FocusShape shape = FocusShape.CIRCLE;
        private boolean closeOnTouch = true;
        private DismissListener dismissListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder focusOn(View view) {
            this.focusView = view;
            return this;
        }

        public Builder focusBorderColor(int color) {
            this.borderColor = color;
            return this;
        }

        /** Width of the border in pixels. */
        public Builder focusBorderSize(int size) {
            this.borderSize = size;
            return this;
        }

        public Builder titleGravity(int gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder focusShape(FocusShape shape) {
            this.shape = shape;
            return this;
        }

        public Builder closeOnTouch(boolean close) {
            this.closeOnTouch = close;
            return this;
        }

        public Builder dismissListener(DismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public FancyShowCaseView build() {
            return new FancyShowCaseView(this);
        }
    }
}
