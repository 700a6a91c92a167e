/*
 * Builds a heart-shaped battery gauge in code, with no layout inflation. A centered FrameLayout
 * inside this LinearLayout stacks two centered ImageViews: the fill drawable and then the outline
 * drawable. A FrameLayout draws its children in the order they were added, so the outline is
 * painted over the fill. Each of the three parts gets a resource ID so it can be found by ID once
 * the view is in a hierarchy.
 */
package eu.ixtero.battery.rating;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import eu.ixtero.battery.heart.R;

/**
 * Orientation is never set, so this LinearLayout keeps its default horizontal orientation. In that
 * orientation only the vertical part of the frame's CENTER layout gravity takes effect.
 */
public class HeartBatteryView extends LinearLayout {

	public HeartBatteryView(Context context) {
		super (context);
		
		// padding
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
	
		// battery frame holding the heart images in the center
		FrameLayout batteryFrame = new FrameLayout(context);
		LinearLayout.LayoutParams batteryLayoutParams 		= new LinearLayout.LayoutParams(
																	LinearLayout.LayoutParams.WRAP_CONTENT,
																	LinearLayout.LayoutParams.WRAP_CONTENT);
		batteryLayoutParams.gravity							= Gravity.CENTER;
		batteryFrame																.setLayoutParams(batteryLayoutParams);
		// The frame, the fill and the outline each carry an ID, which is the only handle code
		// outside this constructor has on them, since no fields keep references.
		batteryFrame.setId(R.id.battery);
		batteryFrame.setPadding(batteryFrame.getPaddingLeft(),
								batteryFrame.getPaddingTop(),
								batteryFrame.getPaddingRight(),
								batteryFrame.getPaddingBottom());
		addView(batteryFrame);
	
		// fill first
		ImageView imageFill									 = new ImageView(context);
		FrameLayout.LayoutParams imageFillLayoutParams 		 = new FrameLayout.LayoutParams(
				 																 FrameLayout.LayoutParams.WRAP_CONTENT,
				 																 FrameLayout.LayoutParams.WRAP_CONTENT);
		imageFillLayoutParams.gravity						 = Gravity.CENTER;
		imageFill																				 .setLayoutParams(imageFillLayoutParams);
		imageFill.setId(R.id.image_battery_fill);
		// Both images use WRAP_CONTENT and CENTER_INSIDE. Each one shows at its drawable's own
		// size, and is only scaled down if it has to shrink to fit, never scaled up.
		imageFill.setScaleType(ScaleType.CENTER_INSIDE);
		imageFill.setImageResource(R.drawable.heart_fill);
		imageFill.setPadding(	imageFill.getPaddingLeft(), 
								imageFill.getPaddingTop(), 
								imageFill.getPaddingRight(), 
								imageFill.getPaddingBottom());
		batteryFrame.addView(imageFill);
		
		// heart empty frame for battery
		ImageView imageFrame									 = new ImageView(context);
		FrameLayout.LayoutParams imageFrameLayoutParams 		 = new FrameLayout.LayoutParams(
				 																 FrameLayout.LayoutParams.WRAP_CONTENT,
				 																 FrameLayout.LayoutParams.WRAP_CONTENT);
		imageFrameLayoutParams.gravity						 	 = Gravity.CENTER;
		imageFrame																				 .setLayoutParams(imageFrameLayoutParams);
		imageFrame.setId(R.id.image_battery);
		imageFrame.setScaleType(ScaleType.CENTER_INSIDE);
		imageFrame.setImageResource(R.drawable.heart_frame);
		imageFrame.setPadding(	imageFrame.getPaddingLeft(), 
								imageFrame.getPaddingTop(), 
								imageFrame.getPaddingRight(), 
								imageFrame.getPaddingBottom());
		// This is added after the fill, so it is drawn on top. Reversing the two addView calls
		// would hide the outline wherever the fill drawable is opaque.
		batteryFrame.addView(imageFrame);
	}

	
}
