/*
 * Exercises video playback: Vid is started with extras, or with playlist state in the VideoAux
 * singleton, and must finish itself. The ActividadVideoVast it started is then built, and its
 * VideoFragment is found in app_frame_fragmento_video. A PlayerEvents recorder attached to that
 * fragment logs each event as player type, event and URL. The tests compare that log, or the calls
 * kept by ReducedRequirementsStreamingAnalytics, with the expected order of pre-roll and content.
 * Other tests cover playlists that advance, survive recreation or are empty, and the intents
 * PlayList and MainActivity hand to Vid.
 */
package com.galneria.america;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.comscore.streaming.ReducedRequirementsStreamingAnalytics;
import com.cyvirix.video.model.VideoInfo;
import com.cyvirix.video.view.PlayerEvents;
import com.cyvirix.video.view.VideoFragment;
import com.galneria.helper.VideoAux;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import belrabex.DownloadItem;

/** Job 10: Vid hands the video or the playlist to ActividadVideoVast, which plays the pre-roll, then the content. */
@RunWith(RobolectricTestRunner.class)
public class ReproduccionTest {

	/**
	 * Expected as the pre-roll URL in both the recorded Ad events and the analytics labels.
	 */
	private static final String ANUNCIO = "http://static.media.example/video/anuncio.mp4";
	/**
	 * Prefix of every content URL; the tests append a number and ".mp4", such as "1.mp4" for the
	 * first part.
	 */
	private static final String VIDEO = "http://static.media.example/video/video";

	/** What a player told: "Ad READY http://...". */
	private final List<String> eventos = new ArrayList<>();
	/**
	 * eventos is an instance field, and JUnit 4 builds a new test instance per method, so each
	 * test starts with an empty log.
	 */
	private final PlayerEvents grabadora = (player, event, data) -> eventos.add(player.getPlayerType() + " " + event + " " + player.getUrl());

	@Before
	public void servidor() throws Exception {
		Pantallas.esperarServidor();
		Context app = RuntimeEnvironment.getApplication();
		// Stores the publicidad_url resource as gAds_america.xml through DownloadItem before any
		// activity is started.
		new DownloadItem().writeXMLArchive("gAds_america.xml", new URL(app.getString(R.string.publicidad_url)), app);
		// Robolectric's MediaPlayer plays what it is told about: 2 s, prepared in 50 ms
		for (String url : new String[] {ANUNCIO, VIDEO + "1.mp4", VIDEO + "2.mp4", VIDEO + "7.mp4"}) {
			// Each MediaInfo is 2000 ms long with a 50 ms preparation delay. The 2000 is what the
			// analytics test later expects in the "ns_st_cl" label.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 50));
		}
		// The calls are kept in a list that outlives each test, so it is cleared here; otherwise
		// earlier calls would shift the indices the assertions read.
		ReducedRequirementsStreamingAnalytics.getCalls().clear();
	}

	/**
	 * Starts Vid with the given extras and requires that it has already finished itself. It takes
	 * the activity Vid started as ActividadVideoVast and attaches the recorder before returning
	 * it.
	 */
	private ActividadVideoVast desdeVid(Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Vid.class).putExtras(extras);
		Vid vid = Robolectric.buildActivity(Vid.class, intent).setup().get();
		assertTrue(vid.isFinishing());
		ActividadVideoVast video = Pantallas.siguiente(vid, ActividadVideoVast.class);
		escuchar(video);
		return video;
	}

	private VideoFragment escuchar(ActividadVideoVast video) {
		// The fragment is looked up by container id and may appear after setup, so this waits for
		// it. The recorder only sees events fired after it is added.
		Pantallas.esperar(() -> fragmento(video) != null);
		VideoFragment fragmento = fragmento(video);
		fragmento.addPlayerEvents(grabadora);
		return fragmento;
	}

	private static VideoFragment fragmento(ActividadVideoVast video) {
		Fragment f = video.getSupportFragmentManager().findFragmentById(R.id.app_frame_fragmento_video);
		// Returns null both when the container is empty and when it holds another kind of
		// fragment, which lets callers poll on it.
		return f instanceof VideoFragment ? (VideoFragment) f : null;
	}

	private ActividadVideoVast unVideo(String vast) {
		// Starts ActividadVideoVast directly, without Vid, with a VideoNoticia carrying the first
		// content URL, a title and the given VAST tag as the "urlZipVideo" extra.
		VideoNoticia noticia = new VideoNoticia();
		noticia.setUrlVideo(VIDEO + "1.mp4");
		noticia.setTitulo("Tacos al pastor");
		noticia.setUrlTagVideo(vast);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActividadVideoVast.class).putExtra("urlZipVideo", noticia);
		ActividadVideoVast video = Robolectric.buildActivity(ActividadVideoVast.class, intent).setup().get();
		escuchar(video);
		return video;
	}

	@Test
	public void unVideoConSuPrerollYLuegoElContenido() {
		VideoAux.getInstance().setP_IPHONE(VIDEO + "1.mp4");
		VideoAux.getInstance().setP_PLAYLISTACTIVO(false);
		Bundle extras = new Bundle();
		extras.putString("T_TITLE", "Tacos al pastor");
		extras.putString("T_SECCION", "Home");
		desdeVid(extras);

		// Expects six events: READY, PLAYED and COMPLETED for the ad, then the same three for the
		// content. Comparing the exact list also fixes that the ad completes before the content is
		// ready.
		Pantallas.reproducir(() -> eventos.size() == 6);
		assertEquals(List.of("Ad READY " + ANUNCIO, "Ad PLAYED " + ANUNCIO, "Ad COMPLETED " + ANUNCIO,
				"Content READY " + VIDEO + "1.mp4", "Content PLAYED " + VIDEO + "1.mp4", "Content COMPLETED " + VIDEO + "1.mp4"), eventos);
	}

	@Test
	public void streamSenseCuentaElAnuncioYElContenido() {
		unVideo("http://ads.broadcaster.example/vast/preroll.xml");
		Pantallas.reproducir(() -> eventos.size() == 6);
		List<ReducedRequirementsStreamingAnalytics.Call> llamadas = ReducedRequirementsStreamingAnalytics.getCalls();
		// Expects four calls: the ad's start and stop, then the content's start and stop. Types
		// 211 and 111 are checked as plain numbers.
		assertEquals(4, llamadas.size());
		assertEquals("ad", llamadas.get(0).kind);
		assertEquals(211, llamadas.get(0).type);
		assertEquals(ANUNCIO, llamadas.get(0).labels.get("ns_st_cu"));
		assertEquals("Anuncio de prueba", llamadas.get(0).labels.get("ns_st_ep"));
		// "2000" is the duration registered for the pre-roll in setup, passed on as the clip
		// length label.
		assertEquals("2000", llamadas.get(0).labels.get("ns_st_cl"));
		assertEquals("stop", llamadas.get(1).kind);
		assertEquals("content", llamadas.get(2).kind);
		assertEquals(111, llamadas.get(2).type);
		assertEquals("Tacos al pastor", llamadas.get(2).labels.get("ns_st_ep"));
		assertEquals(VIDEO + "1.mp4", llamadas.get(2).labels.get("ns_st_cu"));
		assertEquals("stop", llamadas.get(3).kind);
	}

	@Test
	public void unVastSinVideoPasaAlContenido() {
		// With this tag only the content's three events are expected, with no Ad entry before
		// them.
		unVideo("http://ads.broadcaster.example/vast/sinmedia.xml");
		Pantallas.reproducir(() -> eventos.size() == 3);
		assertEquals(List.of("Content READY " + VIDEO + "1.mp4", "Content PLAYED " + VIDEO + "1.mp4",
				"Content COMPLETED " + VIDEO + "1.mp4"), eventos);
	}

	@Test
	public void unaPlaylistPasaASuSegundaParteYCierraAlFinal() throws Exception {
		JSONArray partes = new JSONArray();
		partes.put(new JSONObject().put("titulo", "Tacos al pastor").put("iphone", VIDEO + "1.mp4"));
		partes.put(new JSONObject().put("titulo", "Mole poblano").put("iphone", VIDEO + "2.mp4"));
		// The playlist state (items array, starting index 0 and active flag) is put in the
		// VideoAux singleton before Vid is started.
		VideoAux.getInstance().setP_JSONPLAYLIST(new JSONObject().put("items", partes).toString());
		VideoAux.getInstance().setP_POSITION(0);
		VideoAux.getInstance().setP_PLAYLISTACTIVO(true);
		Bundle extras = new Bundle();
		extras.putString("T_TITLE", "Lo mejor de la cocina");
		ActividadVideoVast video = desdeVid(extras);

		// Plays until the activity finishes itself after the last part. The analytics calls of
		// kind "content" are then reduced to title and URL, and both parts are expected in order.
		Pantallas.reproducir(video::isFinishing);
		// each part's fragment tells StreamSense what it plays
		List<String> contenidos = new ArrayList<>();
		for (ReducedRequirementsStreamingAnalytics.Call llamada : ReducedRequirementsStreamingAnalytics.getCalls()) {
			if (llamada.kind.equals("content")) {
				contenidos.add(llamada.labels.get("ns_st_ep") + " " + llamada.labels.get("ns_st_cu"));
			}
		}
		assertEquals(List.of("Tacos al pastor " + VIDEO + "1.mp4", "Mole poblano " + VIDEO + "2.mp4"), contenidos);
	}

	@Test
	public void unaPlaylistRecreadaSigueEnSuParte() throws Exception {
		JSONArray partes = new JSONArray();
		partes.put(new JSONObject().put("titulo", "Tacos al pastor").put("iphone", VIDEO + "1.mp4"));
		partes.put(new JSONObject().put("titulo", "Mole poblano").put("iphone", VIDEO + "2.mp4"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActividadVideoVast.class)
				.putExtra("urlZipVideo", new VideoNoticia()).putExtra("IsPlayList", true).putExtra("jsonPlayList", partes.toString());
		ActivityController<ActividadVideoVast> video = Robolectric.buildActivity(ActividadVideoVast.class, intent).setup();
		// Plays until the fragment holds the second part, and only then recreates the activity.
		Pantallas.reproducir(() -> fragmento(video.get()) != null && url(fragmento(video.get())).equals(VIDEO + "2.mp4"));
		video.recreate();
		Pantallas.esperar(() -> fragmento(video.get()) != null);
		List<String> partesEnPantalla = new ArrayList<>();
		// Collects every fragment left in the video container after recreation. Exactly one,
		// holding the second part, is expected, so a restart at the first part or a duplicate
		// fragment both fail.
		for (Fragment f : video.get().getSupportFragmentManager().getFragments()) {
			if (f.getId() == R.id.app_frame_fragmento_video) {
				partesEnPantalla.add(url((VideoFragment) f));
			}
		}
		assertEquals(List.of(VIDEO + "2.mp4"), partesEnPantalla);
	}

	private static String url(VideoFragment fragmento) {
		// The content URL is read from the Serializable VideoInfo stored under "videoInfo" in the
		// fragment's arguments.
		return ((VideoInfo) fragmento.getArguments().getSerializable("videoInfo")).getUrlContent();
	}

	@Test
	public void unaPlaylistVaciaCierraLaPantalla() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActividadVideoVast.class)
				.putExtra("urlZipVideo", new VideoNoticia()).putExtra("IsPlayList", true).putExtra("jsonPlayList", "[]");
		// With an empty JSON array the activity must finish during setup and never add a
		// VideoFragment.
		ActividadVideoVast video = Robolectric.buildActivity(ActividadVideoVast.class, intent).setup().get();
		assertTrue(video.isFinishing());
		assertFalse(fragmento(video) != null);
	}

	/** PlayList with "Reproducir todo" on: a tap on a part, as Vid gets it. */
	private static Intent reproducirTodoDesde(int parte) {
		// Opens PlayList on a playlist feed, turns on the toggle and clicks a view made by the
		// adapter for the given position. It returns the Intent PlayList started, which the
		// callers hand to Vid.
		PlayList playlist = Pantallas.abrir(PlayList.class, "P_PLAYLIST", "http://www.videoportal.example/centraljson/jsonplaylistvideos?id=1");
		ListView lista = playlist.findViewById(R.id.list);
		// The row count is ignored here; the call is made so the rows are loaded before the click.
		Pantallas.filas(lista);
		((ToggleButton) playlist.findViewById(R.id.toggleButton1)).setChecked(true);
		lista.performItemClick(lista.getAdapter().getView(parte, null, lista), parte, parte);
		return shadowOf(playlist).getNextStartedActivity();
	}

	@Test
	public void reproducirTodoEmpiezaEnLaParteTocada() {
		// Starts from position 2, whose part carries video 7, so the intent and the fragment must
		// both point at that part rather than the first.
		Vid vid = Robolectric.buildActivity(Vid.class, reproducirTodoDesde(2)).setup().get();
		Intent intent = Pantallas.siguienteIntent(vid);
		assertEquals(VIDEO + "7.mp4", ((VideoNoticia) intent.getParcelableExtra("urlZipVideo")).getUrlVideo());
		VideoFragment fragmento = escuchar(Robolectric.buildActivity(ActividadVideoVast.class, intent).setup().get());
		assertEquals(VIDEO + "7.mp4", ((VideoInfo) fragmento.getArguments().getSerializable("videoInfo")).getUrlContent());
	}

	@Test
	public void unVideoDeLaPortadaTrasUnaPlaylistEsEseVideo() {
		reproducirTodoDesde(0);
		MainActivity main = Pantallas.abrir(MainActivity.class);
		ListView lista = main.findViewById(R.id.list);
		Pantallas.filas(lista);
		lista.performItemClick(lista.getChildAt(1), 1, 1);
		Vid vid = Robolectric.buildActivity(Vid.class, shadowOf(main).getNextStartedActivity()).setup().get();
		Intent video = Pantallas.siguienteIntent(vid);
		assertFalse(video.getBooleanExtra("IsPlayList", false));
		assertEquals(VIDEO + "11.mp4", ((VideoNoticia) video.getParcelableExtra("urlZipVideo")).getUrlVideo());
	}
}
