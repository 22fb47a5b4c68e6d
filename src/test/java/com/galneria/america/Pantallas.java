package com.galneria.america;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helpers: waiting for the server stand-in and for the app's background work, and following
 * the app from one screen to the next as a person would.
 */
public final class Pantallas {

	private Pantallas() {}

	/** The server stand-in starts beside the tests; this waits until it listens. */
	public static void esperarServidor() {
		long fin = System.currentTimeMillis() + 60000;
		while (true) {
			try (Socket s = new Socket()) {
				s.connect(new InetSocketAddress("127.0.0.1", 80), 500);
				return;
			} catch (Exception e) {
				if (System.currentTimeMillis() > fin) {
					throw new AssertionError("the server stand-in does not listen on 127.0.0.1:80");
				}
				dormir(200);
			}
		}
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	public static void esperar(BooleanSupplier condicion) {
		long fin = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condicion.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > fin) {
				throw new AssertionError("timed out");
			}
			dormir(20);
		}
	}

	/** Like esperar, but the main looper's clock runs too, as it does while videos play. */
	public static void reproducir(BooleanSupplier condicion) {
		long fin = System.currentTimeMillis() + 20000;
		while (!condicion.getAsBoolean()) {
			if (System.currentTimeMillis() > fin) {
				throw new AssertionError("timed out");
			}
			dormir(10);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		}
	}

	/** Waits for the activity to start another one, and returns that intent. */
	public static Intent siguienteIntent(final Activity desde) {
		final Intent[] siguiente = new Intent[1];
		esperar(() -> (siguiente[0] = shadowOf(desde).getNextStartedActivity()) != null);
		return siguiente[0];
	}

	/** Waits for the activity to start the given screen, and starts it as Android would. */
	public static <T extends Activity> T siguiente(Activity desde, Class<T> pantalla) {
		Intent intent = siguienteIntent(desde);
		assertNotNull(intent.getComponent());
		assertEquals(pantalla.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(pantalla, intent).setup().get();
	}

	/** Starts a screen with the given extras, as another screen would. */
	public static <T extends Activity> T abrir(Class<T> pantalla, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), pantalla);
		intent.putExtras(new Bundle());
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(pantalla, intent).setup().get();
	}

	/** The rows a list or grid shows once its feed has come, footers aside. */
	public static int filas(final AbsListView lista) {
		esperar(() -> lista.getAdapter() != null && lista.getChildCount() > 0);
		int pies = lista instanceof ListView ? ((ListView) lista).getFooterViewsCount() : 0;
		return lista.getAdapter().getCount() - pies;
	}

	/** Presses a dialog's button, whose click Android delivers through the main looper. */
	public static void pulsar(AlertDialog dialogo, int boton) {
		dialogo.getButton(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void dormir(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
