/*
 * Shows the clock layout with no setup beyond inflating it.
 */
package delta.deltaihr.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import delta.deltaihr.R;

public class ClockActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clock);
    }
}
