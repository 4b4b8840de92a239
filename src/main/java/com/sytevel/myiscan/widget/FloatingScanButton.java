/*
 * A floating action button that the user can drag to a new spot after a long press, kept inside
 * its parent layout. The first onDraw caches the parent bounds, the navigation-bar bounds and the
 * header height. It also restores the position that init read from PersistentStorage. A press
 * starts a long-press timer, and moves drag the button only after that timer fires. On release,
 * checkAndCorrectPosition animates the button back into range and checks again when the animation
 * ends. The position is stored only once no correction is needed.
 */
package com.sytevel.myiscan.widget;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;

public class FloatingScanButton extends FloatingActionButton
{
    /**
     * This constructor skips init, so a button built in code neither loads a stored position nor
     * sets compat padding.
     */
    public FloatingScanButton(final Context context) {
        super(context);
    }

    public FloatingScanButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public FloatingScanButton(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    private static final float MIN_MOVE_DISTANCE = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, Resources.getSystem().getDisplayMetrics());

    /**
     * Offset from the finger's raw screen point to the button's position at press time, so the
     * button keeps the same grab point while dragged instead of jumping.
     */
    private float xDelta;
    private float yDelta;
    private final Rect viewTouchHitBox = new Rect();
    private Rect mNavigationRect;
    private Rect mParentRect;
    private int[] mStartPosition = new int[2];
    private int mHeaderHeight;

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // mParentRect doubles as the first-draw flag. These sizes are valid only after layout, and
        // checkAndCorrectPosition needs the rects filled before the first release.
        if (mParentRect == null) {
            final RelativeLayout parent = (RelativeLayout) getParent();
            final View header = parent.findViewById(R.id.header);
            final LinearLayout navigation = (LinearLayout) parent.findViewById(R.id.navigation_bar);

            mParentRect = new Rect(parent.getLeft(), parent.getTop(), parent.getRight(), parent.getBottom());
            mNavigationRect = new Rect(navigation.getLeft(), navigation.getTop(), navigation.getRight(), navigation.getBottom());
            mHeaderHeight = header.getHeight();
            header.bringToFront();
            // A stored coordinate of -1 on either axis, or a point outside the parent, leaves the
            // button at its layout position.
            if (mStartPosition[0] != -1 && mStartPosition[1] != -1 && mParentRect.contains(mStartPosition[0], mStartPosition[1])) {
                setX(mStartPosition[0]);
                setY(mStartPosition[1]);
            }
        }
    }

    private boolean mMoving = false;
    private float mPressedX;
    private float mPressedY;

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                didLongPress = false;
                // The drag can only start after this delayed runnable sets didLongPress, at the
                // system long-press timeout.
                postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                mMoving = false;
                mPressedX = x;
                mPressedY = y;
                xDelta = getX() - x;
                yDelta = getY() - y;
                break;
            }

            case MotionEvent.ACTION_MOVE:
                // Leaving the button's on-screen bounds before the timeout cancels the pending
                // long press, so that touch never drags.
                if (!isTouchInView(event)) {
                    removeCallbacks(longPressRunnable);
                }

                // distance scales its result by display density, and MIN_MOVE_DISTANCE is 4 scaled
                // the same way, so the test amounts to more than 4 raw pixels. At density 2, a
                // 5-pixel move gives 10 against 8.
                if (distance(mPressedX, mPressedY, x, y) > MIN_MOVE_DISTANCE && didLongPress) {
                    mMoving = true;
                    mAnimator.x(x + xDelta).y(y + yDelta).setDuration(0).start();
                }
                break;

            case MotionEvent.ACTION_UP:
                removeCallbacks(longPressRunnable);
                // This runs on every release, including a plain tap.
                checkAndCorrectPosition();
                break;
        }

        // While dragging, the event is consumed here and the superclass never sees it, so the
        // release after a drag is not a click. mMoving is reset only on the next press.
        return mMoving || super.onTouchEvent(event);
    }

    private boolean isTouchInView(final MotionEvent event) {
        getGlobalVisibleRect(viewTouchHitBox);
        return viewTouchHitBox.contains((int) event.getRawX(), (int) event.getRawY());
    }

    private ViewPropertyAnimator mAnimator = this.animate();

    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyle)
    {
        if (!isInEditMode()) {
            setUseCompatPadding(true);
            setScaleType(ImageView.ScaleType.CENTER);

            mStartPosition = PersistentStorage.getFloatingScanButtonPosition();
        }
    }

    private boolean didLongPress = false;
    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            didLongPress = true;
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
    };

    private float distance(float x1, float y1, float x2, float y2) {
        final float x = x1 - x2;
        final float y = y1 - y2;
        final float pxDistance = (float) Math.sqrt(x * x + y * y);
        final float dpDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pxDistance, Resources.getSystem().getDisplayMetrics());
        return dpDistance;
    }

    /**
     * If any corner lies inside the navigation bar, the button returns to its layout position.
     * Otherwise it is clamped to the parent horizontally, and vertically between the header's
     * bottom and the parent's bottom. Example: with the parent's left edge at 0 and the button at
     * x = -30, it animates to x = 0, and the re-check that follows saves (0, y).
     */
    private void checkAndCorrectPosition() {
        final int x = (int) getX();
        final int y = (int) getY();
        final int xRight = x + getWidth();
        final int yBottom = y + getHeight();
        boolean needToUpdateDb = false;

        if (!mNavigationRect.contains(x, y) && !mNavigationRect.contains(xRight, y) && !mNavigationRect.contains(xRight, yBottom) && !mNavigationRect.contains(x, yBottom)) {
            int trueX = x;
            int trueY = y;

            if (mParentRect.left > x) {
                trueX = mParentRect.left;
            } else
            if (mParentRect.right < xRight) {
                trueX = mParentRect.right - getWidth();
            }

            if (mParentRect.top + mHeaderHeight > y) {
                trueY = mParentRect.top + mHeaderHeight;
            } else
            if (mParentRect.bottom < yBottom) {
                trueY = mParentRect.bottom - getHeight() - 1;
            }

            if (trueX != x || trueY != y) {
                // The save is deferred: the animation listener calls this method again when the
                // animation ends, and that pass stores the corrected position.
                animateTo(trueX, trueY);
            } else {
                needToUpdateDb = true;
            }
        } else
        if (x != getLeft() || y != getTop()) {
            animateTo(getLeft(), getTop());
        } else {
            needToUpdateDb = true;
        }

        if (needToUpdateDb) {
            PersistentStorage.setFloatingScanButtonPosition(x, y);
        }
    }

    private void animateTo(final int x, final int y) {
        mAnimator.x(x).y(y).setListener(animationListener).setDuration(500).start();
    }

    private final Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The listener is removed first because dragging shares mAnimator, and drag moves must
            // not trigger this re-check.
            mAnimator.setListener(null);
            checkAndCorrectPosition();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };
}
