/*
 * Drives the main battery view: a status icon, a title with the percentage and status, and a fill
 * image animated to the charge level. update takes scale, level, status and icon type from a
 * BatteryStatus, formats them through BatteryTextFormatter and passes the fill to BatteryAnimator.
 * The firstUpdate flag lets the animator treat the first update after construction or after
 * resetAnimation differently from later ones.
 */
package eu.ixtero.battery.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import eu.ixtero.battery.BatteryTextFormatter;
import eu.ixtero.battery.rating.BatteryMainView;
import eu.ixtero.battery.model.BatteryStatus;
import eu.ixtero.battery.util.BatteryAnimator;
import eu.ixtero.battery.heart.R;

public class BatteryMainViewController implements BatteryController {

    private static final String TAG = BatteryMainViewController.class.getSimpleName();

    private Context context;
    private View view;

    private final ImageView statusImage;
    private final ImageView fillImage;
    private final TextView statusTitle;
    private final TextView statusSubtitle;

    private final BatteryTextFormatter formatter = new BatteryTextFormatter();

    /**
     * True until an animation has been started, and passed to each new BatteryAnimator.
     */
    private boolean firstUpdate = true;

    public BatteryMainViewController(Context context) {
        this.context = context;

        Log.i(TAG, "instantiating BatteryMainViewController");

        LayoutInflater.from(context);
        view = new BatteryMainView(getContext());
        statusImage = view.findViewById(R.id.image_battery_status);
        fillImage = view.findViewById(R.id.image_battery_fill);
        statusTitle = view.findViewById(R.id.textview_battery_status_title);
        statusSubtitle = view.findViewById(R.id.textview_battery_status_subtitle);

    }

    /**
     * A new animator is built for every update. The flag is cleared after the call, so only that
     * one call sees a first update.
     */
    private void animateFill(final int battLevel, final int battScale)
    {
        BatteryAnimator animator = new BatteryAnimator();
        animator.animateBatteryFill(this.fillImage, battScale, battLevel, firstUpdate);

        firstUpdate = false;

        Log.i(TAG, "-------------");

    }

    @Override
    public Context getContext() {
        return this.context;
    }

    /**
     * Makes the next update animate the fill as a first update.
     */
    public void resetAnimation() {
        firstUpdate = true;
    }

    @Override
    public final View getRootView() {
        return view;
    }

    /**
     * Changes only the returned root. The image and text views were looked up in the original
     * view.
     */
    public final void setView(final View view) {
        this.view = view;
    }

    @Override
    public void update(BatteryStatus batteryStatus)
    {
        Log.i(TAG, "updateBatteryInfo called!");
        Drawable icon;

        final int battScale = batteryStatus.getScale();
        final int battLevel = batteryStatus.getLevel();
        final int battStatus = batteryStatus.getStatus();
        int iconType = batteryStatus.getIconType();

        String statusStr = this.formatter.getStatusText(context, battStatus);

        StringBuilder builder = new StringBuilder();
        // The title is the percentage, a percent sign, a space and the status text; a percentage
        // of 80 gives a title starting with 80% and a space.
        builder
                .append(this.formatter.getPercent(context, battLevel, battScale))
                .append("%")
                .append(" ")
                .append(statusStr);

        statusTitle.setText(builder);

        // The icon is chosen from the status's icon type, separately from the level shown in the
        // title.
        icon = formatter.getIcon(context, iconType);

        statusImage.setImageDrawable(icon);

        animateFill(battLevel, battScale);
    }
}
