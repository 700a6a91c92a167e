/*
 * Builds the launcher screen from MainLayout and wires it up: two BatteryController pages in a
 * ViewPager, a dot indicator, four preference check boxes, and header toggles that swap the pager
 * for the settings or about screen. Battery updates reach the pages only between onResume and
 * onPause, while batteryReceiver is registered. The receiver, the pager adapter and the indicator
 * all read the controllers array, so its order sets the page order and the number of dots. The
 * about screen reports row clicks through AboutListener, which shows or hides the back button.
 */
package eu.ixtero.battery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import eu.ixtero.battery.controller.AboutController;
import eu.ixtero.battery.controller.BatteryController;
import eu.ixtero.battery.controller.BatteryDetailsController;
import eu.ixtero.battery.controller.BatteryMainViewController;
import eu.ixtero.battery.heart.R;
import eu.ixtero.battery.model.BatteryStatus;
import eu.ixtero.battery.rating.MainLayout;

/**
 * The launcher activity. It shows MainLayout: the pager with the main battery page and the details
 * page, fed from each battery change while the activity is in front, and the settings and about
 * screens that the header's toggle buttons show over it.
 */
public class MainActivity extends Activity implements AboutController.AboutListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Kept apart from the controllers array so onResume can restart its animation.
     */
    private BatteryMainViewController mainViewController;
    /**
     * Array index equals pager position; element 0 is the first page and the first dot.
     */
    private BatteryController[] controllers;
    private AboutController aboutController;
    private SharedPreferences prefs;

    private ToggleButton settingsButton;
    private ToggleButton infoButton;

    /**
     * Hands the same BatteryStatus to every page; controllers is set in onCreate, before onResume
     * registers this receiver.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BatteryStatus batteryStatus = new BatteryStatus(intent);
            for (BatteryController controller : controllers) {
                controller.update(batteryStatus);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate()");
        // Must come first: every findViewById below looks up views that MainLayout creates.
        setContentView(new MainLayout(this));
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        mainViewController = new BatteryMainViewController(this);
        controllers = new BatteryController[] { mainViewController, new BatteryDetailsController(this) };
        setUpPager();

        // Each row starts from its stored boolean, defaulting to false, so on first run all four
        // are unchecked.
        bindSetting(R.id.option_autostart, R.string.label_settings_autostart, R.string.pref_bool_autostart);
        bindSetting(R.id.option_temp_metrics, R.string.label_settings_celsius, R.string.pref_bool_tempunit_celsius);
        bindSetting(R.id.option_notifications, R.string.label_settings_notifications, R.string.pref_bool_notifications);
        bindSetting(R.id.option_sound_notification, R.string.label_settings_sound, R.string.pref_bool_sound_notification);

        // The controller is given the about screen's root view, this activity as its context, and
        // this activity as the listener that receives row clicks.
        aboutController = new AboutController(findViewById(R.id.screen_about), this, this);
        setUpHeader();

        // Called on every creation of the activity, including after a configuration change.
        PowerPluggedWorker.scheduleWork(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainViewController.resetAnimation();
        // Registering delivers the sticky battery intent to the receiver right away, so the pages
        // show current values without waiting for a change.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onPause() {
        // Balances the registration in onResume and stops page updates while the activity is not
        // in front.
        unregisterReceiver(batteryReceiver);
        super.onPause();
    }

    private void setUpPager() {
        ViewPager pager = findViewById(R.id.pager);
        // Pages are the controllers' own root views, created once. The adapter only adds and
        // removes them, and the view itself is the key object that isViewFromObject compares.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return controllers.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = controllers[position].getRootView();
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is only detached; instantiateItem later adds the same root view back.
                container.removeView((View) object);
            }
        });

        // One dot per page; the active dot over the current page's dot marks it.
        ViewGroup defaultIndicator = findViewById(R.id.indicator_default);
        ViewGroup activeIndicator = findViewById(R.id.indicator_active);
        for (int i = 0; i < controllers.length; i++) {
            defaultIndicator.addView(createDot(R.drawable.indicator_dot));
            activeIndicator.addView(createDot(R.drawable.indicator_dot_active));
        }
        // ViewPager does not call onPageSelected for the initial page, so the first dot is marked
        // here.
        markPage(0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markPage(position);
            }
        });
    }

    private ImageView createDot(int drawableId) {
        ImageView dot = new ImageView(this);
        dot.setImageResource(drawableId);
        // The padding is in raw pixels, not dp.
        dot.setPadding(4, 0, 4, 0);
        return dot;
    }

    /**
     * Shows only the active dot at position and makes the others INVISIBLE rather than GONE, so
     * each active dot keeps its slot over its default dot. For position 1 of 2, dot 0 is hidden
     * and dot 1 is shown.
     */
    private void markPage(int position) {
        ViewGroup activeIndicator = findViewById(R.id.indicator_active);
        for (int i = 0; i < activeIndicator.getChildCount(); i++) {
            activeIndicator.getChildAt(i).setVisibility(i == position ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Labels a settings row and binds its check to a preference; the notification-bar row also
     * starts or stops BatteryService.
     */
    private void bindSetting(int optionId, int labelId, final int prefKeyId) {
        View option = findViewById(optionId);
        ((TextView) option.findViewById(R.id.settings_label)).setText(labelId);
        CheckBox check = option.findViewById(R.id.settings_check);
        final String key = getString(prefKeyId);
        check.setChecked(prefs.getBoolean(key, false));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // apply writes to disk in the background, but the in-memory value is current at
                // once.
                prefs.edit().putBoolean(key, checked).apply();
                // Compares resource ids, not key strings, so only the row bound to
                // pref_bool_notifications starts or stops the service.
                if (prefKeyId == R.string.pref_bool_notifications) {
                    Intent service = new Intent(MainActivity.this, BatteryService.class);
                    if (checked) {
                        // A service started this way must call startForeground soon afterwards,
                        // which BatteryService does in onCreate.
                        ContextCompat.startForegroundService(MainActivity.this, service);
                    } else {
                        stopService(service);
                    }
                }
            }
        });
    }

    private void setUpHeader() {
        settingsButton = findViewById(R.id.button_settings);
        infoButton = findViewById(R.id.button_info);

        // Checking one toggle unchecks the other, which runs that toggle's listener with false and
        // hides its screen first, so at most one screen is shown at a time.
        settingsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    infoButton.setChecked(false);
                }
                showScreen(R.id.screen_settings, checked, R.string.label_settings);
            }
        });
        infoButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    settingsButton.setChecked(false);
                }
                showScreen(R.id.screen_about, checked, R.string.label_about);
            }
        });
        // Returns from an about page to the row list; the about toggle stays checked, so the about
        // screen stays open.
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aboutController.hideDetails();
                showBackButton(false);
            }
        });
    }

    /**
     * Shows or hides a screen in the pager's place. While one shows, the title names it in the
     * indicator's place.
     */
    private void showScreen(int screenId, boolean shown, int titleId) {
        findViewById(screenId).setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        TextView title = findViewById(R.id.app_title);
        if (shown) {
            // The title changes only when a screen opens; on close, the old text stays but is
            // hidden once no screen is left.
            title.setText(titleId);
        }
        // Reads both toggles instead of shown: when settings opens while about is checked, the
        // about listener runs with false, and the title must stay visible because settings is
        // already checked.
        boolean screenShown = settingsButton.isChecked() || infoButton.isChecked();
        title.setVisibility(screenShown ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.indicator).setVisibility(screenShown ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.pager).setVisibility(screenShown ? View.INVISIBLE : View.VISIBLE);
    }

    private void showBackButton(boolean shown) {
        findViewById(R.id.button_back).setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        // Within this method the back button and the about toggle are always opposite, so exactly
        // one of them holds the header slot.
        infoButton.setVisibility(shown ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onItemClicked(int itemId) {
        showBackButton(true);
    }

    @Override
    public void onRateNowClicked() {
        // The love-it page closes after rating, so the back button gives way to the about toggle
        // again.
        showBackButton(false);
    }
}
