package com.galneria.america;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (not one of the tests: run by name, see the README): Intro from the manifest's
 * launcher, then the screens a person passes to the home screen, whose list it prints and whose
 * picture it saves in target/portada.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Lanzador {

	/**
	 * Loads Robolectric's native graphics on this thread: loaded first on one of ImageLoader's
	 * threads, they can abort the JVM (JniConstants: Class not found: java/nio/...).
	 */
	static void cargarGraficos() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Bitmap leido = BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
		leido.copyPixelsToBuffer(ByteBuffer.allocate(leido.getByteCount()));
	}

	@Test
	public void arrancar() throws Exception {
		Pantallas.esperarServidor();
		cargarGraficos();
		Context app = RuntimeEnvironment.getApplication();
		Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> inicio = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
		Activity intro = Robolectric.buildActivity(inicio, lanzador).setup().get();
		System.out.println("Lanzador: " + intro.getLocalClassName());
		Activity webview = Pantallas.siguiente(intro, Webview.class);
		System.out.println("Lanzador: " + webview.getLocalClassName());
		MainActivity main = Pantallas.siguiente(webview, MainActivity.class);
		System.out.println("Lanzador: " + main.getLocalClassName());

		ListView lista = main.findViewById(R.id.list);
		Pantallas.esperar(() -> lista.getChildCount() > 0);
		ImageView miniatura = lista.getChildAt(0).findViewById(R.id.imageView1);
		Pantallas.esperar(() -> miniatura.getDrawable().getIntrinsicWidth() > 100);
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			View fila = lista.getAdapter().getView(i, null, lista);
			System.out.println("Lanzador: portada " + (i + 1) + ". "
					+ ((TextView) fila.findViewById(R.id.textView_titulo)).getText() + " - "
					+ ((TextView) fila.findViewById(R.id.textView_fecha)).getText());
		}

		View pantalla = main.getWindow().getDecorView();
		Bitmap imagen = Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888);
		pantalla.draw(new Canvas(imagen));
		File png = new File("target/portada.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			assertTrue(imagen.compress(Bitmap.CompressFormat.PNG, 100, out));
		}
		System.out.println("Lanzador: imagen de la portada en " + png.getAbsolutePath());
	}
}
