package com.selvoria.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.selvoria.header.R;
import com.selvoria.tools.yodaspeak.YodaSpeakActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * The package name the app under test runs as; every store link asserted here ends with it.
	 */
	static final String PACKAGE = "com.selvoria.tools.yodaspeech";

	/** installs an app that opens market:// links */
	static void installMarket() {
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName market = new ComponentName("com.android.vending", "com.android.vending.Store");
		packageManager.addActivityIfNotPresent(market);
		// The filter matches ACTION_VIEW intents with a market: URI, which is what
		// LVersion.hasMarketInstalled queries.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("market");
		packageManager.addIntentFilterForActivity(market, filter);
	}

	static LChangelog startChangelog() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LChangelog.class).putExtra("text", "New: Yoda speaks.");
		// setup() drives the activity through create, start and resume, so its views are filled
		// before the asserts.
		return Robolectric.buildActivity(LChangelog.class, intent).setup().get();
	}

	static Intent nextStarted() {
		// Each call removes the intent it returns, so successive calls see successive launches.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void changelogShowsVersionAndTextHidesRateWithoutMarketAndCloses() {
		LChangelog changelog = startChangelog();

		assertEquals("Yoda Speak 1.0", ((TextView) changelog.findViewById(R.id.textview1)).getText().toString());
		assertEquals("New: Yoda speaks.", ((TextView) changelog.findViewById(R.id.textview2)).getText().toString());
		// No store is registered in this test, so the rate button stays hidden.
		assertEquals(View.INVISIBLE, changelog.findViewById(R.id.imageButton1).getVisibility());

		// A full back press, down then up, must not finish the changelog; only the close button
		// does.
		changelog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		changelog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(changelog.isFinishing());

		changelog.findViewById(R.id.imageButton2).performClick();
		assertTrue(changelog.isFinishing());
	}

	@Test
	public void changelogRateWithMarketToastsAndOpensTheStore() {
		installMarket();
		LChangelog changelog = startChangelog();

		changelog.findViewById(R.id.imageButton1).performClick();

		assertEquals("If you like this app, please take some time to rate it. Thanks for the help.",
				ShadowToast.getTextOfLatestToast());
		assertEquals("market://details?id=" + PACKAGE, nextStarted().getDataString());
	}

	@Test
	public void isChangelogOnFirstRunAndAfterTheVersionGrows() {
		Context context = RuntimeEnvironment.getApplication();

		// The first call reports a new version and the second reports none. Raising versionCode to
		// 2 makes it report once more, which shows the last seen version is remembered.
		assertTrue(LChangelog.isChangelog(context));
		assertFalse(LChangelog.isChangelog(context));

		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(PACKAGE).versionCode = 2;
		assertTrue(LChangelog.isChangelog(context));
		assertFalse(LChangelog.isChangelog(context));
	}

	@Test
	public void headerShowsTitleOpensCreditsAndLoads() {
		Activity activity = Robolectric.buildActivity(YodaSpeakActivity.class).setup().get();

		// The four-argument form titles the header itself; the info button then opens an
		// LCreditsDialog carrying the given text.
		LHeader.setupHeader(activity, activity, false, "Thanks to Yoda.");
		assertEquals("Yoda Speak", ((TextView) activity.findViewById(R.id.textViewHName)).getText().toString());
		activity.findViewById(R.id.ImageButtonInfo).performClick();
		LCreditsDialog dialog = (LCreditsDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Thanks to Yoda.", ((TextView) dialog.findViewById(R.id.credits_extra)).getText().toString());

		// The six-argument form sets the title shown and passes type 2. The header icon also opens
		// a credits dialog, and it is a new instance.
		LHeader.setupHeader(activity, activity, false, "", "Speak like Yoda", 2);
		assertEquals("Speak like Yoda", ((TextView) activity.findViewById(R.id.textViewHName)).getText().toString());
		activity.findViewById(R.id.imageViewHIcon).performClick();
		assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());

		LHeader.loadAnimation(activity, activity);
		// loadAnimation moves the progress flipper to its second child.
		assertEquals(1, ((ViewFlipper) activity.findViewById(R.id.viewFlipperProgress)).getDisplayedChild());
	}

	@Test
	public void creditsRateOpensGooglePlayOrAmazonAndHidesWithoutEither() {
		Context context = RuntimeEnvironment.getApplication();
		// With the flag off and no store registered, the rate button is hidden.
		LCreditsDialog dialog = new LCreditsDialog(context, "", false);
		dialog.show();
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.creditsImageButtonRate).getVisibility());

		// With the flag set, the button works without any store and opens the http link.
		dialog = new LCreditsDialog(context, "", true, 1);
		dialog.show();
		dialog.findViewById(R.id.creditsImageButtonRate).performClick();
		assertEquals("http://www.amazon.com/gp/mas/dl/android?p=" + PACKAGE, nextStarted().getDataString());

		// installMarket comes after the no-store cases because it keeps the store registered for
		// the rest of the test.
		installMarket();
		dialog = new LCreditsDialog(context, "", false);
		dialog.show();
		dialog.findViewById(R.id.creditsImageButtonRate).performClick();
		assertEquals("market://details?id=" + PACKAGE, nextStarted().getDataString());
	}

	@Test
	public void toastLengthOneIsShortTwoLongOtherShort() {
		Context context = RuntimeEnvironment.getApplication();
		// Each row holds the length passed to LToast.toast and the expected Toast duration; 7
		// shows that any value other than 1 or 2 falls back to short.
		int[][] lengths = { { 1, Toast.LENGTH_SHORT }, { 2, Toast.LENGTH_LONG }, { 7, Toast.LENGTH_SHORT } };
		for (int[] length : lengths) {
			LToast.toast(context, "Hello " + length[0], length[0]);
			assertEquals("Hello " + length[0], ShadowToast.getTextOfLatestToast());
			assertEquals(length[1], ShadowToast.getLatestToast().getDuration());
		}
	}
}
