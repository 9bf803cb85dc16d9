/*
 * Keeps a context so callers can check connectivity through Utils.isInternetOn without passing it
 * each time.
 */
package delta.deltaihr.Utils;

import android.content.Context;

public class ConnectionDetector {

    private final Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isInternetConnected() {
        return Utils.isInternetOn(context);
    }
}
