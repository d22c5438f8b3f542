/*
 * Checks the launcher, the hint screen and WebActivity under Robolectric without a server:
 * launcher clicks are read back from the shadow's queue of started intents, and the WebView's
 * client and JavaScript interface are taken from its shadow and called directly.
 */
package family.li.aiyun;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import family.li.aiyun.activity.MainActivity;
import family.li.aiyun.activity.OperateStudyDialogActivity;
import family.li.aiyun.activity.PermissionAuditActivity;
import family.li.aiyun.activity.WebActivity;
import family.li.aiyun.util.IntroducePageJavaScripInterface;
import family.li.aiyun.util.Utils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher, the operation hints and the web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static WebView webView(Intent intent) {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // WebActivity sets the WebView as its whole content, so it is the first child of
        // android.R.id.content.
        return (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String nextScreen(MainActivity main, int entry) {
        main.findViewById(entry).performClick();
        // peekNextStartedActivity returns the most recent intent without removing it, so each call
        // sees the click just made.
        return shadowOf(main).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherOpensEachEntry() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(PermissionAuditActivity.class.getName(), nextScreen(main, R.id.btn_audit_list));
        assertEquals(OperateStudyDialogActivity.class.getName(), nextScreen(main, R.id.btn_operate_hint));
        assertEquals(WebActivity.class.getName(), nextScreen(main, R.id.btn_introduce));

        // getNextStartedActivity takes the most recent intent, the introduction click, and
        // WebActivity is built from it.
        WebView page = webView(shadowOf(main).getNextStartedActivity());
        assertEquals(Utils.SERVER_URL + "introduce.html", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("android") instanceof IntroducePageJavaScripInterface);
    }

    @Test
    public void hintsShowTheLastHintThenClose() {
        OperateStudyDialogActivity hints = Robolectric.setupActivity(OperateStudyDialogActivity.class);
        assertEquals(hints.getResources().getStringArray(R.array.study_hint_array)[0],
                ((TextView) hints.findViewById(R.id.hint_text_operate)).getText().toString());
        ImageView picture = hints.findViewById(R.id.iv_hint_pic);
        assertEquals(R.mipmap.study_pic_tree, shadowOf(picture.getDrawable()).getCreatedFromResId());
        TextView next = hints.findViewById(R.id.next_operate_hint);
        assertEquals("好的，知道了", next.getText().toString());
        // The button is clicked on this instance and the close icon on a second one; 300 ms of
        // looper time lets anything they post with a delay run before both are checked as
        // finishing.
        next.performClick();
        OperateStudyDialogActivity closed = Robolectric.setupActivity(OperateStudyDialogActivity.class);
        closed.findViewById(R.id.iv_close_study_page).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(hints.isFinishing());
        assertTrue(closed.isFinishing());
    }

    @Test
    public void bridgeOpensTheNextPageOrToastsOnAnEmptyUrl() {
        WebView page = webView(new Intent().putExtra("url", "http://localhost:8080/introduce.html"));
        IntroducePageJavaScripInterface bridge = (IntroducePageJavaScripInterface) shadowOf(page).getJavascriptInterface("android");
        // Called directly, as the page's JavaScript would; the intent it starts is read from the
        // application's shadow.
        bridge.toWebPage("http://localhost:8080/next.html");
        Intent next = shadowOf(getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://localhost:8080/next.html", next.getStringExtra("url"));

        // ToastUtil posts the toast to the main looper, so the looper is idled before reading it;
        // the null check confirms nothing else was started.
        bridge.toWebPage("");
        shadowOf(getMainLooper()).idle();
        assertEquals("url为空-无法跳转!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(getApplication()).getNextStartedActivity());
    }

    @Test
    public void adRequestsGetAnEmptyResponse() throws Exception {
        WebView page = webView(new Intent().putExtra("url", "http://localhost:8080/introduce.html"));
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A URL that ADFilterTool flags gets the empty body, whose stream reads -1 at once; the
        // page's own URL gets null and is loaded by the WebView itself.
        assertEquals(-1, client.shouldInterceptRequest(page, "https://pos.baidu.com/s?id=1").getData().read());
        assertNull(client.shouldInterceptRequest(page, "http://localhost:8080/introduce.html"));
    }
}
