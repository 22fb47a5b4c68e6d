/*
 * Tests MainActivity, the home screen: its video list with thumbnails and ads, opening a video,
 * the slide-out menu and the back key, each menu entry's section URL, and the search box. Before
 * each test the ad configuration is downloaded, MainActivity is started with an empty extras
 * bundle, and the test polls until the list has drawn rows. Menu and search tests call the
 * activity's button handlers directly and read the next started intent from Robolectric's shadow.
 */
package com.galneria.america;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galneria.helper.VideoAux;
import com.google.android.gms.ads.AdView;

import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import belrabex.AddGoogleBanners;
import belrabex.DownloadItem;

/** Jobs 2 and 3: the home screen, its drawers and its search. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Both are rebuilt before each test by portada.
	 */
	private MainActivity main;
	private ListView lista;

	@Before
	public void portada() throws Exception {
		Pantallas.esperarServidor();
		Context app = RuntimeEnvironment.getApplication();
		// The download's result is asserted so a failed fetch stops the test here, not later as a
		// missing banner.
		assertTrue(new DownloadItem().writeXMLArchive("gAds_america.xml", new URL(app.getString(R.string.publicidad_url)), app));
		// The empty Bundle gives the intent extras that carry no theme.
		main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtras(new Bundle())).setup().get();
		lista = main.findViewById(R.id.list);
		// getChildCount counts rows laid out on screen, which exist only once the feed's adapter
		// is set.
		Pantallas.esperar(() -> lista.getChildCount() > 0);
	}

	@Test
	public void laPortadaListaLosVideosConSuMiniaturaYSusAnuncios() {
		assertEquals("Churros caseros", ((TextView) lista.getChildAt(0).findViewById(R.id.textView_titulo)).getText().toString());
		// On Robolectric's default 320 px wide screen, 55% is 176 px.
		ImageView miniatura = lista.getChildAt(0).findViewById(R.id.imageView1);
		// the placeholder of the layout is 48 px wide; the thumbnail asked for is 55% of the screen
		Pantallas.esperar(() -> miniatura.getDrawable().getIntrinsicWidth() == 176);

		FrameLayout banner = main.findViewById(R.id.idFrameSmart);
		// The banner is the first child in idFrameSmart, and its unit id is the one from the home
		// section of the ad XML.
		assertEquals("/6499/america/movil/home", ((AdView) banner.getChildAt(0)).getAdUnitId());
		// mInterstitial is a static field, so it holds whatever the last screen that built one put
		// there.
		assertEquals("/6499/america/movil/splash", AddGoogleBanners.mInterstitial.getAdUnitId());
	}

	@Test
	public void unaFilaAbreElVideo() {
		View fila = lista.getChildAt(1);
		// Position and id 1 pick the second row.
		lista.performItemClick(fila, 1, 1);
		Intent vid = shadowOf(main).getNextStartedActivity();
		assertEquals(Vid.class.getName(), vid.getComponent().getClassName());
		assertEquals("Final de temporada", vid.getStringExtra("T_TITLE"));
		assertEquals("http://static.media.example/video/video11.mp4", vid.getStringExtra("P_IPHONE"));
		// The video URL reaches Vid both as an extra and through the VideoAux singleton.
		assertEquals("http://static.media.example/video/video11.mp4", VideoAux.getInstance().getP_IPHONE());
	}

	@Test
	public void atrasCierraElMenuOPreguntaSiSalir() {
		View todos = main.findViewById(R.id.textView_Todos);
		// BtnMenu opens the menu, making its entries shown.
		main.BtnMenu(null);
		assertTrue(todos.isShown());
		// With the menu open, back only closes it.
		main.onBackPressed();
		assertFalse(todos.isShown());
		assertFalse(main.isFinishing());

		// With the menu closed, back asks whether to leave.
		main.onBackPressed();
		AlertDialog salir = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Salir de la aplicación?", shadowOf(salir).getTitle().toString());
		Pantallas.pulsar(salir, DialogInterface.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
	}

	@Test
	public void cadaEntradaDelMenuAbreSuSeccion() {
		// entradas and urls are parallel arrays: entry i must open urls[i].
		int[] entradas = {R.id.textView_Todos, R.id.textView_Entretenimiento, R.id.textView_Deportes, R.id.textView_Noticias,
				R.id.textView_Cocina, R.id.textView_Hot, R.id.textView_LoNuevo, R.id.textView_Playlist};
		String[] urls = {"jsonvideos?&page=", "jsonfabrica?id=3&page=", "jsonfabrica?id=2&page=", "jsonfabrica?id=5&page=",
				"jsoncocina?page=", "jsonhot?x", "jsonnuevo?x", "jsonplaylist?page="};
		for (int i = 0; i < entradas.length; i++) {
			// The menu is reopened each round because picking an entry hides it, as the loop's
			// last assertion checks.
			main.BtnMenu(null);
			main.findViewById(entradas[i]).performClick();
			Intent seccion = shadowOf(main).getNextStartedActivity();
			assertEquals(VideosSecciones.class.getName(), seccion.getComponent().getClassName());
			// Every section shares the centraljson base; the last two end in "?x" rather than a
			// page parameter.
			assertEquals("http://www.videoportal.example/centraljson/" + urls[i], seccion.getStringExtra("P_URLFIJO"));
			// Home passes an empty theme string, not a missing extra.
			assertEquals("", seccion.getStringExtra("P_THEMEWITE"));
			assertFalse(main.findViewById(entradas[i]).isShown());
		}
		main.BtnMenu(null);
		main.findViewById(R.id.textView_Configuracion).performClick();
		assertEquals(Configuracion.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Opening Configuracion finishes the home screen.
		assertTrue(main.isFinishing());
	}

	@Test
	public void laBusquedaAbreSusResultados() {
		main.BtnBuscar(null);
		EditText buscar = main.findViewById(R.id.editText_Enviar);
		assertTrue(buscar.isShown());
		buscar.setText("gol media");
		// The search action sends the text as typed.
		buscar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Intent resultados = shadowOf(main).getNextStartedActivity();
		assertEquals(VideosSecciones.class.getName(), resultados.getComponent().getClassName());
		// The space in "gol media" is encoded as %20, not '+'.
		assertEquals("http://www.videoportal.example/centraljson/jsonbusqueda?plb=gol%20media&page=", resultados.getStringExtra("P_URLFIJO"));
		assertEquals("Resultados de la Busqueda", resultados.getStringExtra("P_TITULO"));
		assertFalse(buscar.isShown());
	}

	@Test
	public void cadaBusquedaAbreSusResultados() {
		main.BtnBuscar(null);
		EditText buscar = main.findViewById(R.id.editText_Enviar);
		buscar.setText("gol");
		buscar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		buscar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Enter searches on its key-down only
		buscar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		buscar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// Two editor actions plus the Enter key-down make three starts; each
		// getNextStartedActivity call removes one intent, so a fourth call must return null.
		for (int i = 0; i < 3; i++) {
			assertEquals(VideosSecciones.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
