/*
 * Drives the about screen, a list of rows where some rows swap the list for a details panel and
 * others hand off to outside apps. The constructor looks up each row in rootView, styles it and
 * wires its click. The about, terms and love-it rows show a panel and then report the row id to
 * the AboutListener; the other rows open a link or a chooser without notifying it. detailsView
 * remembers which panel is showing, so hideDetails can scroll it back and restore the list.
 */
package eu.ixtero.battery.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import eu.ixtero.battery.common.AdConstants;
import eu.ixtero.battery.util.AppInfo;
import eu.ixtero.battery.util.StreamUtils;
import eu.ixtero.battery.heart.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class AboutController {

    private static final String TAG = AboutController.class.getSimpleName();

    /**
     * Callbacks to the host. onItemClicked gets the clicked row's view id, or R.id.about_loveit
     * when onLoveItPressed is called. onRateNowClicked comes last in the rate-now handling.
     */
    public interface AboutListener {

        void onItemClicked(int itemId);
        void onRateNowClicked();
    };

    /**
     * Used for strings, assets, preferences and starting activities.
     */
    private Context context;

    private final AboutListener listener;
    private final SharedPreferences prefs;

    private final TextView aboutText;
    private final TextView termsText;
    private final TextView aboutUsText;
    private final TextView moreAppsText;
    private final TextView loveItText;
    private final TextView feedbackText;
    private final TextView twitterText;
    private final TextView facebookText;

    /**
     * Root for every lookup in the show and hide methods. setView replaces it, but the rows wired
     * in the constructor keep their listeners.
     */
    private View rootView;
    /**
     * Null until a show method runs. Each show method points it at the panel it made visible, and
     * hideDetails acts on that panel.
     */
    private View detailsView;

    public AboutController(View rootView, Context context, AboutListener listener) {

        this.rootView = rootView;
        this.context = context;
        this.listener = listener;

        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);

        View aboutApp = rootView.findViewById(R.id.about_app);
        // Top, middle and bottom selectors group the rows visually: about through more apps, love
        // it with feedback, and twitter with facebook.
        aboutApp.setBackgroundResource(R.drawable.sel_item_about_top);
        aboutApp.setClickable(true);

        // Every row layout reuses the same child ids, so lookups are scoped to the row rather than
        // to rootView.
        aboutText = aboutApp.findViewById(R.id.about_text);
        aboutText.setText(context.getString(R.string.label_about_this_app));
        aboutApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is made visible before the listener is called, so the host sees it
                // already showing.
                showAbout();
                AboutController.this.listener.onItemClicked(v.getId());
            }
        });

        View terms = rootView.findViewById(R.id.about_terms);
        terms.setBackgroundResource(R.drawable.sel_item_about);
        ImageView termsIcon = terms.findViewById(R.id.about_icon);
        termsIcon.setImageResource(R.drawable.sel_icon_terms);
        termsText = terms.findViewById(R.id.about_text);
        termsText.setText(context.getString(R.string.label_about_terms));
        terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTerms();
                AboutController.this.listener.onItemClicked(v.getId());
            }
        });

        View aboutUs = rootView.findViewById(R.id.about_us);
        aboutUs.setBackgroundResource(R.drawable.sel_item_about);
        ImageView aboutUsIcon = aboutUs.findViewById(R.id.about_icon);
        aboutUsIcon.setImageResource(R.drawable.sel_icon_about_us);
        aboutUsText = aboutUs.findViewById(R.id.about_text);
        aboutUsText.setText(context.getString(R.string.label_about_us));
        aboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("http://www.acmeapps.example");
            }
        });

        View moreApps = rootView.findViewById(R.id.about_moreapps);
        moreApps.setBackgroundResource(R.drawable.sel_item_about_bottom);
        ImageView moreAppsIcon = moreApps.findViewById(R.id.about_icon);
        moreAppsIcon.setImageResource(R.drawable.sel_icon_moreapps);
        moreAppsText = moreApps.findViewById(R.id.about_text);
        moreAppsText.setText(context.getString(R.string.label_about_moreapps));
        moreApps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("market://search?q=pub:acmeapps");
            }
        });

        View loveIt = rootView.findViewById(R.id.about_loveit);
        loveIt.setBackgroundResource(R.drawable.sel_item_about_top);
        ImageView loveItIcon = loveIt.findViewById(R.id.about_icon);
        loveItIcon.setImageResource(R.drawable.sel_icon_loveit);
        loveItText = loveIt.findViewById(R.id.about_text);
        loveItText.setText(context.getString(R.string.label_about_loveit));
        loveIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoveIt();
                AboutController.this.listener.onItemClicked(v.getId());
            }
        });

        View feedback = rootView.findViewById(R.id.about_feedback);
        feedback.setBackgroundResource(R.drawable.sel_item_about_bottom);
        ImageView feedbackIcon = feedback.findViewById(R.id.about_icon);
        feedbackIcon.setImageResource(R.drawable.sel_icon_feedback);
        feedbackText = feedback.findViewById(R.id.about_text);
        feedbackText.setText(context.getString(R.string.label_about_feedback));
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });

        View twitter = rootView.findViewById(R.id.about_twitter);
        twitter.setBackgroundResource(R.drawable.sel_item_about_top);
        ImageView twitterIcon = twitter.findViewById(R.id.about_icon);
        twitterIcon.setImageResource(R.drawable.sel_icon_twitter);
        twitterText = twitter.findViewById(R.id.about_text);
        twitterText.setText(context.getString(R.string.label_about_twitter));
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("http://www.twitter.com/acmeapps");
            }
        });

        View facebook = rootView.findViewById(R.id.about_facebook);
        facebook.setBackgroundResource(R.drawable.sel_item_about_bottom);
        ImageView facebookIcon = facebook.findViewById(R.id.about_icon);
        facebookIcon.setImageResource(R.drawable.sel_icon_facebook);
        facebookText = facebook.findViewById(R.id.about_text);
        facebookText.setText(context.getString(R.string.label_about_facebook));
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("http://www.facebook.com/acmeapps");
            }
        });

        Button rateNowBtn = rootView.findViewById(R.id.button_rate_now);
        rateNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the click time and sets the end flag in two separate apply calls, then
                // leaves for the store.
                long time = System.currentTimeMillis();
                String keyRunTime = AboutController.this.context.getString(R.string.pref_bool_run_time);
                AboutController.this.prefs.edit().putLong(keyRunTime, time).apply();
                String keyRunEnd = AboutController.this.context.getString(R.string.pref_bool_run_end);
                AboutController.this.prefs.edit().putBoolean(keyRunEnd, true).apply();

                openUrl(AdConstants.getStoreUrl());
                hideDetails();
                AboutController.this.listener.onRateNowClicked();
            }
        });
    }

    /**
     * When no installed app handles the scheme, for example market: with no store app, nothing
     * opens.
     */
    private void openUrl(String url) {
        // The parsed URI goes to whichever installed app claims its scheme, such as a browser for
        // http or a store app for market.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, e.getMessage());
        }
    }

    private void sendFeedback() {
        Resources r = context.getResources();
        String title = r.getText(R.string.label_send_email).toString();
        // The subject resource is a format pattern, and its single argument is the app name.
        String subject = String.format(r.getText(R.string.label_feedback_subject).toString(),
                context.getString(R.string.app_name));

        // Only the recipient and subject are filled in; the chosen app supplies the body.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@acmeapps.example" });
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Wrapping the intent in a chooser makes the picker appear every time, with the send-email
        // label as its title.
        context.startActivity(Intent.createChooser(i, title));
    }

    private void showAbout() {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("ABOUT");
        } catch (IOException e) {
            Log.w(TAG, e.getMessage());
        }
        // The ABOUT asset is read whole into text before its placeholders are replaced.
        CharSequence builder = StreamUtils.readStream(inputStream);
        String appName = context.getString(R.string.app_name);
        final String version = AppInfo.getVersionName(context);

        // Each placeholder is replaced everywhere it occurs: the app name, the installed version
        // name, and the start and end years from AdConstants.
        String text = builder.toString()
                .replace("$APP_NAME", appName)
                .replace("$VERSION", version)
                .replace("$YEAR_FROM", AdConstants.getStartYear())
                .replace("$YEAR_TO", AdConstants.getEndYear());

        TextView aboutTextView = rootView.findViewById(R.id.about_details_text);
        aboutTextView.setText(text);
        // Links take the colour resource, and the movement method lets them receive taps.
        aboutTextView.setLinkTextColor(context.getResources().getColor(R.color.links_color));
        aboutTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Makes http URLs in the text clickable links
        Linkify.addLinks(aboutTextView, Pattern.compile("(http:\\//)\\S*"), "http://");

        // Hides the row list and shows the shared text panel, recording that panel in detailsView.
        rootView.findViewById(R.id.about_main).setVisibility(View.GONE);
        detailsView = rootView.findViewById(R.id.about_details);
        detailsView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses its own panel rather than the shared text panel, so no asset is read.
     */
    private void showLoveIt() {
        rootView.findViewById(R.id.about_main).setVisibility(View.GONE);
        detailsView = rootView.findViewById(R.id.about_love_it);
        detailsView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same text panel as showAbout but shows the EULA asset as it is, with no placeholder
     * replacement and no new links.
     */
    private void showTerms() {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open("EULA");
        } catch (IOException e) {
            Log.w(TAG, e.getMessage());
        }
        CharSequence builder = StreamUtils.readStream(inputStream);

        TextView aboutTextView = rootView.findViewById(R.id.about_details_text);
        aboutTextView.setText(builder);

        rootView.findViewById(R.id.about_main).setVisibility(View.GONE);
        detailsView = rootView.findViewById(R.id.about_details);
        detailsView.setVisibility(View.VISIBLE);
    }

    public final View getView() {
        return rootView;
    }

    public final void setView(final View view) {
        this.rootView = view;
    }

    /**
     * Expects a show method to have run first. It resets the panel's scroll so the next opening
     * starts at the top, then brings the list back.
     */
    public void hideDetails() {
        detailsView.scrollTo(0, 0);
        detailsView.setVisibility(View.GONE);
        rootView.findViewById(R.id.about_main).setVisibility(View.VISIBLE);
    }

    /**
     * Has the same effect as tapping the love-it row, for callers that do not go through the view.
     */
    public void onLoveItPressed() {
        showLoveIt();
        this.listener.onItemClicked(R.id.about_loveit);
    }
}
