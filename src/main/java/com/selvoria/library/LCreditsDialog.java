package com.selvoria.library;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvoria.header.R;

public class LCreditsDialog extends Dialog {

	public Context mContext;
	String mText;
	boolean mAmazon;
	int mType;

	public LCreditsDialog(Context context, String text, boolean amazon) {
		this(context, text, amazon, 1);
	}

	public LCreditsDialog(Context context, String text, boolean amazon, int type) {
		super(context);
		mContext = context;
		mText = text;
		mAmazon = amazon;
		mType = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_credits);

		TextView textView = (TextView) findViewById(R.id.credits_extra);
		textView.setText(mText);

		ImageButton imageButtonRate = (ImageButton) findViewById(R.id.creditsImageButtonRate);
		// The store check runs in onCreate, on the first show. INVISIBLE hides the button but
		// keeps its space in the layout.
		if (mAmazon == true || LVersion.hasMarketInstalled(mContext) == true) {
			imageButtonRate.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String link = mAmazon ? "http://www.amazon.com/gp/mas/dl/android?p=" : "market://details?id=";
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(link + mContext.getPackageName()));
					// Required because mContext may not be an Activity; the tests pass the
					// application context.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
				}
			});
		} else {
			imageButtonRate.setVisibility(View.INVISIBLE);
		}
	}
}
