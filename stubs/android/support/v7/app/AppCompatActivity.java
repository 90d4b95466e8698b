/*
 * Stand-in for the support library's AppCompatActivity (appcompat-v7 is not served as a jar):
 * a FragmentActivity from support-v4, which is all that the app's screens use of it.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Gives no action bar or AppCompat delegate, unlike the support library's class.
 */
public class AppCompatActivity extends FragmentActivity {
}
