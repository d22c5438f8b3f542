/*
 * Sends form POSTs through one shared instance: post queues requestStart on the main looper, runs
 * the blocking request on a cached thread pool, reads code, msg and data from the JSON answer, and
 * posts one outcome followed by requestComplete back to the main thread. request encodes the
 * parameter map as a form body and returns the whole response text.
 */
package family.li.aiyun.util;

import android.os.Handler;
import android.os.Looper;

import family.li.aiyun.base.HttpRequestCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts form fields to the server (Utils.SERVER_URL + path) off the main thread and reports the
 * answer {"code":1,"msg":..,"data":..} to a HttpRequestCallback on the main thread.
 */
public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void post(final String path, final Map<String, Object> params, final HttpRequestCallback callback) {
        // Bound to the main looper, so every callback reaches the UI thread whichever thread calls
        // post.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(callback::requestStart);
        mExecutor.execute(() -> {
            Runnable outcome;
            try {
                // A connect or read failure, an HTTP error status (getInputStream throws for 400
                // and up) or an unreadable answer all land in the catch as requestError.
                Map<?, ?> answer = GsonUtil.fromJson2Bean(request(Utils.SERVER_URL + path, params), Map.class);
                Object code = answer.get("code");
                String msg = answer.get("msg") == null ? "" : answer.get("msg").toString();
                // Gson reads JSON numbers in a Map as Double, so code is tested as a Number: 1.0
                // counts as success, while a string "1" or a missing code goes to requestFail.
                if (code instanceof Number && ((Number) code).intValue() == 1) {
                    outcome = () -> callback.requestSuccess(answer.get("data"), msg);
                } else {
                    outcome = () -> callback.requestFail(msg);
                }
            } catch (Exception e) {
                outcome = () -> callback.requestError("网络请求失败：" + e.getMessage());
            }
            final Runnable report = outcome;
            mainHandler.post(() -> {
                report.run();
                // Runs in the same main-thread message as the outcome, so it always comes right
                // after it.
                callback.requestComplete();
            });
        });
    }

    private static String request(String address, Map<String, Object> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                // The \A delimiter makes the Scanner return the whole stream as one token; an
                // empty body throws NoSuchElementException, which post turns into requestError.
                return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
        } finally {
            connection.disconnect();
        }
    }
}
