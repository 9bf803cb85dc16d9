/*
 * OkHttp request body that streams a file in 2048-byte chunks and reports progress as a
 * percentage, then an error or completion, to one callback. OkHttp calls writeTo when it sends the
 * request, and the declared length is the file's size.
 */
package delta.deltaihr.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file upload body that reports how much of the file has been written.
 */
public class ProgressRequestBody extends RequestBody {

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    private static final int BUFFER_SIZE = 2048;
    private final File file;
    private final UploadCallbacks listener;

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse("image/*");
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long uploaded = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (FileInputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // Progress is bytes written over the file size, with the divisor kept at 1 or more
                // so a zero reading cannot divide by zero; 1024 of 4096 bytes gives 25.
                listener.onProgressUpdate((int) (100 * uploaded / Math.max(total, 1)));
            }
        } catch (IOException e) {
            // The callback hears of the failure, and the exception is rethrown so the call still
            // fails; onFinish is skipped in that case.
            listener.onError();
            throw e;
        }
        listener.onFinish();
    }
}
