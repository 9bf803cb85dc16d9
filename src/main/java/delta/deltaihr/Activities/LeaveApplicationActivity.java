/*
 * Hosts one of four leave screens in a single fragment container, chosen by the Type string extra
 * of the launching intent. init clears the CurrentFragment preference, sets up the toolbar and its
 * title, then replaces the container's content with the fragment that matches the type. The back
 * arrow finishes the activity.
 */
package delta.deltaihr.Activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Fragments.ApplyLeaveFragment;
import delta.deltaihr.Fragments.HRLeaveApprovalPage;
import delta.deltaihr.Fragments.LeaveApproveFragment;
import delta.deltaihr.Fragments.ViewLeaveListFragment;
import delta.deltaihr.R;
import delta.deltaihr.Utils.PrefManager;

public class LeaveApplicationActivity extends AppCompatActivity {

    //region VarDeclaration
    private static final String TAG = "LeaveApplicationActivit";
    private FrameLayout frameLayout;
    Toolbar toolbar;
    ImageView imgBackToolBar;
    TextView lblTootBarTiltle;
    private PrefManager prefManager;

    //endregion
    private String fragmentType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_leave_application);


            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void init() {
        prefManager = new PrefManager(this);
        // CurrentFragment is removed from preferences on every creation, so it starts cleared each
        // time this screen opens.
        prefManager.clearPrefById("CurrentFragment");
        //Initialization
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        imgBackToolBar = (ImageView) findViewById(R.id.imgBackToolBar);
        lblTootBarTiltle = (TextView) findViewById(R.id.actionBarTitle);
        imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
        lblTootBarTiltle.setText("Leave Application");
        // Transition names exist only from API 21, so the toolbar is tagged for the shared-element
        // transition only there.
        if (Build.VERSION.SDK_INT >= 21) {
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
        }
        setSupportActionBar(toolbar);
        frameLayout = (FrameLayout) findViewById(R.id.frameForFragments);
        //region Bind Fragment type
        Bundle bundle = getIntent().getExtras();
        // getString returns null when the extras lack Type, which is why fragmentType is checked
        // for null below; with no extras at all it stays empty, matches no branch and no fragment
        // is loaded.
        if (bundle != null) {
            fragmentType = bundle.getString("Type");
        }
        //endregion

        //Listeners
        imgBackToolBar.setOnClickListener(listenerBack);
        //Load Fragment
        if (fragmentType != null) {
            // Each branch builds the same replace transaction with a different fragment. The two
            // approval types also change the title; the other two keep Leave Application.
            if (fragmentType.equals("LeaveList")) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frameForFragments, new ViewLeaveListFragment());
                // Committing only when the container is empty keeps the fragment that the
                // FragmentManager restores after recreation, e.g. on rotation, instead of
                // replacing it; the uncommitted transaction is simply dropped.
                if (fragmentManager.findFragmentById(R.id.frameForFragments) == null) {
                    fragmentTransaction.commit();
                }

            } else if (fragmentType.equals("ApplyLeave")) {//ApplyLeaveFragment
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frameForFragments, new ApplyLeaveFragment());
                if (fragmentManager.findFragmentById(R.id.frameForFragments) == null) {
                    fragmentTransaction.commit();
                }

            }else if (fragmentType.equals("LeaveApproval")) {
                lblTootBarTiltle.setText("Leave Approval");
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frameForFragments, new LeaveApproveFragment());
                if (fragmentManager.findFragmentById(R.id.frameForFragments) == null) {
                    fragmentTransaction.commit();
                }

            }else if (fragmentType.equals("HRLeaveApproval")) {
                lblTootBarTiltle.setText("Hr Leave Approval");
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frameForFragments, new HRLeaveApprovalPage());
                if (fragmentManager.findFragmentById(R.id.frameForFragments) == null) {
                    fragmentTransaction.commit();
                }
            }
        }

    }

    private View.OnClickListener listenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // finish closes the activity directly rather than going through back-press handling.
            finish();
        }
    };
}
