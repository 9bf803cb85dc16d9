/*
 * Displays one document whose URL and type come from the launching intent, choosing among three
 * modes. Images load directly into an ImageView; spreadsheets, identified by a type of "EXCEL" or
 * an .xls/.xlsx URL, show a message with download and share buttons; everything else is rendered
 * in a WebView through an online document viewer. Download saves through the system
 * DownloadManager into the public Downloads folder. Share reuses a file from an earlier download
 * when it exists, or downloads first and shares when a broadcast receiver sees that download
 * finish. The downloaded file, the pending download ID and the receiver's registration flag are
 * fields shared between these steps.
 */
package delta.deltaihr.Activities;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;

import delta.deltaihr.R;

import java.io.File;

public class DocumentViewerActivity extends AppCompatActivity {

    ImageView imageView, imgBackToolBar;
    WebView webView;
    Toolbar toolbar;
    String fileUrl,fileType;
    FloatingActionButton imgDownload,imgShare;
    TextView lblTootBarTiltle,txtExcelMessage;
    /**
     * Set to the target path as soon as a download is queued, before the file exists, so callers
     * must check exists() before sharing.
     */
    File downloadedFile;  // Save downloaded file here



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_viewer);

        imageView = findViewById(R.id.imageView);
        toolbar = findViewById(R.id.toolBar);
        imgBackToolBar = findViewById(R.id.imgBackToolBar);
        lblTootBarTiltle = findViewById(R.id.actionBarTitle);
        imgDownload = findViewById(R.id.fabDownload);
        imgShare = findViewById(R.id.fabShare);
        webView = findViewById(R.id.webView);
        txtExcelMessage = findViewById(R.id.txtExcelMessage);
        lblTootBarTiltle.setText("Document View");
        setSupportActionBar(toolbar);
        imgBackToolBar.setImageResource(R.drawable.ic_arrow_back);
        toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        imgBackToolBar.setBackgroundResource(typedValue.resourceId);
        // The lambdas read fileUrl when clicked, not when created, so reading the intent extras a
        // few lines later still gives them the right URL.
        imgDownload.setOnClickListener(view -> downloadFile(fileUrl));
        imgShare.setOnClickListener(view -> {
            // A file that is still downloading does not exist yet, so this path starts a new
            // download that ends in a share.
            if (downloadedFile != null && downloadedFile.exists()) {
                shareFile(downloadedFile);
            } else {
                downloadFileAndShare(fileUrl);
            }
        });
        // The "filePath" and "fileType" extras decide the display mode; a null fileType falls
        // through to the URL extension check and, failing that, to the web view.
        fileUrl = getIntent().getStringExtra("filePath");
        fileType = getIntent().getStringExtra("fileType");
        if ("IMAGE".equalsIgnoreCase(fileType)) {
            txtExcelMessage.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            imgDownload.setVisibility(View.GONE);
            imgShare.setVisibility(View.GONE);
            // Download and share are hidden for images, so those buttons act only in the
            // spreadsheet mode.
            Picasso.get().load(fileUrl).into(imageView);
        } else if (isExcelFile(fileUrl,fileType)) {

            imageView.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            txtExcelMessage.setVisibility(View.VISIBLE);
            imgDownload.setVisibility(View.VISIBLE);
            imgShare.setVisibility(View.VISIBLE);
        }else {
                txtExcelMessage.setVisibility(View.GONE);

            imageView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            imgDownload.setVisibility(View.GONE);
            imgShare.setVisibility(View.GONE);
            // The file URL is appended unchanged as the viewer's url parameter, and the viewer
            // page renders the document inside the WebView.
            String googleDocsUrl = "https://docs.google.com/gview?embedded=true&url=" + fileUrl;
            webView.loadUrl(googleDocsUrl);

        }

        imgBackToolBar.setOnClickListener(listenerImageNavigation);
        // JavaScript is enabled because the embedded viewer page relies on it; zoom is allowed by
        // pinch with the on-screen buttons hidden.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
    }

    /**
     * The type check comes first, so a type of "EXCEL" wins whatever the URL; otherwise only a URL
     * ending exactly in .xls or .xlsx counts, so a URL with a trailing query string such as "?v=1"
     * does not.
     */
    private boolean isExcelFile(String url, String fileType) {
        // Check if fileType is EXCEL (case-insensitive)
        if (fileType != null && fileType.equalsIgnoreCase("EXCEL")) {
            return true;
        }
        // Otherwise check the URL extension
        if (url != null && (url.toLowerCase().endsWith(".xls") || url.toLowerCase().endsWith(".xlsx"))) {
            return true;
        }
        return false;
    }

    // Download the file, then share it once the download completes
    private void downloadFileAndShare(String fileUrl) {
        try {
            // The file name is the text after the last slash, so ".../docs/report.xlsx" gives
            // "report.xlsx"; a URL with no slash uses the whole string.
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);

            File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            if (!downloadsDir.exists()) {
                downloadsDir.mkdirs();
            }

            downloadedFile = new File(downloadsDir, fileName);  // update global variable

            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
            request.setTitle(fileName);
            request.setDescription("Downloading file...");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationUri(Uri.fromFile(downloadedFile));

            // The ID is kept so the receiver can ignore completion broadcasts for every other
            // download.
            downloadID = downloadManager.enqueue(request);
            // The flag keeps a single registration, which matches the one unregister call in the
            // receiver or in onDestroy.
            if (!receiverRegistered) {
                registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                receiverRegistered = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Download failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * -1 means no share-download is pending; the receiver compares each broadcast's ID against
     * this value.
     */
    private long downloadID = -1;

    private boolean receiverRegistered = false;

    /**
     * Handles the completion broadcast for the share-download only, then unregisters itself so it
     * stops listening until the next share.
     */
    private final BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == downloadID) {
                // Even for a matching ID the file may be absent, for example if the download
                // failed, in which case nothing is shared.
                if (downloadedFile != null && downloadedFile.exists()) {
                    shareFile(downloadedFile);
                }
                unregisterReceiver(this);
                // Cleared so onDestroy does not unregister again; unregistering a receiver that is
                // no longer registered throws IllegalArgumentException.
                receiverRegistered = false;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters a receiver still waiting on a download when the screen closes, so the
        // activity's registration does not outlive it.
        if (receiverRegistered) {
            unregisterReceiver(onDownloadComplete);
            receiverRegistered = false;
        }
        super.onDestroy();
    }


    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Calls the superclass back handling directly, bypassing any override of onBackPressed
            // in this class.
            DocumentViewerActivity.super.onBackPressed();
        }
    };
    // Download only
    private void downloadFile(String fileUrl) {
        try {
            // Same name and destination rules as the share path, but the download ID is not
            // stored, so finishing this download triggers no share.
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);

            // Save inside Downloads folder
            File downloadsDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
            if (!downloadsDir.exists()) downloadsDir.mkdirs();

            // Replaces any earlier path, so a later share click looks for this file.
            downloadedFile = new File(downloadsDir, fileName);

            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
            request.setTitle(fileName);
            request.setDescription("Downloading file...");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationUri(Uri.fromFile(downloadedFile));

            downloadManager.enqueue(request);

            Toast.makeText(this,"Downloading started", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Download failed", Toast.LENGTH_SHORT).show();
        }
    }

    // Share existing local file
    private void shareFile(File file) {
        if (file != null && file.exists()) {
            // The authority is the package name plus ".provider", which must match a FileProvider
            // declared for the app, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(this,
                    getPackageName() + ".provider", file);

            // The MIME type comes from the file name's extension, which tells the share sheet
            // which apps can take the file.
            String mimeType = getMimeType(file.getName());

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(mimeType);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Grants the receiving app temporary read access to the content URI, which it could
            // not open otherwise.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(shareIntent, "Share file"));
        } else {
            Toast.makeText(this, "File not available to share", Toast.LENGTH_SHORT).show();
        }
    }

    private void shareLink(String fileUrl) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, fileUrl);
        startActivity(Intent.createChooser(shareIntent, "Share file link"));
    }



    // Method to download a file and open it
    private void downloadAndOpenFile(String fileUrl) {
        try {
            String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
            File destinationFile = new File(getExternalFilesDir(null), fileName);

            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
            request.setTitle(fileName);
            request.setDescription("Downloading file...");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationUri(Uri.fromFile(destinationFile));

            downloadManager.enqueue(request);
            Toast.makeText(this, "Downloading file...", Toast.LENGTH_SHORT).show();

            openChooser(destinationFile);
        } catch (Exception e) {
            Toast.makeText(this, "Download failed", Toast.LENGTH_SHORT).show();
        }
    }

    // Method to open chooser by which user can either share or view the file
    private void openChooser(File file) {
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);

        // View Intent
        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
        viewIntent.setDataAndType(uri, getMimeType(file.getName()));
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Share Intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(getMimeType(file.getName()));
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Chooser
        Intent chooser = Intent.createChooser(shareIntent, "Open or Share File");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{viewIntent});
        startActivity(chooser);
    }

    // MIME type determination based on file extension
    private String getMimeType(String fileName) {
        // The text after the last dot, lowercased, so "Report.XLSX" gives "xlsx"; a name with no
        // dot uses the whole name, which then falls to the default.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();

        switch (extension) {
            case "pdf":
                return "application/pdf";
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "xls":
            case "xlsx":
                // Both spreadsheet extensions share one MIME type here.
                return "application/vnd.ms-excel";
            default:
                // Unknown extensions use a wildcard type so the chooser can still offer any app.
                return "*/*";
        }
    }
    private void openExcel(String fileUrl) {
        try {
            String encodedRef = Uri.encode(fileUrl, ":/");

            // Open with an app that handles Excel files
            Intent sheetsIntent = new Intent(Intent.ACTION_VIEW);
            sheetsIntent.setDataAndType(Uri.parse(encodedRef), "application/vnd.ms-excel");
            sheetsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(sheetsIntent);

        } catch (Exception e) {
            Toast.makeText(this, "No app found to open Excel. Please install Google Sheets or Excel.", Toast.LENGTH_LONG).show();
        }
    }


    private void downloadExcel(String fileUrl) {
        String fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        File destinationFile = new File(getExternalFilesDir(null), fileName);

        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl))
                .setDestinationUri(Uri.fromFile(destinationFile))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        downloadManager.enqueue(request);
        Toast.makeText(this, "Downloading Excel...", Toast.LENGTH_SHORT).show();
    }


}
