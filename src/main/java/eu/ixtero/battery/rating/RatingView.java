/*
 * Lays out a rating prompt in code: a background drawable on this FrameLayout, a pattern image
 * anchored to the bottom, and a RelativeLayout that holds the content. Inside that layout, the
 * title row (label, logo, app name) sits at the top and the battery image below it. Below the
 * battery comes a vertical block of text, stars and text, then a square frame holding the rate
 * button, and the thank-you text is pinned to the bottom. The RelativeLayout rules chain these
 * blocks together through the IDs set on the title row, battery image, description block and
 * thank-you text. Sizes come either from dimension resources already in pixels or from dp values
 * converted with the display metrics.
 */
package eu.ixtero.battery.rating;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.ixtero.battery.heart.R;

/**
 * Because this class extends FrameLayout, the unqualified LayoutParams used below is
 * FrameLayout.LayoutParams. Its WRAP_CONTENT and MATCH_PARENT constants have the same values as
 * the LinearLayout and RelativeLayout variants, so they can be passed to either constructor.
 */
public class RatingView extends FrameLayout {

	public RatingView(Context context) {
		super (context);
		Resources res = context.getResources();
		// These metrics feed TypedValue.applyDimension. With COMPLEX_UNIT_DIP the value is
		// multiplied by the screen density, so 20 dp at density 2.0 gives 40 px, and each int cast
		// below drops any fraction.
		DisplayMetrics dMetrics = res.getDisplayMetrics();
		
		// setting background image
		setBackgroundResource(R.drawable.bg);		
		// setPadding
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
		
		
		// background pattern image
		ImageView imagePattern 					= new ImageView(context);
		// The pattern matches the parent in both directions, so with its top margin it covers the
		// view from that margin down to the lower edge. The drawable is set as the background, so
		// it stretches to those bounds.
		imagePattern							.setLayoutParams(new FrameLayout.LayoutParams(
																	android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
																	android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
		((FrameLayout.LayoutParams)imagePattern.getLayoutParams()).gravity  = Gravity.BOTTOM;
		((FrameLayout.LayoutParams)imagePattern.getLayoutParams()).topMargin= (int) res.getDimension(R.dimen.image_bg_pattern_white_margin_top);
		// The pattern is added first among the children, so every later child is drawn over it.
		imagePattern.setBackgroundResource(R.drawable.bg_love_it);
		imagePattern.setPadding(imagePattern.getPaddingLeft(), imagePattern.getPaddingTop(), imagePattern.getPaddingRight(), imagePattern.getPaddingBottom());
		addView(imagePattern);	
		
		
		// content
		// relative layout for content
		RelativeLayout contentRel 							= new RelativeLayout(context);
		// Each cast that follows works only because the object set here is a
		// FrameLayout.LayoutParams, which getLayoutParams returns. Margins written through it take
		// effect when this FrameLayout lays the child out.
		contentRel											.setLayoutParams(new FrameLayout.LayoutParams(
																	android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
																	android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
		((FrameLayout.LayoutParams)contentRel.getLayoutParams()).gravity  = Gravity.CENTER;
		
		// space border top bottom
		((FrameLayout.LayoutParams)contentRel.getLayoutParams()).bottomMargin= (int) res.getDimension(R.dimen.element_margin_top_bottom);
		((FrameLayout.LayoutParams)contentRel.getLayoutParams()).leftMargin  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dMetrics);
		((FrameLayout.LayoutParams)contentRel.getLayoutParams()).rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dMetrics);
		((FrameLayout.LayoutParams)contentRel.getLayoutParams()).topMargin	 = (int) res.getDimension(R.dimen.element_margin_top_bottom);
		
		contentRel.setPadding(contentRel.getPaddingLeft(), contentRel.getPaddingTop(), contentRel.getPaddingRight(), contentRel.getPaddingBottom());
		// Left and right margins are 20 dp, while top and bottom margins come from one dimension
		// resource. Every RelativeLayout rule below measures against this inset area, not the full
		// view.
		addView(contentRel);
		
		// logo text
		// logo and text
		 LinearLayout logoTextLin 							= new LinearLayout(context);
		 // ALIGN_PARENT_TOP together with CENTER_HORIZONTAL pins the title row to the top center
		 // of the content area. Every other block except the thank-you text hangs below it through
		 // BELOW rules.
		 logoTextLin										.setLayoutParams(new RelativeLayout.LayoutParams(
				 																android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
				 																android.widget.LinearLayout.LayoutParams.WRAP_CONTENT));
		 ((RelativeLayout.LayoutParams)logoTextLin.getLayoutParams())
		 										.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		 ((RelativeLayout.LayoutParams)logoTextLin.getLayoutParams())
		 										.addRule(RelativeLayout.CENTER_HORIZONTAL);
		 
		 // The battery image's BELOW rule refers to this ID. Changing the ID on only one side
		 // would detach the image from the title row.
		 logoTextLin.setId(R.id.love_it_title);
		 logoTextLin.setPadding(logoTextLin.getPaddingLeft(), 
				 				logoTextLin.getPaddingTop(), 
				 				logoTextLin.getPaddingRight(), 
				 				logoTextLin.getPaddingBottom());
		 contentRel.addView(logoTextLin);
		 
		 // rating and company text left
		 TextView textShowLoveCompany 				= new TextView(context);
		 // The height is MATCH_PARENT and the gravity is TOP, so the label text sits at the top of
		 // the full row height instead of centering beside the logo.
		 textShowLoveCompany								.setLayoutParams(new LinearLayout.LayoutParams(
					       													LayoutParams.WRAP_CONTENT, 
				 															LayoutParams.MATCH_PARENT));
		 textShowLoveCompany.setGravity(Gravity.TOP);
		 textShowLoveCompany.setText(context.getString(R.string.label_love_you));
		 textShowLoveCompany.setTextColor(res.getColorStateList(R.color.color_love_it_header));
		 textShowLoveCompany.setHighlightColor(0xFF656565);
		 // getDimension already returns pixels scaled for the screen, so the size is passed as
		 // COMPLEX_UNIT_PX. The default sp unit would scale it a second time.
		 textShowLoveCompany.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.text_rating_fontsize));
		 // With a null typeface and the BOLD style, TextView uses the default font family in bold.
		 textShowLoveCompany.setTypeface(null, Typeface.BOLD);
		 textShowLoveCompany.setPadding(textShowLoveCompany.getPaddingLeft(),
				 						textShowLoveCompany.getPaddingTop(), 
				 						textShowLoveCompany.getPaddingRight(),
				 						textShowLoveCompany.getPaddingBottom());
		 logoTextLin.addView(textShowLoveCompany);
		 
		 // horizontal margin of 10 dp around the logo
		 int logoMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dMetrics);
		 
		 // show love it logo image
		 ImageView imageLoveIt								= new ImageView(context);
		 // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so the logo height is
		 // just the dimension resource in pixels, cast to int.
		 LinearLayout.LayoutParams loveLayoutParams 		= new LinearLayout.LayoutParams(
				 																 LinearLayout.LayoutParams.WRAP_CONTENT,
				 																 (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.image_love_bb_heigh), dMetrics));
		 loveLayoutParams.gravity							= Gravity.CENTER; 
		 // logoMargin is 10 dp converted to pixels, for example 15 px at density 1.5. It is
		 // applied on both sides to separate the logo from the two texts.
		 loveLayoutParams.leftMargin						= logoMargin; 
		 loveLayoutParams.rightMargin						= logoMargin;
		 imageLoveIt										.setLayoutParams(loveLayoutParams);
		 // The width is WRAP_CONTENT, so setAdjustViewBounds together with FIT_CENTER lets the
		 // width follow the drawable's aspect ratio at the fixed height. For example, a 200 by 100
		 // drawable at a 60 px height gets a 120 px width.
		 imageLoveIt.setAdjustViewBounds(true);
		 imageLoveIt.setScaleType(ScaleType.FIT_CENTER);
		 imageLoveIt.setImageResource(R.drawable.image_love);
		 imageLoveIt.setPadding(imageLoveIt.getPaddingLeft(), 
				 				imageLoveIt.getPaddingTop(), 
				 				imageLoveIt.getPaddingRight(),
				 				imageLoveIt.getPaddingBottom());
		 logoTextLin.addView(imageLoveIt);
		 
		 
		 // app name text after the logo
		 TextView textShowAppname									= new TextView(context);
		 LinearLayout.LayoutParams texAppLayoutParams 				= new LinearLayout.LayoutParams(
															    		LayoutParams.WRAP_CONTENT, 
															    		LayoutParams.WRAP_CONTENT);
		 textShowAppname											.setLayoutParams(texAppLayoutParams);
		 textShowAppname											.setGravity(Gravity.BOTTOM);
		 textShowAppname											.setText(context.getString(R.string.app_name_question));
		 textShowAppname											.setTextColor(
				 															res.getColorStateList(R.color.color_love_it_header));
		 textShowAppname											.setHighlightColor(0xFF656565);
		 // The app name uses its own font-size dimension, so it can differ in size from the label
		 // before the logo.
		 textShowAppname.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.text_rating_appname_fontsize));
		 textShowAppname											.setTypeface(null, Typeface.BOLD);
		 textShowAppname											.setPadding(textShowAppname.getPaddingLeft(), 
				 																textShowAppname.getPaddingTop(), 
				 																textShowAppname.getPaddingRight(), 
				 																textShowAppname.getPaddingBottom());
		 logoTextLin.addView(textShowAppname);
				
		 // show love

		// battery image below the title
		ImageView imageFullBattery 					= new ImageView(context);
		// The height is fixed by a pixel dimension, passed through unchanged as with the logo, and
		// the width wraps. CENTER_INSIDE shrinks the drawable only if it is taller or wider than
		// that box.
		RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
																			android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
																			(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.image_battery_full_height), dMetrics));
		relLayoutParams.addRule(RelativeLayout.BELOW, R.id.love_it_title);
		relLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// RelativeLayout places a BELOW child after the anchor's bottom plus the anchor's
		// bottomMargin. This bottom margin therefore spaces the description block that is anchored
		// to this image.
		relLayoutParams.bottomMargin = (int) res.getDimension(R.dimen.battery_frame_margin_bottom);
		relLayoutParams.topMargin = (int) res.getDimension(R.dimen.image_battery_full_margin_top);
		imageFullBattery											.setLayoutParams(relLayoutParams);
		// The description block's BELOW rule points at this ID.
		imageFullBattery.setId(R.id.image_battery_full);
		imageFullBattery.setScaleType(ScaleType.CENTER_INSIDE);
		imageFullBattery.setImageResource(R.drawable.image_battery_love_me);
		imageFullBattery.setPadding(imageFullBattery.getPaddingLeft(), 
									imageFullBattery.getPaddingTop(), 
									imageFullBattery.getPaddingRight(), 
									imageFullBattery.getPaddingBottom());
		contentRel.addView(imageFullBattery);
		

		// description linear layout to get the custom lines
		 LinearLayout relDescriptionLin= new LinearLayout(context);
		 // The width is MATCH_PARENT so that each full-width line inside can use CENTER gravity to
		 // center its text across the content area.
		 RelativeLayout.LayoutParams descRelLayoutParams = new RelativeLayout.LayoutParams(
					 																	   RelativeLayout.LayoutParams.MATCH_PARENT,
					 																	   RelativeLayout.LayoutParams.WRAP_CONTENT);
		 descRelLayoutParams.addRule(RelativeLayout.BELOW, R.id.image_battery_full);
		 descRelLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		 relDescriptionLin.setLayoutParams(descRelLayoutParams);
		 
		 // The button frame's BELOW rule points at this ID.
		 relDescriptionLin.setId(R.id.rating_description_frame);
		 // Vertical orientation stacks the first line, the stars and the second line in the order
		 // they are added.
		 relDescriptionLin.setOrientation(LinearLayout.VERTICAL); 
		 relDescriptionLin.setPadding(relDescriptionLin.getPaddingLeft(), relDescriptionLin.getPaddingTop(), relDescriptionLin.getPaddingRight(), relDescriptionLin.getPaddingBottom());
		 contentRel.addView(relDescriptionLin);
		
		
		// first line
		TextView linFirstTextRate								 = new TextView(context);
		LinearLayout.LayoutParams linFirstTextLayoutParams 		 = new LinearLayout.LayoutParams(
															    		LayoutParams.MATCH_PARENT,
															    		LayoutParams.WRAP_CONTENT);
		linFirstTextRate											.setLayoutParams(linFirstTextLayoutParams);
		linFirstTextRate.setGravity(Gravity.CENTER);
		linFirstTextRate.setText(context.getString(R.string.text_love_would_you_give));
		linFirstTextRate.setTextColor(res.getColorStateList(R.color.color_love_it_content));
		linFirstTextRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.text_rating_fontsize)); 
		linFirstTextRate.setPadding(linFirstTextRate.getPaddingLeft(), 
									linFirstTextRate.getPaddingTop(), 
									linFirstTextRate.getPaddingRight(), 
									linFirstTextRate.getPaddingBottom());
		relDescriptionLin.addView(linFirstTextRate);
		
		// stars image in the middle
		ImageView imageStars					= new ImageView(context);
		LinearLayout.LayoutParams starLayoutParams 		= new LinearLayout.LayoutParams(
																	LinearLayout.LayoutParams.WRAP_CONTENT,
																	LinearLayout.LayoutParams.WRAP_CONTENT);
		// In a vertical LinearLayout only the horizontal part of CENTER applies. This centers the
		// wrapped stars image between the two full-width lines.
		starLayoutParams.gravity							= Gravity.CENTER; 
		imageStars											.setLayoutParams(starLayoutParams);
		imageStars.setImageResource(R.drawable.image_love_stars);
		imageStars.setPadding(imageStars.getPaddingLeft(), 
							  imageStars.getPaddingTop(), 
							  imageStars.getPaddingRight(), 
							  imageStars.getPaddingBottom());
		relDescriptionLin.addView(imageStars);
		
		// second line under stars image
		TextView linSecondTextRate								 = new TextView(context);
		linSecondTextRate											.setLayoutParams(new LinearLayout.LayoutParams(
															    		LayoutParams.MATCH_PARENT,
															    		LayoutParams.WRAP_CONTENT));
		linSecondTextRate.setGravity(Gravity.CENTER);
		linSecondTextRate.setText(context.getString(R.string.text_love_rating));
		linSecondTextRate.setTextColor(res.getColorStateList(R.color.color_love_it_content));
		linSecondTextRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.text_rating_fontsize)); 
		linSecondTextRate.setPadding(linSecondTextRate.getPaddingLeft(), 
									 linSecondTextRate.getPaddingTop(), 
									 linSecondTextRate.getPaddingRight(), 
									 linSecondTextRate.getPaddingBottom());
		relDescriptionLin.addView(linSecondTextRate);
		
		
		 // thank you text at the bottom
		 TextView thankYouLoveYouText 				 = new TextView(context);
		 RelativeLayout.LayoutParams 
		 	relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams .MATCH_PARENT,
					 												ViewGroup.LayoutParams .WRAP_CONTENT);
		 // ALIGN_PARENT_BOTTOM pins this text to the bottom of the content area, which already
		 // sits above contentRel's bottom margin.
		 relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		 relativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		 thankYouLoveYouText										.setLayoutParams(relativeLayoutParams);
		 // The button frame's ABOVE rule points at this ID.
		 thankYouLoveYouText.setId(R.id.text_thank_you);
		 thankYouLoveYouText.setGravity(Gravity.CENTER_HORIZONTAL);
		 thankYouLoveYouText.setText(context.getString(R.string.text_love_thanks_for_your_support));
		 thankYouLoveYouText.setTextColor(res.getColorStateList(R.color.color_love_it_content));
		 thankYouLoveYouText.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.text_rating_fontsize)); 
		 thankYouLoveYouText.setPadding( thankYouLoveYouText.getPaddingLeft(), 
				 						 thankYouLoveYouText.getPaddingTop(), 
				 						 thankYouLoveYouText.getPaddingRight(), 
				 						 thankYouLoveYouText.getPaddingBottom());
		 contentRel.addView(thankYouLoveYouText);
		
		// button rate your love frame
		FrameLayout rateFrame = new FrameLayout(context);

		// Width and height come from the same dimension, so the frame is square.
		RelativeLayout.LayoutParams rateFrameLayoutParams = new RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.frame_button_rate_height_width), dMetrics),
																(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.frame_button_rate_height_width), dMetrics));
		// The frame is placed between the description block and the thank-you text. RelativeLayout
		// resolves these rules through sibling IDs and its own dependency order, not addView
		// order, but the referenced views must be children of contentRel.
		rateFrameLayoutParams.addRule(RelativeLayout.ABOVE, R.id.text_thank_you);
		rateFrameLayoutParams.addRule(RelativeLayout.BELOW, R.id.rating_description_frame);
		rateFrameLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rateFrame .setLayoutParams(rateFrameLayoutParams);
		rateFrame .setPadding(rateFrame.getPaddingLeft(), 
				 			  rateFrame.getPaddingTop(), 
				 			  rateFrame.getPaddingRight(), 
				 			  rateFrame.getPaddingBottom());
		
		contentRel.addView(rateFrame);
		
		
		// rate your love button frame bg
		ImageView image_bg_button_rate				= new ImageView(context);
		// MATCH_PARENT makes this image fill the square frame.
		FrameLayout.LayoutParams rateLayoutParams 			= new LayoutParams(LayoutParams.MATCH_PARENT, 
																	   LayoutParams.MATCH_PARENT);
		rateLayoutParams																					.gravity = Gravity.CENTER;
		image_bg_button_rate																			 .setLayoutParams(rateLayoutParams);
		// With ImageView's default FIT_CENTER scale type, the drawable is scaled to fit the square
		// while keeping its aspect ratio.
		image_bg_button_rate																			 			 .setImageResource( R.drawable.bg_button_rate);
		image_bg_button_rate																			 			 .setPadding(image_bg_button_rate.getPaddingLeft(), 
																																										 image_bg_button_rate.getPaddingTop(), 
																																																			 image_bg_button_rate.getPaddingRight(), 
																																																			 								image_bg_button_rate.getPaddingBottom());
		// The image is added before the button, so it is drawn underneath it.
		rateFrame.addView(image_bg_button_rate);
		
		// button rate your love
		Button rate_button												= new Button(context);
		// rateLayoutParams is reassigned to a new object. The background image keeps the earlier
		// instance, so changing this one does not resize the image.
		rateLayoutParams 															= new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.button_rate_height_width), dMetrics),
																							(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.button_rate_height_width), dMetrics)); 
		// The button is square, sized from its own dimension, and centered in the frame. When that
		// dimension is smaller than the frame's, the background image shows around the button.
		rateLayoutParams																							 		 .gravity = Gravity.CENTER;
		rate_button																										  				     .setLayoutParams(rateLayoutParams);
		rate_button 																									  				               .setId(R.id.button_rate_now);
		// The background is a drawable resource and the text color is a ColorStateList. Either can
		// change with pressed or other states if the resource defines them.
		rate_button																										  				               .setBackgroundResource(R.drawable.sel_button_rate);
		rate_button																								  				  				 		   .setText(context.getString(R.string.label_love_rate_now));
		rate_button																								  				   						   .setTextColor(res.getColorStateList(R.color.sel_text_color_rate));
		rate_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.text_rating_fontsize)); 
		rate_button																								  				   						   .setTypeface(null, Typeface.BOLD);
		// padding for rate button, 5 dp on each side
		int buttonPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, dMetrics);
		// Padding is set after setBackgroundResource because changing the background can reset the
		// padding to the drawable's own. At density 2.625 the 5 dp becomes 13.125, truncated to 13
		// px.
		rate_button																								  				   						   .setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
		rateFrame.addView(rate_button);
		
	}
}
