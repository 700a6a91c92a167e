package eu.ixtero.battery;

import static eu.ixtero.battery.TestSupport.sendBattery;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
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

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void startActivity() {
        TestSupport.startWorkManager();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopWorkManager() {
        TestSupport.stopWorkManager();
    }

    @Test
    public void mainPageShowsEachBatteryChange() {
        sendBattery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        TextView title = (TextView) activity.findViewById(R.id.textview_battery_status_title);
        ImageView statusIcon = (ImageView) activity.findViewById(R.id.image_battery_status);
        assertEquals("50% Charging", title.getText().toString());
        assertEquals(R.drawable.image_status_ac, shadowOf(statusIcon.getDrawable()).getCreatedFromResId());

        // The fill slides up from one parent height below to 1 - 0.5 * 1.2 of its parent.
        Animation fill = activity.findViewById(R.id.image_battery_fill).getAnimation();
        fill.initialize(10, 10, 100, 100);
        fill.setStartTime(0);
        Transformation transformation = new Transformation();
        fill.getTransformation(10000, transformation);
        float[] matrix = new float[9];
        transformation.getMatrix().getValues(matrix);
        assertEquals(40f, matrix[5], 0.01f);

        sendBattery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals("20% Discharging", title.getText().toString());
        assertEquals(R.drawable.image_status_battery, shadowOf(statusIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void indicatorMarksTheCurrentPage() {
        ViewGroup dots = (ViewGroup) activity.findViewById(R.id.indicator_default);
        ViewGroup active = (ViewGroup) activity.findViewById(R.id.indicator_active);
        assertEquals(2, dots.getChildCount());
        assertEquals(View.VISIBLE, active.getChildAt(0).getVisibility());
        assertEquals(View.INVISIBLE, active.getChildAt(1).getVisibility());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals(View.INVISIBLE, active.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, active.getChildAt(1).getVisibility());
    }
}
