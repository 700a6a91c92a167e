/*
 * Drives MainActivity in Robolectric across its pages. The main page redraws its title, status
 * icon and fill animation on each sticky battery broadcast. A row of dots follows the pager, with
 * only the current page's dot made visible in the active layer. The details page formats
 * temperature, voltage, technology and health, and redraws when the Celsius preference changes.
 * The settings screen labels and binds its check rows, writes preferences when they are clicked,
 * and starts or stops the battery service. Every test gets a fresh WorkManager before the activity
 * is built, so anything the activity schedules lands on one tied to this test's app; it is dropped
 * again afterwards.
 */
package eu.ixtero.battery;

import static eu.ixtero.battery.TestSupport.batteryIntent;
import static eu.ixtero.battery.TestSupport.sendBattery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import eu.ixtero.battery.heart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void startActivity() {
        // Must come before the activity is built, for the reason the overview gives.
        TestSupport.startWorkManager();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopWorkManager() {
        TestSupport.stopWorkManager();
    }

    @Test
    public void mainPageShowsEachBatteryChange() {
        // sendBattery idles the main looper, so the activity's receiver has already updated the
        // views when it returns.
        sendBattery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        TextView title = (TextView) activity.findViewById(R.id.textview_battery_status_title);
        ImageView statusIcon = (ImageView) activity.findViewById(R.id.image_battery_status);
        assertEquals("50% Charging", title.getText().toString());
        assertEquals(R.drawable.image_status_ac, shadowOf(statusIcon.getDrawable()).getCreatedFromResId());

        // The fill slides up from one parent height below to 1 - 0.5 * 1.2 of its parent.
        Animation fill = activity.findViewById(R.id.image_battery_fill).getAnimation();
        // A 10×10 view in a 100×100 parent: at a level of 0.5, the end position is 100 × (1 − 0.5
        // × 1.2) = 40.
        fill.initialize(10, 10, 100, 100);
        fill.setStartTime(0);
        Transformation transformation = new Transformation();
        // The transformation is read at 10 000 ms so that the assertion sees the end position.
        fill.getTransformation(10000, transformation);
        float[] matrix = new float[9];
        transformation.getMatrix().getValues(matrix);
        // Index 5 of a 3×3 matrix is the Y translation.
        assertEquals(40f, matrix[5], 0.01f);

        sendBattery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals("20% Discharging", title.getText().toString());
        // Unplugged and discharging, the icon changes from the AC image to the plain battery.
        assertEquals(R.drawable.image_status_battery, shadowOf(statusIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void indicatorMarksTheCurrentPage() {
        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.indicator_default);
        ViewGroup active = (ViewGroup) activity.findViewById(R.id.indicator_active);
        // One dot per page, so there are two pages.
        assertEquals(2, dots.getChildCount());
        assertEquals(View.VISIBLE, active.getChildAt(0).getVisibility());
        assertEquals(View.INVISIBLE, active.getChildAt(1).getVisibility());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals(View.INVISIBLE, active.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, active.getChildAt(1).getVisibility());
    }

    /**
     * Every details row reuses the same inner text id, so the row is found first and the text is
     * looked up inside it.
     */
    private String detailText(int rowId) {
        return ((TextView) activity.findViewById(rowId).findViewById(R.id.textview_detail_text)).getText().toString();
    }

    @Test
    public void detailsPageShowsTemperatureVoltageTechnologyHealth() {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // The temperature is in tenths of a degree: 28.7 °C × 1.8 + 32 = 83.66 °F, shown as "83",
        // so the value is cut rather than rounded. The voltage is in millivolts: 4123 mV is shown
        // as "4.123 V".
        sendBattery(batteryIntent(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 287)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD));
        assertEquals("83 °F", detailText(R.id.item_details_temp));
        assertEquals("4.123 V", detailText(R.id.item_details_volt));
        assertEquals("Li-ion", detailText(R.id.item_details_tech));
        assertEquals("Good", detailText(R.id.item_details_health));
    }

    @Test
    public void detailsRedrawOnCelsiusAndFallBackToUnknown() {
        // 99 is no health constant, and no technology is sent, so both rows fall back to
        // "Unknown".
        sendBattery(batteryIntent(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 287)
                .putExtra(BatteryManager.EXTRA_HEALTH, 99));
        // Preferences hold their listeners weakly: the redraw must outlive a collection.
        System.gc();
        // The preference change alone redraws the row from the last reading: 28.7 °C is shown as
        // "28 °C", cut like the Fahrenheit value.
        TestSupport.setPreference(R.string.pref_bool_tempunit_celsius, true);
        assertEquals("28 °C", detailText(R.id.item_details_temp));
        assertEquals("Unknown", detailText(R.id.item_details_tech));
        assertEquals("Unknown", detailText(R.id.item_details_health));
    }

    @Test
    public void settingsRowsAreLabelledBoundAndDriveTheService() {
        // Set before a second activity is built, so its sound row reads the value on creation; the
        // activity from @Before is replaced.
        TestSupport.setPreference(R.string.pref_bool_sound_notification, true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No plug type is sent, but a temperature is, so the Celsius switch below has a value to
        // redraw.
        sendBattery(batteryIntent(50, BatteryManager.BATTERY_STATUS_CHARGING, 0)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 287));

        // The settings button toggles the screen: this first click shows settings and hides the
        // indicator, and the second click below reverses both.
        activity.findViewById(R.id.button_settings).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_settings).getVisibility());
        TextView title = (TextView) activity.findViewById(R.id.app_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("Settings", title.getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.indicator).getVisibility());

        int[] rows = { R.id.option_autostart, R.id.option_temp_metrics, R.id.option_notifications,
                R.id.option_sound_notification };
        String[] labels = { "Open when plugged in", "Temperature in Celsius", "Battery in the notification bar",
                "Sound when plugged in" };
        for (int i = 0; i < rows.length; i++) {
            View row = activity.findViewById(rows[i]);
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.settings_label)).getText().toString());
            // Unset preferences read false, so only the sound row, set above, starts checked.
            assertEquals(rows[i] == R.id.option_sound_notification, check(rows[i]).isChecked());
        }

        // A click stores the preference and redraws the temperature from the last sticky reading,
        // with no new broadcast.
        check(R.id.option_temp_metrics).performClick();
        assertTrue(TestSupport.getPreference(R.string.pref_bool_tempunit_celsius));
        assertEquals("28 °C", detailText(R.id.item_details_temp));

        ShadowApplication application = shadowOf(TestSupport.app());
        check(R.id.option_notifications).performClick();
        assertTrue(TestSupport.getPreference(R.string.pref_bool_notifications));
        // Turning the notification bar on starts the service; turning it off stops it, and each is
        // taken from Robolectric's queue of started or stopped services.
        assertEquals(BatteryService.class.getName(), application.getNextStartedService().getComponent().getClassName());
        check(R.id.option_notifications).performClick();
        assertFalse(TestSupport.getPreference(R.string.pref_bool_notifications));
        assertEquals(BatteryService.class.getName(), application.getNextStoppedService().getComponent().getClassName());

        activity.findViewById(R.id.button_settings).performClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.screen_settings).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.indicator).getVisibility());
    }

    /**
     * Settings rows share one inner checkbox id, so the row is looked up first.
     */
    private CheckBox check(int rowId) {
        return (CheckBox) activity.findViewById(rowId).findViewById(R.id.settings_check);
    }
}
