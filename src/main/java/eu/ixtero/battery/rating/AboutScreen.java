/*
 * Builds the about screen in code as three pages stacked in one FrameLayout, of which only the row
 * list is visible at first. The details scroller and the rating page both start GONE. Each row is
 * a LinearLayout with its own id, holding an icon and a text that share the ids about_icon and
 * about_text across all rows, so they must be looked up through their row.
 */
package eu.ixtero.battery.rating;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import eu.ixtero.battery.heart.R;

/**
 * About screen: the list of rows (about_main), the scrollable details page holding
 * AboutDetailsLayout (about_details) and the love-it page, a RatingView (about_love_it). Only the
 * list shows at first; AboutController swaps the pages and sets the rows' labels and icons, all but
 * the about row's icon, which is set here.
 */
public class AboutScreen extends FrameLayout {

	public AboutScreen(Context context) {
		super(context);
		// Converts 15 dp to pixels for the screen density, e.g. 45 px at density 3; the value is
		// used for both the list and the row padding.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
				context.getResources().getDisplayMetrics());

		ScrollView main = new ScrollView(context);
		main.setId(R.id.about_main);
		addView(main);

		LinearLayout rows = new LinearLayout(context);
		rows.setOrientation(LinearLayout.VERTICAL);
		rows.setPadding(padding, padding, padding, padding);
		main.addView(rows);

		int[] rowIds = { R.id.about_app, R.id.about_terms, R.id.about_us, R.id.about_moreapps,
				R.id.about_loveit, R.id.about_feedback, R.id.about_twitter, R.id.about_facebook };
		// The order of rowIds is the order in which rows appear in the list.
		for (int rowId : rowIds) {
			LinearLayout row = new LinearLayout(context);
			row.setId(rowId);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			rows.addView(row);

			ImageView icon = new ImageView(context);
			icon.setId(R.id.about_icon);
			// Icon and text take their pressed and selected state from the row, so one touch
			// switches the selector drawable and the text color together.
			icon.setDuplicateParentStateEnabled(true);
			icon.setPadding(0, 0, padding, 0);
			if (rowId == R.id.about_app) {
				icon.setImageResource(R.drawable.sel_icon_about);
			}
			row.addView(icon);

			TextView text = new TextView(context);
			text.setId(R.id.about_text);
			text.setDuplicateParentStateEnabled(true);
			text.setTextColor(context.getResources().getColorStateList(R.color.sel_item_textcolor));
			row.addView(text);
		}

		ScrollView details = new ScrollView(context);
		details.setId(R.id.about_details);
		// GONE rather than INVISIBLE, so a hidden page takes no part in the FrameLayout's layout.
		details.setVisibility(View.GONE);
		details.addView(new AboutDetailsLayout(context));
		addView(details);

		RatingView loveIt = new RatingView(context);
		loveIt.setId(R.id.about_love_it);
		loveIt.setVisibility(View.GONE);
		addView(loveIt);
	}
}
