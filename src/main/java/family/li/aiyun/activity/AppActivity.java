package family.li.aiyun.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The root of the app's activities.
 */
public class AppActivity extends AppCompatActivity {
}
