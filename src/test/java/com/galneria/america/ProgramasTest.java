/*
 * Checks the Programas screen against the feed server. On a phone its ListView must show three
 * programs, and a tap must start ProgTalentoVideos with the program's section name and detail feed
 * URL. On a tablet-sized configuration its GridView must start ProgTalentoVideosTablet and pass
 * the theme flag on unchanged.
 */
package com.galneria.america;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galneria.img.programas.LazyAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 7: the programs, each opening its detail on a phone or a tablet. */
@RunWith(RobolectricTestRunner.class)
public class ProgramasTest {

	@Before
	public void servidor() {
		// Runs before every test so the feeds each screen loads are reachable when the activity
		// starts.
		Pantallas.esperarServidor();
	}

	@Test
	public void unProgramaAbreSuDetalle() {
		Programas programas = Pantallas.abrir(Programas.class, "P_THEMEWITE", "");
		ListView lista = programas.findViewById(R.id.list);
		assertEquals(3, Pantallas.filas(lista));
		assertEquals("5 Videos", ((TextView) lista.getChildAt(0).findViewById(R.id.textView_numvid)).getText().toString());
		// a row without a count, recycled for one with a count, shows that count
		ArrayList<HashMap<String, String>> filas = new ArrayList<>();
		// Builds two rows from the same values, the first with an empty count and the second with
		// one. This lets getView(1, ...) receive the view made for row 0 as its recycled
		// convertView.
		for (String numVid : new String[] {"", "5 Videos"}) {
			HashMap<String, String> fila = new HashMap<>(Map.of("titulo", "Cocina en casa", "hora", "10:00",
					"img", "prog1.jpg", "cPivotPoint", "0.5,0.5", "url", "http://www.videoportal.example/programas/1"));
			fila.put("numVid", numVid);
			filas.add(fila);
		}
		LazyAdapter sinCuenta = new LazyAdapter(programas, filas);
		View fila = sinCuenta.getView(1, sinCuenta.getView(0, null, lista), lista);
		assertEquals(View.VISIBLE, fila.findViewById(R.id.textView_numvid).getVisibility());

		// Position 1 is the second program, and its expected section and detail URL are asserted
		// below.
		lista.performItemClick(lista.getChildAt(1), 1, 1);
		Intent detalle = shadowOf(programas).getNextStartedActivity();
		assertEquals(ProgTalentoVideos.class.getName(), detalle.getComponent().getClassName());
		assertEquals("Goles y mas", detalle.getStringExtra("SECCION"));
		assertEquals("http://www.videoportal.example/centraljson/jsonprograma?id=2", detalle.getStringExtra("P_URLCONT"));
	}

	@Test
	@Config(qualifiers = "sw800dp-w800dp-h1280dp-xlarge-port-mdpi")
	public void enUnaTabletaAbreElDetalleDeTableta() {
		Programas programas = Pantallas.abrir(Programas.class, "P_THEMEWITE", "true");
		GridView rejilla = programas.findViewById(R.id.gridView1);
		assertEquals(3, Pantallas.filas(rejilla));
		// Position 2 is the third cell. The theme flag was opened as "true" and must arrive
		// unchanged in the tablet detail intent.
		rejilla.performItemClick(rejilla.getChildAt(2), 2, 2);
		Intent detalle = shadowOf(programas).getNextStartedActivity();
		assertEquals(ProgTalentoVideosTablet.class.getName(), detalle.getComponent().getClassName());
		assertEquals("true", detalle.getStringExtra("P_THEMEWITE"));
	}
}
