/*
 * Shows the employee photo from the path stored in PrefManager, loaded with Picasso, and falls
 * back to the bundled man drawable when the stored path is empty. Exceptions during setup are
 * printed and reported to Crashlytics.
 */
package delta.deltaihr.Activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import delta.deltaihr.R;
import delta.deltaihr.Utils.PrefManager;

public class ProfileViewActivity extends AppCompatActivity {

    PrefManager prefManager;
    ImageView imgProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.activity_profile_view);

            prefManager = new PrefManager(this);

            imgProfile = findViewById(R.id.imgViewProfile);

            if(!prefManager.getPhotoPath().equals("")){
                // Network and memory caching are both turned off, so a replaced photo at the same
                // path is fetched again instead of shown from a cached copy; the man drawable
                // shows while it loads.
                Picasso.get()
                        .load(prefManager.getPhotoPath())
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .memoryPolicy(MemoryPolicy.NO_CACHE,MemoryPolicy.NO_STORE)
                        .placeholder(getResources().getDrawable(R.drawable.ic_man))
                        .into(imgProfile);
            } else imgProfile.setImageResource(R.drawable.ic_man);

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
