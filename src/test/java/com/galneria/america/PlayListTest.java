/*
 * Tests the PlayList screen: it loads a playlist feed into its list, and with the "play all"
 * toggle on, tapping a part starts Vid and leaves the part's position, an active flag and the
 * whole playlist JSON in the VideoAux singleton. It also checks the programs button, and that a
 * feed URL the server does not answer closes the screen with a toast.
 */
package com.galneria.america;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.galneria.helper.VideoAux;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 9: a playlist's parts, "play all", and a part handed to Vid with the playlist. */
@RunWith(RobolectricTestRunner.class)
public class PlayListTest {

	@Before
	public void servidor() {
		Pantallas.esperarServidor();
	}

	@Test
	public void unaParteSeReproduceConSuPlaylist() throws Exception {
		// Videos sends no theme with a playlist
		PlayList playlist = Pantallas.abrir(PlayList.class,
				"P_PLAYLIST", "http://www.videoportal.example/centraljson/jsonplaylistvideos?id=1");
		ListView lista = playlist.findViewById(R.id.list);
		// filas subtracts footer views, so 3 is the number of parts, the same as the "items" array
		// below.
		assertEquals(3, Pantallas.filas(lista));

		((ToggleButton) playlist.findViewById(R.id.toggleButton1)).setChecked(true);
		// The second part, so position 1 is stored.
		lista.performItemClick(lista.getChildAt(1), 1, 1);
		Intent vid = shadowOf(playlist).getNextStartedActivity();
		assertEquals(Vid.class.getName(), vid.getComponent().getClassName());
		assertEquals("http://static.media.example/video/video2.mp4", vid.getStringExtra("P_IPHONE"));
		assertEquals(1, VideoAux.getInstance().getP_POSITION());
		assertTrue(VideoAux.getInstance().isP_PLAYLISTACTIVO());
		// The whole feed is kept as a JSON string; its three items match the three rows.
		assertEquals(3, new org.json.JSONObject(VideoAux.getInstance().getP_JSONPLAYLIST()).getJSONArray("items").length());

		// No theme was passed in, yet the programs intent carries an empty string rather than no
		// extra.
		playlist.BtnProgramas(null);
		Intent programas = shadowOf(playlist).getNextStartedActivity();
		assertEquals(Programas.class.getName(), programas.getComponent().getClassName());
		assertEquals("", programas.getStringExtra("P_THEMEWITE"));
	}

	@Test
	public void unaPlaylistQueNoLlegaCierraConUnAviso() {
		PlayList rota = Pantallas.abrir(PlayList.class, "P_PLAYLIST", "http://www.videoportal.example/centraljson/noexiste?id=1");
		// The failed fetch is reported back through the main looper, so the test polls
		// isFinishing.
		Pantallas.esperar(rota::isFinishing);
		assertEquals("Contenido en mantenimiento...", ShadowToast.getTextOfLatestToast());
	}
}
