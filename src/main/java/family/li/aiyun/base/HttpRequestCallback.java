package family.li.aiyun.base;

/**
 * Receives one request's outcome from HttpManager, on the main thread: requestStart first, then one
 * of requestSuccess, requestFail or requestError, and requestComplete last.
 */
public interface HttpRequestCallback {
    void requestStart();

    /**
     * The server answered code 1; data is its "data" as Gson parsed it (maps and lists).
     */
    void requestSuccess(Object data, String msg);

    /**
     * The server answered another code; msg is its "msg".
     */
    void requestFail(String msg);

    /**
     * No answer, or one that could not be read.
     */
    void requestError(String msg);

    void requestComplete();
}
