package com.selvoria.library;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LVersion {

	// Is there an app that opens market:// links?
	public static boolean hasMarketInstalled(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
		// Flags 0: any matching activity counts, even one without CATEGORY_DEFAULT.
		return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
	}
}
