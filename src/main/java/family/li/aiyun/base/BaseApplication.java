/*
 * Gives ToastUtil the application context before any activity can show a toast.
 */
package family.li.aiyun.base;

import android.app.Application;

import family.li.aiyun.util.ToastUtil;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.init(this);
    }
}
