package delta.deltaihr.Utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

    /**
     * Downloads fileUrl into outputFile and returns when the transfer ends, as the callers open the file
     * straight after; false when it failed. The transfer runs on a worker thread (no network on the main thread).
     */
    public static boolean DownloadFile(String fileUrl, File outputFile, Context context, String absolutePath, String fromWhat) {
        final Exception[] failure = new Exception[1];
        Thread worker = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
                try (InputStream in = connection.getInputStream();
                     FileOutputStream out = new FileOutputStream(outputFile)) {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    connection.disconnect();
                }
                Log.d("Downloader", fromWhat + ": " + absolutePath);
            } catch (Exception e) {
                Log.e("Downloader", "download failed: " + fileUrl, e);
                failure[0] = e;
            }
        });
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return failure[0] == null;
    }
}
