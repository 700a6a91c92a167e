/*
 * Builds the whole main screen in code as a RelativeLayout with three layers. A 60dp header sits
 * at the top, a footer frame sits at the bottom, and a content area is stretched between them. The
 * header puts two 42dp toggle buttons at opposite edges, with a back button over the left one, and
 * places a title and an indicator frame between them. The content area stacks a ViewPager, an
 * AboutScreen and a SettingsScrollView at full size, and the last two start invisible. Every view
 * that others refer to gets a resource id, both for RelativeLayout's positioning rules and for
 * lookup elsewhere.
 */
package eu.ixtero.battery.rating;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewpager.widget.ViewPager;

import eu.ixtero.battery.heart.R;

public class MainLayout extends RelativeLayout {
	
	public MainLayout(Context context) {
		super(context);
		
		Resources res = context.getResources();
		DisplayMetrics displayMetrics = res.getDisplayMetrics();
		
		this.setBackgroundResource(R.drawable.drawable_bg_pattern);
		this.setPadding(this.getPaddingLeft(),
				this.getPaddingTop(),
				this.getPaddingRight(),
				this.getPaddingBottom());
		
		// LayoutTransition is only available from API 11 (HONEYCOMB) onward. The guard keeps older
		// releases from touching the class, and on those releases child changes simply happen
		// without animation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			LayoutTransition layoutTransition = new LayoutTransition();
			this.setLayoutTransition(layoutTransition);
		}
		
		// Layout header
		RelativeLayout header = new RelativeLayout(context);
		// The header is 60dp tall. The inner cast truncates the pixel value before the PX pass,
		// which returns it unchanged. At density 2.625, 60dp gives 157.5, which becomes 157px.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX,
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								60,
								displayMetrics
								),
						displayMetrics
						));
		
		// Pins the header to the top edge. The content area below refers to its id through a BELOW
		// rule.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		header.setLayoutParams(layoutParams);
		
		header.setId(R.id.header);
		header.setBackgroundResource(R.drawable.bg_header);
		// Adds 1dp of padding at the top and bottom only, so vertically centred children sit
		// inside the band that remains.
		header.setPadding(
				header.getPaddingLeft(),
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						1,
						displayMetrics
						),
				header.getPaddingRight(),
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						1,
						displayMetrics
						)
				);
		
		this.addView(header);
		
		// Layout header: Settings button -------------------------------------------------
		ToggleButton settingsButton = new ToggleButton(context);
		
		// A 42dp square. The same truncation applies to both sides, so width and height always
		// match.
		layoutParams = new RelativeLayout.LayoutParams(
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX,
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								42,
								displayMetrics
								),
						displayMetrics
						),
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX,
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								42,
								displayMetrics
								),
						displayMetrics
						)
				);
		
		// Places the settings toggle at the right edge, vertically centred in the header. The
		// title and indicator use LEFT_OF against this id.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.bottomMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				10,
				displayMetrics
				);
		layoutParams.rightMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				15,
				displayMetrics
				);

		settingsButton.setLayoutParams(layoutParams);
		
		settingsButton.setId(R.id.button_settings);
		// The selector background draws every state. Empty on and off texts stop the ToggleButton
		// from printing its default label over the drawable.
		settingsButton.setBackgroundResource(R.drawable.sel_button_settings);
		settingsButton.setTextOff("");
		settingsButton.setTextOn("");
		// Starts unchecked, so the selector's unchecked image is shown first.
		settingsButton.setChecked(false);
		settingsButton.setPadding(
				settingsButton.getPaddingLeft(),
				settingsButton.getPaddingTop(),
				settingsButton.getPaddingRight(),
				settingsButton.getPaddingBottom()
				);
		
		header.addView(settingsButton);
		
		// Layout header: Info button -------------------------------------------------
		ToggleButton infoButton = new ToggleButton(context);
		
		layoutParams = new RelativeLayout.LayoutParams(
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX,
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								42,
								displayMetrics
								),
						displayMetrics
						),
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX,
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								42,
								displayMetrics
								),
						displayMetrics
						)
				);
		
		// Places the info toggle at the left edge. The title and indicator use RIGHT_OF against
		// this id.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.leftMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				15,
				displayMetrics
				);

		infoButton.setLayoutParams(layoutParams);
		
		infoButton.setId(R.id.button_info);
		infoButton.setBackgroundResource(R.drawable.sel_button_info);
		infoButton.setTextOff("");
		infoButton.setTextOn("");
		infoButton.setChecked(false);
		infoButton.setPadding(
				infoButton.getPaddingLeft(),
				infoButton.getPaddingTop(),
				infoButton.getPaddingRight(),
				infoButton.getPaddingBottom()
				);

		header.addView(infoButton);
		
		// Layout header: Back button -------------------------------------------------
		Button backButton = new Button(context);
		
		layoutParams = new RelativeLayout.LayoutParams(
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX,
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								42,
								displayMetrics
								),
						displayMetrics
						),
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX,
						(int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP,
								42,
								displayMetrics
								),
						displayMetrics
						)
				);
		
		// The back button uses exactly the same rules and margin as the info toggle, so both
		// occupy the same slot and overlap.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.leftMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				15,
				displayMetrics
				);

		backButton.setLayoutParams(layoutParams);
		
		backButton.setId(R.id.button_back);
		backButton.setBackgroundResource(R.drawable.sel_button_back);
		backButton.setText("");
		// INVISIBLE hides the button but keeps it measured and laid out in its slot, unlike GONE.
		// Showing it later therefore does not shift other views.
		backButton.setVisibility(View.INVISIBLE);
		backButton.setPadding(
				backButton.getPaddingLeft(),
				backButton.getPaddingTop(),
				backButton.getPaddingRight(),
				backButton.getPaddingBottom()
				);

		header.addView(backButton);

		// Layout header: App title ----------------------------------------------------
		TextView appTitle = new TextView(context);

		// With both LEFT_OF and RIGHT_OF set, RelativeLayout fixes both horizontal edges, so the
		// title spans exactly the gap between the two toggles.
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.button_settings);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.button_info);

		appTitle.setLayoutParams(layoutParams);
		
		appTitle.setId(R.id.app_title);
		appTitle.setTextColor(res.getColorStateList(R.color.header_text_color));
		appTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				res.getDimension(R.dimen.header_text_size));
		appTitle.setGravity(Gravity.CENTER);
		// setTextSize(float) takes SP units. Because it runs after the dimension-based call, the
		// text is shown at 22sp.
		appTitle.setTextSize(22);
		// A null typeface with BOLD selects the default font family in its bold style.
		appTitle.setTypeface(null, Typeface.BOLD);
		appTitle.setVisibility(View.INVISIBLE);
		appTitle.setPadding(
				appTitle.getPaddingLeft(),
				appTitle.getPaddingTop(),
				appTitle.getPaddingRight(),
				appTitle.getPaddingBottom()
				);

		header.addView(appTitle);
		
		// Layout header: Indicator layout -----------------------------------------------
		FrameLayout indicatorLayout = new FrameLayout(context);
		
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);

		// The indicator is confined to the same gap as the title, but it wraps its content and is
		// centred in the header. It overlaps the centre of the title area.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.button_settings);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.button_info);

		indicatorLayout.setLayoutParams(layoutParams);
		
		indicatorLayout.setId(R.id.indicator);
		indicatorLayout.setPadding(
				indicatorLayout.getPaddingLeft(),
				indicatorLayout.getPaddingTop(),
				indicatorLayout.getPaddingRight(),
				indicatorLayout.getPaddingBottom()
				);
		
		header.addView(indicatorLayout);
		
		// Layout header: Default Indicator layout ---------------------------------------
		LinearLayout defaultIndicatorLayout = new LinearLayout(context);
		
		// These are FrameLayout params because the parent is the indicator FrameLayout. Both
		// indicator rows use centre gravity, so they are stacked on top of each other at the same
		// spot.
		FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		
		frameLayoutParams.gravity = Gravity.CENTER;
		
		defaultIndicatorLayout.setLayoutParams(frameLayoutParams);
		
		// This id and indicator_active distinguish the two stacked rows, which otherwise get
		// identical setup.
		defaultIndicatorLayout.setId(R.id.indicator_default);
		defaultIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		defaultIndicatorLayout.setGravity(Gravity.CENTER);
		defaultIndicatorLayout.setPadding(
				defaultIndicatorLayout.getPaddingLeft(),
				defaultIndicatorLayout.getPaddingTop(),
				defaultIndicatorLayout.getPaddingRight(),
				defaultIndicatorLayout.getPaddingBottom()
				);
		
		indicatorLayout.addView(defaultIndicatorLayout);
		
		// Layout header: Active Indicator layout ---------------------------------------
		LinearLayout activeIndicatorLayout = new LinearLayout(context);
		
		frameLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT);
		
		frameLayoutParams.gravity = Gravity.CENTER;
		
		activeIndicatorLayout.setLayoutParams(frameLayoutParams);
		
		activeIndicatorLayout.setId(R.id.indicator_active);
		activeIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		activeIndicatorLayout.setGravity(Gravity.CENTER);
		activeIndicatorLayout.setPadding(
				activeIndicatorLayout.getPaddingLeft(),
				activeIndicatorLayout.getPaddingTop(),
				activeIndicatorLayout.getPaddingRight(),
				activeIndicatorLayout.getPaddingBottom()
				);
		
		indicatorLayout.addView(activeIndicatorLayout);

		// Layout Ads frame -----------------------------------------------------------
		FrameLayout adsFrameLayout = new FrameLayout(context);

		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		// Pins the footer frame to the bottom. Its height follows whatever content is added to it.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		adsFrameLayout.setLayoutParams(layoutParams);
		
		adsFrameLayout.setId(R.id.frame_ads);
		adsFrameLayout.setBackgroundResource(R.drawable.bg_footer);
		// Adds 3dp of top padding and keeps the other sides. At density 2.0 that is 6px.
		adsFrameLayout.setPadding(
				adsFrameLayout.getPaddingLeft(),
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP,
						3,
						displayMetrics
						),
				adsFrameLayout.getPaddingRight(),
				adsFrameLayout.getPaddingBottom()
				);
		
		// Animates children being added to or removed from the footer frame, on API 11 and above
		// only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			LayoutTransition layoutTransition = new LayoutTransition();
			adsFrameLayout.setLayoutTransition(layoutTransition);
		}

		this.addView(adsFrameLayout);
		
		// Layout content ----------------------------------------------------------------
		RelativeLayout contentLayout = new RelativeLayout(context);

		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		// ABOVE and BELOW clamp the content area between the footer and the header, so FILL_PARENT
		// height only fills the space left over. This depends on the header and frame_ads ids set
		// earlier.
		layoutParams.addRule(RelativeLayout.ABOVE, R.id.frame_ads);
		layoutParams.addRule(RelativeLayout.BELOW, R.id.header);

		contentLayout.setLayoutParams(layoutParams);
		
		contentLayout.setPadding(
				contentLayout.getPaddingLeft(),
				contentLayout.getPaddingTop(),
				contentLayout.getPaddingRight(),
				contentLayout.getPaddingBottom()
				);
		
		this.addView(contentLayout);
		
		// Layout content: View pager -----------------------------------------------
		ViewPager pager = new ViewPager(context);

		// The pager's default padding is read here and written back after its params and id are
		// set.
		int pagerPL = pager.getPaddingLeft();
		int pagerPT = pager.getPaddingTop();
		int pagerPR = pager.getPaddingRight();
		int pagerPB = pager.getPaddingBottom();
		
		layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		pager.setLayoutParams(layoutParams);
		
		pager.setId(R.id.pager);
		
		pager.setPadding(pagerPL, pagerPT, pagerPR, pagerPB);

		// The pager is added first, so it is drawn first. The about and settings screens added
		// after it draw over it when they are visible.
		contentLayout.addView(pager);

		// Layout content: About screen ----------------------------------------------
		AboutScreen aboutScreen = new AboutScreen(context);

		int aboutPL = aboutScreen.getPaddingLeft();
		int aboutPT = aboutScreen.getPaddingTop();
		int aboutPR = aboutScreen.getPaddingRight();
		int aboutPB = aboutScreen.getPaddingBottom();

		// This constant comes from ViewGroup.LayoutParams, so it holds the same value as the
		// RelativeLayout one and gives the same full-size params.
		layoutParams = new RelativeLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		aboutScreen.setLayoutParams(layoutParams);

		aboutScreen.setId(R.id.screen_about);
		// Starts hidden, so at construction the pager is the only visible view in the content
		// area.
		aboutScreen.setVisibility(View.INVISIBLE);

		aboutScreen.setPadding(aboutPL, aboutPT, aboutPR, aboutPB);

		contentLayout.addView(aboutScreen);
		
		// Layout content: Settings screen scroll view ----------------------------------
		SettingsScrollView settingsScreenScrollView = 
				new SettingsScrollView(context);

		int settingsPL = settingsScreenScrollView.getPaddingLeft();
		int settingsPT = settingsScreenScrollView.getPaddingTop();
		int settingsPR = settingsScreenScrollView.getPaddingRight();
		int settingsPB = settingsScreenScrollView.getPaddingBottom();

		layoutParams = new RelativeLayout.LayoutParams(
				android.widget.FrameLayout.LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		settingsScreenScrollView.setLayoutParams(layoutParams);

		settingsScreenScrollView.setId(R.id.screen_settings);
		// Starts hidden like the about screen. It is added last, so it draws above both the pager
		// and the about screen when it is shown.
		settingsScreenScrollView.setVisibility(View.INVISIBLE);

		settingsScreenScrollView.setPadding(
				settingsPL, 
				settingsPT, 
				settingsPR, 
				settingsPB 
				);

		contentLayout.addView(settingsScreenScrollView);
	}
}
