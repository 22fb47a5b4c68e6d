/*
 * Robolectric tests for the ad player plugin. Each test builds an ad description, hands it to a
 * PlayHandler attached to a FrameLayout inside a PlayerActivity, and checks what appears in the
 * layout and what the player reports. A stub plugin interface, installed before each test, writes
 * every report as a string into a shared list, so the assertions can compare the exact order of
 * timeline events, statuses and survey states. Waits go through Pantallas.reproducir and
 * Pantallas.esperar, each given a condition to reach.
 */
package com.calrefen.android.plugin.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrefen.android.plugin.banner.YuMeAdWidget;
import com.calrefen.android.plugin.sdk.YuMeAdInfo;
import com.calrefen.android.plugin.sdk.YuMeAssetType;
import com.calrefen.android.plugin.sdk.YuMeControlBarInfo;
import com.calrefen.android.plugin.sdk.YuMeImageInfo;
import com.calrefen.android.plugin.sdk.YuMeImageRegion;
import com.calrefen.android.plugin.sdk.YuMeOrientation;
import com.calrefen.android.plugin.sdk.YuMeOverlayType;
import com.calrefen.android.plugin.sdk.YuMePlaybackStatus;
import com.calrefen.android.plugin.sdk.YuMePlayerEventType;
import com.calrefen.android.plugin.sdk.YuMePluginPlayerInterface;
import com.calrefen.android.plugin.sdk.YuMeSurveyStatus;
import com.calrefen.android.plugin.sdk.YuMeTimelineEvent;
import com.calrefen.android.plugin.sdk.YuMeTimelineEventType;
import com.calrefen.android.plugin.sdk.YuMeTimerInfo;
import com.galneria.america.Pantallas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 19: the player plugin plays an ad's base asset with its overlays and control bar. */
@RunWith(RobolectricTestRunner.class)
public class ReproductorTest {

	/**
	 * The tests swap the /img/ path for /noexiste/ whenever they need a download that fails.
	 */
	private static final String IMG = "http://static.media.example/img/";

	/** What the player reported to the SDK, in order. */
	private final List<String> informes = Collections.synchronizedList(new ArrayList<String>());
	private FrameLayout marco;
	private PlayController controlador;

	@Before
	public void reproductor() {
		Pantallas.esperarServidor();
		PlayerActivity actividad = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		marco = new FrameLayout(actividad);
		actividad.setContentView(marco);
		controlador = new PlayController(actividad, marco);
		// The stub goes into a static field, so it replaces whatever an earlier test installed.
		// Each callback writes a string such as "PLAYBACK_PERCENTAGE 77" or "status COMPLETED".
		YuMePlayerInterfaceImpl.pluginInterface = new YuMePluginPlayerInterface() {
			public void YuMePluginPlayer_TimelineEventOccured(YuMeTimelineEventType type, int value) { informes.add(type + " " + value); }
			public void YuMePluginPlayer_ClickEventOccured(int assetId) { informes.add("click " + assetId); }
			public void YuMePluginPlayer_PlayerEventOccured(YuMePlayerEventType type) { informes.add("event " + type); }
			public void YuMePluginPlayer_SetSurveyStatus(YuMeSurveyStatus status) { informes.add("survey " + status); }
			public void YuMePluginPlayer_SetPlaybackStatus(YuMePlaybackStatus status) { informes.add("status " + status); }
			// Fixed answers: acceleration is supported, duration and position are 0, and the
			// resolution array is left untouched.
			public boolean YuMePluginPlayer_IsHAAccelerationSupportedByDevice() { return true; }
			public int YuMePluginPlayer_GetDuration() { return 0; }
			public void YuMePluginPlayer_SetBaseAssetDuration(int duration) { }
			public int YuMePluginPlayer_GetCurrentPosition() { return 0; }
			public void YuMePluginPlayer_GetVideoResolution(int[] widthHeight) { }
		};
	}

	/**
	 * An image ad with base asset id 31, no orientation and a duration in seconds.
	 */
	private static YuMeAdInfo imagen(String url, int segundos) {
		YuMeAdInfo ad = new YuMeAdInfo();
		ad.baseAssetID = 31;
		ad.eBaseAssetType = YuMeAssetType.IMAGE;
		ad.eBaseAssetOrientation = YuMeOrientation.NONE;
		ad.baseAssetUrl = url;
		ad.baseAssetDuration = segundos;
		return ad;
	}

	/**
	 * An MRAID ad whose rich-media content is a short HTML div; the widget test reads that text
	 * back.
	 */
	private static YuMeAdInfo mraid(int segundos) {
		YuMeAdInfo ad = new YuMeAdInfo();
		ad.eBaseAssetType = YuMeAssetType.MRAID;
		ad.eBaseAssetOrientation = YuMeOrientation.NONE;
		ad.baseAssetUrl = "http://ads.broadcaster.example/mraid.html";
		ad.baseAssetRichMediaContent = "<div>Anuncio MRAID</div>";
		ad.baseAssetDuration = segundos;
		return ad;
	}

	/**
	 * A zone overlay, visible from the start and sized 20% by 20% in the top-right region. Its id
	 * becomes the view id that the tests look up.
	 */
	private static YuMeImageInfo zona(int id, String url) {
		YuMeImageInfo overlay = new YuMeImageInfo();
		overlay.imageID = id;
		overlay.imageURL = url;
		overlay.mimeType = "image/png";
		overlay.eType = YuMeOverlayType.ZONE_OVERLAY;
		overlay.bIsVisibleAtStart = true;
		overlay.eRegion = YuMeImageRegion.TOP_RIGHT;
		overlay.widthPercent = 20;
		overlay.heightPercent = 20;
		return overlay;
	}

	@Test
	public void unAnuncioDeImagenConSusOverlaysYSuBarra() {
		YuMeAdInfo ad = imagen(IMG + "anuncio.png", 4);
		ad.imagesList = List.of(zona(5, IMG + "logo.png"));
		YuMeTimerInfo reloj = new YuMeTimerInfo();
		reloj.timerID = 6;
		reloj.eType = YuMeOverlayType.CONTROL_BAR_OVERLAY;
		reloj.bIsVisibleAtStart = true;
		reloj.eRegion = YuMeImageRegion.BOTTOM_LEFT;
		reloj.positionInRegion = 1;
		reloj.width = 32;
		reloj.height = 32;
		reloj.textColor = 0xFFFFFFFF;
		ad.timersList = List.of(reloj);
		ad.controlBarInfo = new YuMeControlBarInfo();
		ad.controlBarInfo.bIsVisibleAtStart = true;
		ad.controlBarInfo.height = 40;
		ad.controlBarInfo.elementSpacing = 8;
		// With an interval of 1 and a 4-second ad, the reports are "NONE 0" through "NONE 4", one
		// per second counting the start. The 50% event, id 77, arrives between seconds 2 and 3.
		ad.timelineEventInterval = 1;
		YuMeTimelineEvent mitad = new YuMeTimelineEvent();
		mitad.eEventType = YuMeTimelineEventType.PLAYBACK_PERCENTAGE;
		mitad.value = 50;
		mitad.eventId = 77;
		ad.timelineEventsList = List.of(mitad);

		PlayHandler anuncio = new PlayHandler(controlador, marco, ad);
		assertTrue(anuncio.loadBaseAsset());
		// Waits until the first second has been reported, so the overlays have had time to load.
		Pantallas.reproducir(() -> informes.contains("NONE 1"));

		// the zone overlay came down and shows; the timer sits in the control bar with its text
		ImageView logo = marco.findViewById(5);
		Pantallas.reproducir(() -> logo.getParent() != null && logo.getDrawable() != null);
		assertTrue(anuncio.overlayController.controlBar.shown);
		// The timer, id 6, is a CONTROL_BAR_OVERLAY, so its view sits inside the control bar's
		// layout rather than directly in the frame.
		assertEquals(marco.findViewById(6).getParent(), anuncio.overlayController.controlBar.layout);

		anuncio.pause();
		// Pausing puts the image handler into the PAUSED state.
		assertEquals(OverlayKind.PAUSED, anuncio.imageHandler.state);
		// Drains the pending main-looper work first, so only reports made during the next three
		// seconds are counted.
		shadowOf(Looper.getMainLooper()).idle();
		int antes = informes.size();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// No report arrives during three simulated seconds of pause.
		assertEquals(informes.toString(), antes, informes.size());
		// Toggling from the paused state resumes the ad's clock.
		anuncio.togglePlayPause();

		Pantallas.reproducir(() -> informes.contains("status COMPLETED"));
		// The full sequence shows that the pause only delayed the reports: none is missing or
		// repeated.
		assertEquals(List.of("NONE 0", "NONE 1", "NONE 2", "PLAYBACK_PERCENTAGE 77", "NONE 3", "NONE 4", "status COMPLETED"), informes);
		assertEquals(1, controlador.adsFinished);

		anuncio.release();
		// release removes every view the ad added to the frame.
		Pantallas.esperar(() -> marco.getChildCount() == 0);
	}

	@Test
	public void dosOverlaysDeBarraMuestranSusVistasExtraEnUnaCapa() {
		YuMeAdInfo ad = imagen(IMG + "anuncio.png", 2);
		// Two control-bar overlays that are also shown as zone overlays; both use the same logo
		// URL.
		YuMeImageInfo[] deBarra = {zona(5, IMG + "logo.png"), zona(8, IMG + "logo.png")};
		for (YuMeImageInfo overlay : deBarra) {
			overlay.eType = YuMeOverlayType.CONTROL_BAR_OVERLAY;
			overlay.bDisplayAlsoAsZoneOverlay = true;
		}
		ad.imagesList = List.of(deBarra);
		ad.controlBarInfo = new YuMeControlBarInfo();
		ad.controlBarInfo.bIsVisibleAtStart = true;
		ad.controlBarInfo.height = 40;
		ad.controlBarInfo.elementSpacing = 8;
		PlayHandler anuncio = new PlayHandler(controlador, marco, ad);
		assertTrue(anuncio.loadBaseAsset());
		FrameLayout extras = anuncio.overlayController.controlBar.extraContainer;
		// The extra container holds a single child, one layer holding both views, rather than one
		// child per overlay.
		Pantallas.reproducir(() -> extras.getChildCount() == 1 && ((ViewGroup) extras.getChildAt(0)).getChildCount() == 2);
		Pantallas.reproducir(() -> informes.contains("status COMPLETED"));
	}

	@Test
	public void unRelojDeZonaSinImagenesDeZonaSeMuestraYSeQuita() {
		YuMeAdInfo ad = imagen(IMG + "anuncio.png", 2);
		YuMeTimerInfo reloj = new YuMeTimerInfo();
		reloj.timerID = 6;
		// A zone timer with its own background image, while imagesList holds no zone images.
		reloj.eType = YuMeOverlayType.ZONE_OVERLAY;
		reloj.bIsVisibleAtStart = true;
		reloj.backgroundImgURL = IMG + "reloj.png";
		reloj.widthPercent = 10;
		reloj.heightPercent = 10;
		ad.timersList = List.of(reloj);
		PlayHandler anuncio = new PlayHandler(controlador, marco, ad);
		assertTrue(anuncio.loadBaseAsset());
		Pantallas.reproducir(() -> marco.findViewById(6) != null && marco.findViewById(6).isShown());
		// setTimerText returns true while the timer view is shown.
		assertTrue(anuncio.overlayController.setTimerText("1"));
		Pantallas.reproducir(() -> informes.contains("status COMPLETED"));
		anuncio.release();
		Pantallas.esperar(() -> marco.getChildCount() == 0);
	}

	@Test
	public void unVideoQueNoAvanzaTerminaPorTiempoAunSinReproductor() {
		PlayHandler anuncio = new PlayHandler(controlador, marco, mraid(60));
		assertTrue(anuncio.loadBaseAsset());
		// The ad lasts 60 seconds, but no player advances it after the ready signal, so it ends
		// with TIMED_OUT and is counted as finished.
		anuncio.mraidHandler.onVideoReady();
		Pantallas.esperar(() -> informes.contains("status TIMED_OUT"));
		assertEquals(1, controlador.adsFinished);

		// With no plugin interface installed, a second ready signal still ends the ad: the count
		// reaches 2 even though nothing can be reported.
		YuMePlayerInterfaceImpl.pluginInterface = null;
		anuncio.mraidHandler.onVideoReady();
		Pantallas.esperar(() -> controlador.adsFinished == 2);
		anuncio.release();
	}

	@Test
	public void unaImagenQueNoLlegaTerminaComoFallida() {
		// A base asset under the failing path ends with status FAILED and still counts as a
		// finished ad.
		PlayHandler anuncio = new PlayHandler(controlador, marco, imagen(IMG.replace("/img/", "/noexiste/") + "anuncio.png", 4));
		anuncio.loadBaseAsset();
		Pantallas.reproducir(() -> informes.contains("status FAILED"));
		assertEquals(1, controlador.adsFinished);
	}

	@Test
	public void unOverlayQueNoLlegaNoSeMuestra() {
		YuMeAdInfo ad = imagen(IMG + "anuncio.png", 2);
		// The second overlay's URL fails. The ad still completes, and that overlay's view, id 8,
		// is never added.
		ad.imagesList = List.of(zona(5, IMG + "logo.png"), zona(8, "http://static.media.example/noexiste/logo.png"));
		PlayHandler anuncio = new PlayHandler(controlador, marco, ad);
		anuncio.loadBaseAsset();
		Pantallas.reproducir(() -> marco.findViewById(5) != null);
		Pantallas.reproducir(() -> informes.contains("status COMPLETED"));
		assertNull(marco.findViewById(8));
	}

	@Test
	public void unAnuncioMraidEnElWidget() {
		YuMeAdInfo ad = mraid(1);
		ad.timelineEventInterval = 1;
		PlayHandler anuncio = new PlayHandler(controlador, marco, ad);
		assertTrue(anuncio.loadBaseAsset());
		// The MRAID ad is shown in a widget added as the frame's first child. The widget's first
		// child is a TextView holding the rich-media content.
		YuMeAdWidget widget = (YuMeAdWidget) marco.getChildAt(0);
		Pantallas.esperar(() -> widget.getChildCount() > 0);
		assertEquals("<div>Anuncio MRAID</div>", ((TextView) widget.getChildAt(0)).getText().toString());

		// its time up, it is closed and ends as completed
		Pantallas.esperar(() -> informes.contains("status COMPLETED"));
		// the widget reports the ad received, then its impression
		assertEquals(List.of("NONE 0", "NONE 0", "status COMPLETED"), informes);
		// After completion the widget is removed, which leaves the frame empty.
		assertEquals(0, marco.getChildCount());
	}

	@Test
	public void laEncuestaInformaSuEstado() {
		SurveyHandler encuesta = new SurveyHandler();
		// Marks a survey as showing; SURVEY_COMPLETE clears the flag again.
		controlador.surveyShowing = true;
		encuesta.setSurveyStatus("SURVEY_SHOWN");
		encuesta.setSurveyStatus("SURVEY_COMPLETE");
		assertFalse(controlador.surveyShowing);
		// An unknown status is not reported, while handleSurveyError reports SURVEY_ERROR.
		encuesta.setSurveyStatus("OTRO");
		encuesta.handleSurveyError();
		Pantallas.esperar(() -> true);
		assertEquals(List.of("survey SURVEY_SHOWN", "survey SURVEY_COMPLETE", "survey SURVEY_ERROR"), informes);
	}
}
