/*
 * Shows the stored employee's time calendar as a web page inside a WebView, under a toolbar with a
 * back arrow. onCreate shows a loading dialog and then loads the page. The inner WebViewClient
 * keeps every followed link inside the WebView and dismisses that shared dialog when a page
 * finishes, and onDestroy dismisses it if it is still showing.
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

public class WebViewActivity extends AppCompatActivity {
     Toolbar toolbar;
     ImageView imgBackToolBar;
     TextView lblTootBarTiltle;
     WebView webview;
     PrefManager prefManager;
     ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            //set content view Add initial var and set tool bar
            setContentView(R.layout.activity_covid_survay_web_view);
            prefManager = new PrefManager(this);
            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            webview = findViewById(R.id.webview);
            lblTootBarTiltle.setText("View My Time Calendar");
            setSupportActionBar(toolbar);

            //set tool bar
            imgBackToolBar.setOnClickListener(listenerImageNavigation);
            if (Build.VERSION.SDK_INT >= 21) {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
                toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
                TypedValue value = new TypedValue();
                this.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
                imgBackToolBar.setBackgroundResource(value.resourceId);
            } else {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            }

            progressDialog = new ProgressDialog(WebViewActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
            // WebViewClient here resolves to the inner class declared below, which shadows
            // android.webkit.WebViewClient, so its overrides take effect.
            webview.setWebViewClient(new WebViewClient());

            // clearCache(true) also deletes on-disk cache files, so the page is not served from an
            // earlier visit's cache.
            webview.clearCache(true);
            webview.clearHistory();
            webview.getSettings().setSupportZoom(true);
            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setDisplayZoomControls(true);
            webview.getSettings().setJavaScriptEnabled(true);
            // The employee id from preferences is appended as the EmpId query value.
            webview.loadUrl("https://ierp.example/MyTime/General/CalendarView.aspx?EmpId=" + prefManager.getEmpID());
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            WebViewActivity.super.onBackPressed();
        }
    };

    @Override
    protected void onDestroy() {
        // The dialog may still be showing if the page never finished loading; dismissing it before
        // super.onDestroy avoids leaking its window from a finished activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public void onPageStarted(WebView webview, String url, Bitmap favicon) {
            super.onPageStarted(webview, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, final String url) {
            super.onPageFinished(webView, url);
            // Runs after each finished load, including later links and redirects; the dialog is
            // shown only once in onCreate, so later loads show no progress and dismiss repeats on
            // an already hidden dialog.
            progressDialog.dismiss();
        }
    }
}
