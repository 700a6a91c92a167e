/*
 * Shows battery temperature, voltage, technology and health in four rows of an ItemDetailsView.
 * The constructor fills in each row's icon and title and keeps the row's value text view. update
 * then formats the four values from a BatteryStatus. Temperature follows a Celsius preference:
 * formatTemp caches the last reading in lastTemp, and a preference listener redraws that reading
 * when the unit changes, so the text switches without waiting for the next update.
 */
package eu.ixtero.battery.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import eu.ixtero.battery.rating.ItemDetailsView;
import eu.ixtero.battery.model.BatteryStatus;
import eu.ixtero.battery.heart.R;

public class BatteryDetailsController implements BatteryController {

    private static final String TAG = BatteryDetailsController.class.getSimpleName();

    private Context context;
    private View view;

    /**
     * Read on every temperature format, so the shown unit matches the setting at that moment.
     */
    private final SharedPreferences prefs;

    private final TextView voltText;
    private final TextView tempText;
    private final TextView healthText;
    private final TextView techText;

    /**
     * Raw reading in tenths of a degree Celsius from the last formatTemp call. It is 0 until the
     * first update, so a unit change before then shows 0 in Celsius or 32 in Fahrenheit.
     */
    private int lastTemp = 0;

    /**
     * SharedPreferences holds its listeners weakly, so the controller keeps this one.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener celsiusListener;

    public BatteryDetailsController(Context context) {
        this.context = context;

        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);

        LayoutInflater.from(context);
        view = new ItemDetailsView(getContext());

        // Every row uses the same child ids, so the icon, title and value are looked up inside
        // that row.
        ViewGroup tempDetailsView = view.findViewById(R.id.item_details_temp);
        ((ImageView) tempDetailsView.findViewById(R.id.image_detail_icon)).setImageResource(R.drawable.image_sensor_temperature);
        ((TextView) tempDetailsView.findViewById(R.id.textview_detail_title)).setText(context.getString(R.string.label_battery_temp));
        tempText = tempDetailsView.findViewById(R.id.textview_detail_text);

        ViewGroup voltDetailsView = view.findViewById(R.id.item_details_volt);
        ((ImageView) voltDetailsView.findViewById(R.id.image_detail_icon)).setImageResource(R.drawable.image_sensor_voltage);
        ((TextView) voltDetailsView.findViewById(R.id.textview_detail_title)).setText(context.getString(R.string.label_battery_volt));
        voltText = voltDetailsView.findViewById(R.id.textview_detail_text);

        ViewGroup techDetailsView = view.findViewById(R.id.item_details_tech);
        ((ImageView) techDetailsView.findViewById(R.id.image_detail_icon)).setImageResource(R.drawable.image_sensor_type);
        ((TextView) techDetailsView.findViewById(R.id.textview_detail_title)).setText(context.getString(R.string.label_battery_tech));
        techText = techDetailsView.findViewById(R.id.textview_detail_text);


        ViewGroup healthDetailsView = view.findViewById(R.id.item_details_health);
        ((ImageView) healthDetailsView.findViewById(R.id.image_detail_icon)).setImageResource(R.drawable.image_sensor_health);
        ((TextView) healthDetailsView.findViewById(R.id.textview_detail_title)).setText(context.getString(R.string.label_battery_health));
        healthText = healthDetailsView.findViewById(R.id.textview_detail_text);

        celsiusListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                // Changes to other keys are ignored, and only the temperature text is redrawn.
                if (key.equalsIgnoreCase(BatteryDetailsController.this.context.getString(R.string.pref_bool_tempunit_celsius))) {
                    tempText.setText(formatTemp(BatteryDetailsController.this.context, lastTemp));
                }
            }
        };
        prefs.registerOnSharedPreferenceChangeListener(celsiusListener);
    }

    /**
     * Maps a BatteryManager health constant to a string. Any other value, including
     * BATTERY_HEALTH_UNKNOWN, falls back to the unknown-status text.
     */
    private String getHealthText(Context context, int health) {
        int stringId;
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_COLD:
                stringId = R.string.text_battery_health_cold;
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                stringId = R.string.text_battery_health_dead;
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                stringId = R.string.text_battery_health_good;
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                stringId = R.string.text_battery_health_overhead;
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                stringId = R.string.text_battery_health_over_voltage;
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                stringId = R.string.text_battery_health_unspecified_failure;
                break;
            default:
                stringId = R.string.text_battery_status_unknown;
        }
        return context.getString(stringId);
    }

    /**
     * A null technology string is shown as the unknown-status text.
     */
    private String getOrDefault(Context context, String text) {
        if (text == null) {
            return context.getString(R.string.text_battery_status_unknown);
        }
        return text;
    }

    private String formatTemp(Context context, int temp) {
        Log.i(TAG, "temp == " + temp + ", lastTemp = " + lastTemp);

        // Stored before formatting so the preference listener can redraw this reading later.
        lastTemp = temp;

        StringBuilder builder = new StringBuilder();
        final String celsiusKey = context.getString(R.string.pref_bool_tempunit_celsius);
        // Celsius defaults to false, so Fahrenheit is shown unless the user turns Celsius on.
        if (prefs.getBoolean(celsiusKey, false)) {
            // Integer division drops the tenth, so 305 shows as 30.
            return builder
                    .append(temp/10).append(" ").append(context.getString(R.string.label_celsius))
                    .toString();
        }
        // temp is in tenths of a degree Celsius
        final int fahrenheitTemp = (temp * 9) / 50 + 32;
        // Fahrenheit is tenths × 9 / 50 + 32 in integer arithmetic: 305 gives 2745 / 50 = 54, and
        // 54 + 32 = 86.
        return builder
                .append(fahrenheitTemp).append(" ").append(context.getString(R.string.label_fahrenheit))
                .toString();
    }

    private String formatVolt(Context context, int volt) {
        // Divides by 1000 as a double, treating the value as millivolts, so 4123 becomes 4.123 V.
        return new StringBuilder().append((double) volt / 1000).append(" ").append("V").toString();
    }

    @Override
    public Context getContext() {
        return this.context;
    }


    @Override
    public final View getRootView() {
        return view;
    }

    /**
     * Replaces only the returned root. The text views found in the constructor still belong to the
     * original view.
     */
    public final void setView(final View view) {
        this.view = view;
    }

    @Override
    public void update(BatteryStatus batteryStatus)
    {

        // Temperature is formatted first, which also refreshes lastTemp for the unit listener.
        String newTempText = formatTemp(context, batteryStatus.getTemperature());
        tempText.setText(newTempText);

        String newVoltText = formatVolt(context, batteryStatus.getVoltage());
        voltText.setText(newVoltText);

        String technology = batteryStatus.getTechnology();
        techText.setText(getOrDefault(context, technology));

        int health = batteryStatus.getHealth();
        healthText.setText(getHealthText(context, health));

    }
}
