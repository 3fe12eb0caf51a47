/*
 * Declares one no-argument method, onCompleted, for callers to implement and invoke.
 */
package com.dalvabex.pt1.domain;

public interface Callback {
    void onCompleted();
}
