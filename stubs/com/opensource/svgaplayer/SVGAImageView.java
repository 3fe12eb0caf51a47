// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAImageView: an ImageView that plays an
// SVGADrawable. It renders no frames (the drawable is a blank placeholder) but keeps the playback
// state and calls the callback as a player would: startAnimation plays `loops` loops (0 or less
// loops forever), one loop per frame time, with onStep at each loop's end, onRepeat between loops and
// onFinished after the last (clearing the drawable when clearsAfterStop); pauseAnimation and
// stopAnimation stop it and report onPause.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SVGAImageView extends AppCompatImageView {
    private static final long LOOP_MILLIS = 16;

    private final Handler main = new Handler(Looper.getMainLooper());

    private int loops;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private boolean animating;
    private int loopsPlayed;

    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (!animating) {
                return;
            }
            loopsPlayed++;
            if (callback != null) {
                callback.onStep(0, 1.0);
            }
            if (loops > 0 && loopsPlayed >= loops) {
                animating = false;
                if (clearsAfterStop) {
                    setImageDrawable(null);
                }
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            if (callback != null) {
                callback.onRepeat();
            }
            main.postDelayed(this, LOOP_MILLIS);
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean getClearsAfterStop() {
        return clearsAfterStop;
    }

    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        if (!(getDrawable() instanceof SVGADrawable)) {
            return;
        }
        main.removeCallbacks(loop);
        animating = true;
        loopsPlayed = 0;
        main.postDelayed(loop, LOOP_MILLIS);
    }

    public void pauseAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation() {
        stopAnimation(clearsAfterStop);
    }

    public void stopAnimation(boolean clear) {
        main.removeCallbacks(loop);
        boolean wasAnimating = animating;
        animating = false;
        if (clear) {
            setImageDrawable(null);
        }
        if (wasAnimating && callback != null) {
            callback.onPause();
        }
    }

    public void clear() {
        stopAnimation(true);
    }
}
