/*
 * A plain screen whose onCreate only inflates activity_temp_temp and which has no other behavior.
 */
package delta.deltaihr.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import delta.deltaihr.R;

public class TempActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_temp);

    }
}
