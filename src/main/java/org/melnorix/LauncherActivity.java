/*
 * Each time it resumes, this activity locks the screen orientation according to a boolean
 * resource, then starts the Qt activity and finishes itself.
 */
package org.melnorix;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.solretra.tv.tv2go.R;

import org.qtproject.qt5.android.bindings.QtActivity;

public class LauncherActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean orient =  getResources().getBoolean(R.bool.is_landscape);

        if(orient) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Intent i = new Intent(getApplicationContext(), QtActivity.class);
        startActivity(i);
        // Finishing here removes the launcher from the back stack, so pressing back from the Qt
        // activity does not return to it.
        finish();
    }
}
