/*
 * Tests the program detail screens on a phone (ProgTalentoVideos, a ListView with a header) and on
 * a tablet (ProgTalentoVideosTablet, a GridView): switching between the talent tab and the paged
 * videos tab, votes, the share and link buttons, and feeds that do not arrive. Screens are opened
 * through Pantallas.abrir with the extras a program list would send. Vote counts are read straight
 * from the server with the app's JSONParser before and after pressing the buttons. Most checks
 * poll with Pantallas.esperar because feeds load in the background.
 */
package com.galneria.america;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galneria.helper.JSONParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 8: a program's detail, on a phone and on a tablet. */
@RunWith(RobolectricTestRunner.class)
public class ProgTalentoVideosTest {

	/**
	 * Base URL shared by every feed here.
	 */
	private static final String FEEDS = "http://www.videoportal.example/centraljson/";

	@Before
	public void servidor() {
		Pantallas.esperarServidor();
	}

	private static String texto(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Fetches the program's vote feed; cual is the key to read, "gusta" or "nogusta".
	 */
	private static int votos(String id, String cual) throws Exception {
		JSONObject votos = new JSONParser().getJSONFromUrl(FEEDS + "votos?id=" + id);
		return votos.getInt(cual);
	}

	/**
	 * The click shows a wait dialog while the vote is sent; once it is hidden the request is over,
	 * so the counts can be read again.
	 */
	private static void pulsarYEsperar(View boton) {
		boton.performClick();
		Dialog espera = ShadowDialog.getLatestDialog();
		Pantallas.esperar(() -> !espera.isShowing());
	}

	/**
	 * Extras come as key-value pairs; the theme is empty.
	 */
	private static ProgTalentoVideos programa(String id) {
		return Pantallas.abrir(ProgTalentoVideos.class, "P_URLCONT", FEEDS + "jsonprograma?id=" + id,
				"P_THEMEWITE", "", "SECCION", "Programa", "T_SECCION", "Programas");
	}

	@Test
	public void elDetalleDeUnProgramaEnUnTelefono() throws Exception {
		ProgTalentoVideos detalle = programa("1");
		ListView lista = detalle.findViewById(R.id.list);
		// The count includes the header: 3 is the header plus 2 talent rows.
		Pantallas.esperar(() -> lista.getAdapter() != null && lista.getCount() == 3);
		assertEquals("Cocina en casa", texto(detalle, R.id.textView_titulo));
		assertEquals("Lunes a viernes 10:00", texto(detalle, R.id.textView_hora));
		// Position 1 is the first talent row, since position 0 is the header.
		assertEquals("Ana Ruiz", ((TextView) lista.getAdapter().getView(1, null, lista).findViewById(R.id.textView_nombre)).getText().toString());
		ImageView imagen = detalle.findViewById(R.id.imageView_prog);
		Pantallas.esperar(() -> imagen.getDrawable().getIntrinsicWidth() == 192);

		// the videos tab, its pages and back to the talent
		detalle.BtnProgVideos(null);
		// The videos tab holds 7: header, 5 videos and the load-more footer.
		Pantallas.esperar(() -> lista.getFooterViewsCount() == 1 && lista.getCount() == 1 + 5 + 1);
		// btnLoadMore is the footer's button; the second page is empty, so the footer goes and a
		// toast shows.
		detalle.btnLoadMore.performClick();
		Pantallas.esperar(() -> lista.getFooterViewsCount() == 0);
		assertEquals("Información no disponible...", ShadowToast.getTextOfLatestToast());
		detalle.BtnProgTalento(null);
		// Back on talent, the header and 2 rows are asserted at once, without polling.
		assertEquals(1 + 2, lista.getCount());
		detalle.BtnProgVideos(null);
		// The videos tab reloads its first page and footer.
		Pantallas.esperar(() -> lista.getCount() == 1 + 5 + 1);
		// pressed again, still one footer
		detalle.BtnProgVideos(null);
		// The adapter may be briefly null while the tab reloads.
		Pantallas.esperar(() -> lista.getAdapter() != null && lista.getCount() == 1 + 5 + 1);
		assertEquals(1, lista.getFooterViewsCount());

		// The first video, after the header.
		lista.performItemClick(lista.getAdapter().getView(1, null, lista), 1, 1);
		Intent vid = shadowOf(detalle).getNextStartedActivity();
		assertEquals(Vid.class.getName(), vid.getComponent().getClassName());
		assertEquals("http://static.media.example/video/video13.mp4", vid.getStringExtra("P_IPHONE"));
		// The title is the video's, not the program's.
		assertEquals("Churros caseros", vid.getStringExtra("T_TITLE"));
	}

	@Test
	public void susBotonesVotanCompartenYAbrenSusPaginas() throws Exception {
		ProgTalentoVideos detalle = programa("2");
		Pantallas.esperar(() -> texto(detalle, R.id.textView_titulo).equals("Goles y mas"));
		// Counts are read before pressing, so the test holds whatever votes earlier runs left.
		int gusta = votos("p2", "gusta");
		int noGusta = votos("p2", "nogusta");
		pulsarYEsperar(detalle.findViewById(R.id.imageButton_gusta));
		pulsarYEsperar(detalle.findViewById(R.id.imageButton_no_gusta));
		assertEquals(gusta + 1, votos("p2", "gusta"));
		assertEquals(noGusta + 1, votos("p2", "nogusta"));

		detalle.findViewById(R.id.imageButton_compartir).performClick();
		// Sharing starts a chooser whose EXTRA_INTENT holds the send intent.
		Intent compartir = shadowOf(detalle).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Only the prefix is fixed; the rest after "x=" is not checked.
		assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://www.videoportal.example/programas/2?x="));
		// botones and paginas are parallel: button i must open paginas[i].
		int[] botones = {R.id.imageButton_facebook, R.id.imageButton_twitter, R.id.imageButton_paginaWeb};
		String[] paginas = {"http://www.broadcaster.example/facebook/goles", "http://www.broadcaster.example/twitter/goles",
				"http://www.videoportal.example/programas/2"};
		for (int i = 0; i < botones.length; i++) {
			detalle.findViewById(botones[i]).performClick();
			Intent pagina = shadowOf(detalle).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, pagina.getAction());
			assertEquals(paginas[i], pagina.getDataString());
		}
	}

	@Test
	public void sinTalentoVaDirectoASusVideos() {
		ProgTalentoVideos detalle = programa("3");
		ListView lista = detalle.findViewById(R.id.list);
		// Program 3 has no talent, so it opens on its videos: header, 4 videos and the footer make
		// 6.
		Pantallas.esperar(() -> lista.getFooterViewsCount() == 1 && lista.getCount() == 1 + 4 + 1);
		assertTrue(detalle.findViewById(R.id.frameVideosUnico).isShown());
		// no Facebook or Twitter for this program
		assertFalse(detalle.findViewById(R.id.frameFacebook).isShown());
	}

	@Test
	public void unMeGustaFallidoNoCierraNada() {
		ProgTalentoVideos detalle = programa("2");
		Pantallas.esperar(() -> texto(detalle, R.id.textView_titulo).equals("Goles y mas"));
		((TextView) detalle.findViewById(R.id.textView_gusta)).setText(FEEDS + "noexiste");
		pulsarYEsperar(detalle.findViewById(R.id.imageButton_gusta));
		((TextView) detalle.findViewById(R.id.textView_gusta)).setText("http://sin-servidor.example/gusta");
		pulsarYEsperar(detalle.findViewById(R.id.imageButton_gusta));
		// Neither failed vote finishes the screen.
		assertFalse(detalle.isFinishing());
	}

	/**
	 * The tablet is opened with the white theme, "true".
	 */
	private static ProgTalentoVideosTablet tableta(String feed) {
		return Pantallas.abrir(ProgTalentoVideosTablet.class, "P_URLCONT", FEEDS + feed, "P_THEMEWITE", "true", "SECCION", "Goles y mas");
	}

	/**
	 * Tablet-sized qualifiers give the layout that holds gridView1.
	 */
	@Test
	@Config(qualifiers = "sw800dp-w800dp-h1280dp-xlarge-port-mdpi")
	public void elDetalleDeUnProgramaEnUnaTableta() {
		ProgTalentoVideosTablet detalle = tableta("jsonprograma?id=2");
		GridView rejilla = detalle.findViewById(R.id.gridView1);
		// On the talent tab, program 2 shows a single grid item.
		Pantallas.esperar(() -> rejilla.getAdapter() != null && rejilla.getCount() == 1);
		assertEquals("Goles y mas", texto(detalle, R.id.textView_titulo));
		assertEquals("Lo mejor del futbol de la semana.", texto(detalle, R.id.textView_desc));

		detalle.BtnProgVideos(null);
		// The grid has no header, so its count is just the 5 videos.
		Pantallas.esperar(() -> rejilla.getCount() == 5 && rejilla.getChildCount() > 0);
		// The frame is looked up once here, and only its isShown is polled.
		Pantallas.esperar(detalle.findViewById(R.id.frameBtnVerMas)::isShown);
		detalle.findViewById(R.id.button_loader).performClick();
		// The tablet's empty second page shows a different toast from the phone's.
		Pantallas.esperar(() -> "Ya no hay más resultados...".equals(ShadowToast.getTextOfLatestToast()));

		rejilla.performItemClick(rejilla.getChildAt(0), 0, 0);
		Intent vid = shadowOf(detalle).getNextStartedActivity();
		assertEquals(Vid.class.getName(), vid.getComponent().getClassName());
		assertEquals("http://static.media.example/video/video14.mp4", vid.getStringExtra("P_IPHONE"));

		detalle.BtnProgTalento(null);
		// Back on talent, the grid again holds one item, asserted without polling.
		assertEquals(1, rejilla.getCount());
	}

	@Test
	public void unProgramaQueNoLlegaNoCierraLaPantalla() {
		ProgTalentoVideos detalle = Pantallas.abrir(ProgTalentoVideos.class, "P_URLCONT", FEEDS + "noexiste?id=1",
				"P_THEMEWITE", "", "SECCION", "Programa", "T_SECCION", "Programas");
		// A program feed that does not arrive leaves the title showing the text "null" and the
		// Facebook frame gone.
		Pantallas.esperar(() -> ((TextView) detalle.header.findViewById(R.id.textView_titulo)).getText().toString().equals("null"));
		assertEquals(View.GONE, detalle.header.findViewById(R.id.frameFacebook).getVisibility());
		assertFalse(detalle.isFinishing());
	}

	@Test
	@Config(qualifiers = "sw800dp-w800dp-h1280dp-xlarge-port-mdpi")
	public void unProgramaQueNoLlegaNoCierraLaTableta() {
		// On the tablet the same failure also leaves the title "null" and the Twitter frame
		// hidden.
		ProgTalentoVideosTablet detalle = tableta("noexiste?id=2");
		Pantallas.esperar(() -> texto(detalle, R.id.textView_titulo).equals("null"));
		assertFalse(detalle.findViewById(R.id.frameTwitter).isShown());
		assertFalse(detalle.isFinishing());
	}
}
