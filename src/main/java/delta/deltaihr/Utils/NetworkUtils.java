package delta.deltaihr.Utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NetworkUtils {

    /** A plain-text form part for a multipart request. */
    public static RequestBody createPartFromString(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
