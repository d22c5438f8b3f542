/*
 * Object exposed to page JavaScript so a page can open a URL in WebActivity. It holds the activity
 * only through a weak reference, so this object does not keep the activity alive.
 */
package family.li.aiyun.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import family.li.aiyun.activity.WebActivity;

import java.lang.ref.WeakReference;

public class IntroducePageJavaScripInterface {
    private WeakReference<Activity> mActivity;

    public IntroducePageJavaScripInterface(Activity activity) {
        this.mActivity = new WeakReference<Activity>(activity);
    }

    @JavascriptInterface
    public void toWebPage(String url) {
        Log.d("webView", "IntroducePageJavaScripInterface-toWebPage-url:" + url);
        if (mActivity != null) {
            Activity activity = mActivity.get();
            // Returns silently once the activity has been garbage-collected.
            if (activity == null) return;
            Intent intent = new Intent(activity, WebActivity.class);
            // A null or empty url only shows a toast, and no activity is started.
            if (TextUtils.isEmpty(url)) {
                ToastUtil.showToast("url为空-无法跳转!");
            } else {
                intent.putExtra("url", url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
    }
}
