/*
 * Turns the raw integers of a BatteryStatus into what the UI shows: a localized status label, a
 * whole percentage and the drawable for the plug source. Each method is a pure lookup or
 * arithmetic step with a fallback for values it does not know, so intent extras can be passed in
 * unchecked. BatteryService uses it for both the notification text and the widget percent.
 */
package eu.ixtero.battery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;

import androidx.core.content.ContextCompat;

import eu.ixtero.battery.heart.R;

/**
 * Texts and icons for the battery values of a BatteryStatus.
 */
public class BatteryTextFormatter {

    /**
     * Maps BatteryManager status constants to labels; every other value gets the unknown label.
     */
    public String getStatusText(Context context, int status) {
        int stringId;
        // Also covers the BatteryStatus default, BATTERY_STATUS_UNKNOWN, which lands in the
        // default branch.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                stringId = R.string.text_battery_status_charging;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                stringId = R.string.text_battery_status_discharging;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                stringId = R.string.text_battery_status_full;
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                stringId = R.string.text_battery_status_not_charging;
                break;
            default:
                stringId = R.string.text_battery_status_unknown;
        }
        return context.getString(stringId);
    }

    /**
     * Whole percent of level over scale, truncated.
     */
    public int getPercent(Context context, int level, int scale) {
        // Multiplies before dividing, so integer division keeps the precision: level 37, scale 50
        // gives 3700 / 50 = 74, while dividing first would give 0 * 100 = 0. The remainder is
        // dropped, so 99.9 shows as 99.
        return level * 100 / scale;
    }

    /**
     * The icon of a plug source (BatteryManager.BATTERY_PLUGGED_*); any other value is the battery.
     */
    public Drawable getIcon(Context context, int iconType) {
        int drawableId;
        // An iconType of 0, which BatteryStatus reports when running on battery, falls to the
        // default and shows the battery image.
        switch (iconType) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                drawableId = R.drawable.image_status_ac;
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                drawableId = R.drawable.image_status_usb;
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                drawableId = R.drawable.image_status_wireless;
                break;
            default:
                drawableId = R.drawable.image_status_battery;
        }
        return ContextCompat.getDrawable(context, drawableId);
    }
}
