/*
 * Sets up the shared header bar of an activity: the info button and the header icon both open a
 * new credits dialog, and the name view shows a title. The three short overloads forward to the
 * full one, using "" as text, the app_name string as title and 1 as type when those are not given.
 * loadAnimation advances the progress flipper in the same header.
 */
package com.selvoria.library;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.selvoria.header.R;

public class LHeader {

	public static void setupHeader(final Activity activity, final Context context, final boolean amazon) {
		setupHeader(activity, context, amazon, "", activity.getString(R.string.app_name), 1);
	}
	
	public static void setupHeader(final Activity activity, final Context context, final boolean amazon, final int type) {
		setupHeader(activity, context, amazon, "", activity.getString(R.string.app_name), type);
	}

	public static void setupHeader(final Activity activity, final Context context, final boolean amazon, final String text) {
		setupHeader(activity, context, amazon, text, activity.getString(R.string.app_name), 1);
	}
	
	public static void setupHeader(final Activity activity, final Context context, final boolean amazon, final String text, final String title, final int type) {
		ImageButton ib = (ImageButton) activity.findViewById(R.id.ImageButtonInfo);
		ib.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new dialog is built on each click from the final arguments captured here, so
				// every click uses the same text, amazon flag and type.
				LCreditsDialog creditsDialog = new LCreditsDialog(context, text, amazon, type);
				creditsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				creditsDialog.show();
			}
		});

		ImageView iv = (ImageView) activity.findViewById(R.id.imageViewHIcon);
		iv.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LCreditsDialog creditsDialog = new LCreditsDialog(context, text, amazon, type);
				creditsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				creditsDialog.show();
			}
		});
		
		TextView tv = (TextView) activity.findViewById(R.id.textViewHName);
		tv.setText(title);
	}
	
	public static void loadAnimation(final Activity activity, final Context context) {
		ViewFlipper viewFlipper = (ViewFlipper) activity.findViewById(R.id.viewFlipperProgress);
		// Each call moves the flipper one child forward, wrapping back to the first child after
		// the last.
		viewFlipper.showNext();
	}
}
