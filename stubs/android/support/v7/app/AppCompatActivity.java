// Stand-in for the Android Support Library's AppCompatActivity (not served by any registry here), written
// for this project: the app's base activity; all the work is in FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Adds nothing here; the library's class adds the support action bar and AppCompat theming.
 */
public class AppCompatActivity extends FragmentActivity {
}
