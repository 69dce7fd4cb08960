/*
 * Shows a toast: long when length is 2, and short for 1 or any other value.
 */
package com.selvoria.library;

import android.content.Context;
import android.widget.Toast;

public class LToast {
	
	public static void toast(Context context, String text, int length) {
		switch (length) {
		case 1:
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
			break;
		default:
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}

    }
}
