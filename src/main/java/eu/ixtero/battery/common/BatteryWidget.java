/*
 * Home-screen widget provider that shows the battery percentage and a fill image cut to the charge
 * level. onUpdate reads the current state from the sticky battery broadcast and passes the
 * percentage to buildWidget. buildWidget returns RemoteViews with the text, the cut bitmap and a
 * tap action that opens MainActivity. Because buildWidget is public and static, other code can
 * rebuild the widget from a percentage alone.
 */
package eu.ixtero.battery.common;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.RemoteViews;

import eu.ixtero.battery.BatteryTextFormatter;
import eu.ixtero.battery.MainActivity;
import eu.ixtero.battery.heart.R;
import eu.ixtero.battery.model.BatteryStatus;

public class BatteryWidget extends AppWidgetProvider {

    private static final String TAG = BatteryWidget.class.getSimpleName();

    /**
     * The launcher's update: every widget gets the level of the sticky battery intent.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Registering a null receiver for the sticky battery broadcast returns its last intent
        // without subscribing to later ones.
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        BatteryStatus batteryStatus = new BatteryStatus(battery);
        int percent = new BatteryTextFormatter().getPercent(context, batteryStatus.getLevel(), batteryStatus.getScale());
        // Every widget instance receives the same views.
        appWidgetManager.updateAppWidget(appWidgetIds, buildWidget(context, percent));
    }

    public static RemoteViews buildWidget(Context context, int battLevel) {
        RemoteViews rv =
                new RemoteViews(context.getPackageName(),
                        R.layout.widget_layout_large);
        rv.setTextViewText(R.id.widget_text, battLevel + " %");

        Bitmap fillImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_fill_widget);
        int width = fillImage.getWidth();
        int height = fillImage.getHeight();
        Log.i(TAG, "width = " + width + ", height = " + height);

        // Below 100 the fill is cut from the top of the image. At 100 or above, the whole image is
        // used.
        if (battLevel < 100) {
            float fillFraction = battLevel / 100.0f;
            // Levels under 40 are raised to fixed minimums so that a low charge still shows some
            // fill: 5 becomes 0.25, 15 becomes 0.28, 27 becomes 0.30 and 32 becomes 0.35. From 40
            // up, the fraction is the level itself.
            if (fillFraction < 0.1) {
                fillFraction = 0.25f;
            } else if (fillFraction < 0.25) {
                fillFraction = 0.28f;
            } else if (fillFraction < 0.3) {
                fillFraction = 0.30f;
            } else if (fillFraction < 0.35) {
                fillFraction = 0.35f;
            }else if (fillFraction < 0.4) {
                fillFraction = 0.40f;
            }

            Log.i(TAG, "index = " + fillFraction );
            // For an image 200 pixels high, a level of 15 keeps 200 × 0.28 = 56 rows and a level
            // of 50 keeps 100 rows.
            int newHeight = (int) (height * (fillFraction));
            Log.i(TAG, "newHeight = " + newHeight);

            Bitmap croppedFillImage = Bitmap.createBitmap(fillImage, 0, 0, width, newHeight);
            rv.setBitmap(R.id.image_battery_fill, "setImageBitmap", croppedFillImage);
            // The source bitmap is recycled only on this branch, after the crop has been taken
            // from it.
            fillImage.recycle();
        } else {
            rv.setBitmap(R.id.image_battery_fill, "setImageBitmap", fillImage);
        }

        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        rv.setOnClickPendingIntent(R.id.widget_panel, pendingIntent);

        return rv;
    }
}
