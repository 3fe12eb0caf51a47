// Stand-in for the NetEase IM SDK interface RequestCallback: receives the outcome of one request
// (a result, a failure code, or an exception).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
