/*
 * Screen-size helpers built on the context's display metrics: a size with the shorter side first,
 * the raw width and height, dp-to-pixel conversion, and square sizing of a SelectableImageView's
 * inner image from the shorter side.
 */
package de.pelsaza.spiele.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import de.pelsaza.spiele.view.SelectableImageView;

public class ScreenUtils {

    private static final String TAG = ScreenUtils.class.getName();

    /**
     * Landscape 1920 x 1080 and portrait 1080 x 1920 both give [1080, 1920]; equal sides take the
     * else branch with the same result.
     */
    public static int[] getRotatingScreenDimensions(Context context) {

        int[] dimensions = new int[2];
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
            dimensions[0] = displayMetrics.heightPixels;
            dimensions[1] = displayMetrics.widthPixels;
        } else {
            dimensions[0] = displayMetrics.widthPixels;
            dimensions[1] = displayMetrics.heightPixels;
        }

        return dimensions;
    }

    /**
     * Unlike the rotating variant, the order follows the current orientation, so width and height
     * swap when the device turns.
     */
    public static int[] getFixedScreenDimensions(Context context) {

        int[] dimensions = new int[2];
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        dimensions[0] = displayMetrics.widthPixels;
        dimensions[1] = displayMetrics.heightPixels;

        return dimensions;
    }

    public static int getDpAsPixels(Context context, int dp) {
        Resources resources = context.getResources();

        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                resources.getDisplayMetrics()
        );
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5, which becomes 5.
        return (int) (px + 0.5f);
    }

    public static void configureFrameLayoutImage(Context context, SelectableImageView selectableImageView,
                                                  double multiplier) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The outer view wraps its content, so it takes the size of the square image set below.
        selectableImageView.setLayoutParams(layoutParams);

        int[] screenDimensions = ScreenUtils.getRotatingScreenDimensions(context);
        // Square side is the shorter screen side times the multiplier, truncated: 1080 x 0.25
        // gives 270 pixels.
        int size = (int) (screenDimensions[0] * multiplier);
        FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(size, size);
        selectableImageView.getImageView().setLayoutParams(imageViewParams);
    }
}
