/*
 * Displays a PDF whose download link and title text arrive as intent extras "PdfLink" and
 * "PdfMonth", gated by a "Key" extra that must equal "view". onCreate sets up the toolbar and
 * checks three runtime permissions. If all are granted, it prepares an empty file under the app
 * cache's pdf folder, passes it to Downloader, then renders that same path through viewPDF with
 * the PDFView widget. If any permission is missing, it requests them, and
 * onRequestPermissionsResult re-creates the activity so onCreate runs the download path again.
 */
package delta.deltaihr.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.R;
import delta.deltaihr.Utils.Downloader;
import delta.deltaihr.Utils.PrefManager;

import java.io.File;
import java.io.IOException;

public class PdfViewActivity extends AppCompatActivity {
    PDFView pdfView;
    WebView webView;
    ImageView imgBackToolBar;
    TextView lblTootBarTiltle;
    Toolbar toolbar;
    /**
     * Holds the launching intent's extras; when the intent carries none it stays null and only the
     * toolbar is set up.
     */
    Bundle bundle = null;
    private String TAG = PdfViewActivity.class.getSimpleName();

    private static final int CODE_WRITE_SETTINGS_PERMISSION = 1234;
    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult, so both must use
     * this same value for the recreate to happen.
     */
    private int PERMISSION_REQUEST_CODE = 111;
    private boolean permission;
    /**
     * Overwritten on every checkPermission call with the READ_PHONE_STATE check result.
     */
    private int result;
    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_pdf_view);
            toolbar = (Toolbar)findViewById(R.id.toolBar);
            imgBackToolBar = (ImageView)findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = (TextView) findViewById(R.id.actionBarTitle);
            setSupportActionBar(toolbar);
            // From Lollipop on, the vector arrow, a shared-element transition name and a ripple
            // background are applied; older versions get a PNG arrow and no ripple.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
                toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
                TypedValue outValue = new TypedValue();
                // Resolving with resolveRefs true makes outValue.resourceId point at the theme's
                // ripple drawable, which is then used as the back button background.
                getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                imgBackToolBar.setBackgroundResource(outValue.resourceId);
            }
            else {
                imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
            }

            prefManager = new PrefManager(this);
            pdfView = (PDFView)findViewById(R.id.pdfView);
            webView = (WebView)findViewById(R.id.webViewPDf);

            imgBackToolBar.setOnClickListener(listenerBack);

            //get Bundle
            bundle = getIntent().getExtras();

            //view PDF -- > check Bundle is null or not
            if (bundle != null) {
                // Both extras may be null if absent; a null month is shown as an empty title and
                // becomes the text "null" in the file name.
                String pdfLink = bundle.getString("PdfLink");
                String pdfMonth = bundle.getString("PdfMonth");
                lblTootBarTiltle.setText(pdfMonth);

                // All three permissions must be granted before anything is downloaded; otherwise
                // they are requested and the screen is re-created once they are granted.
                if (checkPermission()) {
                    //Download PDF
                    if (bundle.getString("Key").equals("view")) {

                            // The target path is cacheDir/pdf/SalSlip + employee ID + month +
                            // .pdf, so employee "42" with month "March" gives SalSlip42March.pdf;
                            // each month's file is kept separately per employee.
                            String dataPath = this.getCacheDir().toString();
                            File pdfFolder = new File(dataPath, "pdf");
                            // mkdir returns false when the folder already exists; that result is
                            // ignored because only the folder's presence matters for createNewFile
                            // below.
                            pdfFolder.mkdir();
                            File myFile;
                            String pdfName = "SalSlip"+prefManager.getEmpID()+pdfMonth+".pdf";
                            myFile = new File(pdfFolder, pdfName);
                            // An existing copy is deleted and recreated empty so the download
                            // starts from a blank file; after that, both branches run the same
                            // download and view calls.
                            if (myFile.exists()) {
                                myFile.delete();
                                try {
                                    myFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Receives the file object, this activity as context, the absolute
                                // path and the mode string "view".
                                Downloader.DownloadFile(pdfLink, myFile, PdfViewActivity.this, myFile.getAbsolutePath(), "view");
                                // viewPDF rebuilds the path from the cache directory and pdfName,
                                // so the naming here and in viewPDF must stay in step.
                                viewPDF(pdfName);
                            }
                            else {
                                try {
                                    myFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Downloader.DownloadFile(pdfLink, myFile, PdfViewActivity.this, myFile.getAbsolutePath(), "view");
                                viewPDF(pdfName);
                            }
                    }
                }
                else {
                   //Permission Not Granted by user
                    requestPermission();
                }
            }
        }
        catch (Exception ex) {
            // Any failure during setup is printed and reported to Crashlytics instead of crashing,
            // which can leave the screen partly initialised.
            ex.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }

    /**
     * Loads the named file from cacheDir/pdf into the PDFView with swipe and annotation rendering
     * enabled; the load runs when load() is called, with no check that the file holds data.
     */
    public void viewPDF(String pdfName) {
        File file = new File(this.getCacheDir() + "/pdf/" + pdfName);
        pdfView.fromFile(file)
                .enableSwipe(true)
                .enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() {
                    // Page count is not used; nothing happens on successful load.
                    @Override
                    public void loadComplete(int nbPages) {

                    }
                })
                .onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        // A whole-document failure, such as an empty or corrupt file, is logged
                        // and shown to the user as a short toast.
                        Log.e(TAG, "onError: " +t.getLocalizedMessage());
                        Toast.makeText(PdfViewActivity.this, "Error --> " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                })
                .onPageError(new OnPageErrorListener() {
                    @Override
                    public void onPageError(int page, Throwable t) {
                        // Per-page failures are only logged, so the remaining pages can still
                        // display.
                        Log.e(TAG, "onError: " +t.getLocalizedMessage());
                    }
                })
                .load();
        pdfView.enableDoubletap(true);
        pdfView.enableSwipe(true);
    }

    /**
     * Opens the same cached file in an external app through an ACTION_VIEW intent with a file
     * scheme Uri and the PDF MIME type.
     */
    public void showPdf(String pdfName)
    {
        File file = new File(this.getCacheDir() + "/pdf/" + pdfName);

        PackageManager packageManager = getPackageManager();
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        testIntent.setType("application/pdf");
        packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/pdf");
        startActivity(intent);
    }

    /**
     * Returns true only when READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE and READ_EXTERNAL_STORAGE
     * are all granted; one denial makes the whole check fail.
     */
    private boolean checkPermission() {
        result = ContextCompat.checkSelfPermission(PdfViewActivity.this, Manifest.permission.READ_PHONE_STATE);
        int storagePermissionResult = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int storagePermissionResult1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (result == PackageManager.PERMISSION_GRANTED && storagePermissionResult == PackageManager.PERMISSION_GRANTED && storagePermissionResult1 == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        else {
            return false;
        }
    }

    private void requestPermission() {
        try {
            // All three permissions are asked for in one request so the single result callback can
            // decide whether to recreate.
            ActivityCompat.requestPermissions(PdfViewActivity.this, new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

        } catch (Exception ex) {
            Toast.makeText(PdfViewActivity.this, "",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Once the user has granted all three permissions, the screen is re-created so onCreate
     * downloads and shows the PDF.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grants are re-read with checkPermission rather than taken from grantResults, so a
        // partial grant leaves the screen without a PDF.
        if (requestCode == PERMISSION_REQUEST_CODE && checkPermission()) {
            recreate();
        }
    }

    /**
     * The toolbar back arrow simply finishes this activity, returning to the previous screen.
     */
    private View.OnClickListener listenerBack = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           finish();
        }
    };
}
