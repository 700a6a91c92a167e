package eu.ixtero.battery.util;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Class for handling battery state changes related to an animation */
public class BatteryAnimator {

    private static final String TAG = "a";

    /**
     * Method which animates the fill of the battery icon
     *
     * @param animatedView the view holding the fill of the battery icon
     * @param batteryScale the battery max level
     * @param batteryLevel the current battery level
     * @param firstUpdate not used
     */
    public void animateBatteryFill(View animatedView, int batteryScale, int batteryLevel, boolean firstUpdate) {
        Log.i(TAG, "battery scale == " + batteryScale);
        Log.i(TAG, "battery level == " + batteryLevel);

        // A batteryScale of 0 throws nothing here: float division yields Infinity or NaN and the
        // animation runs with that value.
        float batteryFillLevel = (float) batteryLevel / batteryScale;

        Log.i(TAG, "battery fill level is: " + batteryFillLevel);
        // The duration scales with the fill, up to 3000 ms when full, so level 50 of scale 100
        // gives 0.5 and 1500 ms.
        int animationDuration = (int) (3000 * batteryFillLevel);
        Log.i(TAG, "battery animation duration is: " + animationDuration);

        double speedAdjust = 1.05;

        // Lower levels get larger boosts, so a small charge still shows visible fill; 0.05 becomes
        // 0.175.
        if (batteryFillLevel < 0.1) {
            speedAdjust = 3.5;
        } else if (batteryFillLevel < 0.15) {
            speedAdjust = 2.2;
        } else if (batteryFillLevel < 0.3) {
            speedAdjust = 1.4;
        } else if (batteryFillLevel < 0.4) {
            speedAdjust = 1.3;
        } else if (batteryFillLevel < 0.6) {
            speedAdjust = 1.2;
        } else if (batteryFillLevel < 0.8) {
            speedAdjust = 1.1;
        }


        float batteryFill = (float) (batteryFillLevel * speedAdjust);
        Log.i(TAG, "battery fill adjust is: " + batteryFill);
        // This is the end offset as a fraction of parent height: 0.5 × 1.2 = 0.6 ends at 0.4.
        batteryFill = 1 - batteryFill;
        Log.i(TAG, "battery fill final is: " + batteryFill);

        // The fill starts one full parent height below and slides up to batteryFill.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, batteryFill);
        anim.setStartOffset(300);
        anim.setDuration(animationDuration);
        // This keeps the fill at its end position after the animation stops.
        anim.setFillAfter(true);

        animatedView.startAnimation(anim);
    }
}
