/*
 * Reports the outcome of work as either a typed result or a Failure.
 */
package com.dalvabex.pt1.base.platform;

import com.dalvabex.pt1.base.exception.Failure;

public interface ResultCallback<T> {
    void onSuccess(T data);
    void onFailure(Failure failure);
}
