/*
 * Covers screens and calls outside the main flow: AndroidXMLParsingActivity logging the media file
 * it reads from an ad XML, the prueba screen's banner and interstitial, and Vid's ad-server and
 * overlay readers. Before each test it waits for the local server and stores the ad configuration,
 * so screens that build banners find it.
 */
package com.galneria.america;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.galneria.helper.VideoAux;
import com.google.android.gms.ads.AdView;

import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import belrabex.AddGoogleBanners;
import belrabex.DownloadItem;
import belrabex.prueba;

/** Job 12: the leftover screens and calls. */
@RunWith(RobolectricTestRunner.class)
public class OtrasPantallasTest {

	@Before
	public void servidor() throws Exception {
		Pantallas.esperarServidor();
		Context app = RuntimeEnvironment.getApplication();
		// Unlike MainActivityTest, this download's result is not checked.
		new DownloadItem().writeXMLArchive("gAds_america.xml", new URL(app.getString(R.string.publicidad_url)), app);
	}

	@Test
	public void androidXMLParsingLeeElVast() {
		AndroidXMLParsingActivity pantalla = Robolectric.buildActivity(AndroidXMLParsingActivity.class).setup().get();
		assertFalse(pantalla.isFinishing());
		// The parsed value is seen only through the log, so the test polls ShadowLog's "XML"
		// entries for this exact line.
		Pantallas.esperar(() -> ShadowLog.getLogsForTag("XML").stream()
				.anyMatch(item -> item.msg.equals("KEY_MEDIAFILE http://static.media.example/video/anuncio.mp4")));
	}

	@Test
	public void pruebaMuestraSplashYBanner() {
		prueba pantalla = Robolectric.buildActivity(prueba.class).setup().get();
		FrameLayout banner = pantalla.findViewById(R.id.idFrameSmart);
		assertEquals("/6499/america/movil/home", ((AdView) banner.getChildAt(0)).getAdUnitId());
		// mInterstitial is static, so this checks the one prueba built last.
		assertEquals("/6499/america/movil/splash", AddGoogleBanners.mInterstitial.getAdUnitId());
	}

	@Test
	public void vidLeeElAnuncioYElOverlay() {
		// Set before Vid is built, since the intent gives Vid only the title.
		VideoAux.getInstance().setP_IPHONE("http://static.media.example/video/video1.mp4");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Vid.class).putExtra("T_TITLE", "Tacos al pastor");
		Vid vid = Robolectric.buildActivity(Vid.class, intent).setup().get();

		// Called directly, xmlAdServer fills the cortinilla fields: the active flag, the ad's
		// video and its click-through.
		vid.xmlAdServer();
		assertTrue(vid.cortinillaActivo);
		assertEquals("http://static.media.example/video/anuncio.mp4", vid.cortinillaVideo);
		assertEquals("http://www.broadcaster.example/anunciante", vid.cortinillaClick);

		vid.XMLOverlay();
		// XMLOverlay starts a countdown at 5; advancing the main looper's clock 6 seconds must
		// bring it to 0.
		assertEquals(5, vid.myNum);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(0, vid.myNum);
	}
}
