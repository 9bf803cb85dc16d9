package delta.deltaihr.Webservices;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * One Retrofit per base URL. The pages answer JSON that the callers parse themselves from the raw
 * ResponseBody, so no converter is added.
 */
public class APIClient {

    private static final Map<String, Retrofit> clients = new HashMap<>();

    public static synchronized Retrofit getClient(String baseUrl) {
        Retrofit retrofit = clients.get(baseUrl);
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client).build();
            clients.put(baseUrl, retrofit);
        }
        return retrofit;
    }
}
