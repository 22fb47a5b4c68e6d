/*
 * Drives the Intro splash through its outcomes: the normal hand-off to Webview and then
 * MainActivity, a touch that skips the wait, no network (a retry-or-quit dialog), and an older
 * installed version (an update-or-continue dialog). It also checks the ad configuration that
 * BelraBexParser reads from the gAds folder, including a file without the home section and a
 * download whose URL yields nothing. Screens are followed with Pantallas helpers that idle the
 * main looper until the next intent appears.
 */
package com.galneria.america;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import belrabex.ADS;
import belrabex.BelraBexParser;
import belrabex.DownloadItem;

/** Job 1: the start, from the splash to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {

	@Before
	public void servidor() {
		Pantallas.esperarServidor();
	}

	@Test
	public void delSplashALaPortada() {
		// setup() runs create, start and resume; the next screen is started later, which
		// Pantallas.siguiente waits for by idling the main looper.
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		Webview webview = Pantallas.siguiente(intro, Webview.class);
		// Intro must have called finish() when it handed off.
		assertTrue(intro.isFinishing());

		// the ad configuration was downloaded and is read for this phone
		Map<String, String> home = BelraBexParser.sourceParse(intro, ADS.HOMEAMERICA_SECTION.getValue());
		assertEquals("/6499/america/movil/home", home.get("ad_unid_id"));
		// Sizes come back as strings, not numbers.
		assertEquals("320", home.get("ancho"));
		assertEquals("50", home.get("alto"));
		assertEquals("/6499/america/movil/splash", home.get("splash"));

		MainActivity main = Pantallas.siguiente(webview, MainActivity.class);
		ListView lista = main.findViewById(R.id.list);
		// The adapter is set only after the feed arrives from background work, so the test polls.
		Pantallas.esperar(() -> lista.getAdapter() != null);
		assertTrue(lista.getAdapter().getCount() > 0);
	}

	@Test
	public void unToqueSaltaElSplash() {
		ActivityController<Intro> controller = Robolectric.buildActivity(Intro.class);
		// The field is set before setup() runs onCreate, so the 600000 ms wait (ten minutes)
		// cannot end during the test and only the touch can move on.
		controller.get()._splashTime = 600000;
		Intro intro = controller.setup().get();
		long t = SystemClock.uptimeMillis();
		// One ACTION_DOWN at (10, 10), with no ACTION_UP, is enough.
		intro.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Pantallas.siguiente(intro, Webview.class);
	}

	@Test
	public void sinConexionPreguntaSiReintentar() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, Intro sees no connection.
		shadowOf(cm).setActiveNetworkInfo(null);

		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error de conexión a Internet.", shadowOf(dialogo).getTitle().toString());
		// pulsar clicks and then idles the main looper, so the button's handler has run before the
		// next line.
		Pantallas.pulsar(dialogo, DialogInterface.BUTTON_POSITIVE);
		Intent otraVez = shadowOf(intro).getNextStartedActivity();
		// Retrying restarts Intro itself and finishes the current one.
		assertEquals(Intro.class.getName(), otraVez.getComponent().getClassName());
		assertTrue(intro.isFinishing());

		// A second Intro shows the same dialog; cancel must finish it without starting anything.
		Intro otra = Robolectric.buildActivity(Intro.class).setup().get();
		Pantallas.pulsar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(otra.isFinishing());
		assertNull(shadowOf(otra).getNextStartedActivity());
	}

	@Test
	public void unaVersionNuevaPreguntaSiActualizar() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Setting versionName to "0.9" makes the installed app older than the version Intro
		// compares against.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";

		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		// The check runs in the background, so the dialog shows up only after it posts back.
		Pantallas.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Hay una nueva versión de America.", shadowOf(dialogo).getTitle().toString());
		assertFalse(intro.isFinishing());

		Pantallas.pulsar(dialogo, DialogInterface.BUTTON_POSITIVE);
		Intent actualizar = shadowOf(intro).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, actualizar.getAction());
		assertEquals("http://www.broadcaster.example/app/america.apk", actualizar.getDataString());

		Intro otra = Robolectric.buildActivity(Intro.class).setup().get();
		// The first dialog stays the latest until the second Intro shows its own, so this waits
		// for a different instance.
		Pantallas.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != dialogo);
		Pantallas.pulsar(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		// Declining the update carries on to Webview as a normal start does.
		assertEquals(Webview.class.getName(), shadowOf(otra).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unaConfiguracionSinLaSeccionNoDaAnuncio() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Writes gAds/gAds_america.xml under the app's files dir; mkdirs covers a fresh test
		// sandbox.
		File dir = new File(app.getFilesDir(), "gAds");
		dir.mkdirs();
		try (FileWriter w = new FileWriter(new File(dir, "gAds_america.xml"))) {
			w.write("<publicidad><movil><seccion><tipo>VIDEO</tipo><ad_unid_id>/1/video</ad_unid_id>"
					+ "<ancho>320</ancho><alto>50</alto></seccion></movil></publicidad>");
		}
		Map<String, String> home = BelraBexParser.sourceParse(app, ADS.HOMEAMERICA_SECTION.getValue());
		// Only a VIDEO section exists, so the home lookup gives null for the ad unit, not an
		// exception.
		assertNull(home.get("ad_unid_id"));
		assertEquals("/1/video", BelraBexParser.sourceParse(app, ADS.VIDEOAMERICA_SECTION.getValue()).get("ad_unid_id"));
	}

	@Test
	public void unaDescargaQueNoLlegaNoDejaArchivo() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		URL noExiste = new URL("http://www.broadcaster.example/app/publicidad/no_existe.xml");
		// writeXMLArchive reports a URL the server does not serve by returning false.
		assertFalse(new DownloadItem().writeXMLArchive("no_existe.xml", noExiste, app));
		// The alternate writer returns nothing, so only the missing file afterwards shows it left
		// no partial copy.
		new DownloadItem().writeXMLArchiveAltern("no_existe.xml", noExiste, app);
		assertFalse(new File(app.getFilesDir(), "gAds/no_existe.xml").exists());
	}
}
