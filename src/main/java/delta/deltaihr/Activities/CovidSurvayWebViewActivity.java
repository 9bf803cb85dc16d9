/*
 * Loads the COVID survey page for the signed-in employee into a WebView, passing the employee ID
 * from PrefManager as the id query parameter. The nested WebViewClient keeps all navigation inside
 * the view and ends the loading dialog that onCreate opens.
 */
package delta.deltaihr.Activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.R;
import delta.deltaihr.Utils.PrefManager;

public class CovidSurvayWebViewActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView imgBackToolBar;
    private TextView lblTootBarTiltle;
    private WebView webview;
    private ProgressDialog progressDialog;

    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_covid_survay_web_view);

            prefManager = new PrefManager(this);

            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            webview = findViewById(R.id.webview);

            lblTootBarTiltle.setText("Covid survey");
            setSupportActionBar(toolbar);

            //Toolbar Back to navigate
            imgBackToolBar.setOnClickListener(listenerImageNavigation);

            // api 21 and above
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
                toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
                TypedValue outValue = new TypedValue();
                getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                imgBackToolBar.setBackgroundResource(outValue.resourceId);
            } else {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            }

            // The dialog is shown before loading starts and is dismissed in onPageFinished, or in
            // onDestroy when the activity is left earlier.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // WebViewClient here resolves to the nested class, which shadows the platform type of
            // the same name, so its overrides are the ones used.
            webview.setWebViewClient(new WebViewClient());
            webview.loadUrl("https://survey-portal.example/General/CovidSurvey.aspx?id=" + prefManager.getEmpID());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    //Listener to go previous activity
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    @Override
    protected void onDestroy() {
        // Without this, a dialog still showing when the activity is destroyed would leak its
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each requested URL in this same WebView and returns true, so links do not open
            // in an external browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished page, including later link navigations. Dismissing a dialog
            // that is no longer showing has no effect.
            super.onPageFinished(view, url);
            progressDialog.dismiss();
        }
    }
}
