// Stand-in for the NetEase IM SDK interface InvocationFuture: the pending outcome of one request.
// The in-process stand-in completes most requests at once; the callback gets the outcome as soon as
// both the outcome and the callback are there.
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private boolean done;
    private T result;
    private int code = 200;
    private Throwable exception;
    private RequestCallback<T> callback;

    public static <T> InvocationFuture<T> success(T result) {
        InvocationFuture<T> future = new InvocationFuture<>();
        future.complete(200, result, null);
        return future;
    }

    public static <T> InvocationFuture<T> failed(int code) {
        InvocationFuture<T> future = new InvocationFuture<>();
        future.complete(code, null, null);
        return future;
    }

    /** Ends the request: code 200 is success, any other code a failure; a non-null exception wins. */
    public void complete(int code, T result, Throwable exception) {
        RequestCallback<T> cb;
        synchronized (this) {
            if (done) return;
            done = true;
            this.code = code;
            this.result = result;
            this.exception = exception;
            cb = callback;
        }
        if (cb != null) deliver(cb);
    }

    public void setCallback(RequestCallback<T> callback) {
        boolean now;
        synchronized (this) {
            this.callback = callback;
            now = done;
        }
        if (now && callback != null) deliver(callback);
    }

    private void deliver(RequestCallback<T> cb) {
        if (exception != null) {
            cb.onException(exception);
        } else if (code == 200) {
            cb.onSuccess(result);
        } else {
            cb.onFailed(code);
        }
    }
}
