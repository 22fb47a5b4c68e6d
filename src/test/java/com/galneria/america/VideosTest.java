/*
 * Drives the Videos screen on phone and tablet layouts. It checks paging with the load button
 * until the end toast, and that row taps start Vid with the title and program. It also checks that
 * the side menu and the search box start screens with the right feed URLs, and that BtnProgramas
 * starts Programas and finishes Videos.
 */
package com.galneria.america;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job 5: all the videos, paged, with their drawers, search and buttons. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

	@Before
	public void servidor() {
		Pantallas.esperarServidor();
	}

	@Test
	public void verMasPaginaHastaElFinal() {
		Videos videos = Pantallas.abrir(Videos.class, "P_THEMEWITE", "", "SECCION", "Videos");
		ListView lista = videos.findViewById(R.id.list);
		assertEquals(6, Pantallas.filas(lista));
		// The footer is present after the first page and is removed only when no more rows come.
		assertEquals(1, lista.getFooterViewsCount());

		videos.btnLoadMore.performClick();
		// Pages grow 6, then 12, then 14: the third page holds only two rows. The next press adds
		// none, drops the footer and shows the end toast.
		Pantallas.esperar(() -> Pantallas.filas(lista) == 12);
		videos.btnLoadMore.performClick();
		Pantallas.esperar(() -> Pantallas.filas(lista) == 14);
		videos.btnLoadMore.performClick();
		Pantallas.esperar(() -> lista.getFooterViewsCount() == 0);
		assertEquals(14, Pantallas.filas(lista));
		assertEquals("Ya no hay más resultados...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unaFilaAbreSuVideoYLosBotonesSusPantallas() {
		Videos videos = Pantallas.abrir(Videos.class, "P_THEMEWITE", "", "SECCION", "Videos");
		ListView lista = videos.findViewById(R.id.list);
		Pantallas.filas(lista);
		lista.performItemClick(lista.getChildAt(0), 0, 0);
		Intent vid = shadowOf(videos).getNextStartedActivity();
		assertEquals(Vid.class.getName(), vid.getComponent().getClassName());
		assertEquals("Fichajes del invierno", vid.getStringExtra("T_TITLE"));
		assertEquals("Goles-y-mas", vid.getStringExtra("T_PROGRAMA"));

		// BtnMenu opens the menu, and its Deportes entry must start a screen on the Deportes feed.
		videos.BtnMenu(null);
		videos.findViewById(R.id.textView_Deportes).performClick();
		assertEquals("http://www.tvnetwork.example/centraljson/jsonfabrica?id=2&page=",
				shadowOf(videos).getNextStartedActivity().getStringExtra("P_URLFIJO"));
		videos.BtnBuscar(null);
		EditText buscar = videos.findViewById(R.id.editText_Enviar);
		buscar.setText("pan");
		// The typed text is sent with IME_ACTION_SEARCH, and "pan" must appear after plb= in the
		// search feed URL.
		buscar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("http://www.tvnetwork.example/centraljson/jsonbusqueda?plb=pan&page=",
				shadowOf(videos).getNextStartedActivity().getStringExtra("P_URLFIJO"));

		// BtnProgramas must pass the empty theme flag on and finish Videos.
		videos.BtnProgramas(null);
		Intent programas = shadowOf(videos).getNextStartedActivity();
		assertEquals(Programas.class.getName(), programas.getComponent().getClassName());
		assertEquals("", programas.getStringExtra("P_THEMEWITE"));
		assertTrue(videos.isFinishing());
	}

	@Test
	@Config(qualifiers = "sw800dp-w800dp-h1280dp-xlarge-port-mdpi")
	public void enUnaTabletaEsUnaRejillaConVerMas() {
		Videos videos = Pantallas.abrir(Videos.class, "P_THEMEWITE", "true", "SECCION", "Videos");
		GridView rejilla = videos.findViewById(R.id.gridView1);
		assertEquals(6, Pantallas.filas(rejilla));
		View verMas = videos.findViewById(R.id.frameBtnVerMas);
		// Android's GridView takes no footer views, so the separate frameBtnVerMas must be shown
		// before its button_loader is clicked.
		Pantallas.esperar(verMas::isShown);
		videos.findViewById(R.id.button_loader).performClick();
		Pantallas.esperar(() -> Pantallas.filas(rejilla) == 12);

		rejilla.performItemClick(rejilla.getChildAt(0), 0, 0);
		Intent vid = shadowOf(videos).getNextStartedActivity();
		assertEquals(Vid.class.getName(), vid.getComponent().getClassName());
		// The title sent to Vid must equal the title shown in the first cell.
		assertEquals(((TextView) rejilla.getChildAt(0).findViewById(R.id.textView_titulo)).getText().toString(),
				vid.getStringExtra("T_TITLE"));
	}
}
