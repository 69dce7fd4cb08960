/*
 * Sends typed or shared text to a remote SOAP operation on a background task and shows the reply.
 * The first reply flips two view flippers to the result view, and buttons copy the result, share
 * it or open a credits dialog. Text-to-speech is set up as a chain: onCreate asks for a voice-data
 * check, onActivityResult creates the engine when that check passes, onInit picks the language,
 * and onDestroy shuts the engine down. The static mContext, mResult and mText are shared with the
 * static toast and the task, so they are only valid after onCreate.
 */
package com.selvoria.tools.yodaspeak;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.selvoria.library.LCreditsDialog;
import com.selvoria.tools.yodaspeech.R;

import java.lang.reflect.Method;
import java.util.Locale;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class YodaSpeakActivity extends Activity implements TextToSpeech.OnInitListener {

	/**
	 * Together these four constants define the call: the endpoint the transport posts to, the
	 * action header, and the namespace and operation name that build the request object.
	 */
	private static final String SOAP_ADDRESS = "http://www.yodaspeak.co.uk/webservice/yodatalk.php?wsdl";
	private static final String SOAP_ACTION = "http://www.yodaspeak.co.uk/webservice/yodatalk#yodaTalk";
	private static final String OPERATION_NAME = "yodaTalk";
	private static final String WSDL_TARGET_NAMESPACE = "http://www.yodaspeak.co.uk/webservice/yodatalk";

	/**
	 * Static so the static toast can use it; it is assigned in onCreate.
	 */
	public static Context mContext;
	private static EditText mResult, mText;
	ProgressBar mBar;
	/**
	 * Becomes true once the flippers have switched to the result view, so later replies only
	 * replace the text.
	 */
	boolean mYoda = false;
	/**
	 * True while a Soap task is in flight; clicks are ignored until onPostExecute resets it.
	 */
	boolean mRunning = false;

	/**
	 * Filled by handleSend from a share intent; it stays "" when nothing was shared.
	 */
	String mSharedText = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// If the Daynight live wallpaper is installed, drop the last child view of the layout.
		try {
			 
			// getApplicationInfo throws NameNotFoundException when that package is absent, which
			// selects the plain layout in the catch. When the package is found, the layout's last
			// child is removed, so that view must stay last in main.
			ApplicationInfo info = getPackageManager().getApplicationInfo(
					"com.selvoria.daynightlivewallpaper", 0 );
			Log.d("YodaSpeak", "exists: " + info.packageName);

			RelativeLayout relativeLayout = (RelativeLayout) this.getLayoutInflater().inflate(R.layout.main, null);
			relativeLayout.removeViewAt(relativeLayout.getChildCount()-1);
			
			setContentView(relativeLayout);
		} catch (PackageManager.NameNotFoundException e) {
			setContentView(R.layout.main);
		}

		mContext = this;
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Must run before the check below that copies mSharedText into the input field.
		handleSend();

		mResult = (EditText) findViewById(R.id.TextViewResult);
		mText = (EditText) findViewById(R.id.editText1);

		mBar = (ProgressBar) findViewById(com.selvoria.header.R.id.progressBar1);
		mBar.setVisibility(ProgressBar.GONE);
		
		ImageButton bt = (ImageButton) findViewById(R.id.imageButton3);
		bt.setOnClickListener(new View.OnClickListener() {
			/* 
			 * startet den Soap Task wenn Button geklickt wird
			 */
			public void onClick(View v) {
				// Single-request guard: mRunning is set before the task starts and cleared only
				// when its result arrives.
				if (mRunning == false) {
					final String textSoap = mText.getText().toString();
					mBar.setVisibility(ProgressBar.VISIBLE);
					mRunning = true;
					// Blank input only shakes the field; the request is still sent, and
					// doInBackground swaps in a placeholder sentence.
					if (mText.getText().toString().trim()
							.equalsIgnoreCase("") == true) {
						Animation mAnimation = AnimationUtils.loadAnimation(mContext, com.selvoria.header.R.anim.shake);
						mText.startAnimation(mAnimation);
					}
					(new Soap()).execute(textSoap);
				}
			}
		});

		ImageButton imageButton1 = (ImageButton) findViewById(R.id.imageButton1);
		imageButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				copyToClipboard(mContext, mResult.getText().toString());
			}
		});

		ImageButton imageButtonCredits = (ImageButton) findViewById(R.id.imageButtonCredits);
		imageButtonCredits.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Uses the three-argument constructor, with no type, unlike the header helper.
				LCreditsDialog creditsDialog = new LCreditsDialog(mContext, "", false);
				creditsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				creditsDialog.show();
			}
		});

		ImageButton imageButton2 = (ImageButton) findViewById(R.id.imageButton2);
		imageButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Intent i = new Intent(Intent.ACTION_SEND);
				String extraText = mResult.getText().toString();
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_TEXT, extraText);

				startActivity(Intent.createChooser(i, "Sent text to"));
			}

		});

		if (mSharedText.equalsIgnoreCase("") != true) {
			mText.setText(mSharedText);
		}

		// check for TTS data, the result comes back in onActivityResult
		startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), MY_DATA_CHECK_CODE);
	}

	// when Activity is destroyed...
	@Override
	public void onDestroy() {
		super.onDestroy();

		// mTTS stays null if the data check failed or never returned, so shutdown runs only once
		// an engine exists.
		if (mTTS != null) {
			mTTS.shutdown();
		}
	}

	/**
	 * Finds the clipboard class by its runtime name and calls it by reflection, so one method
	 * covers the text-only ClipboardManager and the ClipData-based one. Any exception from the
	 * lookups or the calls is caught, logged and shown as an error toast.
	 */
	public void copyToClipboard(Context context, String text) {
		final String tag = "My tag";
		final Object clipboard = context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		try {
			if ("android.text.ClipboardManager".equals(clipboard.getClass()
					.getName())) {
				final Method method1 = clipboard.getClass().getMethod(
						"setText", CharSequence.class);
				method1.invoke(clipboard, text);
			} else if ("android.content.ClipboardManager".equals(clipboard.getClass()
					.getName())) {
				// The newer API needs a ClipData built by newPlainText, with tag as its label,
				// before setPrimaryClip can take it.
				final Class<?> clipDataClass = Class
						.forName("android.content.ClipData");
				final Method method2 = clipDataClass.getMethod("newPlainText",
						CharSequence.class, CharSequence.class);
				final Object clip = method2.invoke(null, tag, text);
				final Method method3 = clipboard.getClass().getMethod(
						"setPrimaryClip", clipDataClass);
				method3.invoke(clipboard, clip);
			}
			toast("Copied to clipboard: " + text);
		} catch (Exception e) {
			Log.e("ProjectsException",
					"There was an error copying the text: " + e.getMessage());
			toast("Error: Unable to copy text.");
		}
	}

	/**
	 * Halving the default offsets moves the toast nearer the bottom edge; for example, a default y
	 * offset of 64 becomes 32.
	 */
	public static void toast(String text) {
		Toast msg = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		msg.setGravity(Gravity.BOTTOM, msg.getXOffset() / 2,
				msg.getYOffset() / 2);
		msg.show();
	}

	// Soap Task ausführen und Texte ins Result eintragen...
	private class Soap extends AsyncTask<String, Void, String> {

		/**
		 * Runs on the UI thread after doInBackground returns. It clears mRunning, shows the text,
		 * flips the views on the first reply, then hides the bar.
		 */
		protected void onPostExecute(final String result) {
			mRunning = false;
			mResult.setText("" + result);
			flipViews();
			mBar.setVisibility(ProgressBar.GONE);
		}

		@Override
		protected String doInBackground(String... texts) {

			final SoapObject request = new SoapObject(
					WSDL_TARGET_NAMESPACE, OPERATION_NAME);

			// Writes the placeholder back into the argument array, so the service always gets
			// non-blank text.
			if (texts[0].trim().equalsIgnoreCase("") == true) {
				texts[0] = "There is no text.";
			}
			request.addProperty("yodaTalkRequest", texts[0]);

			final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapSerializationEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			final HttpTransportSE transport = new HttpTransportSE(
					SOAP_ADDRESS);

			String returnValue = "";
			
			try {
				// The call blocks this background thread. Any exception becomes the fixed error
				// string, which onPostExecute shows like a normal result.
				transport.call(SOAP_ACTION, envelope);
				final Object response = envelope.getResponse();
				Log.d("YodaSpeak", "" + response);
				// Concatenation turns the response object into its string form, and a null
				// response becomes "null".
				returnValue = "" + response;
			} catch (Exception exception) {
				Log.d("YodaSpeak", "" + exception.toString());
				returnValue = "Network Connection Error";
			}

			return returnValue;
		}
	}

	void flipViews() {
		// Both flippers advance together with the same in and out animations, and only once,
		// because mYoda then stays true.
		if (mYoda == false) {
			final ViewFlipper vf = (ViewFlipper) findViewById(R.id.viewFlipper1);
			vf.setInAnimation(mContext, com.selvoria.header.R.anim.in_animation1);
			vf.setOutAnimation(mContext, com.selvoria.header.R.anim.out_animation1);
			vf.showNext();

			final ViewFlipper vf2 = (ViewFlipper) findViewById(R.id.viewFlipper2);
			vf2.setInAnimation(mContext, com.selvoria.header.R.anim.in_animation1);
			vf2.setOutAnimation(mContext, com.selvoria.header.R.anim.out_animation1);
			vf2.showNext();

			mYoda = true;

		}
	}

	void handleSend() {
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		// Only an ACTION_SEND intent of type text/plain with a non-null EXTRA_TEXT changes
		// mSharedText; every other launch leaves it "".
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
				if (sharedText != null) {
					mSharedText = sharedText;
				}
			}
		}
	}

	// TTS

	// TTS object
	private TextToSpeech mTTS;

	// variables TTS
	private int MY_DATA_CHECK_CODE = 0;

	// Set the language once TTS is initialised
	public void onInit(int status) {

		// Called by the engine created in onActivityResult once it has started; mTTS is already
		// set when this runs.
		if (status == TextToSpeech.SUCCESS) {

			// Set language
			if (mTTS.isLanguageAvailable(Locale.US) >= TextToSpeech.LANG_AVAILABLE)
				mTTS.setLanguage(Locale.US);

		} else if (status == TextToSpeech.ERROR) {
			toast("Sorry! Text To Speech failed...");
		}
	}

	// handle returning from TTS data check
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Matches the request code 0 used when the check activity was started in onCreate.
		if (requestCode == MY_DATA_CHECK_CODE) {

			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// Passing this as the listener makes the engine call onInit later, when it has
				// finished starting.
				mTTS = new TextToSpeech(this, this);
			} else {
				// data is missing, so attempt to install it
				Intent installTTSIntent = new Intent();
				installTTSIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				// mTTS stays null on this path, so onInit never runs and onDestroy skips shutdown.
				startActivity(installTTSIntent);
			}
		}
	}
}
