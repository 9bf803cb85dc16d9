/*
 * Shows the employee's profile as a web page inside a WebView, under a toolbar with a back button.
 * onCreate inflates the layout and creates the PrefManager before calling init, because init looks
 * up the views and reads the stored employee ID to build the page address. A WebViewClient shows
 * the shared progress dialog when a page starts and dismisses it when the page finishes. onDestroy
 * dismisses the dialog if it is still showing, so it does not outlive the window. Any exception
 * during setup is printed and reported to Crashlytics instead of crashing the app.
 */
package delta.deltaihr.Activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.PrefManager;

public class ProfileActivity extends AppCompatActivity {

    private String TAG = ProfileActivity.class.getSimpleName();

    Toolbar toolbar;
    PrefManager prefManager;
    TextView lblTitle,lblEmpIdDept,lblName;
    CardView cardMain;
    ImageView imgBack,imgBackToolBar,man;
    WebView webView;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure in layout inflation or init is caught here, so the activity stays open with
        // whatever views were set up before the error.
        try {

            setContentView(R.layout.activity_profile);

            prefManager = new PrefManager(this);

            init();

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void init(){

        toolbar = findViewById(R.id.toolBar);
        imgBackToolBar = findViewById(R.id.imgBackToolBar);
        lblTitle = findViewById(R.id.actionBarTitle);
        imgBack = findViewById(R.id.imgBackButtonProfile);
        cardMain = findViewById(R.id.cardMainProfile);
        lblEmpIdDept = findViewById(R.id.lblEmpIDDeptProfile);
        lblName = findViewById(R.id.lblNameProfile);
        webView = findViewById(R.id.webview);
        man = findViewById(R.id.man);
        lblTitle.setText("My Profile");
        setSupportActionBar(toolbar);

        // Lollipop and newer get vector drawables, the shared transition name on the toolbar and a
        // ripple background resolved from the theme's selectableItemBackground; older versions
        // only get the PNG fallbacks.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            imgBack.setImageResource(R.drawable.ic_arrow_back);
            man.setImageResource(R.drawable.ic_man);
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));

            TypedValue outValue = new TypedValue();
            getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true);
            imgBackToolBar.setBackgroundResource(outValue.resourceId);
        }
        else{
            imgBack.setImageResource(R.drawable.ic_arrow_back_png);
            man.setImageResource(R.drawable.ic_man_png);
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");

        // Cache and history are cleared before loading, so the page is fetched fresh instead of
        // served from an earlier visit.
        webView.clearCache(true);
        webView.clearHistory();

        webView.getSettings().setJavaScriptEnabled(true);

        // The address is the base profile URL, then the stored employee ID, then the suffix
        // constant, joined with no separators; an ID of 1234 sits directly between the two
        // constants.
        String ProfileUrl = AppConfig.BASE_PROFILE_URL + prefManager.getEmpID() + AppConfig.BASE_PROFILE_BYPASS;

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressDialog.dismiss();
            }
        });

        Log.d(TAG, "init: "+ProfileUrl);
        webView.loadUrl(ProfileUrl);
        Log.d(TAG, "init: ----->"+ProfileUrl);

        imgBackToolBar.setOnClickListener(listenerImgBack);
    }

    private View.OnClickListener listenerImgBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The slide-down animation starts on the card and onBackPressed is called straight
            // after, without waiting for the animation to end.
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
            cardMain.startAnimation(animation);
            onBackPressed();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
