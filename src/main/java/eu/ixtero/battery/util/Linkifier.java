/*
 * Walks a view tree and turns web addresses, phone numbers and similar text into tappable links,
 * but only inside TextViews whose text passes a quick pattern check. One shared, stateless
 * instance is handed out by getInstance.
 */
package eu.ixtero.battery.util;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.ixtero.battery.heart.R;

public class Linkifier {

    private static final String TAG = "e";

    private static final Linkifier INSTANCE = new Linkifier();

    public static Linkifier getInstance() {
        return INSTANCE;
    }

    public void linkifyViews(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            // Recurses depth first into every child, so one call on a root layout covers all
            // nested groups.
            for (int i = 0; i < group.getChildCount(); i++) {
                linkifyViews(group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String textViewText = textView.getText().toString();
            // The text is only linkified if it holds a run of six or more digits or contains
            // "www"; for example, "Call 555123456" passes because of its digit run. matches must
            // cover the whole string, and "." does not match line breaks, so text spread over
            // several lines fails both checks.
            if (textViewText.matches("(.*)([0-9]{6,})(.*)") || textViewText.matches("(.*)www(.*)")) {
                SpannableString str = new SpannableString(textView.getText());
                Linkify.addLinks(str, Linkify.ALL);
                textView.setText(str);
                textView.setLinkTextColor(view.getResources().getColorStateList(R.color.links_color));
                // Without this movement method the links would be coloured but would not respond
                // to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                Log.w(TAG, "Linkified the content of the text" + textViewText);
            }
        }
    }

}
