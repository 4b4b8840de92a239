/*
 * Moves an image across the screen in straight lines and reflects it off each edge, like a ball
 * bouncing in a box. The constructor reads the display size and draws a random slope. The first
 * onDraw runs once the view has a size: it shrinks the usable area by the image size and picks a
 * random start edge and heading. Each AnimationMove finds the wall that its heading reaches first
 * and a duration at a fixed speed. MoveImage plays that move and, when it finishes, starts the
 * next one from its end point, so the bouncing continues on its own.
 */
package com.sytevel.myiscan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class BouncingImageView extends ImageView
{
    private final String TAG = "BouncingImageView";

    /**
     * Guards the one-time setup in onDraw, so later redraws do not restart the bounce.
     */
    private boolean once = true;
    private int mImageWidth;
    private int mImageHeight;
    /**
     * These start as the full display size; after the first draw they hold the largest top-left
     * coordinate that keeps the whole image on screen.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Slope of travel, in vertical pixels per horizontal pixel. Every leg shares it, so each
     * bounce mirrors the same angle.
     */
    private float mAngle;
    private final double PIXELS_PER_SECOND = 200.0;

    private enum quadrant
    {
        NorthWest,
        NorthEast,
        SouthWest,
        SouthEast,
        Unknown
    }

    public BouncingImageView (Context context, AttributeSet attrs)
    {
        super (context, attrs);
        final DisplayMetrics displayMetrics = context.getResources ().getDisplayMetrics ();

        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;

        float x = 0;
        float y = 0;
        setY (x);
        setY (y);

        final int minAngle = 25;    //Inclusive
        final int maxAngle = 65;    //Inclusive
        // Converts a random angle of at least 25 degrees to its tangent. For example, 45 degrees
        // gives a slope of 1: one pixel of vertical travel for each horizontal pixel.
        mAngle = (float) Math.tan (Math.PI * ((Math.random () * (maxAngle - minAngle + 1)) + minAngle) / 180.0);
        Log.d (TAG, "Angle: " + mAngle);
    }

    @Override
    protected void onDraw (Canvas canvas)
    {
        super.onDraw (canvas);
        // Sizes are read here rather than in the constructor because the view has no width or
        // height until it has been laid out.
        if (once)
        {
            mImageHeight = this.getHeight ();
            mImageWidth = this.getWidth ();
            mScreenWidth -= mImageWidth;
            mScreenHeight -= mImageHeight;
            Log.d (TAG, "Screen: " + mScreenWidth + ", " + mScreenHeight);

            // The index is 0 to 3, so only the first four headings can be picked and Unknown is
            // never chosen.
            final quadrant direction = quadrant.values () [(int) (Math.random () * 4.0)];
            // A value of 0 starts the image on the top or bottom edge, and 1 starts it on the left
            // or right edge; the quadrant decides which of the pair.
            final int isXAxis = (int) (Math.random () * (2.0));
            final float percentMax = (float) 0.8;      // No top and bottom exclusion zones.
            final float percentMin = (float) 0.2;
            // Random start position along the chosen edge, between percentMin and percentMax of its length.
            final float percent = (float) (Math.random () * (percentMax - percentMin) + percentMin);

            float y, x;

            switch (direction)
            {
                // Each heading is treated as the one the image had when it arrived at the start
                // point, so the point lies on an edge that heading can reach; NorthWest, for
                // example, meets the top or left edge.
                case NorthWest:
                    if (isXAxis == 0)
                    {
                        x = percent * mScreenWidth;
                        y = 0;
                    }
                    else
                    {
                        y = percent * mScreenHeight;
                        x = 0;
                    }
                    break;

                case NorthEast:
                    if (isXAxis == 0)
                    {
                        x = percent * mScreenWidth;
                        y = 0;
                    }
                    else
                    {
                        x = mScreenWidth;
                        y = percent * mScreenHeight;
                    }
                    break;

                case SouthWest:
                    if (isXAxis == 0)
                    {
                        x = percent * mScreenWidth;
                        y = mScreenHeight;
                    }
                    else
                    {
                        y = percent * mScreenHeight;
                        x = 0;
                    }
                    break;

                case SouthEast:
                    if (isXAxis == 0)
                    {
                        x = percent * mScreenWidth;
                        y = mScreenHeight;
                    }
                    else
                    {
                        x = mScreenWidth;
                        y = percent * mScreenHeight;
                    }
                    break;

                default:
                    x = mScreenWidth / 2;
                    y = mScreenHeight / 2;
            }

            MoveImage (new AnimationMove (x, y, direction));
            once = false;
        }
    }

    /**
     * Plays one straight leg as a translation. fillAfter keeps the image drawn at the end point
     * until the next leg starts from there.
     */
    private void MoveImage (final AnimationMove animationMove)
    {
        final TranslateAnimation animation =
                new TranslateAnimation (
                        Animation.ABSOLUTE,
                        animationMove.from_x,
                        Animation.ABSOLUTE,
                        animationMove.to_x,
                        Animation.ABSOLUTE,
                        animationMove.from_y,
                        Animation.ABSOLUTE,
                        animationMove.to_y);

        animation.setFillAfter (true);
        animation.setDuration (animationMove.to_duration);
        animation.setAnimationListener (new Animation.AnimationListener ()
        {
            @Override
            public void onAnimationStart (Animation animation)
            {

            }

            @Override
            public void onAnimationRepeat (Animation animation)
            {

            }

            @Override
            public void onAnimationEnd (Animation animation)
            {
                // Chains the next leg from this leg's end point using the reflected heading, so
                // each finished leg schedules another.
                MoveImage (new AnimationMove (animationMove.to_x, animationMove.to_y, animationMove.to_direction));
            }
        });
        this.startAnimation (animation);
    }

    /**
     * Describes one leg. It is built from a start point and an incoming heading, and it fixes the
     * outgoing heading, the end point on the first wall reached, and the duration.
     */
    private class AnimationMove
    {
        private AnimationMove (final float x, final float y, final quadrant direction)
        {
            from_x = x;
            from_y = y;
            // The heading has to be set before the coordinates, because DetermineToCoordinates
            // switches on it.
            to_direction = DetermineToDirection (direction);
            DetermineToCoordinates ();

            final double distance = Math.sqrt (
                    ((from_x - to_x) * (from_x - to_x)) + (from_y - to_y) * (from_y - to_y));
            // Duration in milliseconds at PIXELS_PER_SECOND. A 200-pixel leg lasts 1000 ms, and a
            // zero-length leg lasts 0 ms.
            to_duration = (long) (1000.0 * distance / PIXELS_PER_SECOND);
        }

        /**
         * Reflects the incoming heading. On a side wall, where from_x is exactly 0 or
         * mScreenWidth, the horizontal part flips; otherwise the vertical part flips. For example,
         * NorthWest at x = 0 becomes NorthEast, while NorthWest on the top edge becomes SouthWest.
         * The exact float test works because side-wall x values are always assigned as exactly 0
         * or mScreenWidth.
         */
        private quadrant DetermineToDirection (final quadrant from_direction)
        {
            quadrant direction;
            switch (from_direction)
            {
                case NorthWest:
                    direction = (from_x == 0) ? quadrant.NorthEast : quadrant.SouthWest;
                    break;

                case NorthEast:
                    direction = (from_x == mScreenWidth) ? quadrant.NorthWest : quadrant.SouthEast;
                    break;

                case SouthWest:
                    direction = (from_x == 0) ? quadrant.SouthEast : quadrant.NorthWest;
                    break;

                case SouthEast:
                    direction = (from_x == mScreenWidth) ? quadrant.SouthWest : quadrant.NorthEast;
                    break;

                default:
                    direction = quadrant.Unknown;
            }
            return direction;
        }

        /**
         * Compares the squared path length to the side wall with the squared length to the top or
         * bottom wall, and ends the leg on the shorter path.
         */
        private void DetermineToCoordinates ()
        {
            float distance_y;
            switch (to_direction)
            {
                case NorthWest:
                    // Determine what screen edge will be hit first given the angle.
                    distance_y = from_x * mAngle;
                    final float distance_x = from_y / mAngle;
                    // Example: from (100, 300) with slope 1, reaching the left wall costs 100² +
                    // 100² = 20000, against 300² + 300² = 180000 for the top, so the leg ends at
                    // (0, 200).
                    if ((from_x * from_x) + (distance_y * distance_y) < (distance_x * distance_x) + (from_y * from_y))
                    {
                        to_x = 0;
                        to_y = from_y - distance_y;
                    }
                    else
                    {
                        to_x = from_x - distance_x;
                        to_y = 0;
                    }
                    break;

                case NorthEast:
                    // Determine what screen edge will be hit first given the angle.
                    distance_y = (mScreenWidth - from_x) * mAngle;
                    final float distance_x_right = mScreenWidth - from_x;
                    float distance_x_top = from_y / mAngle;
                    if ((distance_x_right * distance_x_right) + (distance_y * distance_y) < (distance_x_top * distance_x_top) + (from_y * from_y))
                    {
                        to_x = mScreenWidth;
                        to_y = from_y - distance_y;
                    }
                    else
                    {
                        to_x = from_x + distance_x_top;
                        to_y = 0;
                    }
                    break;

                case SouthWest:
                    // Determine what screen edge will be hit first given the angle.
                    distance_y = from_x * mAngle;
                    final float distance_x_left = (mScreenHeight - from_y) / mAngle;
                    float distance_y_left = (mScreenHeight - from_y);
                    if ((from_x * from_x) + (distance_y * distance_y) < (distance_x_left * distance_x_left) + (distance_y_left * distance_y_left))
                    {
                        to_x = 0;
                        to_y = from_y + distance_y;
                    }
                    else
                    {
                        to_x = from_x - distance_x_left;
                        to_y = mScreenHeight;
                    }
                    break;

                case SouthEast:
                    // Determine what screen edge will be hit first given the angle.
                    distance_y = (mScreenWidth - from_x) * mAngle;
                    final float distance_x_right_side = mScreenWidth - from_x;
                    final float distance_x_right_bottom = (mScreenHeight - from_y) / mAngle;
                    float distance_y_right_bottom = mScreenHeight - from_y;
                    if ((distance_x_right_side * distance_x_right_side) + (distance_y * distance_y) < (distance_x_right_bottom * distance_x_right_bottom) + (distance_y_right_bottom * distance_y_right_bottom))
                    {
                        to_x = mScreenWidth;
                        to_y = from_y + distance_y;
                    }
                    else
                    {
                        to_x = from_x + distance_x_right_bottom;
                        to_y = mScreenHeight;
                    }
                    break;

                // Keeps the image in place, which gives the leg zero length and zero duration.
                case Unknown:
                    to_x = from_x;
                    to_y = from_y;
            }
        }

        public float from_x;
        public float from_y;
        public float to_x;
        public float to_y;
        public long to_duration;
        private quadrant to_direction;
    }
}
