// Stand-in for the NetEase IM SDK interface Observer: the callback that the stand-in's
// observe*(observer, register) calls invoke with each event.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
