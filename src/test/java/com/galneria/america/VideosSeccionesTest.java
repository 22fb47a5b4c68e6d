/*
 * Opens VideosSecciones through the seccion helper with a feed URL, title and empty theme flag,
 * and checks the row count, first title and header for each feed. Other tests cover paging on
 * Deportes to the end toast, the Vid intent with its section, closing through BtnRegresar, and the
 * PlayList intent of a playlist row. They also cover a failing first page that closes with a
 * toast, a failing later page retried by swapping P_urlFijo, and the program name sent from the
 * tablet grid.
 */
package com.galneria.america;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 6: one section or a search result, paged where the code pages, and back. */
@RunWith(RobolectricTestRunner.class)
public class VideosSeccionesTest {

	/**
	 * Base of every feed URL; each case appends its own path and query.
	 */
	private static final String FEEDS = "http://www.videoportal.example/centraljson/";

	@Before
	public void servidor() {
		Pantallas.esperarServidor();
	}

	private static VideosSecciones seccion(String titulo, String url) {
		// Extras are given as key, value pairs: the feed URL, the header title and an empty theme
		// flag.
		return Pantallas.abrir(VideosSecciones.class, "P_URLFIJO", FEEDS + url, "P_TITULO", titulo, "P_THEMEWITE", "");
	}

	private static String primero(ListView lista) {
		return ((TextView) lista.getChildAt(0).findViewById(R.id.textView_titulo)).getText().toString();
	}

	@Test
	public void cadaSeccionMuestraSusVideos() {
		// Each row holds the title, feed path, expected row count and expected first title. The
		// title doubles as the assertion message, so a failure names its section.
		String[][] secciones = {
				{"Todos los videos", "jsonvideos?&page=", "6", "Fichajes del invierno"},
				{"Entretenimiento", "jsonfabrica?id=3&page=", "5", "Churros caseros"},
				{"Noticias", "jsonfabrica?id=5&page=", "4", "Clima del fin de semana"},
				{"Cocina", "jsoncocina?page=", "5", "Churros caseros"},
				{"Hot", "jsonhot?x", "6", "Churros caseros"},
				{"Lo nuevo", "jsonnuevo?x", "8", "Fichajes del invierno"},
				{"Resultados de la Busqueda", "jsonbusqueda?plb=gol&page=", "3", "Entrevista al campeon"}};
		for (String[] s : secciones) {
			VideosSecciones pantalla = seccion(s[0], s[1]);
			ListView lista = pantalla.findViewById(R.id.list);
			assertEquals(s[0], Integer.parseInt(s[2]), Pantallas.filas(lista));
			assertEquals(s[0], s[3], primero(lista));
			// The header view shares the id textView_titulo with the row titles; looked up from
			// the activity, it must show the section's title.
			assertEquals(s[0], ((TextView) pantalla.findViewById(R.id.textView_titulo)).getText().toString());
		}
	}

	@Test
	public void deportesPaginaYAtrasCierra() {
		VideosSecciones deportes = seccion("Deportes", "jsonfabrica?id=2&page=");
		ListView lista = deportes.findViewById(R.id.list);
		assertEquals(5, Pantallas.filas(lista));
		// After a first page of five rows, Ver más finds nothing more: the footer is removed and
		// the end toast is shown.
		deportes.btnLoadMore.performClick();
		Pantallas.esperar(() -> lista.getFooterViewsCount() == 0);
		assertEquals("Ya no hay más resultados...", ShadowToast.getTextOfLatestToast());

		lista.performItemClick(lista.getChildAt(0), 0, 0);
		Intent vid = shadowOf(deportes).getNextStartedActivity();
		assertEquals(Vid.class.getName(), vid.getComponent().getClassName());
		assertEquals("Deportes", vid.getStringExtra("T_SECCION"));

		// The view argument is null; BtnRegresar must still finish the activity.
		deportes.BtnRegresar(null);
		assertTrue(deportes.isFinishing());
	}

	@Test
	public void unaPlaylistAbreSusPartes() {
		VideosSecciones playlists = seccion("Playlist", "jsonplaylist?page=");
		ListView lista = playlists.findViewById(R.id.list);
		assertEquals(2, Pantallas.filas(lista));
		lista.performItemClick(lista.getChildAt(1), 1, 1);
		Intent playlist = shadowOf(playlists).getNextStartedActivity();
		assertEquals(PlayList.class.getName(), playlist.getComponent().getClassName());
		// The playlist URL passed on is the feed base with jsonplaylistvideos and id 2, for the
		// row at position 1.
		assertEquals(FEEDS + "jsonplaylistvideos?id=2", playlist.getStringExtra("P_PLAYLIST"));
	}

	@Test
	public void unaPrimeraPaginaFallidaCierraLaPantalla() {
		// A feed path that does not exist makes the first page fail, so the screen must close
		// itself and show the maintenance toast.
		VideosSecciones rota = seccion("Deportes", "noexiste?page=");
		Pantallas.esperar(rota::isFinishing);
		assertEquals("Contenido en mantenimiento...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unaPaginaFallidaSePideOtraVez() {
		VideosSecciones todos = seccion("Todos los videos", "jsonvideos?&page=");
		ListView lista = todos.findViewById(R.id.list);
		assertEquals(6, Pantallas.filas(lista));
		String fijo = todos.P_urlFijo;
		// Points P_urlFijo at a missing feed for one load and waits until the progress bar is
		// hidden. It then restores the URL and loads again. The list must grow from 6 to 12, so
		// the failed page must not have been counted as loaded.
		todos.P_urlFijo = FEEDS + "noexiste?page=";
		todos.btnLoadMore.performClick();
		Pantallas.esperar(() -> todos.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		todos.P_urlFijo = fijo;
		todos.btnLoadMore.performClick();
		Pantallas.esperar(() -> Pantallas.filas(lista) > 6);
		assertEquals(12, Pantallas.filas(lista));
	}

	@Test
	@Config(qualifiers = "sw800dp-w800dp-h1280dp-xlarge-port-mdpi")
	public void enUnaTabletaUnVideoLlevaSuPrograma() {
		GridView rejilla = seccion("Todos los videos", "jsonvideos?&page=").findViewById(R.id.gridView1);
		Pantallas.filas(rejilla);
		rejilla.performItemClick(rejilla.getChildAt(0), 0, 0);
		// The grid's context is the VideosSecciones activity, so the started intent is read from
		// its shadow.
		Intent vid = shadowOf((VideosSecciones) rejilla.getContext()).getNextStartedActivity();
		assertEquals(Vid.class.getName(), vid.getComponent().getClassName());
		assertEquals("Goles-y-mas", vid.getStringExtra("T_PROGRAMA"));
	}
}
