// Stand-in for Calligrapher (me.anwarshahriar.calligrapher): loads a font from the app's assets and sets it on
// every TextView (buttons and edit texts included) under the activity's content view, or under the whole window
// (action bar too) when the last argument is true.
package me.anwarshahriar.calligrapher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class Calligrapher {

    private final Context context;

    public Calligrapher(Context context) {
        this.context = context;
    }

    public void setFont(Activity activity, String assetFontPath, boolean includeActionBar) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetFontPath);
        View root = includeActionBar ? activity.getWindow().getDecorView() : activity.findViewById(android.R.id.content);
        apply(root, typeface);
    }

    private static void apply(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) apply(group.getChildAt(i), typeface);
        }
    }
}
