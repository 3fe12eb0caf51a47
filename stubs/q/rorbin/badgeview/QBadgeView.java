// Stand-in for qstumn's BadgeView (q.rorbin.badgeview.QBadgeView): a view drawn over its target.
// bindTarget puts the target and the badge together in a frame where the target was; the badge then
// draws, at its gravity and offset, a circle (or the background drawable) with the number: nothing
// for 0, a dot for a negative number, "99+" above 99 unless in exact mode.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    /**
     * No shadow is drawn until setShowShadow(true) is called, whereas the library's QBadgeView
     * shows one by default.
     */
    private final Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private int number;
    private boolean exact;
    private Drawable backgroundDrawable;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;

    public QBadgeView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        background.setColor(0xFFE84E40);
        text.setColor(Color.WHITE);
        text.setTextSize(11 * density);
        text.setTextAlign(Paint.Align.CENTER);
        offsetX = offsetY = dp(1);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * When the target has no parent, this stub keeps it as target and returns without attaching
     * the badge, so nothing is drawn; the library's QBadgeView throws IllegalStateException
     * instead. A target whose parent is already another badge's frame is wrapped again in a new
     * FrameLayout, where the library adds the badge to that existing container.
     */
    @Override
    public Badge bindTarget(View view) {
        if (view == target && getParent() != null) {
            return this;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        target = view;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) {
            return this;
        }
        FrameLayout frame = new FrameLayout(getContext());
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeView(view);
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
        return this;
    }

    /** The badge covers its target: it takes the target's size, not the whole frame. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (target == null) super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else setMeasuredDimension(target.getMeasuredWidth(), target.getMeasuredHeight());
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        number = badgeNumber;
        invalidate();
        return this;
    }

    @Override
    public Badge setExactMode(boolean isExact) {
        exact = isExact;
        invalidate();
        return this;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        if (showShadow) {
            background.setShadowLayer(dp(1), dp(1), dp(1), 0x33000000);
        } else {
            background.clearShadowLayer();
        }
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackground(Drawable drawable) {
        backgroundDrawable = drawable;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    /**
     * The animate flag is ignored and the badge is just cleared, while the library's hide(true)
     * plays a disappearing animation.
     */
    @Override
    public void hide(boolean animate) {
        setBadgeNumber(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (number == 0) {
            return;
        }
        String label = number < 0 ? "" : (!exact && number > 99 ? "99+" : String.valueOf(number));
        float height = number < 0 ? dp(8) : text.getTextSize() + dp(4);
        float width = number < 0 ? height : Math.max(height, text.measureText(label) + dp(8));
        if (backgroundDrawable != null && number < 0) {
            width = Math.max(width, backgroundDrawable.getIntrinsicWidth());
            height = Math.max(height, backgroundDrawable.getIntrinsicHeight());
        }
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float left = horizontal == Gravity.LEFT ? offsetX
                : horizontal == Gravity.CENTER_HORIZONTAL ? (getWidth() - width) / 2 : getWidth() - width - offsetX;
        float top = vertical == Gravity.TOP ? offsetY
                : vertical == Gravity.CENTER_VERTICAL ? (getHeight() - height) / 2 : getHeight() - height - offsetY;
        RectF box = new RectF(left, top, left + width, top + height);
        if (backgroundDrawable != null) {
            Rect bounds = new Rect();
            box.round(bounds);
            backgroundDrawable.setBounds(bounds);
            backgroundDrawable.draw(canvas);
        } else {
            canvas.drawRoundRect(box, height / 2, height / 2, background);
        }
        if (!label.isEmpty()) {
            Paint.FontMetrics fm = text.getFontMetrics();
            canvas.drawText(label, box.centerX(), box.centerY() - (fm.ascent + fm.descent) / 2, text);
        }
    }
}
