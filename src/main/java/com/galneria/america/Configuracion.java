/*
 * Settings screen that picks its layout from the P_THEMEWITE extra, reads the stored theme
 * preference and locks the orientation by screen size. Every button starts MainActivity and
 * finishes this screen. The two theme buttons pass the choice as the string "true" or "false"
 * together with P_JSON, while back and BtnRegresar pass an empty bundle. Session start and end
 * events are logged through FlurryActivity.
 */
package com.galneria.america;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.galneria.helper.AnalyticsHelper;

public class Configuracion extends FlurryActivity {

	String P_JSON, P_themeWite, orientacion, device, themeWite;
	int altoPantalla, anchoPantalla;

	@Override
	protected void onStart() {
		// This FlurryActivity overload calls the plain onStart and stores the end message that
		// onStop logs later.
		super.onStart("Entra a contenido Configuracion","Sale de contenido Configuracion");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GetVariables();
	}

	private void GetVariables() {

		// The launching intent must carry extras with P_THEMEWITE. Any value other than "true"
		// selects the configuracion layout, and a missing value throws at the equals call.
		P_themeWite = getIntent().getExtras().getString("P_THEMEWITE");
		Log.d("P_themeWite", "get *** " + P_themeWite);
		
		if(P_themeWite.equals("true"))
		{
			
			setContentView(R.layout.configuracion_2);
			
		} else {
			
			setContentView(R.layout.configuracion);
		}

		// Reads PreferenceTheme from this activity's own preferences file into themeWite, giving
		// an empty string when the key was never saved.
		showPreferences("PreferenceTheme");
		Resolucion();
		
		AnalyticsHelper.setTag("name","Configuracion");
	}

	// REGRESAR
	public void BtnRegresar(View v) {
		System.out.println("REGRESAR");
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	// WITE
	public void BtnWite(View v) {
		System.out.println("THEME - WITE");
		themeWite = "true";
		Bundle bundle = new Bundle();
		bundle.putString("P_THEMEWITE", themeWite);
		// The chosen theme reaches MainActivity as an extra, not through the stored preference.
		bundle.putString("PARAM", "" + P_JSON);
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	// BLACK
	public void BtnBlack(View v) {
		System.out.println("THEME - BLACK");
		themeWite = "false";
		Bundle bundle = new Bundle();
		bundle.putString("P_THEMEWITE", themeWite);
		bundle.putString("PARAM", "" + P_JSON);
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	// Preferencias
	// Mostrar
	@SuppressLint("NewApi")
    private void showPreferences(String namePreference) {
		// 0 - for private mode
		SharedPreferences pref = getPreferences(0);
		// Get value
		themeWite = pref.getString(namePreference, "");
		Log.d("THEMEWITE", "THEMEWITE *** 1 "+themeWite);
	}

	// Guardar
	@SuppressLint("NewApi")
    private void SavePreferences(String namePreference, String valor) {
		// 0 - for private mode
		SharedPreferences pref = getPreferences(0);
		/* Editor */
		Editor editor = pref.edit();
		/* Guardamos el valor en el editor */
		editor.putString(namePreference, valor);
		/* Guardamos */
		editor.commit();
		Log.d("THEMEWITE", "THEMEWITE *** 2 "+themeWite);
	}

	// Borrar
	@SuppressLint("NewApi")
    private void deletePreferences(String namePreference) {
		// 0 - for private mode
		SharedPreferences pref = getPreferences(0);
		/* Editor */
		Editor editor = pref.edit();
		/* Removemos el valor */
		editor.remove(namePreference);
		// commit writes synchronously and returns whether the write succeeded; that result is not
		// checked.
		editor.commit();
	}

	// borrar todas las preferences
	@SuppressLint("NewApi")
    private void clearAllPreferences() {
		// 0 - for private mode
		SharedPreferences pref = getPreferences(0);
		/* Editor */
		Editor editor = pref.edit();
		// clear removes every key in this activity's preferences file, PreferenceTheme included.
		editor.clear();
		editor.commit();
	}

	private void Resolucion() {
		WindowManager w = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE));
		Display display = w.getDefaultDisplay();
		anchoPantalla = display.getWidth();
		Log.v("ANCHO", "ANCHO " + Integer.toString(display.getWidth()));
		altoPantalla = display.getHeight();
		Log.v("ALTO", "ALTO " + Integer.toString(display.getHeight()));

		@SuppressWarnings("deprecation")
		DisplayMetrics dm = new DisplayMetrics();
		@SuppressWarnings("deprecation")
		Display d = getWindowManager().getDefaultDisplay();
		d.getMetrics(dm);
		// Pixels divided by dots per inch give inches per side. At 1280 by 800 pixels and 160 dpi
		// that is 8 and 5 inches, and sqrt(64 + 25) is about 9.4, a tablet. At 1080 by 1920 pixels
		// and 440 dpi it is about 5.0, a phone.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		Log.d("DEBUN", "dm.widthPixels "+dm.widthPixels+" xdpi "+dm.xdpi);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		Log.d("DEBUN", "dm.heightPixels "+dm.heightPixels+" dm.heightPixels "+dm.ydpi);
		double screenInches = Math.sqrt(x + y);// Calculate the length of diagonal in inches
		Log.d("debug", "Screen inches : " + screenInches);

		// Both bounds are strict, so exactly 6.5 or 10.5 inches, and anything above 10.5, take the
		// phone branch. The platform values are 4 for sensor orientation and 1 for portrait.
		if (screenInches > 6.5 && screenInches < 10.5) {

			Log.v("INCHES", "TABLET");
			setRequestedOrientation(4);
			device = "Tablet";

		} else {
			Log.v("INCHES", "PHONE");
			setRequestedOrientation(1);
			device = "Phone";
		}

		if (Configuracion.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.d("ORIENTACION", "Portrait ");
			orientacion = "port";

		} else {
			Log.d("ORIENTACION", "Landscape ");
			orientacion = "land";

		}

	}

	@Override
	public void onBackPressed() {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();

	}
}
