/*
 * Tests the YuMeInterface wrapper, YuMeAdView and YuMeSurveyInterfaceImpl. Each test gets a fresh
 * activity and VideoView, and the wrapper is torn down and fetched again with an AdView over that
 * VideoView. The wrapper tests check the return values and toasts with no ad and before init, and
 * that the content keeps playing, read from ShadowVideoView's state. The YuMeAdView test checks
 * the ad unit of the added PublisherAdView and the failures reported for a banner and an
 * interstitial. The survey test checks that survey info and client data are parsed, kept,
 * forwarded to the plugin and cleared.
 */
package yume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.calrefen.android.plugin.sdk.YuMePluginSurveyInterface;
import com.calrefen.android.plugin.sdk.YuMeSurveyInfo;
import com.calrefen.android.plugin.survey.YuMeSurveyInterfaceImpl;
import com.calrefen.android.sdk.YuMeException;
import com.calrefen.android.sdk.banner.YuMeAdSize;
import com.calrefen.android.sdk.banner.YuMeAdView;
import com.calrefen.android.sdk.banner.YuMeAdViewInterface;
import com.calrefen.android.sdk.banner.YuMeBannerType;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Jobs 16-18: the YuMe wrapper over the SDK stand-in, YuMeAdView's DFP ads and the survey module. */
@RunWith(RobolectricTestRunner.class)
public class YuMeTest {

	private Activity activity;
	private VideoView contenido;
	private YuMeInterface yume;

	@Before
	public void pantalla() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		contenido = new VideoView(activity);
		// a wrapper and an SDK of its own for each test
		YuMeInterface.getYuMeInterface(activity).deInitYuMeSDK();
		YuMeInterface.getYuMeInterface(activity).cleanUp();
		yume = YuMeInterface.getYuMeInterface(activity);
		yume.setAdView(new AdView(activity, contenido));
	}

	private boolean contenidoEnMarcha() {
		// Content counts as playing only while the shadow's state is START, so a pause followed by
		// this check being true shows playback was started again.
		return shadowOf(contenido).getCurrentVideoState() == ShadowVideoView.START;
	}

	@Test
	public void sinAnuncioElContenidoSigue() {
		assertTrue(yume.initYuMeSDK());
		// Runs whatever the init queued on the main looper before the version and view info are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0.1 (stand-in)", yume.getVersion());
		assertEquals(activity, yume.YuMeApp_GetActivityContext());
		// The ad view info width must equal the screen width in pixels.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, yume.YuMeApp_GetAdViewInfo().width);

		assertFalse(yume.sdkIsAdAvailable());
		assertEquals("YuMeSDK_IsAdAvailable(): No Prefetched Ad Present.", ShadowToast.getTextOfLatestToast());
		assertTrue(contenidoEnMarcha());

		// The content is paused first; with no ad, displayAd still returns true, and once the
		// looper runs the content must be playing again.
		contenido.pause();
		assertTrue(yume.displayAd(new FrameLayout(activity)));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(contenidoEnMarcha());
		// stopAd and backKeyPressed must not throw with no ad showing; after deInit, displayAd
		// returns false.
		yume.stopAd();
		yume.backKeyPressed();
		yume.deInitYuMeSDK();
		assertFalse(yume.displayAd(new FrameLayout(activity)));
	}

	@Test
	public void antesDelInitElSdkSeNiega() {
		// Before initYuMeSDK both calls return false, each with its own toast, and the content is
		// left playing.
		assertFalse(yume.displayAd(new FrameLayout(activity)));
		assertEquals("YuMeSDK_ShowAd(): YuMe SDK is not Initialized.", ShadowToast.getTextOfLatestToast());
		assertFalse(yume.sdkIsAdAvailable());
		assertEquals("YuMeSDK_IsAdAvailable(): YuMe SDK is not Initialized.", ShadowToast.getTextOfLatestToast());
		assertTrue(contenidoEnMarcha());
	}

	@Test
	public void yumeAdViewCargaUnBannerYUnIntersticialDfp() throws Exception {
		final List<String> eventos = new ArrayList<>();
		YuMeAdViewInterface oyente = new YuMeAdViewInterface() {
			public void yumeOnDFPAdLoaded(YuMeAdView view) { eventos.add("loaded"); }
			public void yumeOnDFPAdFailedToLoad(YuMeAdView view, int errorCode) { eventos.add("failed " + errorCode); }
			public void yumeOnDFPAdOpened(YuMeAdView view) { eventos.add("opened"); }
			public void yumeOnDFPAdClosed(YuMeAdView view) { eventos.add("closed"); }
			public void yumeOnDFPAdLeftApplication(YuMeAdView view) { eventos.add("left"); }
			public void yumeOnDFPAppEvent(YuMeAdView view, String name, String info) { eventos.add("event " + name); }
		};
		RelativeLayout padre = new RelativeLayout(activity);
		activity.setContentView(padre);
		YuMeAdView banner = new YuMeAdView(activity, 300, 100);
		// The banner's activity, ad unit id, size list and query parameters are set as fields
		// before loading.
		banner.activity = activity;
		banner.domainId = "/6499/yume/banner";
		banner.eAdSizeList = List.of(YuMeAdSize.BANNER_320x50_MB, YuMeAdSize.SMART_BANNER);
		banner.qsParams = "gender=1&keyword=futbol";
		banner.YuMeSDK_SetStatusListener(oyente);
		// The banner is child 0 of padre, so the PublisherAdView added on load is expected at
		// child 1, with the banner's domainId as its ad unit.
		padre.addView(banner, new RelativeLayout.LayoutParams(300, 100));
		banner.YuMeSDK_LoadDFPAd();
		assertEquals("/6499/yume/banner", ((PublisherAdView) padre.getChildAt(1)).getAdUnitId());

		YuMeAdView intersticial = new YuMeAdView(activity);
		intersticial.activity = activity;
		intersticial.domainId = "/6499/yume/intersticial";
		intersticial.eBannerType = YuMeBannerType.INTERSTITIAL;
		intersticial.YuMeSDK_SetStatusListener(oyente);
		// Showing before any load must throw a YuMeException naming the missing interstitial;
		// reaching the AssertionError fails the test.
		try {
			intersticial.YuMeSDK_ShowDFPInterstitialAd();
			throw new AssertionError("shown before any load");
		} catch (YuMeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("No DFP INTERSTITIAL Ad loaded"));
		}
		intersticial.YuMeSDK_LoadDFPInterstitialAd();
		// After the looper runs, the shared listener holds two ERROR_CODE_NO_FILL failures, one
		// for each load. Showing after the failed load is called outside a try, so it must not
		// throw.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("failed " + AdRequest.ERROR_CODE_NO_FILL, "failed " + AdRequest.ERROR_CODE_NO_FILL), eventos);
		assertFalse(intersticial.YuMeSDK_IsDFPInterstitialLoaded());
		intersticial.YuMeSDK_ShowDFPInterstitialAd();
	}

	@Test
	public void laEncuestaGuardaYDevuelveLosDatosDelCliente() throws Exception {
		final List<String> pedidas = new ArrayList<>();
		YuMeSurveyInterfaceImpl encuesta = new YuMeSurveyInterfaceImpl();
		// Before any survey info is set, the client data is null.
		assertNull(encuesta.YuMeSurvey_GetClientDataJSONObj());
		encuesta.YuMeSurvey_Init(activity, new YuMePluginSurveyInterface() {
			public void YuMePluginSurvey_GetSurvey(String host, String surveyPos, JSONObject surveyInput, boolean tagMode, int index) {
				pedidas.add(host + " " + surveyPos);
			}

			public void YuMePluginSurvey_OnSurveyPlaylistComplete(String host, String message, int returnCode, boolean completed) {
				pedidas.add("fin " + returnCode);
			}
		});
		// Info set for "pre" yields survey_url and client_data. The number 3 under "visitas" reads
		// back as "3" because JSONObject.getString converts numbers to text.
		encuesta.YuMeSurvey_SetSurveyInfoList("{\"survey_url\":\"http://ads.broadcaster.example/encuesta\","
				+ "\"client_data\":{\"local\":{\"uid\":\"42\",\"visitas\":3}}}", "pre");
		YuMeSurveyInfo info = encuesta.YuMeSurvey_GetSurveyInfo("pre");
		assertEquals("http://ads.broadcaster.example/encuesta", info.surveyUrl);
		assertEquals("pre", info.surveyPos);
		JSONObject local = encuesta.YuMeSurvey_GetClientDataJSONObj().getJSONObject("local");
		assertEquals("42", local.getString("uid"));
		assertEquals("3", local.getString("visitas"));

		// without the expected keys: no url, and the stored client data stays
		encuesta.YuMeSurvey_SetSurveyInfoList("{\"otra\":1}", "post");
		// Info without survey_url gives a null URL for "post", while the "local" object keeps its
		// two keys.
		assertNull(encuesta.YuMeSurvey_GetSurveyInfo("post").surveyUrl);
		assertEquals(2, encuesta.YuMeSurvey_GetClientDataJSONObj().getJSONObject("local").length());

		// Both calls are forwarded to the plugin given to YuMeSurvey_Init and are recorded in call
		// order.
		encuesta.YuMeSurvey_GetSurvey("host", "pre", new JSONObject(), false, 0);
		encuesta.YuMeSurvey_OnSurveyPlaylistComplete("host", "ok", 0, true);
		assertEquals(List.of("host pre", "fin 0"), pedidas);

		encuesta.YuMeSurvey_ClearCookies();
		// ClearCookies empties "local" but keeps the object, so getJSONObject still finds it.
		assertEquals(0, encuesta.YuMeSurvey_GetClientDataJSONObj().getJSONObject("local").length());
	}
}
