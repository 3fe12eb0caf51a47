// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGACallback: told of an SVGAImageView's
// playback (paused, finished, each loop's repeat, and each step). Every method does nothing unless
// overridden.
package com.opensource.svgaplayer;

public interface SVGACallback {
    default void onPause() {
    }

    default void onFinished() {
    }

    default void onRepeat() {
    }

    default void onStep(int frame, double percentage) {
    }
}
