/*
 * Builds a scrollable settings panel in code. The ScrollView's single child is a vertical,
 * card-like LinearLayout with 15dp margins and 5dp padding. Four rows are inflated from the same
 * item_settings layout, and three ImageView divider lines separate them. Each row and line gets
 * its own resource id so other code can find it, and this matters because all the rows share one
 * layout and so share the same inner ids.
 */
package eu.ixtero.battery.rating;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import eu.ixtero.battery.heart.R;

public class SettingsScrollView extends ScrollView {
	
	public SettingsScrollView(Context context) {
		super(context);
		
		DisplayMetrics displayMetrics =
				context.getResources().getDisplayMetrics();
		
		this.setPadding(this.getPaddingLeft(),
				this.getPaddingTop(),
				this.getPaddingRight(),
				this.getPaddingBottom());
		
		// Layout Linear layout ---------------------------------------------------------
		LinearLayout linearLayout = new LinearLayout(context);
		
		// These are FrameLayout params because ScrollView extends FrameLayout, and FrameLayout
		// reads the margins and gravity set below.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		// Each of the four margins is 15dp, converted with the density. The PX pass leaves the
		// value unchanged and the cast truncates it. At density 2.0 that is 30px.
		layoutParams.leftMargin = 
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX,
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								15,
								displayMetrics
								),
								displayMetrics
						);
		layoutParams.rightMargin = 
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX,
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								15,
								displayMetrics
								),
								displayMetrics
						);
		layoutParams.topMargin = 
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX,
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								15,
								displayMetrics
								),
								displayMetrics
						);
		layoutParams.bottomMargin = 
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX,
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								15,
								displayMetrics
								),
								displayMetrics
						);
		
		linearLayout.setLayoutParams(layoutParams);
		
		linearLayout.setId(R.id.screen_settings_container);
		linearLayout.setBackgroundResource(R.drawable.bg_item);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// A clickable view consumes the touches that land on it. Taps on the card's empty areas
		// therefore stop at the card instead of passing to views underneath.
		linearLayout.setClickable(true);
		// 5dp of inner padding on every side, or 10px at density 2.0, so the rows sit inside the
		// bg_item background.
		linearLayout.setPadding(
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX,
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								5,
								displayMetrics
								),
								displayMetrics
						),
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX,
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								5,
								displayMetrics
								),
								displayMetrics
						),
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX,
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								5,
								displayMetrics
								),
								displayMetrics
						),
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX,
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								5,
								displayMetrics
								),
								displayMetrics
						)
				);
		
		// On API 11 and above, animates changes to the card's children, such as rows being added,
		// removed or hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			LayoutTransition layoutTransition = new LayoutTransition();
			linearLayout.setLayoutTransition(layoutTransition);
		}

		// A ScrollView accepts only one direct child and throws IllegalStateException if another
		// is added. Every row and line therefore goes into linearLayout, never into this view.
		this.addView(linearLayout);
		
		// The inflater comes from the context's system service so that inflated rows use the same
		// context as the rest of the panel.
		LayoutInflater inflater = 
				(LayoutInflater) context
				.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE
						);
		
		// Layout auto-start setting -----------------------------------------------------
		View autoStartSetting = inflater.inflate(R.layout.item_settings, null);
		
		// Inflating with a null root drops the layout params from the XML root. Explicit
		// LinearLayout params are needed here to give each row full width and content height.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		autoStartSetting.setLayoutParams(linearLayoutParams);
		
		// A unique id per row is the only way to tell the rows apart, since each one comes from
		// the same item_settings layout.
		autoStartSetting.setId(R.id.option_autostart);
		
		autoStartSetting.setPadding(
				autoStartSetting.getPaddingLeft(),
				autoStartSetting.getPaddingTop(),
				autoStartSetting.getPaddingRight(),
				autoStartSetting.getPaddingBottom()
				);

		linearLayout.addView(autoStartSetting);
		
		// Layout auto-start setting line ------------------------------------------------
		ImageView topLine = new ImageView(context);
		
		linearLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		// Content-height params let the divider take its height from the line drawable set as its
		// background.
		topLine.setLayoutParams(linearLayoutParams);
		topLine.setId(R.id.line_autostart);
		topLine.setBackgroundResource(R.drawable.line);
		topLine.setPadding(
				topLine.getPaddingLeft(),
				topLine.getPaddingTop(),
				topLine.getPaddingRight(),
				topLine.getPaddingBottom()
				);
		
		linearLayout.addView(topLine);
		
		// Layout temp metrics setting ---------------------------------------------------
		View tempSetting = inflater.inflate(R.layout.item_settings, null);
		
		linearLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		tempSetting.setLayoutParams(linearLayoutParams);
		
		tempSetting.setId(R.id.option_temp_metrics);
		
		tempSetting.setPadding(
				tempSetting.getPaddingLeft(),
				tempSetting.getPaddingTop(),
				tempSetting.getPaddingRight(),
				tempSetting.getPaddingBottom()
				);

		linearLayout.addView(tempSetting);

		// Layout temp metrics setting line -----------------------------------------------
		topLine = new ImageView(context);
		
		linearLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		topLine.setLayoutParams(linearLayoutParams);
		// Each divider needs its own id, because all three share the same drawable and setup.
		topLine.setId(R.id.line_temp_metrics);
		topLine.setBackgroundResource(R.drawable.line);
		topLine.setPadding(
				topLine.getPaddingLeft(),
				topLine.getPaddingTop(),
				topLine.getPaddingRight(),
				topLine.getPaddingBottom()
				);
		
		linearLayout.addView(topLine);
		
		// Layout notifications setting ---------------------------------------------------
		View notificationsSetting = inflater.inflate(R.layout.item_settings, null);
		
		linearLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		notificationsSetting.setLayoutParams(linearLayoutParams);
		
		notificationsSetting.setId(R.id.option_notifications);
		
		notificationsSetting.setPadding(
				notificationsSetting.getPaddingLeft(),
				notificationsSetting.getPaddingTop(),
				notificationsSetting.getPaddingRight(),
				notificationsSetting.getPaddingBottom()
				);

		linearLayout.addView(notificationsSetting);

		// Layout sound notification setting top line -------------------------------------
		topLine = new ImageView(context);
		
		linearLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		topLine.setLayoutParams(linearLayoutParams);
		// This divider sits between the notifications row and the sound row, and its id is named
		// after the sound row.
		topLine.setId(R.id.line_sound_notification);
		topLine.setBackgroundResource(R.drawable.line);
		topLine.setPadding(
				topLine.getPaddingLeft(),
				topLine.getPaddingTop(),
				topLine.getPaddingRight(),
				topLine.getPaddingBottom()
				);
		
		linearLayout.addView(topLine);
		
		// Layout sound notification setting ----------------------------------------------
		View soundSetting = inflater.inflate(R.layout.item_settings, null);
		
		linearLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		soundSetting.setLayoutParams(linearLayoutParams);
		
		soundSetting.setId(R.id.option_sound_notification);
		
		soundSetting.setPadding(
				soundSetting.getPaddingLeft(),
				soundSetting.getPaddingTop(),
				soundSetting.getPaddingRight(),
				soundSetting.getPaddingBottom()
				);
		
		// The sound row is added last, with no divider after it, so it closes the card.
		linearLayout.addView(soundSetting);
	}
}
