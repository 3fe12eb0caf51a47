// Stand-in for MultiPulseAnimation's com.april21dev.multipulseanimation.MultiPulseLayout: a
// FrameLayout that, between start() and stop(), draws three rings behind its children that grow from
// the centre and fade out, one after another, every 3 s.
package com.april21dev.multipulseanimation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * Between start() and stop(), draws three white rings behind its children, a third of a 3 s loop
 * apart, each growing to the shorter half-side as it fades; in this stub the count, colour and
 * period are fixed.
 */
public class MultiPulseLayout extends FrameLayout {
    private static final int PULSES = 3;
    private static final long DURATION_MILLIS = 3000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public MultiPulseLayout(Context context) {
        this(context, null);
    }

    public MultiPulseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
    }

    public void start() {
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MILLIS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f, max = Math.min(cx, cy);
        for (int i = 0; i < PULSES; i++) {
            float p = (progress + (float) i / PULSES) % 1f;
            paint.setAlpha((int) (255 * (1f - p) * 0.6f));
            canvas.drawCircle(cx, cy, max * p, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
