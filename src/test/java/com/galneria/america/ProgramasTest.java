package com.galneria.america;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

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
		Pantallas.esperarServidor();
	}

	@Test
	public void unProgramaAbreSuDetalle() {
		Programas programas = Pantallas.abrir(Programas.class, "P_THEMEWITE", "");
		ListView lista = programas.findViewById(R.id.list);
		assertEquals(3, Pantallas.filas(lista));
		assertEquals("5 Videos", ((TextView) lista.getChildAt(0).findViewById(R.id.textView_numvid)).getText().toString());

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
		rejilla.performItemClick(rejilla.getChildAt(2), 2, 2);
		Intent detalle = shadowOf(programas).getNextStartedActivity();
		assertEquals(ProgTalentoVideosTablet.class.getName(), detalle.getComponent().getClassName());
		assertEquals("true", detalle.getStringExtra("P_THEMEWITE"));
	}
}
