/*
 * Drives the SDK plugin under Robolectric through building ad requests and choosing media, playing
 * a queue of image and slate ads, downloading assets through DownloadQueue with resume, retry and
 * cancel, and filling a banner widget from a playlist. Each test gets a new SdkContext from the
 * setup method, pointed at one ad server and domain, and reads results back through that context's
 * statuses, hits, errors, events and player calls. Download tests share the application cache
 * directory and see a task's progress only through the message codes its Handler receives.
 */
package com.calrefen.android.plugin.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;

import com.calrefen.android.plugin.banner.YuMeAdWidget;
import com.calrefen.android.sdk.YuMeAdBlockType;
import com.calrefen.android.sdk.banner.YuMeAdView;
import com.galneria.america.Pantallas;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Job 20: the SDK plugin's request builder, playback manager, downloads and banners. */
@RunWith(RobolectricTestRunner.class)
public class SdkTest {

	private static final String IMG = "http://static.media.example/img/";
	private static final String VIDEO = "http://static.media.example/video/anuncio.mp4";
	private static final String TRACKER = "http://ads.broadcaster.example/tracker?";

	private SdkContext sdk;

	@Before
	public void sdk() {
		Pantallas.esperarServidor();
		sdk = new SdkContext(RuntimeEnvironment.getApplication());
		sdk.adParams.adServerUrl = "http://ads.broadcaster.example";
		sdk.adParams.domainId = "america";
	}

	@Test
	public void laPeticionYElArchivoQueSeElige() throws Exception {
		// getRequestUrl returns the URL made by the last buildPlaylistUrl call, so the build must
		// come first; the expected prefix joins adServerUrl, the preroll playlist path and
		// domain=america from setup.
		sdk.assetSelector.buildPlaylistUrl(YuMeAdBlockType.PREROLL);
		String url = sdk.assetSelector.getRequestUrl();
		assertTrue(url, url.startsWith("http://ads.broadcaster.example/dynamic_preroll_playlist.vast2xml?domain=america"));
		JSONObject peticion = sdk.assetSelector.buildRequestJson(YuMeAdBlockType.PREROLL, false);
		// The request JSON must report the same display width as deviceInfo, nested under
		// device.ext.hardware.display.
		assertEquals(sdk.networkManager.deviceInfo.displayWidth, peticion.getJSONObject("device").getJSONObject("ext")
				.getJSONObject("hardware").getJSONObject("display").getInt("screen_width"));
		assertTrue(peticion.has("imp"));

		MediaFile flash = new MediaFile(IMG + "anuncio.flv", "video/x-flv", 640, 360);
		MediaFile mp4 = new MediaFile(VIDEO, "video/mp4", 640, 360);
		// Only the mp4 gets a bitrate; with the flv listed first, the expected video pick is still
		// the mp4 and the image pick the png.
		mp4.bitrate = 800;
		MediaFile png = new MediaFile(IMG + "anuncio.png", "image/png", 640, 360);
		assertEquals(VIDEO, sdk.assetSelector.selectVideoUrl(new MediaSet(flash, mp4, png), null));
		assertEquals(IMG + "anuncio.png", sdk.assetSelector.selectImageUrl(new MediaSet(flash, mp4, png), null));
		// nothing the player can play
		assertNull(sdk.assetSelector.selectVideoUrl(new MediaSet(flash), null));

		// streaming on this Android 15 device, the root for no ad block, encoded device values
		assertTrue(peticion.getJSONObject("ext").getJSONObject("player").getBoolean("streaming_video"));
		// With block type NONE the URL has no playlist path, and the domain query follows the
		// server root directly.
		sdk.assetSelector.buildPlaylistUrl(YuMeAdBlockType.NONE);
		assertTrue(sdk.assetSelector.getRequestUrl(), sdk.assetSelector.getRequestUrl().startsWith("http://ads.broadcaster.example/?domain=america"));
		// Worked example: each non-ASCII letter becomes its UTF-8 bytes in percent form (ú is
		// %C3%BA, á is %C3%A1) and each space %20, and the encoded value must sit between & signs
		// in the appended parameters.
		sdk.adParams.qsParams = "keyword=fútbol y más";
		assertTrue(sdk.assetSelector.appendDeviceParams("http://ads.broadcaster.example/?a=1", YuMeAdBlockType.PREROLL)
				.contains("&keyword=f%C3%BAtbol%20y%20m%C3%A1s&"));
		// a placement with no slot and nothing to play is reported absent
		Placement sinSlot = new Placement();
		// No slot is set and the only media is the flv, so checkCreative must return false and
		// record a CREATIVE_ABSENT event naming entry e1 and ending in null.
		sinSlot.entryId = "e1";
		sinSlot.isImage = true;
		sinSlot.media = new MediaSet(flash);
		assertFalse(sdk.assetSelector.checkCreative(sinSlot, false));
		assertTrue(sdk.config.device.events.contains("CREATIVE_ABSENT e1 null"));
	}

	/**
	 * Each tracker URL carries the ad id, so the hit list shows which ad fired which event; only
	 * the ZERO and HUNDRED events are registered.
	 */
	private static TrackerSet trackers(String ad) {
		TrackerSet trackers = new TrackerSet();
		trackers.add(TrackingEvent.ZERO, TRACKER + "e=zero&ad=" + ad);
		trackers.add(TrackingEvent.HUNDRED, TRACKER + "e=hundred&ad=" + ad);
		return trackers;
	}

	@Test
	public void unaColaConUnAnuncioDeImagenYUnSlate() {
		// The image ad is played directly while the slate waits in streamingManager; the
		// assertions require both to reach the player from the single playAd call.
		AdEntry imagen = new AdEntry();
		imagen.isImage = true;
		imagen.assetId = 1;
		imagen.placement = new Placement();
		imagen.placement.media = new MediaSet(new MediaFile(IMG + "anuncio.png", "image/png", 320, 240));
		imagen.trackerSet = trackers("1");
		imagen.timerBoundTrackers = new TimerBoundTrackers("ad-1", 2);

		AdEntry slate = new AdEntry();
		slate.isSlate = true;
		slate.slateList = new SlateList();
		SlateInfo primero = new SlateInfo("s1", 1);
		primero.assetUrl = IMG + "slate.png";
		primero.baseAssetId = 2;
		primero.trackerSet = trackers("2");
		slate.slateList.add(primero);
		slate.timerBoundTrackers = new TimerBoundTrackers("ad-2", 1);

		sdk.streamingManager.add(slate);
		sdk.playbackManager().playAd(imagen);
		// Waits until any status is reported, then requires exactly one: the whole queue ends in a
		// single COMPLETED, not one per ad.
		Pantallas.reproducir(() -> !sdk.eventNotifier.statuses.isEmpty());

		assertEquals(List.of(YuMePlaybackStatus.COMPLETED), sdk.eventNotifier.statuses);
		List<String> llamadas = ((PlayerStandIn) sdk.player).calls;
		assertTrue(llamadas.toString(), llamadas.contains("ad 1 IMAGE " + IMG + "anuncio.png"));
		assertTrue(llamadas.toString(), llamadas.contains("ad 2 IMAGE " + IMG + "slate.png"));
		assertEquals(2, sdk.eventNotifier.adsStarted);
		// Tracker hits can still be arriving after the status, so a second wait runs until all
		// four (ZERO and HUNDRED for each of the two ads) are in.
		Pantallas.reproducir(() -> sdk.networkManager.hits.size() == 4);
		assertTrue(sdk.networkManager.hits.containsAll(List.of(TRACKER + "e=zero&ad=1", TRACKER + "e=hundred&ad=1",
				TRACKER + "e=zero&ad=2", TRACKER + "e=hundred&ad=2")));
	}

	/**
	 * Builds a one-slate entry with no tracker set and no timer-bound trackers; a null image gives
	 * a slate with nothing to play.
	 */
	private static AdEntry slateSinTrackersDeTiempo(String imagen) {
		AdEntry slate = new AdEntry();
		slate.isSlate = true;
		slate.slateList = new SlateList();
		SlateInfo primero = new SlateInfo("s1", 1);
		primero.assetUrl = imagen;
		primero.baseAssetId = 2;
		slate.slateList.add(primero);
		return slate;
	}

	@Test
	public void unSlateSinTrackersDeTiempoFallaOSeTocaSinRomperse() {
		// a player event with no ad
		sdk.playbackManager().onPlayerEvent(YuMePlayerEventType.CLOSE);

		// no asset to play
		sdk.playbackManager().playAd(slateSinTrackersDeTiempo(null));
		// The null asset must end in FAILED and an unsupported-format error ending in null,
		// instead of an exception.
		Pantallas.reproducir(() -> !sdk.eventNotifier.statuses.isEmpty());
		assertEquals(List.of(YuMePlaybackStatus.FAILED), sdk.eventNotifier.statuses);
		assertTrue(sdk.networkManager.errors.contains("CREATIVE_UNSUPPORTED_FORMAT null"));

		// an overlay tap, then the player fails it
		sdk.playbackManager().playAd(slateSinTrackersDeTiempo(IMG + "slate.png"));
		// A tap followed by a player failure must still report FAILED as the second status and log
		// CREATIVE_ABSENT.
		sdk.playbackManager().onAssetClicked(100);
		sdk.playbackManager().onPlaybackFinished(YuMePlaybackStatus.FAILED);
		Pantallas.reproducir(() -> sdk.eventNotifier.statuses.size() == 2);
		assertEquals(YuMePlaybackStatus.FAILED, sdk.eventNotifier.statuses.get(1));
		assertTrue(sdk.networkManager.errors.contains("CREATIVE_ABSENT null"));
	}

	/**
	 * Builds an asset download task for the given folder; both subfolders are created first
	 * because the resume test writes a partial file into downloading before enqueueing. Each
	 * message the task posts to the main-looper Handler is recorded by its what code, and
	 * markReady comes last, after every setting.
	 */
	private static AssetDownloadTask descarga(String url, File carpeta, final List<Integer> mensajes) {
		AssetDownloadTask tarea = new AssetDownloadTask(url);
		tarea.setConfig(new DownloadConfig(RequestType.ASSET));
		new File(carpeta, "downloading").mkdirs();
		new File(carpeta, "downloaded").mkdirs();
		tarea.setDownloadingDir(new File(carpeta, "downloading").getPath());
		tarea.setDownloadedDir(new File(carpeta, "downloaded").getPath());
		tarea.setHttpClient(new DefaultHttpClient());
		tarea.setAvailableSpace(10000000);
		tarea.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				mensajes.add(message.what);
			}
		});
		tarea.markReady();
		return tarea;
	}

	@Test
	public void unaDescargaSigueDondeSeQuedo() throws Exception {
		byte[] video;
		try (InputStream in = new URL(VIDEO).openStream()) {
			video = in.readAllBytes();
		}
		File carpeta = RuntimeEnvironment.getApplication().getCacheDir();
		// Synchronized because the handler adds to this list while the waiting conditions read it.
		List<Integer> mensajes = Collections.synchronizedList(new ArrayList<Integer>());
		AssetDownloadTask tarea = descarga(VIDEO, carpeta, mensajes);
		// a part of the file came down before
		try (FileOutputStream parte = new FileOutputStream(new File(carpeta, "downloading/" + StringUtils.toFileName(VIDEO)))) {
			parte.write(video, 0, 1000);
		}
		DownloadQueue.getInstance().enqueue(tarea);
		// In these tests message 2 marks a finished download and 1 a failed one, as the paired
		// assertions show.
		Pantallas.esperar(() -> mensajes.contains(2));
		// 206 is HTTP Partial Content, the answer to a range request; with the full byte
		// comparison it shows the rest was added after the 1000 seeded bytes.
		assertEquals(206, tarea.getStatusCode());
		assertArrayEquals(video, Files.readAllBytes(new File(carpeta, "downloaded/" + StringUtils.toFileName(VIDEO)).toPath()));
		assertTrue(StringUtils.isAssetDownloaded(new File(carpeta, "downloaded").getPath(), VIDEO));
	}

	@Test
	public void unaDescargaFallidaSeReintentaYFalla() {
		List<Integer> mensajes = Collections.synchronizedList(new ArrayList<Integer>());
		AssetDownloadTask tarea = descarga("http://static.media.example/noexiste/anuncio.mp4",
				RuntimeEnvironment.getApplication().getCacheDir(), mensajes);
		// With maxRetries 2 the log must hold exactly two retry lines before the failure message,
		// and the final status must be the 404 of the missing file.
		tarea.setMaxRetries(2);
		tarea.setRetryInterval(1);
		DownloadQueue.getInstance().enqueue(tarea);
		Pantallas.esperar(() -> mensajes.contains(1));
		int reintentos = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YuMePlugin")) {
			reintentos += item.msg.startsWith("Retrying Asset Download Req") ? 1 : 0;
		}
		assertEquals(2, reintentos);
		assertEquals(404, tarea.getStatusCode());
	}

	@Test
	public void unaDescargaSinLargoTerminaYUnaCortadaOCanceladaNo() throws Exception {
		byte[] cuerpo = new byte[5000];
		CountDownLatch pedida = new CountDownLatch(1);
		CountDownLatch soltar = new CountDownLatch(1);
		// Port 0 lets the system pick a free port, read back below to form the base URL.
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// /lento blocks until the test releases soltar, /cortado sends 3000 of the 5000 bytes and
		// then throws, and any other path sends all 5000.
		servidor.createContext("/", ex -> {
			String ruta = ex.getRequestURI().getPath();
			if (ruta.equals("/lento")) {
				pedida.countDown();
				try { soltar.await(); } catch (InterruptedException e) { }
			}
			// A length of 0 makes the server send the body chunked with no Content-Length, so the
			// download must finish without knowing the size.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(cuerpo, 0, ruta.equals("/cortado") ? 3000 : 5000);
			ex.getResponseBody().flush();
			if (ruta.equals("/cortado")) {
				// Throwing here means the exchange is never closed normally, so the client sees
				// the body cut off.
				throw new IOException("cortado");
			}
			ex.close();
		});
		servidor.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		servidor.start();
		String raiz = "http://127.0.0.1:" + servidor.getAddress().getPort();
		File carpeta = RuntimeEnvironment.getApplication().getCacheDir();
		try {
			List<Integer> entera = Collections.synchronizedList(new ArrayList<Integer>());
			DownloadQueue.getInstance().enqueue(descarga(raiz + "/entero", carpeta, entera));
			Pantallas.esperar(() -> entera.contains(2));
			// Finishing must not also post a failure, and the saved file must hold all 5000 bytes.
			assertFalse(entera.contains(1));
			assertEquals(5000, new File(carpeta, "downloaded/" + StringUtils.toFileName(raiz + "/entero")).length());

			List<Integer> cortada = Collections.synchronizedList(new ArrayList<Integer>());
			DownloadQueue.getInstance().enqueue(descarga(raiz + "/cortado", carpeta, cortada));
			Pantallas.esperar(() -> cortada.contains(1));
			// The extra pass with an always-true condition lets later messages arrive, so a second
			// failure message for the cut download would be counted.
			Pantallas.esperar(() -> true);
			assertEquals(1, Collections.frequency(cortada, 1));
			assertFalse(cortada.contains(2));

			List<Integer> cancelada = Collections.synchronizedList(new ArrayList<Integer>());
			AssetDownloadTask tamano = descarga(raiz + "/lento", carpeta, cancelada);
			// Switched to a HEAD request after the helper set the asset config; pedida.await makes
			// sure the request reached the server before cancel, so the cancel hits a request in
			// progress.
			tamano.setConfig(new DownloadConfig(RequestType.HEAD));
			DownloadQueue.getInstance().enqueue(tamano);
			pedida.await();
			tamano.cancel();
			Pantallas.esperar(() -> true);
			// A cancelled task must not report a failure.
			assertFalse(cancelada.toString(), cancelada.contains(1));
		} finally {
			// Releases a handler still blocked on /lento before stopping the server, even when an
			// assertion failed.
			soltar.countDown();
			servidor.stop(0);
		}
	}

	@Test
	public void unBannerDeLaPlaylistEnSuWidget() {
		Activity actividad = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout padre = new RelativeLayout(actividad);
		actividad.setContentView(padre);
		YuMeAdView vista = new YuMeAdView(actividad);
		// The view sits as child 0 of the layout, so the widget the handler inserts is expected at
		// index 1.
		vista.activity = actividad;
		padre.addView(vista, new RelativeLayout.LayoutParams(320, 50));
		YuMePluginBannerHandler banner = new YuMePluginBannerHandler(sdk.config, vista, null, 7);
		sdk.config.bannerHandler = banner;

		// The &amp; in the tracker text is XML escaping, so the hit expected below is the plain
		// URL with &b=1.
		banner.handleBannerPlaylistResponse("<playlist><placement id='b1' type='image'>"
				+ "<media url='" + IMG + "banner.png' mime='image/png' banner_type='inline' width='320' height='50'/>"
				+ "<tracker event='zero'>" + TRACKER + "e=zero&amp;b=1</tracker>"
				+ "<click>http://www.broadcaster.example/anunciante</click></placement></playlist>");
		assertTrue(padre.getChildAt(1) instanceof YuMeAdWidget);
		Pantallas.esperar(() -> sdk.adapter.events.contains("AD_PLAYING NONE"));
		// A banner's events carry block type NONE, and exactly ready then playing must be
		// recorded.
		assertEquals(List.of("AD_READY_TO_PLAY NONE", "AD_PLAYING NONE"), sdk.adapter.events);
		Pantallas.esperar(() -> sdk.networkManager.hits.contains(TRACKER + "e=zero&b=1"));

		// an empty playlist: no banner
		banner.handleBannerPlaylistResponse("<playlist/>");
		// The list is not cleared before the empty playlist, so its NOT_READY and COMPLETED
		// events, both with REQUEST_FAILED, follow the two from the first banner.
		assertEquals(List.of("AD_READY_TO_PLAY NONE", "AD_PLAYING NONE", "AD_NOT_READY REQUEST_FAILED", "AD_COMPLETED REQUEST_FAILED"),
				sdk.adapter.events);

		// a rich-media banner with no rich-media file: no banner either
		sdk.adapter.events.clear();
		banner.handleBannerPlaylistResponse("<playlist><placement id='b2' type='mraid'>"
				+ "<media url='" + IMG + "banner.png' mime='image/png' banner_type='inline' width='320' height='50'/></placement></playlist>");
		// A placement of type mraid whose only media is a png still gets READY_TO_PLAY, then fails
		// the same way as the empty playlist.
		assertEquals(List.of("AD_READY_TO_PLAY NONE", "AD_NOT_READY REQUEST_FAILED", "AD_COMPLETED REQUEST_FAILED"), sdk.adapter.events);
	}
}
