/*
 * Builds the battery details page in code: a ScrollView holding one card with four rows, each an
 * icon beside a small title and a larger value text. createRow gives every row the same child ids
 * and only the row id differs, so code that fills the page must find the row first and then the
 * child inside it. The same 15 dp value serves as the card margin and as the row padding.
 */
package eu.ixtero.battery.rating;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import eu.ixtero.battery.heart.R;

/**
 * Details page: a scrollable card of four rows (temperature, voltage, technology, health). Every row
 * has the same child ids, so look them up through the row.
 */
public class ItemDetailsView extends ScrollView {

	public ItemDetailsView(Context context) {
		super(context);

		LinearLayout card = new LinearLayout(context);
		card.setOrientation(LinearLayout.VERTICAL);
		card.setBackgroundResource(R.drawable.bg_item);
		int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
				context.getResources().getDisplayMetrics());
		// ScrollView extends FrameLayout, so this LayoutParams is FrameLayout's, and its margins
		// inset the card on all four sides.
		LayoutParams cardParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		cardParams.setMargins(margin, margin, margin, margin);
		card.setLayoutParams(cardParams);
		addView(card);

		card.addView(createRow(context, R.id.item_details_temp, margin));
		card.addView(createRow(context, R.id.item_details_volt, margin));
		card.addView(createRow(context, R.id.item_details_tech, margin));
		card.addView(createRow(context, R.id.item_details_health, margin));
	}

	/**
	 * Static, so it needs only the context. padding is used both as the row's inner padding and as
	 * the gap between the icon and the texts.
	 */
	private static LinearLayout createRow(Context context, int rowId, int padding) {
		LinearLayout row = new LinearLayout(context);
		row.setId(rowId);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(padding, padding, padding, padding);

		ImageView icon = new ImageView(context);
		icon.setId(R.id.image_detail_icon);
		icon.setPadding(0, 0, padding, 0);
		row.addView(icon);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		row.addView(texts);

		TextView title = new TextView(context);
		title.setId(R.id.textview_detail_title);
		title.setTextColor(context.getResources().getColorStateList(R.color.sel_item_textcolor));
		texts.addView(title);

		TextView text = new TextView(context);
		text.setId(R.id.textview_detail_text);
		text.setTextColor(context.getResources().getColorStateList(R.color.header_text_color));
		// The value is 20 sp so it stands out under the smaller title.
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		texts.addView(text);
		return row;
	}
}
