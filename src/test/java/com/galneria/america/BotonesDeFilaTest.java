/*
 * Checks the like, dislike and share buttons of the first row in the cooking section list. Vote
 * counts are read from the votos endpoint before and after the clicks, and each click's waiting
 * dialog must close before the next step.
 */
package com.galneria.america;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galneria.helper.JSONParser;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 11: the like, dislike and share buttons of a video row. */
@RunWith(RobolectricTestRunner.class)
public class BotonesDeFilaTest {

	@Before
	public void servidor() {
		Pantallas.esperarServidor();
	}

	/**
	 * Reads the current like and dislike counts for one video id.
	 */
	private static JSONObject votos(String id) {
		return new JSONParser().getJSONFromUrl("http://www.videoportal.example/centraljson/votos?id=" + id);
	}

	private static void pulsarYEsperar(View boton) {
		boton.performClick();
		// The click's waiting dialog is the latest one shown; waiting for it to close lets the
		// vote request finish before the counts are read.
		Dialog espera = ShadowDialog.getLatestDialog();
		Pantallas.esperar(() -> !espera.isShowing());
	}

	@Test
	public void meGustaNoMeGustaYCompartir() throws Exception {
		VideosSecciones cocina = Pantallas.abrir(VideosSecciones.class, "P_URLFIJO",
				"http://www.videoportal.example/centraljson/jsoncocina?page=", "P_TITULO", "Cocina", "P_THEMEWITE", "");
		ListView lista = cocina.findViewById(R.id.list);
		Pantallas.filas(lista);
		View fila = lista.getChildAt(0);
		// The first row is video 13, as the share URL below confirms.
		JSONObject antes = votos("13");

		pulsarYEsperar(fila.findViewById(R.id.imageButton_gusta));
		pulsarYEsperar(fila.findViewById(R.id.imageButton_no_gusta));
		JSONObject despues = votos("13");
		// Each button must add exactly one to its own count.
		assertEquals(antes.getInt("gusta") + 1, despues.getInt("gusta"));
		assertEquals(antes.getInt("nogusta") + 1, despues.getInt("nogusta"));

		fila.findViewById(R.id.imageButton_compartir).performClick();
		// Sharing must start a chooser wrapping an ACTION_SEND intent whose text is the video page
		// URL, with the title slug and id 13.
		Intent selector = shadowOf(cocina).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
		Intent compartir = selector.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, compartir.getAction());
		assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://www.videoportal.example/videos/Cocina-en-casa/13?x="));
	}
}
