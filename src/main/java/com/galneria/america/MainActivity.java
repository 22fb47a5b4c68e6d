/*
 * Home screen of the app: it checks connectivity, picks one of two layouts from a stored theme
 * flag, fetches a JSON feed on a background task and shows it as a list whose rows open the Vid
 * player. Two side drawers share one SimpleSideDrawer. The left one holds section links, each
 * launching VideosSecciones with a base feed URL and a title, and the right one holds a search
 * box. Setup runs in a fixed order: showPreferences sets the content view and creates slide_me
 * before any findViewById, and progressBar1 must be found before JsonPrincipal starts. The
 * background task writes json1, which Lista reads on the UI thread; items1 then serves both the
 * list and its click handler, while two Boolean flags track the drawers for Back handling.
 */
package com.galneria.america;

import belrabex.ADS;
import belrabex.AddGoogleBanners;
import belrabex.BelraBexParser;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.galneria.helper.AlertDialogManager;
import com.galneria.helper.AnalyticsHelper;
import com.galneria.helper.ConnectionDetector;
import com.galneria.helper.JSONParser;
import com.galneria.helper.VideoAux;
import com.galneria.img.videos.LazyAdapter;
import com.flurry.android.FlurryAgent;
import com.navdrawer.SimpleSideDrawer;
import com.cyvirix.analytics.activities.AnalyticsAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the search field; Botones registers it on editText_Enviar.
 */
public class MainActivity extends AnalyticsAppCompatActivity implements OnEditorActionListener {
	/**
	 * Created by MenuSlider or MenuSlider_2 inside showPreferences; every drawer toggle in this
	 * class goes through it, so it is null until GetVariables has run.
	 */
	SimpleSideDrawer slide_me;
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;

	/**
	 * Base URL of the home feed; doInBackground appends a random x parameter, so the request URL
	 * differs on each fetch.
	 */
	private static String urlJsonPrincipal = "http://www.videoportal.example/centraljson/jsonnuevohot";

	/**
	 * Filled by Lista from json1. The row click handler indexes it by list position, which lines
	 * up because Lista adds exactly one row per item, in order, or builds no list at all.
	 */
	JSONArray items1 = null;
	JSONParser jsonParser = new JSONParser();

	/**
	 * These keys are used twice: to read each feed item and as the keys of the row maps handed to
	 * LazyAdapter.
	 */
	public static final String TAG_ITEMS1 = "items";
	public static final String TAG_TITULO = "titulo";
	public static final String TAG_DESC = "desc";
	public static final String TAG_IMG = "img";
	public static final String TAG_IPHONE = "iphone";
	public static final String TAG_SECCION = "seccion";
	public static final String TAG_CPIVOTPOINT = "cPivotPoint";
	/**
	 * Screen density as text. Lista puts it into every row map as both key and value, so a density
	 * of 2.0 adds the entry "2.0" to "2.0".
	 */
	public static String ESCALA;
	/**
	 * Stays null if the fetch fails; Lista's getJSONArray then throws, the outer catch logs it,
	 * and no adapter is set.
	 */
	JSONObject json1;

	private ProgressBar progressBar1;
	private WebView mWebView;
	private Button btnConfiguracion;

	ListView listV;
	LazyAdapter adapter;
	ArrayList<HashMap<String, String>> listPrincipal;
	/**
	 * They mirror whether each drawer is open: the buttons flip them, while menu entries and
	 * search force them to false after closing a drawer.
	 */
	Boolean menuLeftActivo = false;
	Boolean menuRightActivo = false;

	EditText editTextEnviar;
	/**
	 * Resolucion fills these four fields from the display and the current configuration.
	 */
	int anchoPantalla;
	int altoPantalla;
	String orientacion;
	String device;
	/**
	 * Passed as the T_SECCION extra to the player and as the analytics name tag.
	 */
	String SeccionName = "Home";

	String savePrefTheme;

	String P_JSON;
	/**
	 * Theme value forwarded as P_THEMEWITE to every screen this activity opens; after
	 * showPreferences it equals the stored preference.
	 */
	String P_themeWite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any content view exists; the layout itself is chosen later, inside Conexion's
		// path.
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		// Either builds the whole screen or shows the retry dialog; nothing else in onCreate
		// depends on which.
		Conexion();
		// The splash ad is wrapped so that a failure only logs and never aborts onCreate.
		try {
			AddGoogleBanners.loadSplash(this);
		} catch (Exception e1) {
			Log.e("AD", "no se pudo cargar el splash", e1);
		}

	}

	/**
	 * Chooses phone or tablet from the physical diagonal. With 1080x1920 px at 480 dpi, sqrt(2.25²
	 * + 4²) ≈ 4.59 in, so it is a phone and locked to portrait. With 1280x800 px at 160 dpi,
	 * sqrt(8² + 5²) ≈ 9.43 in, so it is a tablet and follows the sensor. Both bounds are
	 * exclusive, so exactly 6.5 in counts as a phone.
	 */
	private void Resolucion() {

		@SuppressWarnings("deprecation")
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		anchoPantalla = display.getWidth();
		Log.v("ANCHO", "ANCHO " + Integer.toString(display.getWidth()));
		altoPantalla = display.getHeight();
		Log.v("ALTO", "ALTO " + Integer.toString(display.getHeight()));

		// Creando el objeto DisplayMetrics
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Calculando el tamaño de la diagonal de la pantalla.
		double primerasRaices = Math.pow((dm.widthPixels / dm.xdpi), 2.0);
		Log.d("DEBUN", "dm.widthPixels " + dm.widthPixels + " xdpi " + dm.xdpi);
		double segunRaices = Math.pow((dm.heightPixels / dm.ydpi), 2.0);
		Log.d("DEBUN", "dm.heightPixels " + dm.heightPixels + " dm.heightPixels " + dm.ydpi);
		double screenInches = Math.sqrt(primerasRaices + segunRaices);

		Log.d("debug", "Screen inches : " + screenInches);

		if ((screenInches > 6.5) && (screenInches < 10.5)) {
			Log.v("INCHES", "TABLET");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			device = "Tablet";
		} else {
			Log.v("INCHES", "PHONE");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			device = "Phone";
		}

		// This reads the configuration as it stands at the call, which need not be the orientation
		// just requested above.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.d("ORIENTACION", "Portrait ");
			orientacion = "port";
		} else {
			Log.d("ORIENTACION", "Landscape ");
			orientacion = "land";
		}

	}

	/**
	 * Without a connection a non-cancelable dialog forces a choice. "Si" restarts the activity
	 * through Refrescar and "No" finishes it, so the screen is never built offline.
	 */
	@SuppressLint("InflateParams")
	private void Conexion() {
		cd = new ConnectionDetector(this);
		if (cd.isConnectingToInternet()) {
			GetVariables();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			// The second setPositiveButton call replaces the null one before it; the builder keeps
			// the last label and listener.
			builder.setMessage("Intentar de nuevo?").setTitle("Error de conexión a Internet.").setCancelable(false)
					.setIcon(R.drawable.alert).setPositiveButton(null, null)
					.setPositiveButton("Si", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Refrescar();
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							finish();
						}
					});

			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	/**
	 * Order matters here: saving the theme, then showPreferences (which sets the layout and
	 * drawer), then the view lookups, the fetch and the menus. Both the ad-id failure path and the
	 * normal path end in Menu, Botones and the analytics tag, so the screen works without a
	 * banner.
	 */
	private void GetVariables() {
		// The launching intent must carry an extras bundle; the P_THEMEWITE key itself may be
		// missing, which yields null.
		P_themeWite = getIntent().getExtras().getString("P_THEMEWITE");
		Log.d("P_themeWite", "P_themeWite *** " + P_themeWite);

		// Only a non-null extra overwrites the stored theme, so a launch without the key keeps the
		// previous choice.
		if (P_themeWite != null) {
			Log.d("P_themeWite", "P_themeWite *** " + P_themeWite);
			SavePreferences("PreferenceTheme", "" + P_themeWite);
		}

		showPreferences("PreferenceTheme");

		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

		// With no arguments this resolves to AsyncTask's varargs execute, so params is empty.
		// onPreExecute runs before execute returns, which is why progressBar1 is looked up just
		// above.
		new JsonPrincipal().execute();

		Resolucion();
		String google_ad_unit_id = null;
		try {
			// Any exception here, including a missing section entry, sends control to the catch
			// path, which skips only the banner insertion.
			google_ad_unit_id = BelraBexParser.sourceParse(getApplicationContext(),
					ADS.HOMEAMERICA_SECTION.getValue()).get("ad_unid_id");
		} catch (Exception e) {
			e.printStackTrace();

			Menu();
			Botones();

			AnalyticsHelper.setTag("name", SeccionName);
			return;
		}

		try {
			// A banner failure is swallowed so that the menus are still wired below.
			AddGoogleBanners.InsertarAddGoogle(this, google_ad_unit_id);
		} catch (Exception e) {
		}

		Menu();
		Botones();

		AnalyticsHelper.setTag("name", SeccionName);

	}

	/**
	 * Only the exact stored string "true" selects main_2 with the _2 drawer layouts; any other
	 * stored value, or none, selects main. P_themeWite is then replaced by the stored value, so
	 * what gets forwarded matches what was loaded.
	 */
	private void showPreferences(String PreferenceName) {
		savePrefTheme = getPreferences(Context.MODE_PRIVATE).getString(PreferenceName, "");
		Log.d("savePrefTheme", "savePrefTheme *** " + savePrefTheme + " P_themeWite *** " + P_themeWite);
		if (savePrefTheme.equals("true")) {
			setContentView(R.layout.main_2);
			Log.d("savePrefTheme", "savePrefTheme *** 2 " + savePrefTheme);
			MenuSlider_2();
		} else {
			setContentView(R.layout.main);
			Log.d("savePrefTheme", "savePrefTheme *** 3 " + savePrefTheme);
			MenuSlider();
		}

		P_themeWite = "" + savePrefTheme;

	}

	/**
	 * getPreferences is private to this activity. commit writes synchronously, so showPreferences,
	 * which runs right after in GetVariables, reads the new value; commit's boolean result is not
	 * checked.
	 */
	private void SavePreferences(String Preferencia, String Valor) {
		SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(Preferencia, Valor);
		editor.commit();
		Log.d("THEMEWITE", "THEMEWITE save " + savePrefTheme);
	}

	private void clearAllPreferences() {
		SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Runs on the UI thread from onPostExecute. It turns each feed item into a row map, in feed
	 * order, binds the list to a LazyAdapter and wires row taps to the player.
	 */
	public void Lista() {

		ArrayList<HashMap<String, String>> listPrincipal = new ArrayList<HashMap<String, String>>();

		try {
			items1 = json1.getJSONArray(TAG_ITEMS1);

			for (int i = 0; i < items1.length(); i++) {

				JSONObject c = items1.getJSONObject(i);
				// getString throws when a key is missing. One item without any of these keys, or
				// without url, gusta or nogusta below, aborts the whole list, not just that row.
				String titulo = c.getString(TAG_TITULO);
				String desc = c.getString(TAG_DESC);
				String img = c.getString(TAG_IMG);
				String seccion = c.getString(TAG_SECCION);
				String cPivotPoint = c.getString(TAG_CPIVOTPOINT);

				HashMap<String, String> map = new HashMap<String, String>();

				map.put(TAG_TITULO, titulo);
				map.put(TAG_DESC, desc);
				map.put(TAG_IMG, img);
				map.put(TAG_SECCION, seccion);
				map.put(TAG_CPIVOTPOINT, cPivotPoint);
				map.put("url", c.getString("url"));
				map.put("gusta", c.getString("gusta"));
				map.put("nogusta", c.getString("nogusta"));
				// Density is the same for every row but is recomputed on each pass.
				ESCALA = Float.toString(getApplicationContext().getResources().getDisplayMetrics().density);
				map.put(ESCALA, ESCALA);
				listPrincipal.add(map);
			}

			// The list view comes from whichever layout showPreferences set, so both main layouts
			// must contain R.id.list.
			listV = (ListView) findViewById(R.id.list);

			adapter = new LazyAdapter(this, listPrincipal);

			try {

				listV.setAdapter(adapter);

			} catch (Exception e) {
				Log.e("llamaList", "Exception " + e);
			}

			// The player's iphone key is read only when a row is tapped, so an item without it
			// still shows, but tapping it only logs the JSONException.
			listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> a, View v, int position, long id) {
					Log.i("TAG", "position " + position + " id " + id);
					// The title is taken from the tapped row's view rather than from the JSON
					// item.
					final TextView tv = (TextView) v.findViewById(R.id.textView_titulo);
					String texto = tv.getText().toString();
					Log.i("titulo", "titulo *** " + texto);

					try {
						JSONObject c = items1.getJSONObject(position);

						String iphone = c.getString(TAG_IPHONE);
						String seccion = c.getString(TAG_SECCION);

						Log.i("TAG", "iphone *** " + iphone);

						Bundle extras = new Bundle();
						extras.putString("P_IPHONE", "" + iphone);
						extras.putString("T_SECCION", "" + SeccionName);
						extras.putString("T_TITLE", "" + texto);
						extras.putString("T_PROGRAMA", "" + seccion);

						// The player key goes both into the extras and into the VideoAux
						// singleton, with the playlist flag set to "0" before the player starts.
						VideoAux.getInstance().setP_IPHONE(iphone);
						VideoAux.getInstance().setT_FLAGPLAYLIST("0");

						Intent intent = new Intent(MainActivity.this, Vid.class);
						intent.putExtras(extras);
						startActivity(intent);

					} catch (JSONException e) {
						e.printStackTrace();
						Log.e("onItemClick", "Exception " + e);
					}

				}
			});

		} catch (Exception e2) {
			Log.e("Exception", "Lista " + e2);
		}

	}

	public void MenuSlider() {
		slide_me = new SimpleSideDrawer(this);
		slide_me.setLeftBehindContentView(R.layout.left_menu);
		slide_me.setRightBehindContentView(R.layout.right_buscar);
	}

	/**
	 * Menu and Botones look up the same ids in both variants, so left_menu_2 and right_buscar_2
	 * must carry the same view ids as left_menu and right_buscar.
	 */
	public void MenuSlider_2() {
		slide_me = new SimpleSideDrawer(this);
		slide_me.setLeftBehindContentView(R.layout.left_menu_2);
		slide_me.setRightBehindContentView(R.layout.right_buscar_2);
	}

	/**
	 * The flag follows each toggle, open or closed. onBackPressed relies on it to decide what Back
	 * does.
	 */
	public void BtnMenu(View v) {
		System.out.println("MENU");
		slide_me.toggleLeftDrawer();
		menuLeftActivo = !menuLeftActivo;

	}

	/**
	 * Same open/closed flag rule as BtnMenu, for the search drawer.
	 */
	public void BtnBuscar(View v) {
		System.out.println("BUSCAR");

		slide_me.toggleRightDrawer();
		menuRightActivo = !menuRightActivo;
	}

	/**
	 * finish removes this screen from the back stack; the next screen gets the current theme and
	 * the section "Videos".
	 */
	public void BtnVideos(View v) {
		System.out.println("VIDEOS");

		Bundle extras = new Bundle();
		extras.putString("P_THEMEWITE", "" + P_themeWite);
		Log.d("P_themeWite", "post " + P_themeWite);
		extras.putString("SECCION", "Videos");

		Intent intent = new Intent(MainActivity.this, Videos.class);
		intent.putExtras(extras);
		startActivity(intent);
		finish();

	}

	/**
	 * Like BtnVideos, but without a SECCION extra.
	 */
	public void BtnProgramas(View v) {
		System.out.println("PROGRAMAS");

		Bundle extras = new Bundle();
		extras.putString("P_THEMEWITE", "" + P_themeWite);
		Log.d("P_themeWite ", "post   " + P_themeWite);

		Intent intent = new Intent(MainActivity.this, Programas.class);
		intent.putExtras(extras);
		startActivity(intent);
		finish();

	}

	/**
	 * Each section entry closes the left drawer, forces its flag false and opens VideosSecciones
	 * with a base URL, a title and the theme. These entries keep this activity alive, so Back
	 * returns here.
	 */
	public void Menu() {

		TextView tv_Todos = (TextView) findViewById(R.id.textView_Todos);
		tv_Todos.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				System.out.println("TODOS LOS VIDEOS");

				// A tap here means the drawer is open, so toggling closes it; the flag is set to
				// false instead of flipped so it cannot drift.
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;

				Bundle extras = new Bundle();
				extras.putString("P_URLFIJO", "http://www.videoportal.example/centraljson/jsonvideos?&page=");
				extras.putString("P_TITULO", "Todos los videos");
				extras.putString("P_THEMEWITE", "" + P_themeWite);
				Log.d("P_themeWite", "post " + P_themeWite);

				Intent intent = new Intent(MainActivity.this, VideosSecciones.class);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		TextView tv_Entretenimiento = (TextView) findViewById(R.id.textView_Entretenimiento);
		tv_Entretenimiento.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				System.out.println("ENTRETENIMIENTO");

				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;

				Bundle extras = new Bundle();
				extras.putString("P_URLFIJO", "http://www.videoportal.example/centraljson/jsonfabrica?id=3&page=");
				extras.putString("P_TITULO", "Entretenimiento");
				extras.putString("P_THEMEWITE", "" + P_themeWite);
				Log.d("P_themeWite", "post " + P_themeWite);

				Intent intent = new Intent(MainActivity.this, VideosSecciones.class);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		TextView tv_Deportes = (TextView) findViewById(R.id.textView_Deportes);
		tv_Deportes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				System.out.println("DEPORTES");

				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;

				Bundle extras = new Bundle();
				extras.putString("P_URLFIJO", "http://www.videoportal.example/centraljson/jsonfabrica?id=2&page=");
				extras.putString("P_TITULO", "Deportes");
				extras.putString("P_THEMEWITE", "" + P_themeWite);
				Log.d("P_themeWite", "post " + P_themeWite);

				Intent intent = new Intent(MainActivity.this, VideosSecciones.class);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		TextView tv_Noticias = (TextView) findViewById(R.id.textView_Noticias);
		tv_Noticias.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				System.out.println("NOTICIAS");

				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;

				Bundle extras = new Bundle();
				extras.putString("P_URLFIJO", "http://www.videoportal.example/centraljson/jsonfabrica?id=5&page=");
				extras.putString("P_TITULO", "Noticias");
				extras.putString("P_THEMEWITE", "" + P_themeWite);
				Log.d("P_themeWite", "post " + P_themeWite);

				Intent intent = new Intent(MainActivity.this, VideosSecciones.class);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		TextView tv_Cocina = (TextView) findViewById(R.id.textView_Cocina);
		tv_Cocina.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				System.out.println("COCINA");

				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;

				Bundle extras = new Bundle();
				extras.putString("P_URLFIJO", "http://www.videoportal.example/centraljson/jsoncocina?page=");
				extras.putString("P_TITULO", "Cocina");
				extras.putString("P_THEMEWITE", "" + P_themeWite);
				Log.d("P_themeWite", "post " + P_themeWite);

				Intent intent = new Intent(MainActivity.this, VideosSecciones.class);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		TextView tv_Hot = (TextView) findViewById(R.id.textView_Hot);
		tv_Hot.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				System.out.println("HOT");

				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;

				Bundle extras = new Bundle();
				extras.putString("P_URLFIJO", "http://www.videoportal.example/centraljson/jsonhot?x");
				extras.putString("P_TITULO", "Hot");
				extras.putString("P_THEMEWITE", "" + P_themeWite);
				Log.d("P_themeWite", "post " + P_themeWite);

				Intent intent = new Intent(MainActivity.this, VideosSecciones.class);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		TextView tv_LoNuevo = (TextView) findViewById(R.id.textView_LoNuevo);
		tv_LoNuevo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				System.out.println("LO NUEVO");

				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;

				Bundle extras = new Bundle();
				extras.putString("P_URLFIJO", "http://www.videoportal.example/centraljson/jsonnuevo?x");
				extras.putString("P_TITULO", "Lo nuevo");
				extras.putString("P_THEMEWITE", "" + P_themeWite);
				Log.d("P_themeWite", "post " + P_themeWite);

				Intent intent = new Intent(MainActivity.this, VideosSecciones.class);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		TextView tv_Playlist = (TextView) findViewById(R.id.textView_Playlist);
		tv_Playlist.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				System.out.println("PLAYLIST");

				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;

				Bundle extras = new Bundle();
				extras.putString("P_URLFIJO", "http://www.videoportal.example/centraljson/jsonplaylist?page=");
				extras.putString("P_TITULO", "Playlist");
				extras.putString("P_THEMEWITE", "" + P_themeWite);
				Log.d("P_themeWite", "post " + P_themeWite);

				Intent intent = new Intent(MainActivity.this, VideosSecciones.class);
				intent.putExtras(extras);
				startActivity(intent);
			}
		});

		// Unlike the section entries, this one finishes the activity, so coming back needs a new
		// launch, which reruns GetVariables and reads the theme again.
		TextView tv_Configuracion = (TextView) findViewById(R.id.textView_Configuracion);
		tv_Configuracion.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				System.out.println("CONFIGURACION");

				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;

				Bundle extras = new Bundle();
				extras.putString("PARAM", "" + P_JSON);
				extras.putString("P_THEMEWITE", "" + P_themeWite);
				Log.d("P_themeWite", "post " + P_themeWite);

				Intent intent = new Intent(MainActivity.this, Configuracion.class);
				intent.putExtras(extras);
				startActivity(intent);
				finish();
			}
		});
	}

	private void Botones() {

		// The keyboard starts hidden even though the search field is part of the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		editTextEnviar = (EditText) findViewById(R.id.editText_Enviar);
		editTextEnviar.setOnEditorActionListener(this);

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		Log.v("BUSCAR", "BUSCAR");

		// One search per press: the keyboard's search key (no key event) or Enter's key-down.
		if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
			// A search starts from the open search drawer, so toggling closes it, and its flag is
			// reset to match.
			slide_me.toggleRightDrawer();
			menuRightActivo = false;

			// Uri.encode percent-encodes the query, so "dos palabras" becomes "dos%20palabras" and
			// cannot break the URL.
			String urlMiniFijo = "http://www.videoportal.example/centraljson/jsonbusqueda?plb="
					+ Uri.encode(editTextEnviar.getText().toString())
					+ "&page=";
			Bundle extras = new Bundle();
			extras.putString("P_URLFIJO", "" + urlMiniFijo);
			extras.putString("P_TITULO", "Resultados de la Busqueda");
			extras.putString("P_THEMEWITE", "" + P_themeWite);
			Log.d("P_themeWite", "post " + P_themeWite);

			Intent intent = new Intent(MainActivity.this, VideosSecciones.class);
			intent.putExtras(extras);
			startActivity(intent);

			OcultaTeclado();
		}

		// Returning false leaves the event unconsumed, so the field's default handling still runs,
		// both for handled presses and for the ignored key-up.
		return false;
	}

	public void OcultaTeclado() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	/**
	 * Restarts with the same intent and its extras, so the retried launch reads the same theme
	 * key. Transition overrides around both finish and startActivity suppress the animation.
	 */
	private void Refrescar() {
		final Intent intent = getIntent();
		this.overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		this.overridePendingTransition(0, 0);
		startActivity(intent);
	}

	/**
	 * The left drawer wins over the right; only with both flags false does Back ask to confirm the
	 * exit, so the flags must match the drawers' real state.
	 */
	@Override
	public void onBackPressed() {

		if (menuLeftActivo) {
			slide_me.toggleLeftDrawer();
			menuLeftActivo = false;

		} else if (menuRightActivo) {
			slide_me.toggleRightDrawer();
			menuRightActivo = false;
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle("¿Salir de la aplicación?");
			builder.setMessage("¿Estás seguro que deseas salir de la aplicación?");
			builder.setIcon(R.drawable.alert);
			builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			builder.show();
		}

	}

	@Override
	public void onStart() {
		super.onStart();

		// The Flurry session spans onStart to onStop, matching the visible lifetime of this
		// screen.
		FlurryAgent.onStartSession(this);
		FlurryAgent.logEvent("Entra a contenido principañ");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		FlurryAgent.logEvent("Sale de contenido principal");

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Fetches the home feed into json1 off the UI thread. AsyncTask runs onPostExecute after
	 * doInBackground finishes, so Lista sees the value written there.
	 */
	private class JsonPrincipal extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");
			progressBar1.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {
			Log.v("TAG", "doInBackground");

			try {
				int minLimit = 1;
				double maxLimit = 1e9;

				// Math.random() is in [0, 1), so the cast gives 0 to 999,999,999 and the result is
				// 1 to 1,000,000,000, within int range; a draw of 0.25 gives 250,000,001.
				int randomNum = minLimit + (int) (Math.random() * maxLimit);

				String urlPrincipal = urlJsonPrincipal + "?x=" + randomNum;

				// A failure leaves json1 as it was (null on first load); the exception is only
				// logged.
				json1 = jsonParser.getJSONFromUrl(urlPrincipal);

			} catch (Exception e) {
				Log.e("Exception", "Exception doInBackground " + e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.v("TAG", "onPostExecute");
			// The bar is hidden whether or not the fetch worked, and Lista then handles a null
			// json1 through its own catch.
			progressBar1.setVisibility(View.GONE);
			Lista();
		}

		public void execute(String s) {
		}
	};

}
