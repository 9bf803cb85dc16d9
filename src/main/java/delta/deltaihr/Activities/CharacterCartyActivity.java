/*
 * Shows the character certificate screen: a toolbar titled for it and a back arrow that runs the
 * normal back navigation. On Lollipop and later, the arrow uses another drawable and a
 * touch-feedback background, and the toolbar gets a transition name for shared-element
 * transitions. Any failure during setup is reported to Crashlytics instead of crashing.
 */
package delta.deltaihr.Activities;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.R;

public class CharacterCartyActivity extends AppCompatActivity
{

    Toolbar toolbar;
    ImageView imgBackToolBar;
    TextView lblTootBarTiltle;
    @Override
    protected void onCreate( Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            setContentView(R.layout.activity_character_carty);
            init();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
    private void init()
    {
        toolbar = findViewById(R.id.toolBar);
        imgBackToolBar = findViewById(R.id.imgBackToolBar);
        lblTootBarTiltle = findViewById(R.id.actionBarTitle);
        lblTootBarTiltle.setText("Character Certificate");
        setSupportActionBar(toolbar);
        // The transition name and the theme-resolved selectableItemBackground are only applied
        // from API 21 up; older devices get just the PNG arrow.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
            TypedValue outValue = new TypedValue();
            // Resolves the theme attribute into a drawable resource id, so the arrow shows the
            // standard touch feedback.
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            imgBackToolBar.setBackgroundResource(outValue.resourceId);
        }
        else
        {
            imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
        }
        imgBackToolBar.setOnClickListener(listenerImageNavigation);
    }

    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // onBackPressed rather than finish, so the system's back handling, including any
            // reverse transition, applies.
            onBackPressed();
        }
    };
}
