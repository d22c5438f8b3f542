package family.li.aiyun.activity;

/**
 * The root of the app's full-screen pages.
 */
public class BaseActivity extends AppActivity {
}
