/*
 * Exercises the bundled cyvirix libraries under Robolectric: the advertisement builder that places
 * a banner fragment and an interstitial, analytics started by the application and by
 * AnalyticsHelper, the AnalyticsData builder's checks, synchronous HTTP reads, and typeface
 * loading from assets. Ad tests see what was asked to load only through log lines under one tag,
 * gathered by cargas, and find the banner through the fragment manager by its tag.
 */
package com.cyvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.comscore.Analytics;
import com.cyvirix.adsdoubleclickpublishers.model.Advertisement;
import com.cyvirix.adsdoubleclickpublishers.model.AdvertisementProperties;
import com.cyvirix.adsdoubleclickpublishers.model.BannerProperties;
import com.cyvirix.analytics.common.AnalyticsHelper;
import com.cyvirix.analytics.exceptions.AnalyticsDataIncompleteException;
import com.cyvirix.analytics.model.AnalyticsData;
import com.cyvirix.commonhelpers.device.RectangleSize;
import com.cyvirix.commonhelpers.fuentes.AwesomeFont;
import com.cyvirix.commonhelpers.fuentes.TypeFacesLibrary;
import com.cyvirix.commonhelpers.http.HttpGetSync;
import com.flurry.android.FlurryAgent;
import com.galneria.america.AmericaApplication;
import com.galneria.america.Pantallas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Jobs 13-15: the bundled cyvirix libraries. */
@RunWith(RobolectricTestRunner.class)
public class BibliotecasTest {

	private static final int CONTENEDOR = 0x7f0f0001;

	/**
	 * Builds a running activity whose whole content is one FrameLayout with the CONTENEDOR id, the
	 * container the banner fragment is placed into.
	 */
	private static AppCompatActivity anfitrion() {
		AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
		FrameLayout contenedor = new FrameLayout(activity);
		contenedor.setId(CONTENEDOR);
		activity.setContentView(contenedor);
		return activity;
	}

	private static AdvertisementProperties propiedades(RectangleSize... tamanos) {
		AdvertisementProperties propiedades = new AdvertisementProperties();
		propiedades.setBannerUnitId("/6499/america/banner");
		propiedades.setInterstitialUnitId("/6499/america/intersticial");
		// Wrapped in an ArrayList since the list from Arrays.asList is fixed-size; the sizes keep
		// the order they were given in.
		propiedades.setSizes(new ArrayList<>(Arrays.asList(tamanos)));
		return propiedades;
	}

	/** What the Google Mobile Ads stand-in was asked to load. */
	private static List<String> cargas() {
		List<String> cargas = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAdsStub")) {
			cargas.add(item.msg);
		}
		return cargas;
	}

	@Test
	public void unBannerPruebaSusTamanosYUnIntersticial() {
		AppCompatActivity activity = anfitrion();
		Advertisement anuncios = new Advertisement.AdversimentBuilder(
				propiedades(new RectangleSize(728, 90), new RectangleSize(320, 50), new RectangleSize(300, 250)),
				activity.getSupportFragmentManager(), activity)
				.showBanner(CONTENEDOR, BannerProperties.STANDARD).setBannersClosable(true).showInterstitial().build();
		anuncios.showAds();
		// Three loads are expected, two banner sizes and the interstitial, and the wait ends once
		// all three are logged.
		Pantallas.esperar(() -> cargas().size() == 3);

		// The fragment is found by the tag tagFragment and must sit in the CONTENEDOR container.
		Fragment banner = activity.getSupportFragmentManager().findFragmentByTag("tagFragment");
		assertEquals(CONTENEDOR, banner.getId());
		// no fill: the sizes that fit the 320 dp screen, one after the other, and the interstitial
		assertTrue(cargas().containsAll(List.of("banner /6499/america/banner 320x50: no fill",
				"banner /6499/america/banner 300x250: no fill", "interstitial /6499/america/intersticial: no fill")));
		// After every size fails to fill, the banner view must be hidden.
		assertFalse(banner.getView().isShown());
	}

	@Test
	public void unBannerSinTamanoQueQuepaOUnIntersticialSinIdNoSeMuestran() {
		AppCompatActivity activity = anfitrion();
		AdvertisementProperties sinIntersticial = propiedades(new RectangleSize(728, 90));
		// Only 728x90 is offered and the interstitial id is removed, so nothing at all is expected
		// to load.
		sinIntersticial.setInterstitialUnitId(null);
		new Advertisement.AdversimentBuilder(sinIntersticial, activity.getSupportFragmentManager(), activity)
				.showBanner(CONTENEDOR, BannerProperties.IAB_LEADERBOARD).showInterstitial().build().showAds();
		// An always-true wait gives queued work a chance to run before checking that nothing
		// loaded.
		Pantallas.esperar(() -> true);
		Fragment banner = activity.getSupportFragmentManager().findFragmentByTag("tagFragment");
		assertFalse(banner.getView().isShown());
		assertTrue(cargas().isEmpty());
	}

	@Test
	public void analiticasDesdeLaAplicacion() throws Exception {
		// The application under test must be AmericaApplication and must already have started both
		// analytics libraries with site label America and key america-flurry.
		assertTrue(RuntimeEnvironment.getApplication() instanceof AmericaApplication);
		assertTrue(Analytics.isStarted());
		assertEquals("America", Analytics.getConfiguration().getPersistentLabels().get("ns_site"));
		assertEquals("america-flurry", FlurryAgent.getApiKey());

		AnalyticsData datos = new AnalyticsData.AnalyticsDataBuilder().setComscoreAppName("Otra").setComscoreCustomerC2("1")
				.setComscorePixelUrl("http://p").setComscorePublisherSecret("s").setFlurryApiKey("otra-flurry").createAnalyticsData();
		// Starting again with other data must replace the key.
		AnalyticsHelper.startAnalytics(RuntimeEnvironment.getApplication(), datos);
		assertEquals("otra-flurry", FlurryAgent.getApiKey());

		// Counting from the earlier size keeps events logged elsewhere out of the comparison;
		// category and action are joined with a hyphen, so video and play give video-play, while a
		// null action must add nothing.
		int antes = FlurryAgent.getEvents().size();
		AnalyticsHelper.sendMessage("video", "play");
		AnalyticsHelper.sendMessage("video", null);
		assertEquals(List.of("video-play"), FlurryAgent.getEvents().subList(antes, FlurryAgent.getEvents().size()));
	}

	@Test
	public void analyticsDataNombraElPrimerDatoQueFalta() {
		AnalyticsData.AnalyticsDataBuilder datos = new AnalyticsData.AnalyticsDataBuilder();
		String[] faltan = {"AppName", "CustomerC2", "PixelUrl", "Publisher secret", "FlurryKey"};
		Runnable[] completar = {() -> datos.setComscoreAppName("a"), () -> datos.setComscoreCustomerC2("c"),
				() -> datos.setComscorePixelUrl("p"), () -> datos.setComscorePublisherSecret("s"), () -> datos.setFlurryApiKey("f")};
		// Each round expects the message to start with the first field still missing, then fills
		// it: round 0 names AppName, round 1 names CustomerC2 once the app name is set, and so on
		// in this fixed order.
		for (int i = 0; i < faltan.length; i++) {
			try {
				datos.createAnalyticsData();
				throw new AssertionError("incomplete data was accepted");
			} catch (AnalyticsDataIncompleteException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith(faltan[i]));
			}
			completar[i].run();
		}
	}

	@Test
	public void httpGetSyncTraeTextoYBytes() throws Exception {
		Pantallas.esperarServidor();
		String feed = HttpGetSync.getServiceText("http://www.videoportal.example/centraljson/jsonprogramas", HttpGetSync.MOZILLA_USER_AGENT);
		assertTrue(feed.contains("\"titulo\":\"Cocina en casa\""));
		byte[] png = HttpGetSync.getHttpBytes("http://static.media.example/crop/crop.php?width=8&height=4");
		// 0x89 followed by P are the first two bytes of the PNG signature.
		assertEquals((byte) 0x89, png[0]);
		assertEquals('P', png[1]);
	}

	@Test
	public void lasFuentesSeCarganDeLosAssets() {
		// Serves the system assets in place of the app's; there getGillSans must yield null rather
		// than throw.
		Context sinFuentes = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		};
		assertNull(TypeFacesLibrary.getGillSans(sinFuentes));
		assertNotNull(TypeFacesLibrary.getGillSans(RuntimeEnvironment.getApplication()));
		// A null attribute set, as when the view is made in code, must still give the library's
		// FontAwesome typeface.
		AwesomeFont icono = new AwesomeFont(RuntimeEnvironment.getApplication(), null);
		assertEquals(TypeFacesLibrary.getFontAwesome(RuntimeEnvironment.getApplication()), icono.getTypeface());
		assertNotNull(icono.getTypeface());
		// made in code, with the context alone
		assertEquals(icono.getTypeface(), new AwesomeFont(RuntimeEnvironment.getApplication()).getTypeface());
	}
}
