// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif): the served library decodes GIFs with
// native code that can't load here, so this is a plain ImageView (a GIF shows as its first frame, as the platform
// decodes it).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
