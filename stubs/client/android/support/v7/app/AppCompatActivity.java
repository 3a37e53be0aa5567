// Stand-in for the Android support library (appcompat-v7): AppCompatActivity, here a plain
// framework Activity, since the app uses nothing beyond what Activity offers.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
