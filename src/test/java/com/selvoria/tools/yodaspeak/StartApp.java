package com.selvoria.tools.yodaspeak;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts Yoda Speak in its host here, Robolectric, from its launcher intent as Android does,
 * types the text of -Dyoda.text into editText1, taps translate and prints the screen's answer.
 * Run only by name: mvn test -Dtest=StartApp (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Goes through the launcher intent, so a manifest without a MAIN/LAUNCHER entry fails
		// here.
		YodaSpeakActivity activity = YodaSpeakActivityTest.start(YodaSpeakActivityTest.launcherIntent());
		System.out.println("Started " + activity.getComponentName().getClassName());
		String text = System.getProperty("yoda.text");
		if (text != null) {
			System.out.println("editText1:      " + text);
			System.out.println("TextViewResult: " + YodaSpeakActivityTest.translate(activity, text));
		}
	}
}
