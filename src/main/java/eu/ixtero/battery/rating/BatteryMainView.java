/*
 * Builds the main battery page in code as one vertical, centred column: status title, subtitle,
 * HeartBatteryView and plug icon. The views are given ids but no content; they are filled through
 * those ids on each update.
 */
package eu.ixtero.battery.rating;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.ixtero.battery.heart.R;

/**
 * Main battery page: status title and subtitle, the heart battery (whose image_battery_fill is the
 * animated fill) and the plug source icon, in one centred column.
 */
public class BatteryMainView extends LinearLayout {

	public BatteryMainView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		TextView statusTitle = new TextView(context);
		statusTitle.setId(R.id.textview_battery_status_title);
		statusTitle.setTextColor(context.getResources().getColorStateList(R.color.header_text_color));
		statusTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
		statusTitle.setTypeface(null, Typeface.BOLD);
		addView(statusTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TextView statusSubtitle = new TextView(context);
		statusSubtitle.setId(R.id.textview_battery_status_subtitle);
		statusSubtitle.setTextColor(context.getResources().getColorStateList(R.color.sel_item_textcolor));
		addView(statusSubtitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// Child order here is the top-to-bottom order on screen.
		addView(new HeartBatteryView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		ImageView statusImage = new ImageView(context);
		statusImage.setId(R.id.image_battery_status);
		// Added without layout params, so it gets LinearLayout's defaults for a vertical layout:
		// full width and wrapped height.
		addView(statusImage);
	}
}
