/*
 * Drives YodaSpeakActivity under Robolectric from its launcher or share intent and checks its
 * screen, translation, copy, share, credits and text-to-speech behaviour. Translation tests route
 * the app's HTTP traffic through a local yodaTalk server by setting the JVM proxy properties, and
 * stopService undoes both after each test. tapTranslate and awaitResult split a translation so a
 * test can look at the screen between the tap and the answer. StartApp reuses launcherIntent,
 * start and translate.
 */
package com.selvoria.tools.yodaspeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.selvoria.library.LCreditsDialog;
import com.selvoria.tools.yodaspeech.R;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import yodatalk.YodaTalkServer;

@RunWith(RobolectricTestRunner.class)
public class YodaSpeakActivityTest {

	/**
	 * Set only by useService, so it stays null in tests that need no server.
	 */
	HttpServer service;

	@After
	public void stopService() {
		if (service != null) {
			// A delay of 0 closes the server at once without waiting for open exchanges.
			service.stop(0);
		}
		// System properties are JVM-wide, so leaving the proxy set would send later tests'
		// requests to a dead port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** the launcher intent, resolved through the manifest as Android does */
	static Intent launcherIntent() {
		Context context = RuntimeEnvironment.getApplication();
		// Resolves the MAIN/LAUNCHER entry declared in the manifest; the first test checks that it
		// names YodaSpeakActivity.
		return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
	}

	static YodaSpeakActivity start(Intent intent) {
		return Robolectric.buildActivity(YodaSpeakActivity.class, intent).setup().get();
	}

	/** points the app at the yodaTalk stand-in of stubs/ as its HTTP proxy */
	void useService() throws Exception {
		// Port 0 takes any free port. HttpURLConnection honours these properties, so the app's
		// request for the service URL reaches this local server.
		service = YodaTalkServer.start(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + service.getAddress().getPort());
	}

	/** types the text, taps translate and waits for the answer */
	static String translate(YodaSpeakActivity activity, String text) throws Exception {
		tapTranslate(activity, text);
		return awaitResult(activity);
	}

	static void tapTranslate(YodaSpeakActivity activity, String text) {
		((EditText) activity.findViewById(R.id.editText1)).setText(text);
		activity.findViewById(R.id.imageButton3).performClick();
		// The progress bar shows as soon as the button is clicked, before any reply arrives.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar1).getVisibility());
	}

	static String awaitResult(YodaSpeakActivity activity) throws Exception {
		// Polls up to 1000 times at 10 ms, about 10 seconds, while the activity reports mRunning.
		// Each round idles the main looper so results posted from the worker can run. If the loop
		// times out, the GONE assert below fails.
		for (int i = 0; i < 1000 && activity.mRunning; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
		return ((EditText) activity.findViewById(R.id.TextViewResult)).getText().toString();
	}

	@Test
	public void startsFromTheLauncherWithItsScreen() {
		Intent intent = launcherIntent();
		assertEquals(YodaSpeakActivity.class.getName(), intent.getComponent().getClassName());
		YodaSpeakActivity activity = start(intent);

		// Every view the layout must provide, checked by id.
		for (int id : new int[] { R.id.editText1, R.id.TextViewResult, R.id.imageButton1, R.id.imageButton2,
				R.id.imageButton3, R.id.imageButtonCredits, R.id.viewFlipper1, R.id.viewFlipper2, R.id.adView }) {
			assertNotNull(activity.findViewById(id));
		}
		// No translation is running at start, so the progress bar is gone.
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void daynightWallpaperDropsTheAdPlace() {
		PackageInfo daynight = new PackageInfo();
		daynight.packageName = "com.selvoria.daynightlivewallpaper";
		daynight.applicationInfo = new ApplicationInfo();
		daynight.applicationInfo.packageName = daynight.packageName;
		// With a package of this name installed, the activity builds its screen without adView
		// while keeping the result view.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(daynight);

		YodaSpeakActivity activity = start(launcherIntent());

		assertNull(activity.findViewById(R.id.adView));
		assertNotNull(activity.findViewById(R.id.TextViewResult));
	}

	@Test
	public void textSharedFromAnotherAppFillsTheEditor() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Hello there.");
		List<?> receivers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(send, 0);
		// Exactly one activity, this app's, must accept a plain-text share through its manifest
		// filter.
		assertEquals(1, receivers.size());

		YodaSpeakActivity activity = start(send);

		assertEquals("Hello there.", ((EditText) activity.findViewById(R.id.editText1)).getText().toString());
	}

	@Test
	public void translatesThroughTheServiceAndFlipsOnce() throws Exception {
		useService();
		YodaSpeakActivity activity = start(launcherIntent());

		// The server finds "must" at word 1. It moves "learn patience" to the front with a capital
		// and appends ", you must" in lower case plus the period, giving "Learn patience, you
		// must."
		assertEquals("Learn patience, you must.", translate(activity, "You must learn patience."));
		ViewFlipper flipper1 = (ViewFlipper) activity.findViewById(R.id.viewFlipper1);
		ViewFlipper flipper2 = (ViewFlipper) activity.findViewById(R.id.viewFlipper2);
		// Both flippers move to child 1 after the first result.
		assertEquals(1, flipper1.getDisplayedChild());
		assertEquals(1, flipper2.getDisplayedChild());

		assertEquals("Your father, I am.", translate(activity, "I am your father."));
		// A second translation leaves both flippers on child 1, so they flip only once.
		assertEquals(1, flipper1.getDisplayedChild());
		assertEquals(1, flipper2.getDisplayedChild());
	}

	@Test
	public void emptyTextShakesAndSendsThereIsNoText() throws Exception {
		useService();
		YodaSpeakActivity activity = start(launcherIntent());

		// Whitespace-only text starts a TranslateAnimation on the editor. The run still completes,
		// with the result "No text, there is."
		tapTranslate(activity, "   ");
		assertTrue(activity.findViewById(R.id.editText1).getAnimation() instanceof TranslateAnimation);
		assertEquals("No text, there is.", awaitResult(activity));
	}

	@Test
	public void unreachableServiceReadsNetworkError() throws Exception {
		// Binding and closing a socket yields a port that nothing listens on, so the proxy
		// connection fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		YodaSpeakActivity activity = start(launcherIntent());

		assertEquals("Network Connection Error", translate(activity, "You must learn patience."));
	}

	@Test
	public void copyPutsTheResultOnTheClipboard() throws Exception {
		useService();
		YodaSpeakActivity activity = start(launcherIntent());
		translate(activity, "You must learn patience.");

		// imageButton1 copies the current result to the clipboard and confirms it with a toast
		// that repeats the text.
		activity.findViewById(R.id.imageButton1).performClick();

		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("Learn patience, you must.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied to clipboard: Learn patience, you must.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheResultThroughAChooser() throws Exception {
		useService();
		YodaSpeakActivity activity = start(launcherIntent());
		translate(activity, "You must learn patience.");

		// imageButton2 wraps an ACTION_SEND intent in a chooser, so the share target is picked by
		// the user.
		activity.findViewById(R.id.imageButton2).performClick();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Sent text to", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("Learn patience, you must.", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void creditsButtonOpensTheCreditsDialogWithoutTitle() {
		YodaSpeakActivity activity = start(launcherIntent());

		activity.findViewById(R.id.imageButtonCredits).performClick();

		LCreditsDialog dialog = (LCreditsDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The credits dialog must be shown without a title bar.
		assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
	}

	@Test
	public void ttsCheckPassMakesTheEngineInUsEnglish() {
		ActivityController<YodaSpeakActivity> controller = Robolectric.buildActivity(YodaSpeakActivity.class,
				launcherIntent()).setup();
		YodaSpeakActivity activity = controller.get();
		// The activity asks for a text-to-speech data check by startActivityForResult during its
		// start-up.
		ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());

		// Registering US availability lets the shadow engine accept Locale.US when the activity
		// sets it.
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		// A passing check creates the engine; its SUCCESS init sets US English.
		shadowOf(activity).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals(Locale.US, engine.getCurrentLanguage());

		// Destroying the activity must shut the engine down.
		controller.destroy();
		assertTrue(engine.isShutdown());
	}

	@Test
	public void ttsCheckFailOpensTheInstallerAndInitErrorToasts() {
		YodaSpeakActivity activity = start(launcherIntent());
		ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();

		// A failing check makes the activity launch the text-to-speech data installer.
		shadowOf(activity).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());

		// An ERROR init reports the failure in a toast.
		activity.onInit(TextToSpeech.ERROR);
		assertEquals("Sorry! Text To Speech failed...", ShadowToast.getTextOfLatestToast());
	}
}
