/*
 * Checks that picking the white or black theme in Configuracion starts MainActivity with the
 * matching "P_THEMEWITE" extra, and that home's root view then gets a white or black background.
 * Each Configuracion is built with a starting theme, a button handler is called directly, and the
 * intent it starts is fed to a new MainActivity whose background color is read.
 */
package com.galneria.america;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: the white or black theme, chosen in Configuracion, restarts the home screen with it. */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracionTest {

	/**
	 * Reads the first child of the content frame, the view set by setContentView; the cast throws
	 * ClassCastException if its background is not a plain ColorDrawable.
	 */
	private static int fondo(MainActivity main) {
		View raiz = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		return ((ColorDrawable) raiz.getBackground()).getColor();
	}

	private static Configuracion configuracion(String tema) {
		// The theme travels as a string, "" or "true" here, not as a boolean.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Configuracion.class).putExtra("P_THEMEWITE", tema);
		return Robolectric.buildActivity(Configuracion.class, intent).setup().get();
	}

	@Test
	public void elTemaBlancoYElNegroReinicianLaPortada() {
		Configuracion conf = configuracion("");
		conf.BtnWite(null);
		Intent blanco = shadowOf(conf).getNextStartedActivity();
		assertEquals("true", blanco.getStringExtra("P_THEMEWITE"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class, blanco).setup().get();
		// 0xFFFFFFFF is opaque white in ARGB, and 0xFF000000 below is opaque black.
		assertEquals(0xFFFFFFFF, fondo(main));

		// the theme stays when home opens again without it
		MainActivity otra = Robolectric.buildActivity(MainActivity.class,
				new Intent(main, MainActivity.class).putExtras(new Bundle())).setup().get();
		// This intent has no P_THEMEWITE extra, so white here shows the choice was kept outside
		// the intent.
		assertEquals(0xFFFFFFFF, fondo(otra));

		Configuracion conf2 = configuracion("true");
		conf2.BtnBlack(null);
		Intent negro = shadowOf(conf2).getNextStartedActivity();
		// Starting from "true", the black button must send the string "false".
		assertEquals("false", negro.getStringExtra("P_THEMEWITE"));
		assertEquals(0xFF000000, fondo(Robolectric.buildActivity(MainActivity.class, negro).setup().get()));
	}
}
