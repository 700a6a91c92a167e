/*
 * Builds a vertical, horizontally centred container with 15dp of padding that holds one full-width
 * text block. The block's id, background, color states and text all come from app resources. The
 * constructor does all of the layout work, so the view is complete as soon as it is created, with
 * no XML inflation.
 */
package eu.ixtero.battery.rating;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.ixtero.battery.heart.R;

public class AboutDetailsLayout extends LinearLayout {
	
	public AboutDetailsLayout(Context context) {
		super(context);

		Resources res = context.getResources();
		DisplayMetrics displayMetrics = res.getDisplayMetrics();

		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setOrientation(LinearLayout.VERTICAL);
		// Each side is 15dp, converted to pixels with the screen density. The outer
		// COMPLEX_UNIT_PX pass returns the float unchanged, and the cast truncates it. At density
		// 1.5, 15dp gives 22.5, which becomes 22px on every side.
		this.setPadding(
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX, 
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 
								15, 
								displayMetrics
								),
						displayMetrics
						),
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX, 
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 
								15, 
								displayMetrics
								),
						displayMetrics
						),
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX, 
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 
								15, 
								displayMetrics
								),
						displayMetrics
						),
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX, 
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 
								15, 
								displayMetrics
								),
						displayMetrics
						)
				);
		
		// Layout details text ----------------------------------------------------------
		TextView detailsText = new TextView(context);

		// Fills the container's width inside its padding, and grows in height to fit as many lines
		// as the text wraps to.
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		detailsText.setLayoutParams(layoutParams);
		// The resource id lets other code find this text view with findViewById and replace or
		// read its content.
		detailsText.setId(R.id.about_details_text);
		detailsText.setBackgroundResource(R.drawable.bg_item);
		// The text takes its drawable state, such as pressed or focused, from this container. The
		// bg_item background and the color state list below therefore react to the container's
		// state, not the text's own.
		detailsText.setDuplicateParentStateEnabled(true);
		detailsText.setText(
				context.getString(R.string.text_lorem_ipsum)
				);
		// A color state list lets the text color change with the state inherited from the parent.
		detailsText.setTextColor(res.getColorStateList(R.color.sel_item_textcolor));
		// Opaque ARGB color painted behind any selected text.
		detailsText.setHighlightColor(0xff656565);
		// SP units scale with the user's font-size setting as well as density, so 13 is not a
		// fixed pixel size.
		detailsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		// Same 15dp inset as the container. The text therefore sits 15dp inside its own
		// background, and that background sits 15dp in from the container's edge.
		detailsText.setPadding(
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX, 
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 
								15, 
								displayMetrics
								),
						displayMetrics
						),
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX, 
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 
								15, 
								displayMetrics
								),
						displayMetrics
						),
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX, 
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 
								15, 
								displayMetrics
								),
						displayMetrics
						),
				(int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_PX, 
						TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 
								15, 
								displayMetrics
								),
						displayMetrics
						)
				);

		this.addView(detailsText);
	}
}
