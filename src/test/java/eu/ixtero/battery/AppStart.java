/*
 * Boots the app under Robolectric in the order a real start takes: the startup provider's
 * initializers first, then a battery reading, then the main activity. It then lays the window out
 * and draws it into a bitmap. The battery broadcast is sticky and goes out before the activity is
 * built, so the reading is already there when the activity starts. Nothing here asserts anything;
 * the result is the printed title and the saved image.
 */
package eu.ixtero.battery;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import eu.ixtero.battery.heart.R;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app under Robolectric as the launcher does (README: mvn -q test -Dtest=AppStart), with
 * a battery at 76%, charging over USB. Prints the main page's title and saves the screen to
 * target/screen.png. Not one of the tests: its name is outside Surefire's test patterns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Runs the androidx.startup initializers under this authority before any activity exists,
        // as the system creates content providers first when a process starts.
        Robolectric.setupContentProvider(InitializationProvider.class, "eu.ixtero.battery.heart.androidx-startup");
        TestSupport.sendBattery(76, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the paused main looper by five simulated seconds, so posted and delayed work,
        // including running animations, has played out before the frame is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        View screen = activity.getWindow().getDecorView();
        // No display drives layout here, so both sides are forced with EXACTLY specs; the same
        // 480×800 is used for layout and for the bitmap, so the whole window lands on the image.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        // Android's ViewRootImpl stamps each frame's time, by which animations are drawn; Robolectric's window doesn't.
        Object attachInfo = ReflectionHelpers.getField(screen, "mAttachInfo");
        // Robolectric's clock moves only with the looper, so this is the time the five seconds of
        // idling reached.
        ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, which under Maven is the
        // project root; FileOutputStream throws if target/ does not exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The title is read from the view, so it shows what the activity made of the 76% USB
        // reading.
        System.out.println(activity.getString(R.string.app_name) + " started: "
                + ((TextView) activity.findViewById(R.id.textview_battery_status_title)).getText()
                + " (screen: target/screen.png)");
    }
}
