/*
 * Checks the home-screen widget against the sticky battery reading: the level text, the height of
 * the fill bitmap, a refresh through the manifest-delivered update broadcast, and a tap on the
 * panel that opens the main activity. A level is sent before each draw, so the widget provider
 * finds it when it updates.
 */
package eu.ixtero.battery;

import static eu.ixtero.battery.TestSupport.sendBattery;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import eu.ixtero.battery.common.BatteryWidget;
import eu.ixtero.battery.heart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class BatteryWidgetTest {

    @Test
    public void widgetShowsTheLevelWithACroppedFillAndOpensTheApp() {
        sendBattery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(TestSupport.app()));
        // createWidget makes a widget with this layout and runs the provider's update for it, so
        // its views already show the 20% reading.
        int widgetId = widgets.createWidget(BatteryWidget.class, R.layout.widget_layout_large);
        View widget = widgets.getViewFor(widgetId);
        assertEquals("20 %", ((TextView) widget.findViewById(R.id.widget_text)).getText().toString());
        // The fill is not proportional to the level: 20% of the full 200 pixels would be 40, yet
        // 56 is drawn.
        assertEquals(56, fillHeight(widget));

        // The launcher's update broadcast, delivered through the manifest.
        sendBattery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC);
        // The explicit component sends the update to the widget provider, and the id array names
        // which widget to redraw.
        TestSupport.app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setComponent(new ComponentName(TestSupport.app(), BatteryWidget.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId }));
        shadowOf(Looper.getMainLooper()).idle();
        // Fetched again to read the widget as it stands after the update.
        widget = widgets.getViewFor(widgetId);
        assertEquals("100 %", ((TextView) widget.findViewById(R.id.widget_text)).getText().toString());
        assertEquals(200, fillHeight(widget));

        // The panel's click starts the main activity; Robolectric records the start instead of
        // launching it.
        widget.findViewById(R.id.widget_panel).performClick();
        Intent launch = shadowOf(TestSupport.app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    }

    /**
     * The height comes from the bitmap inside the fill's drawable, so the cast fails if the fill
     * is not a BitmapDrawable.
     */
    private static int fillHeight(View widget) {
        ImageView fill = (ImageView) widget.findViewById(R.id.image_battery_fill);
        return ((BitmapDrawable) fill.getDrawable()).getBitmap().getHeight();
    }
}
