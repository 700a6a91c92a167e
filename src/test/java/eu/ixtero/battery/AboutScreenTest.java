/*
 * Robolectric tests that drive the about screen through MainActivity's real UI. They click views,
 * then check visibility, texts, and the intents the shadow application records. Each test starts
 * the test WorkManager before building the activity, which schedules a worker in onCreate, and
 * opens the about screen by clicking the info toggle. The After method stops WorkManager again.
 * The tests cover the row labels and details page, the link and feedback rows, and the rate-now
 * flow that stores a run flag and a time.
 */
package eu.ixtero.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import eu.ixtero.battery.heart.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    private MainActivity activity;
    private ShadowApplication application;

    @Before
    public void openAboutScreen() {
        // Runs before the activity exists, since MainActivity.onCreate schedules
        // PowerPluggedWorker.
        TestSupport.startWorkManager();
        // setup runs create, start, resume and visible, so batteryReceiver is registered and the
        // header listeners are wired.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        application = shadowOf(TestSupport.app());
        // The click checks the ToggleButton, whose listener shows screen_about and sets the title.
        activity.findViewById(R.id.button_info).performClick();
    }

    @After
    public void stopWorkManager() {
        TestSupport.stopWorkManager();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void aboutPageShowsFilledTextAndBackReturnsToTheList() {
        assertEquals(View.VISIBLE, visibility(R.id.screen_about));
        assertEquals("About", ((TextView) activity.findViewById(R.id.app_title)).getText().toString());
        int[] rows = { R.id.about_app, R.id.about_terms, R.id.about_us, R.id.about_moreapps, R.id.about_loveit,
                R.id.about_feedback, R.id.about_twitter, R.id.about_facebook };
        String[] labels = { "About this app", "Terms of use", "About us", "More apps", "Love it?", "Feedback",
                "Twitter", "Facebook" };
        // Labels are compared in the order AboutScreen builds the rows; each text is found through
        // its row because all rows share the about_text id.
        for (int i = 0; i < rows.length; i++) {
            TextView label = (TextView) activity.findViewById(rows[i]).findViewById(R.id.about_text);
            assertEquals(labels[i], label.getText().toString());
        }

        // Opening a details row swaps the list for the details page and, through onItemClicked,
        // the info toggle for the back button.
        activity.findViewById(R.id.about_app).performClick();
        assertEquals(View.GONE, visibility(R.id.about_main));
        assertEquals(View.VISIBLE, visibility(R.id.about_details));
        assertEquals(View.VISIBLE, visibility(R.id.button_back));
        assertEquals(View.INVISIBLE, visibility(R.id.button_info));
        TextView details = (TextView) activity.findViewById(R.id.about_details_text);
        String text = details.getText().toString();
        assertTrue(text, text.startsWith("Battery Heart 1.4.2.1"));
        assertTrue(text, text.contains("2014 - 2022"));
        // The text as shown must contain no dollar sign.
        assertFalse(text, text.contains("$"));
        // Reads the link spans from the Spanned text. The first must point to the same address the
        // about-us row opens in linkRowsAndFeedbackStartIntents.
        URLSpan[] links = ((Spanned) details.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("http://www.acmeapps.example", links[0].getURL());

        activity.findViewById(R.id.button_back).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.about_main));
        assertEquals(View.GONE, visibility(R.id.about_details));
        assertEquals(View.INVISIBLE, visibility(R.id.button_back));
        assertEquals(View.VISIBLE, visibility(R.id.button_info));

        // The terms row reuses the same details TextView, which now holds the terms text.
        activity.findViewById(R.id.about_terms).performClick();
        assertTrue(details.getText().toString().startsWith("Terms of use"));
    }

    @Test
    public void linkRowsAndFeedbackStartIntents() {
        int[] rows = { R.id.about_us, R.id.about_moreapps, R.id.about_twitter, R.id.about_facebook };
        String[] urls = { "http://www.acmeapps.example", "market://search?q=pub:acmeapps",
                "http://www.twitter.com/acmeapps", "http://www.facebook.com/acmeapps" };
        // getNextStartedActivity consumes started intents in order, so each click must start
        // exactly one ACTION_VIEW or the later comparisons shift.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            Intent view = application.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }

        activity.findViewById(R.id.about_feedback).performClick();
        // Feedback is wrapped in a chooser, so the send intent is read from its EXTRA_INTENT.
        Intent chooser = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Feedback on Battery Heart", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With no store app or browser, a link row leaves the about list as it was.
        application.checkActivities(true);
        // With checkActivities on, startActivity throws for an intent that no activity resolves,
        // so the test passes only if the row handles that and the list stays visible.
        activity.findViewById(R.id.about_moreapps).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.about_main));
    }

    @Test
    public void rateNowSavesTheRunStartsTheStoreAndHidesThePage() {
        activity.findViewById(R.id.about_loveit).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.about_love_it));
        assertEquals(View.VISIBLE, visibility(R.id.button_back));
        TextView rateNow = (TextView) activity.findViewById(R.id.button_rate_now);
        assertEquals("Rate now", rateNow.getText().toString());

        // Taken before the click so the stored run time can be checked against a lower bound.
        long before = System.currentTimeMillis();
        rateNow.performClick();
        assertTrue(TestSupport.getPreference(R.string.pref_bool_run_end));
        long runTime = android.preference.PreferenceManager.getDefaultSharedPreferences(activity)
                .getLong(activity.getString(R.string.pref_bool_run_time), 0);
        // Passes only if the time was written during the click; the default of 0 would fail.
        assertTrue(runTime >= before);
        Intent store = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=eu.ixtero.battery.heart", store.getDataString());
        // onRateNowClicked also runs: the love-it page closes, the list returns, and the back
        // button gives way to the info toggle.
        assertEquals(View.GONE, visibility(R.id.about_love_it));
        assertEquals(View.VISIBLE, visibility(R.id.about_main));
        assertEquals(View.INVISIBLE, visibility(R.id.button_back));
        assertEquals(View.VISIBLE, visibility(R.id.button_info));
    }
}
