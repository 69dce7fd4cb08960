/*
 * Shows a full-screen changelog activity and decides when it should appear. A caller uses the
 * static isChangelog, which compares the installed versionCode with the one kept in private
 * preferences, and on true starts this activity with a "text" extra. onCreate then puts that text
 * in the body, the app name and versionName in the heading, a rating link when LVersion reports
 * one is possible, and a close button.
 */
package com.selvoria.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selvoria.header.R;

public class LChangelog extends Activity{

	public Context mContext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.changelog);
		
		mContext = this;
		// getExtras() is used without a null check, so the starting intent must carry extras, with
		// the body text under the key "text".
		String text = getIntent().getExtras().getString("text");

		ImageButton imageButton1 = (ImageButton) findViewById(R.id.imageButton1);
		if (LVersion.hasMarketInstalled(mContext) == true) {
			imageButton1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Toast.makeText(mContext, "If you like this app, please take some time to rate it. Thanks for the help.", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(Intent.ACTION_VIEW); 
					intent.setData(Uri.parse("market://details?id=" + mContext.getPackageName())); 
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent); 
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the button's space, so the rest of the layout does
			// not shift.
			imageButton1.setVisibility(View.INVISIBLE);
		}
		
		ImageButton imageButton2 = (ImageButton) findViewById(R.id.imageButton2);
		imageButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				// Called right after finish, so no enter animation plays and the changelog
				// animation plays as this screen leaves.
				overridePendingTransition(0, R.anim.changelog);
			}
		});

		TextView textView2 = (TextView) findViewById(R.id.textview2);
		textView2.setText(text);
		
		TextView textView1 = (TextView) findViewById(R.id.textview1);
		// If the package lookup fails, the catch is empty and textview1 keeps whatever the layout
		// gave it.
		try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            textView1.setText(getString(R.string.app_name) + " " + version);
        } catch (PackageManager.NameNotFoundException e) {
        }
	}

	// disable backbutton
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	/**
	 * Returns true on the first call ever and again whenever versionCode has risen since it was
	 * last stored, storing the new code each time. Trace: stored 0 (never set) with versionCode 5
	 * stores 5 and returns true; the next call with 5 returns false; after an update to 6 it
	 * stores 6 and returns true; an equal or lower code returns false and stores nothing.
	 */
	public static boolean isChangelog(Context context) {

		// Get changelogCode from Settings
		SharedPreferences settings = context.getSharedPreferences("Changelog", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		try {
			// Get versionCode from packages
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int version = pInfo.versionCode;

			// Get changelogCode
			int changelogVersion = settings.getInt("changelogCode", 0);

			// If settings wasn't available, set changelogVersion to
			// versionCode
			if (changelogVersion == 0) {
				editor.putInt("changelogCode", version);
				editor.commit();
				return true;
			}

			// On app update
			if (version > changelogVersion) {
				editor.putInt("changelogCode", version);
				editor.commit();
				return true;
			}

		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}

		return false;
	}
}
