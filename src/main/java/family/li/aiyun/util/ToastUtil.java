package family.li.aiyun.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {
    private static Context sContext;

    /**
     * Called by the Application, which hands its context to every later toast.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Callable from any thread; the toast is shown on the main thread.
     */
    public static void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show());
    }
}
