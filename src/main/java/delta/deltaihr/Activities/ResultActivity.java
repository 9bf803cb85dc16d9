/*
 * Shows a confirmation screen for 2.8 seconds, then opens MainActivity and finishes itself. The
 * message is set to the leave-submitted text only when the starting intent carries a Key extra
 * equal to LeaveSubmit; otherwise the layout's own text stays.
 */
package delta.deltaihr.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import delta.deltaihr.MainActivity;
import delta.deltaihr.R;

public class ResultActivity extends AppCompatActivity {

    TextView lblMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            setContentView(R.layout.activity_result);

            lblMessage = findViewById(R.id.lblMessageResult);

            Bundle b = getIntent().getExtras();

            if(b != null){

                String key = b.getString("Key");

                // key is null-checked first, because an intent with extras but no Key entry
                // returns null from getString.
                if(key != null && key.equals("LeaveSubmit")){
                    lblMessage.setText("Leave Submitted Successfully !");
                }
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(ResultActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            },2800);

        }catch (Exception e){
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

    }
}
