/*
 * Lists training videos fetched from the server and opens the chosen one in the YouTube app when
 * it is installed, or through a generic view intent otherwise. onCreate creates the layout manager
 * and calls init, which binds the views, sets up the toolbar and schedules initWsForVideo to run
 * 500 ms later. initWsForVideo fills listVideo from the reply and builds a VideoAdapter whose
 * click callback launches the video. It also switches between the list, progress and error panels.
 * dummyData builds a fixed local list the same way, without making any request.
 */
package delta.deltaihr.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.Adapters.VideoAdapter;
import delta.deltaihr.Interfaces.ApiInterface;
import delta.deltaihr.Interfaces.VideoInterface;
import delta.deltaihr.Pojo.VideoTutorial;
import delta.deltaihr.R;
import delta.deltaihr.Utils.AppConfig;
import delta.deltaihr.Utils.Utils;
import delta.deltaihr.Webservices.APIClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class VideoActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView imgBackToolBar;
    private TextView lblTootBarTiltle;
    private RecyclerView recyclerView;
    /**
     * Created in onCreate before init runs, because init passes it to setLayoutManager.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The progress panel, the list and the error panel are shown one at a time. Each callback path
     * hides progress and shows exactly one of the other two.
     */
    private LinearLayout linearProgress, linearErrorMessage;
    private TextView lblErrorMsg;

    private String TAG = VideoActivity.class.getSimpleName();
    /**
     * The single link shared by all ten entries built in dummyData.
     */
    private String dummyLink = "https://www.youtube.com/watch?v=Z149x12sXsw";
    /**
     * Backs the adapter. It is cleared and the adapter detached before each rebuild, so stale rows
     * are not shown while the list is refilled.
     */
    private List<VideoTutorial> listVideo = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Because inflating and binding happen inside the try, a failure is recorded in
            // Crashlytics and the screen stays as far as it got, instead of crashing.
            setContentView(R.layout.activity_video);

            layoutManager = new LinearLayoutManager(this);
            init();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolBar);
        imgBackToolBar = (ImageView) findViewById(R.id.imgBackToolBar);
        lblTootBarTiltle = (TextView) findViewById(R.id.actionBarTitle);

        // The PNG arrow is used on every API level here.
        imgBackToolBar.setImageResource(R.drawable.ic_arrow_back_png);
        lblTootBarTiltle.setText("Training Video");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setTransitionName(getResources().getString(R.string.transition_toolbar));
        }
        setSupportActionBar(toolbar);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewVideo);
        linearProgress = (LinearLayout) findViewById(R.id.linearProgressVideo);
        linearErrorMessage = (LinearLayout) findViewById(R.id.linearErrorMsg);
        lblErrorMsg = (TextView) findViewById(R.id.lblErrorMessage);

        recyclerView.setLayoutManager(layoutManager);

        // The Handler is bound to the main thread that runs init, so the request starts on that
        // thread 500 ms after init returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initWsForVideo();
            }
        }, 500);

        imgBackToolBar.setOnClickListener(listenerImageNavigation);
    }

    /**
     * Created as a field initializer, so it exists before init attaches it; it goes straight to
     * the superclass back handling.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VideoActivity.super.onBackPressed();
        }
    };

    /**
     * Fills the list with ten entries without making a request. count is pre-incremented in the
     * title and then read again in the description, so the first pass gives "Video 1" with
     * "Description 1" and the last gives "Video 10" with "Description 10".
     */
    private void dummyData() {
        listVideo.clear();
        recyclerView.setAdapter(null);
        int count = 0;
        for (int i = 0; i < 10; i++) {
            VideoTutorial videoTutorial = new VideoTutorial("Video " + String.valueOf(++count), "Description " + String.valueOf(count), dummyLink);
            listVideo.add(videoTutorial);
        }

        VideoAdapter adapter = new VideoAdapter(VideoActivity.this, listVideo, new VideoInterface() {
            @Override
            public void youtubeListener(int position, String videouri) {
                // When the YouTube app is installed, this opens a fixed vnd.youtube URI and
                // ignores both position and the link passed in; otherwise it opens the passed
                // link.
                if (isAppInstalled("com.google.android.youtube")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://Z149x12sXsw"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videouri));
                    startActivity(intent);
                }
            }
        });

        // The fall-down layout animation plays when the adapter is attached, so it is set before
        // setAdapter.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);

        recyclerView.setAdapter(adapter);

        linearProgress.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        linearErrorMessage.setVisibility(View.GONE);
    }

    /**
     * Fetches the video list with no parameters. The list and adapter are reset before the
     * request, so the RecyclerView stays empty until the reply arrives.
     */
    private void initWsForVideo() {
        try {
            listVideo.clear();
            recyclerView.setAdapter(null);

            Retrofit retrofit = APIClient.getClient(AppConfig.BASE_URL);
            ApiInterface apiInterface = retrofit.create(ApiInterface.class);

            Call<ResponseBody> call = apiInterface.getVideos();
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d(TAG, "onResponse: Video Responce Code --> " + response.code());
                    // Logs the ResponseBody object, not its text; the text is read only once, by
                    // string() below.
                    Log.d(TAG, "onResponse: Video Responce Body --> " + response.body());
                    try {
                        switch (response.code()) {
                            case 200:
                                // string() consumes the body and can throw IOException, which the
                                // first catch handles.
                                String resultRes = response.body().string();
                                JSONObject jsonObject = new JSONObject(resultRes);
                                // Status 200 builds the list; 209 puts the server's message in the
                                // error panel; any other status shows the generic text. getString
                                // turns a numeric status into text, so both forms match.
                                if (jsonObject.getString("status").equalsIgnoreCase("200")) {
                                    JSONArray result = jsonObject.getJSONArray("result");

                                    for (int i = 0; i < result.length(); i++) {
                                        JSONObject jsonObj1 = result.getJSONObject(i);

                                        // The literal text u0026 and u0027 in the subject and link
                                        // is replaced by & and an apostrophe; for example "Tips
                                        // u0026 Tricks" becomes "Tips & Tricks". Each entry gets
                                        // an empty description.
                                        String SubjectVal = jsonObj1.getString("Subject").replace("u0026", "&").replace("u0027", "'");
                                        String LinkVal = jsonObj1.getString("Link").replace("u0026", "&").replace("u0027", "'");

                                        VideoTutorial videoTutorial = new VideoTutorial(SubjectVal, "", LinkVal);
                                        listVideo.add(videoTutorial);
                                    }

                                    VideoAdapter adapter = new VideoAdapter(VideoActivity.this, listVideo, new VideoInterface() {
                                        @Override
                                        public void youtubeListener(int position, String videouri) {
                                            // getYoutubeVideoId can return null. In that case, or
                                            // when the YouTube app is missing, the original link
                                            // is opened through a plain view intent.
                                            String Id = Utils.getYoutubeVideoId(videouri);
                                            if (Id != null && isAppInstalled("com.google.android.youtube")) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + Id));
                                                startActivity(intent);
                                            } else {
                                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(videouri));
                                                startActivity(intent);
                                            }
                                        }
                                    });

                                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(VideoActivity.this, R.anim.layout_animation_fall_down);
                                    recyclerView.setLayoutAnimation(controller);

                                    recyclerView.setAdapter(adapter);

                                    recyclerView.setVisibility(View.VISIBLE);
                                    linearProgress.setVisibility(View.GONE);
                                    linearErrorMessage.setVisibility(View.GONE);
                                } else if (jsonObject.getString("status").equalsIgnoreCase("209")) {
                                    recyclerView.setVisibility(View.GONE);
                                    linearProgress.setVisibility(View.GONE);
                                    linearErrorMessage.setVisibility(View.VISIBLE);
                                    lblErrorMsg.setText(jsonObject.getString("message"));
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    linearProgress.setVisibility(View.GONE);
                                    linearErrorMessage.setVisibility(View.VISIBLE);
                                    lblErrorMsg.setText("Server is not responding, Try again later !");
                                }
                                break;
                            // 400, 404, 500 and every other non-200 code share the generic error
                            // panel.
                            case 400:
                            case 404:
                            case 500:
                            default:
                                recyclerView.setVisibility(View.GONE);
                                linearProgress.setVisibility(View.GONE);
                                linearErrorMessage.setVisibility(View.VISIBLE);
                                lblErrorMsg.setText("Server is not responding, Try again later !");
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        recyclerView.setVisibility(View.GONE);
                        linearProgress.setVisibility(View.GONE);
                        linearErrorMessage.setVisibility(View.VISIBLE);
                        lblErrorMsg.setText("Server is not responding, Try again later !");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        recyclerView.setVisibility(View.GONE);
                        linearProgress.setVisibility(View.GONE);
                        linearErrorMessage.setVisibility(View.VISIBLE);
                        lblErrorMsg.setText("Server is not responding, Try again later !");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e(TAG, "onFailure: Video Error --> " + t.getLocalizedMessage());
                    recyclerView.setVisibility(View.GONE);
                    linearProgress.setVisibility(View.GONE);
                    linearErrorMessage.setVisibility(View.VISIBLE);
                    lblErrorMsg.setText("Server is not responding, Try again later !");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Takes a package name, whatever the parameter is called. getLaunchIntentForPackage returns
     * null when the package is missing or has no launcher entry, so this returns false in both
     * cases.
     */
    protected boolean isAppInstalled(String uri) {
        return getPackageManager().getLaunchIntentForPackage(uri) != null;
    }

}
