/*
 * Shows one TV program's screen: a header with the program's details and social buttons, above a
 * list of either talent entries or paged videos. onCreate reads the intent extras and calls
 * Conexion, which offers a retry dialog when offline; otherwise it calls GetVariables to pick the
 * layouts, measure the screen and start JsonPrograma. When that download finishes, Programa fills
 * the header from json1 and Lista lists the talent entries; an empty talent array switches Lista
 * to the videos instead. Videos come from JsonProgramaVideos into ListaVideos. Each "Ver más"
 * click runs JsonProgramaVideos2 into ListaVideos2, which appends to the shared listPrincipal and
 * advances current_page.
 */
package com.galneria.america;

import belrabex.ADS;
import belrabex.AddGoogleBanners;
import belrabex.BelraBexParser;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galneria.helper.AlertDialogManager;
import com.galneria.helper.AnalyticsHelper;
import com.galneria.helper.ConnectionDetector;
import com.galneria.helper.JSONParser;
import com.galneria.helper.VideoAux;
import com.galneria.img.talentoVideos.LazyAdapter;
import com.galneria.img.talentoVideos.LazyAdapterVideos;
import com.galneria.img.talentoVideos.LazyAdapterVideos_2;
import com.galneria.img.talentoVideos.LazyAdapter_2;
import com.galneria.unaimg.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every list method builds its row maps keyed by the TAG_ constants below. The theme flag read in
 * GetVariables picks between the plain layouts and adapters and their _2 versions in each of them.
 */
public class ProgTalentoVideos extends FlurryActivity {

	/** JSON node names */
	public static final String TAG_CPIVOTPOINT = "cPivotPoint";
	public static final String TAG_DESC = "desc";
	public static final String TAG_DURACION = "duracion";
	public static final String TAG_FACEBOOK = "facebook";
	public static final String TAG_GUSTA = "gusta";
	public static final String TAG_HORA = "hora";
	public static final String TAG_IMG = "img";
	public static final String TAG_IPAD = "ipad";
	public static final String TAG_IPHONE = "iphone";
	/**
	 * TAG_ITEMS and TAG_ITEMS1 name the same key: "items" is the program array in json1 and also
	 * the video array of each page in json2.
	 */
	public static final String TAG_ITEMS = "items";
	public static final String TAG_ITEMS1 = "items";
	public static final String TAG_NOGUSTA = "nogusta";
	public static final String TAG_NOMBRE = "nombre";
	public static final String TAG_PLAYLIST = "playList";
	public static final String TAG_TALENTO = "talento";
	public static final String TAG_TITULO = "titulo";
	public static final String TAG_TWITTER = "twitter";
	public static final String TAG_URL = "url";
	/**
	 * Names the program's paged video feed URL; Programa strips its first page number so a page
	 * can be appended later.
	 */
	public static final String TAG_URLVID = "urlVid";
	
	/**
	 * Inflated once in GetVariables and added to the list by Lista. Programa, Lista, ListaVideos
	 * and the tab handlers all show or hide frames inside it.
	 */
	View header;
	
	// Alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();

	// Connection detector
	ConnectionDetector cd;

	JSONParser jsonParser = new JSONParser();
	/**
	 * json1 holds the program document written by JsonPrograma and read by Programa, Lista and
	 * ListaTalento. json2 is overwritten by every video page download, so it only ever holds the
	 * latest page.
	 */
	JSONObject json1, json2;

	String urlJsonPrograma, titulo, desc, hora, url, img, cPivotPoint,
			urlVid, nombre, gusta, nogusta, facebook, twitter, t_seccion,
			playList, device, orientacion;
	/**
	 * Set from the "SECCION" extra in GetVariables; onCreate reads the same extra into t_title, so
	 * both normally hold the same text.
	 */
	public String seccion = "";
	String P_themeWite, P_urlCont;

	/** JSONArray Nodes */
	JSONArray items = null;
	JSONArray talento = null;
	/**
	 * items1 is reassigned on each page, so after a load it refers only to that page's videos.
	 */
	JSONArray items1 = null, items2 = null;

	LazyAdapter adapter;
	LazyAdapterVideos adapterVideos;

	LazyAdapter_2 adapter_2;
	LazyAdapterVideos_2 adapterVideos_2;

	/**
	 * Screen size in pixels, filled by Resolucion; Programa sizes the header image from
	 * anchoPantalla.
	 */
	int anchoPantalla, altoPantalla;
	/**
	 * Static and rewritten with the display density for every row built by any list method.
	 */
	public static String ESCALA;

	Button btnLoadMore = null;
	private WebView mWebView;

	/** Progress Bar **/
	private ProgressBar progressBar1;

	ListView listV;
	/**
	 * Accumulates video rows across pages: ListaVideos clears it and ListaVideos2 appends to it,
	 * and the video adapters are built on this same list.
	 */
	ArrayList<HashMap<String, String>> listPrincipal;

	/**
	 * Page number that the next load-more request starts from; each JsonProgramaVideos2 run adds
	 * one before requesting, and ListaVideos resets it to 0.
	 */
	int current_page = 0;
	String t_title = "";

	@Override
	protected void onStart() {
		// The base class's onStart takes the text logged on entering and on leaving the screen.
		super.onStart("Entra a contenido Programas Talento Videos",
				"Sale de contenido Programas Talento Videos");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// t_seccion and t_title go into the analytics tag and into the bundles passed to the video
		// screens.
		t_seccion = extras.getString("T_SECCION");
		t_title = extras.getString("SECCION");

		// The layout and all downloads are set up inside Conexion, so nothing is shown until the
		// connection check passes.
		Conexion();
	}

	/**
	 * Branches on ConnectionDetector: offline shows a non-cancelable retry dialog, and online
	 * builds the screen and then inserts the ad banner.
	 */
	private void Conexion() {

		Log.v("TAG", "Conexion");

		// creating connection detector class instance
		cd = new ConnectionDetector(getApplicationContext());

		// no hay conexion
		if (!cd.isConnectingToInternet()) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Intentar de nuevo?")
					.setTitle("Error de conexión a Internet.")
					.setCancelable(false)
					.setIcon(R.drawable.alert)
					.setPositiveButton(null, null)
					.setPositiveButton("Si",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialogInterface,
										int which) {
									// Restarts the activity with the same intent, so onCreate and
									// this connection check run again.
									Refrescar();
								}

							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									// Cancels the dialog and closes the screen, since nothing was
									// loaded.
									finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();

		} else {
			Log.v("TAG", "HAY CONEXION");

			// Runs before the ad lookup, so the content download has already started even if the
			// ad lookup below fails and returns early.
			GetVariables();

			String ad_id = null;
			try {
				// Looks up the "ad_unid_id" entry from the ad source for the programs section; any
				// exception skips the banner entirely.
				ad_id = (String) BelraBexParser.sourceParse(
						getApplicationContext(),
						ADS.PROGRAMAS_SECTION.getValue()).get("ad_unid_id");
			} catch (Exception ex) {
				ex.printStackTrace();
				Log.v("TAG", "HAY CONEXION");
				return;
			}

			try {
				// Any failure while inserting the banner is swallowed, so the banner simply does
				// not appear.
				AddGoogleBanners.InsertarAddGoogle(ProgTalentoVideos.this,
						ad_id);
			} catch (Exception ex) {
			}

			Log.v("TAG", "HAY CONEXION");
		}
	}

	/**
	 * Reads the content URL and theme flag, inflates the matching layout and header, measures the
	 * screen and starts the program download, in that order.
	 */
	private void GetVariables() {
		Bundle extras = getIntent().getExtras();
		seccion = extras.getString("SECCION");
		P_urlCont = extras.getString("P_URLCONT");
		Log.i("P_urlCont", "P_urlCont " + P_urlCont);
		P_themeWite = extras.getString("P_THEMEWITE");
		Log.d("P_themeWite", "get *** " + P_themeWite);

		// Only the exact text "true" picks the _2 layouts; any other value, such as "TRUE", gets
		// the plain ones.
		if (P_themeWite.equals("true")) {
			setContentView(R.layout.prog_talentovideos_2);
		} else {
			setContentView(R.layout.prog_talentovideos);
		}

		listV = (ListView) findViewById(R.id.list);
		listPrincipal = new ArrayList<HashMap<String, String>>();

		// The three frames hidden below stay hidden until Lista or the tab handlers decide which
		// one to show.
		if (P_themeWite.equals("true")) {
			header = getLayoutInflater().inflate(
					R.layout.prog_talentovideos_detalle_2, null);
		} else {
			header = getLayoutInflater().inflate(
					R.layout.prog_talentovideos_detalle, null);
		}

		((FrameLayout) header.findViewById(R.id.frameVideos))
				.setVisibility(View.GONE);
		((FrameLayout) header.findViewById(R.id.frameVideosUnico))
				.setVisibility(View.GONE);
		((FrameLayout) header.findViewById(R.id.frameTalentoUnico))
				.setVisibility(View.GONE);

		// Shared by all three download tasks, which show it before a request and hide it
		// afterwards.
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

		// Must run before the download, because Programa uses anchoPantalla to size the header
		// image.
		Resolucion();

		// Asynchronous: Programa and Lista only run from onPostExecute, after json1 is set.
		new JsonPrograma().execute();

		// Tags the screen as section and title joined by a dot, for example "programas.Noticias".
		AnalyticsHelper.setTag("name", t_seccion + "." + t_title);
	}

	/*
	 * Background Async Task to download the program JSON
	 */
	private class JsonPrograma extends AsyncTask<String, Void, Void> {

		/**
		 * Shows the progress bar on the UI thread before the request starts.
		 */
		@Override
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");

			progressBar1.setVisibility(ProgressBar.VISIBLE);

		}

		@Override
		protected Void doInBackground(String... args) {
			Log.v("TAG", "doInBackground");

			try {

				// Gives a value from 1 to 1,000,000,000 as the "x" parameter, so successive
				// request URLs differ.
				int i = (int) (Math.random() * 1E09 + 1.0);

				// On any failure json1 stays null; Programa then catches the exception and the
				// header labels show "null".
				json1 = jsonParser.getJSONFromUrl(P_urlCont + "&x=" + i);
				Log.i("JSON1", "" + json1);

			} catch (Exception e) {
				Log.e("Exception", "Exception doInBackground " + e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			Log.v("TAG", "onPostExecute");

			progressBar1.setVisibility(ProgressBar.GONE);

			// Programa must run first: it fills the header and wires its buttons, and Lista then
			// adds that header to the list.
			Programa();
			Lista();
		}

		public void execute(String s) {
		}

	}

	/**
	 * Reads the screen size and sets the device type and orientation
	 */
	private void Resolucion() {

		// Reads the display size in pixels; a failure only logs, leaving both sizes at 0.
		try {

			Display display1 = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();

			anchoPantalla = display1.getWidth();
			Log.v("ANCHO", "ANCHO " + Integer.toString(display1.getWidth()));

			altoPantalla = display1.getHeight();
			Log.v("ALTO", "ALTO " + Integer.toString(display1.getHeight()));

		} catch (Exception e) {
			Log.e("Exception", "DISPLAY " + e);
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The diagonal in inches comes from pixels divided by dpi on each axis. For example,
		// 1080x1920 at 480 dpi gives 2.25² + 4² = 21.06, whose square root is 4.59 inches.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		Log.d("DEBUN", "dm.widthPixels " + dm.widthPixels + " xdpi " + dm.xdpi);

		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		Log.d("DEBUN", "dm.heightPixels " + dm.heightPixels + " dm.heightPixels " + dm.ydpi);

		double screenInches = Math.sqrt(x + y); // Screen size in inches

		Log.d("debug", "Screen inches : " + screenInches);

		// Both bounds are exclusive: 8 inches counts as a tablet, while 4.59 or 12 inches counts
		// as a phone.
		if (screenInches > 6.5 && screenInches < 10.5) {
			Log.v("INCHES", "TABLET");

			// 4 is SCREEN_ORIENTATION_SENSOR, so tablets rotate freely; 1 is
			// SCREEN_ORIENTATION_PORTRAIT, so phones stay upright.
			setRequestedOrientation(4);

			device = "Tablet";
		} else {
			Log.v("INCHES", "PHONE");

			setRequestedOrientation(1);

			device = "Phone";
		}

		// Checks the orientation of the screen
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			Log.d("ORIENTACION", "Portrait ");

			// Taken from the configuration current at this moment, which can still reflect the
			// orientation before the request above.
			orientacion = "port";

		} else {

			Log.d("ORIENTACION", "Landscape ");

			orientacion = "land";
		}

	}

	/**
	 * Reads only the first element of "items" into the fields and writes them into the header. Any
	 * JSON error is logged and leaves the remaining fields unset, so their labels show "null".
	 */
	private void Programa() {

		try {

			items = json1.getJSONArray(TAG_ITEMS);

			JSONObject c1 = items.getJSONObject(0);

			titulo = c1.getString(TAG_TITULO);
			Log.i("titulo", "titulo " + titulo);
			desc = c1.getString(TAG_DESC);
			Log.i("desc", "desc " + desc);
			hora = c1.getString(TAG_HORA);
			Log.i("hora", "hora " + hora);
			img = c1.getString(TAG_IMG);
			Log.i("img", "img *** " + img);
			cPivotPoint = c1.getString(TAG_CPIVOTPOINT);
			Log.i("cPivotPoint", "cPivotPoint *** " + cPivotPoint);
			urlVid = c1.getString(TAG_URLVID);
			// Removes the first page number. For example, "...?page=0" becomes "...?page=", to
			// which JsonProgramaVideos2 appends 1, 2 and so on.
			urlVid = urlVid.replace("page=0", "page=");
			Log.i("urlVid", "urlVid *** " + urlVid);
			url = c1.getString(TAG_URL);
			Log.i("TAG", "url *** " + url);
			gusta = c1.getString(TAG_GUSTA);
			Log.i("TAG", "gusta *** " + gusta);
			nogusta = c1.getString(TAG_NOGUSTA);
			Log.i("TAG", "nogusta" + nogusta);
			facebook = c1.getString(TAG_FACEBOOK);
			Log.i("TAG", "facebook" + facebook);
			twitter = c1.getString(TAG_TWITTER);
			Log.i("TAG", "twitter" + twitter);

		} catch (Exception e) {
			Log.e("Exception", "Exception Programa");
		}

		((TextView) header.findViewById(R.id.textView_titulo)).setText(""
				+ titulo);
		((TextView) header.findViewById(R.id.textView_desc)).setText("" + desc);
		((TextView) header.findViewById(R.id.textView_hora)).setText("" + hora);
		((TextView) header.findViewById(R.id.textView_url)).setText("" + url);
		((TextView) header.findViewById(R.id.textView_gusta)).setText("" + gusta);
		((TextView) header.findViewById(R.id.textView_no_gusta))
				.setText("" + nogusta);

		// An empty or missing facebook value hides the whole Facebook frame instead of leaving a
		// blank label; so does twitter's below.
		if (facebook != null && facebook.length() > 0) {
			((TextView) header.findViewById(R.id.textView_facebook))
					.setText("" + facebook);
		} else {
			((FrameLayout) header.findViewById(R.id.frameFacebook))
					.setVisibility(View.GONE);
		}

		if (twitter != null && twitter.length() > 0) {
			((TextView) header.findViewById(R.id.textView_twitter))
					.setText("" + twitter);
		} else {
			((FrameLayout) header.findViewById(R.id.frameTwitter))
					.setVisibility(View.GONE);
		}

		ImageButton like_gusta = (ImageButton) header
				.findViewById(R.id.imageButton_gusta);
		like_gusta.setFocusable(false);
		like_gusta.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Reads the label's current text rather than the field. sendGusta then requests
				// that text as a URL.
				gusta = ((TextView) findViewById(R.id.textView_gusta))
						.getText().toString();
				Log.i("gusta", "gusta *** " + gusta);

				// Each click starts a new task, so repeated clicks send repeated requests.
				new sendGusta().execute();

			}
		});

		ImageButton like_no_gusta = (ImageButton) header
				.findViewById(R.id.imageButton_no_gusta);
		like_no_gusta.setFocusable(false);
		like_no_gusta.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				nogusta = ((TextView) findViewById(R.id.textView_no_gusta))
						.getText().toString();
				Log.i("nogusta", "nogusta *** " + nogusta);

				new sendNoGusta().execute();

			}
		});

		ImageButton compartir = (ImageButton) header
				.findViewById(R.id.imageButton_compartir);
		compartir.setFocusable(false);
		compartir.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The share text is built from the url label's text, via the url field that
				// shareIt reads.
				url = ((TextView) findViewById(R.id.textView_url)).getText()
						.toString();
				Log.i("url", "url *** " + url);

				shareIt();

			}
		});

		ImageButton btnFacebook = (ImageButton) header
				.findViewById(R.id.imageButton_facebook);
		btnFacebook.setFocusable(false);
		btnFacebook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				facebook = ((TextView) findViewById(R.id.textView_facebook))
						.getText().toString();
				Log.i("facebook", "facebook *** " + facebook);

				Intent in = new Intent(Intent.ACTION_VIEW);
				// Opens whatever the label holds in any app that handles ACTION_VIEW for that URI.
				in.setData(Uri.parse(facebook));
				startActivity(in);

			}
		});

		ImageButton btnTwitter = (ImageButton) header
				.findViewById(R.id.imageButton_twitter);
		btnTwitter.setFocusable(false);
		btnTwitter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				twitter = ((TextView) findViewById(R.id.textView_twitter))
						.getText().toString();
				Log.i("twitter", "twitter *** " + twitter);

				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setData(Uri.parse(twitter));
				startActivity(in);

			}
		});

		ImageButton paginaWeb = (ImageButton) header
				.findViewById(R.id.imageButton_paginaWeb);
		paginaWeb.setFocusable(false);
		paginaWeb.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				url = ((TextView) findViewById(R.id.textView_url)).getText()
						.toString();
				Log.i("url", "url *** " + url);

				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setData(Uri.parse(url));
				startActivity(in);

			}
		});

		ImageView iv_imgTalento = (ImageView) header
				.findViewById(R.id.imageView_prog);

		// The image width is 60 % of the screen width in pixels; for example, 1080 px gives 648.
		int imgProportion = (anchoPantalla * 60) / 100;
		Log.d("imgAncho", "imgAncho " + imgProportion);

		// Asks the crop service for an image of the computed width, with an empty height and the
		// cPivotPoint coordinates.
		String image_url = "http://static.canalejemplo.example/crop/crop.php?width="
				+ imgProportion + "&height=&coordinates=" + cPivotPoint
				+ "&img=" + img;

		Log.i("image_url", " image_url*** " + image_url);

		try {

			// ------------------------IMG LOADER
			ImageLoader imgLoader = new ImageLoader(getApplicationContext());
			// Shows the placeholder drawable until the image arrives.
			imgLoader.DisplayImage(image_url, R.drawable.ic_azteca_gray,
					iv_imgTalento);
			// ------------------------IMG LOADER

		} catch (Exception e) {
			// Fallback if the loader throws: fetches the same URL directly and decodes it into the
			// header image.
			downloadFile(image_url);
			Log.e("Exception", "imgLoader *** " + e);
		}
	}

	/**
	 * Builds one row map per talent entry from json1 and shows them under the header. An empty
	 * talent array instead switches to the single-video frame and starts loading the videos.
	 */
	public void Lista() {

		Log.i("LIST", " LIST " + "************************************************ ");

		ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();

		try {
			talento = json1.getJSONArray(TAG_TALENTO);
			Log.i("talento", " - " + talento.length());

			try {
				// Only logs the first entry's name. On an empty array the exception is caught
				// here, so nombre keeps its previous value and the code below still runs.
				JSONObject uno = talento.getJSONObject(0);
				Log.i("datos22", "datos22 " + uno);
				nombre = uno.getString(TAG_NOMBRE);
				Log.i("nombre", "nombre " + nombre);

			} catch (Exception e) {
				Log.e("Exception", "OBJ *** " + e);

			}

			int talentoLength = talento.length();

			// With no talent, the header shows the single-video frame in place of both tab frames.
			if (talento.length() == 0) {

				Log.i("nombre", "nombre " + nombre);

				((FrameLayout) header.findViewById(R.id.frameVideosUnico))
						.setVisibility(View.VISIBLE);
				((FrameLayout) header.findViewById(R.id.frameVideos))
						.setVisibility(View.GONE);
				((FrameLayout) header.findViewById(R.id.frameTalento))
						.setVisibility(View.GONE);

			}

			/** looping through all talent entries */
			for (int i = 0; i < talentoLength; i++) {

				JSONObject c2 = talento.getJSONObject(i);

				Log.i("datos2", "datos2 " + c2);

				// Overwritten per entry, so after the loop the field holds the last entry's name.
				nombre = c2.getString(TAG_NOMBRE);
				Log.i("nombre", "nombre " + nombre);

				String img = c2.getString(TAG_IMG);
				Log.i("TAG", "img *** " + img);

				String cPivotPoint = c2.getString(TAG_CPIVOTPOINT);
				Log.i("TAG", "cPivotPoint *** " + cPivotPoint + "");

				String url = c2.getString(TAG_URL);

				HashMap<String, String> map = new HashMap<String, String>();

				map.put(TAG_NOMBRE, nombre);
				map.put(TAG_IMG, img);
				map.put(TAG_CPIVOTPOINT, cPivotPoint);
				map.put(TAG_URL, url);

				// The density text is stored with itself as the key; for example, density 2.0 puts
				// "2.0" under key "2.0".
				ESCALA = Float.toString(getApplicationContext()
						.getResources().getDisplayMetrics().density);

				map.put(ESCALA, ESCALA);

				oslist.add(map);

			}

			Log.i("llamaList", "listV 1");

			listV = (ListView) findViewById(R.id.list);

			if (P_themeWite.equals("true")) {

				adapter_2 = new LazyAdapter_2(ProgTalentoVideos.this, oslist);
				Log.i("llamaList", "listV 2");
				try {
					// The header is added before the adapter is set, which older Android versions
					// require for header views.
					listV.addHeaderView(header);
					listV.setAdapter(adapter_2);
				} catch (Exception ex) {
					Log.e("llamaList", "Exception " + ex);
				}

			} else {

				adapter = new LazyAdapter(ProgTalentoVideos.this, oslist);
				Log.i("llamaList", "listV 2");
				try {
					listV.addHeaderView(header);
					listV.setAdapter(adapter);
				} catch (Exception ex) {
					Log.e("llamaList", "Exception " + ex);
				}

			}

			Log.i("llamaList", "listV ");

			listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					Log.i("TAG", "position " + pos + " id " + id);

				}
			});

			// Drops the empty talent adapter and loads the videos. The header added above stays,
			// so the videos appear below it.
			if (talento.length() == 0) {
				Log.i("*****************", "nombre " + nombre);

				listV.setAdapter(null);

				new JsonProgramaVideos().execute();

			}

		} catch (Exception e) {
			Log.e("Exception", "Lista " + e);
		}
	}

	/**
	 * Downloads the first video page from urlVid, then hands it to ListaVideos on the UI thread.
	 */
	private class JsonProgramaVideos extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");

			progressBar1.setVisibility(ProgressBar.VISIBLE);

		}

		@Override
		protected Void doInBackground(String... args) {
			Log.v("TAG", "doInBackground");

			try {

				int i = (int) (Math.random() * 1E09 + 1.0);

				// No page number is appended here, so the request carries the emptied "page="
				// value; load more asks for page 1 next.
				json2 = jsonParser.getJSONFromUrl(urlVid + "&x=" + i);
				Log.i("json2", "" + json2);

			} catch (Exception e) {
				Log.e("Exception", "Exception doInBackground " + e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			Log.v("TAG", "onPostExecute");

			progressBar1.setVisibility(ProgressBar.GONE);

			ListaVideos();
		}

		public void execute(String s) {
		}

	}

	/**
	 * Resets the accumulated list, adds a new "Ver más" footer and fills the list from json2. It
	 * also wires the footer and row clicks to the load-more task and the video screens.
	 */
	public void ListaVideos() {

		Log.i("LIST", " LIST " + "************************************************ ");

		// The first page starts the list again, so switching back to the videos tab shows each
		// video once.
		listPrincipal.clear();
		current_page = 0;

		try {

			// A new footer is created on each call; BtnProgVideos and BtnProgTalento remove the
			// previous one before a reload.
			btnLoadMore = new Button(this);
			btnLoadMore.setText("Ver más ...");
			listV.addFooterView(btnLoadMore);

			items1 = json2.getJSONArray(TAG_ITEMS1);
			Log.i("ITEMS", " - " + items1.length());

			// An empty page removes the footer and shows a toast; the loop does nothing, and the
			// adapter below is still set with the now-empty list.
			if (items1.length() <= 0) {

				Log.e("ITEMS", " ListaVideos " + items1.length());

				((FrameLayout) header.findViewById(R.id.frameVideosUnico))
						.setVisibility(View.GONE);

				listV.removeFooterView(btnLoadMore);

				Toast.makeText(this, "Información no disponible...",
						Toast.LENGTH_LONG).show();

			}

			for (int i = 0; i < items1.length(); i++) {

				JSONObject c1 = items1.getJSONObject(i);

				String titulo = c1.getString(TAG_TITULO);
				Log.i("titulo", "titulo " + titulo);
				String desc = c1.getString(TAG_DESC);
				Log.i("desc", "desc " + desc);
				String img = c1.getString(TAG_IMG);
				Log.i("TAG", "img *** " + img);
				String cPivotPoint = c1.getString(TAG_CPIVOTPOINT);
				Log.i("TAG", "cPivotPoint *** " + cPivotPoint + "");
				String duracion = c1.getString(TAG_DURACION);
				Log.i("TAG", "duracion *** " + duracion);
				String iphone = c1.getString(TAG_IPHONE);
				Log.i("TAG", "iphone *** " + iphone);
				String playList = c1.getString(TAG_PLAYLIST);
				Log.i("TAG", "playList *** " + playList);
				String url = c1.getString(TAG_URL);
				Log.i("TAG", "url *** " + url);
				String gusta = c1.getString(TAG_GUSTA);
				Log.i("TAG", "gusta *** " + gusta);
				String nogusta = c1.getString(TAG_NOGUSTA);
				Log.i("TAG", "nogusta" + nogusta);

				HashMap<String, String> map = new HashMap<String, String>();

				map.put(TAG_TITULO, titulo);
				map.put(TAG_DESC, desc);
				map.put(TAG_IMG, img);
				map.put(TAG_CPIVOTPOINT, cPivotPoint);
				map.put(TAG_DURACION, duracion);
				map.put(TAG_IPHONE, iphone);
				map.put(TAG_PLAYLIST, playList);

				map.put(TAG_URL, url);
				map.put(TAG_GUSTA, gusta);
				map.put(TAG_NOGUSTA, nogusta);

				ESCALA = Float.toString(getApplicationContext()
						.getResources().getDisplayMetrics().density);

				map.put(ESCALA, ESCALA);

				// ListaVideos2 appends its pages to the same list.
				listPrincipal.add(map);

			}

			Log.i("llamaList", "listV 1");

			// Looked up again because every list method assigns listV before using it.
			listV = (ListView) findViewById(R.id.list);

			if (P_themeWite.equals("true")) {

				adapterVideos_2 = new LazyAdapterVideos_2(
						ProgTalentoVideos.this, listPrincipal);
				Log.i("llamaList", "listV 2");

				try {
					listV.setAdapter(adapterVideos_2);
				} catch (Exception ex) {
					Log.e("llamaList", "Exception " + ex);
				}
				Log.i("llamaList", "listV ");

			} else {

				adapterVideos = new LazyAdapterVideos(ProgTalentoVideos.this,
						listPrincipal);
				Log.i("llamaList", "listV 2");
				try {
					listV.setAdapter(adapterVideos);
				} catch (Exception ex) {
					Log.e("llamaList", "Exception " + ex);
				}
				Log.i("llamaList", "listV ");
			}

			// Each click requests the next page and appends it through ListaVideos2.
			btnLoadMore.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {

					new JsonProgramaVideos2().execute();

				}
			});

			listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					// Subtracts one because the header occupies list position 0.
					Log.i("TAG", "position " + (pos - 1) + " id " + id);

					String iphone = ((TextView) view
							.findViewById(R.id.textView_iphone)).getText()
							.toString();
					Log.i("iphone", "iphone *** " + iphone);
					String playList = ((TextView) view
							.findViewById(R.id.textView_playlist)).getText()
							.toString();
					Log.i("playList", "playList *** " + playList);
					String titulo = ((TextView) view
							.findViewById(R.id.textView_titulo)).getText()
							.toString();
					Log.i("titulo", "titulo *** " + titulo);

					// Values longer than five characters open the playlist screen. For example,
					// "12345" plays a single video, while "123456" opens PlayList.
					if (playList.length() > 5) {

						Log.v("PLAYLIST", "Entra PlayList");

						Bundle bundlePlay = new Bundle();

						bundlePlay.putString("SECCION", seccion);
						bundlePlay.putString("P_PLAYLIST", "" + playList);
						bundlePlay.putString("T_SECCION", t_seccion + "."
								+ seccion);
						bundlePlay.putString("T_TITLE", titulo);
						bundlePlay.putString("T_PROGRAMA", t_title);

						// Sets the flag in the shared VideoAux instance, which the video screens
						// can read, in addition to the bundle.
						VideoAux.getInstance().setT_FLAGPLAYLIST("1");

						Intent i = new Intent(ProgTalentoVideos.this,
								PlayList.class);
						i.putExtras(bundlePlay);
						startActivity(i);

					} else {

						Log.v("NO PLAYLIST", "Entra un solo video");

						Bundle bundlePlay = new Bundle();

						bundlePlay.putString("SECCION", seccion);
						bundlePlay.putString("P_IPHONE", "" + iphone);
						bundlePlay.putString("T_SECCION", t_seccion + "."
								+ seccion);
						bundlePlay.putString("T_TITLE", titulo);
						bundlePlay.putString("T_PROGRAMA", t_title);

						VideoAux.getInstance().setP_IPHONE(iphone);
						VideoAux.getInstance().setT_FLAGPLAYLIST("1");

						String yume_vast = getString(R.string.yume_vast);
						Intent i;

						if (yume_vast == null || yume_vast == "") {

							i = new Intent(ProgTalentoVideos.this, Vid.class);
							i.putExtras(bundlePlay);
							startActivity(i);

						} else {

							i = new Intent(ProgTalentoVideos.this, Vid.class);
							i.putExtras(bundlePlay);
							startActivity(i);
						}

					}

				}

			});

		} catch (Exception e) {
			Log.e("Exception", "Lista " + e);
		}

	}

	/**
	 * Downloads the next video page into json2, then calls ListaVideos2 on the UI thread.
	 */
	private class JsonProgramaVideos2 extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");

			progressBar1.setVisibility(ProgressBar.VISIBLE);

		}

		@Override
		protected Void doInBackground(String... args) {
			Log.v("TAG", "doInBackground");

			try {
				// The counter advances in the background before the request and is rolled back if
				// the request fails, so the next click asks for that page again. The first "Ver más"
				// click asks for page 1, because the initial video load sent an empty page value.
				current_page += 1;
				Log.i("current_page", current_page + "  urlVid " + urlVid);

				int i = (int) (Math.random() * 1E09 + 1.0);

				json2 = jsonParser.getJSONFromUrl(urlVid + current_page + "&x="
						+ i);
				Log.i("json2", "" + json2);
				if (json2 == null) {
					current_page -= 1;
				}

			} catch (Exception e) {
				Log.e("Exception", "Exception doInBackground " + e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			Log.v("TAG", "onPostExecute");

			progressBar1.setVisibility(ProgressBar.GONE);

			ListaVideos2();
		}

		public void execute(String s) {
		}

	}

	/**
	 * Appends the latest page's rows to listPrincipal, rebuilds the adapter and restores the
	 * scroll position. An empty page removes the footer instead.
	 */
	public void ListaVideos2() {

		Log.i("LIST", " LIST " + "************************************************ ");

		try {

			items1 = json2.getJSONArray(TAG_ITEMS1);
			Log.i("ITEMS", " - " + items1.length());

			// An empty page means there are no more videos: the footer goes and a toast shows, but
			// the adapter is still rebuilt below.
			if (items1.length() <= 0) {

				Log.e("ITEMS", " ListaVideos2 " + items1.length());

				((FrameLayout) header.findViewById(R.id.frameVideosUnico))
						.setVisibility(View.GONE);

				listV.removeFooterView(btnLoadMore);

				Toast.makeText(this, "Información no disponible...",
						Toast.LENGTH_LONG).show();

			}

			for (int i = 0; i < items1.length(); i++) {

				JSONObject c1 = items1.getJSONObject(i);

				String titulo = c1.getString(TAG_TITULO);
				String desc = c1.getString(TAG_DESC);
				String img = c1.getString(TAG_IMG);
				String cPivotPoint = c1.getString(TAG_CPIVOTPOINT);
				String duracion = c1.getString(TAG_DURACION);
				String iphone = c1.getString(TAG_IPHONE);
				Log.i("TAG", "iphone *** " + iphone);
				String playList = c1.getString(TAG_PLAYLIST);
				Log.i("TAG", "playList *** " + playList);
				String url = c1.getString(TAG_URL);
				String gusta = c1.getString(TAG_GUSTA);
				String nogusta = c1.getString(TAG_NOGUSTA);

				HashMap<String, String> map = new HashMap<String, String>();

				map.put(TAG_TITULO, titulo);
				map.put(TAG_DESC, desc);
				map.put(TAG_IMG, img);
				map.put(TAG_CPIVOTPOINT, cPivotPoint);
				map.put(TAG_DURACION, duracion);
				map.put(TAG_IPHONE, iphone);
				map.put(TAG_PLAYLIST, playList);

				map.put(TAG_URL, url);
				map.put(TAG_GUSTA, gusta);
				map.put(TAG_NOGUSTA, nogusta);

				ESCALA = Float.toString(getApplicationContext()
						.getResources().getDisplayMetrics().density);

				map.put(ESCALA, ESCALA);

				listPrincipal.add(map);

			}

			// Saved before the adapter is replaced, because setting a new adapter returns the list
			// to the top.
			int position = listV.getFirstVisiblePosition();
			Log.i("llamaList", "listV 1");

			listV = (ListView) findViewById(R.id.list);

			if (P_themeWite.equals("true")) {

				adapterVideos_2 = new LazyAdapterVideos_2(
						ProgTalentoVideos.this, listPrincipal);
				Log.i("llamaList", "listV 2");

				try {
					listV.setAdapter(adapterVideos_2);
					// Scrolls to one row past the old first visible row. For example, first
					// visible position 5 puts row 6 at the top edge.
					listV.setSelectionFromTop(position + 1, 0);
				} catch (Exception ex) {
					Log.e("llamaList", "Exception " + ex);
				}
				Log.i("llamaList", "listV ");

			} else {

				adapterVideos = new LazyAdapterVideos(ProgTalentoVideos.this,
						listPrincipal);
				Log.i("llamaList", "listV 2");
				try {
					listV.setAdapter(adapterVideos);
					listV.setSelectionFromTop(position + 1, 0);
				} catch (Exception ex) {
					Log.e("llamaList", "Exception " + ex);
				}
				Log.i("llamaList", "listV ");

			}

		} catch (Exception e) {
			Log.e("Exception", "Lista " + e);
		}

	}

	/**
	 * Rebuilds the talent rows from the json1 already downloaded, without a new request. Unlike
	 * Lista, it neither adds the header nor switches to the videos when the array is empty.
	 */
	public void ListaTalento() {

		Log.i("LIST", " LIST " + "************************************************ ");

		ArrayList<HashMap<String, String>> oslist = new ArrayList<HashMap<String, String>>();

		try {
			talento = json1.getJSONArray(TAG_TALENTO);

			/** looping through all talent entries */
			for (int i = 0; i < talento.length(); i++) {

				JSONObject c2 = talento.getJSONObject(i);

				Log.i("datos2", "datos2 " + c2);

				nombre = c2.getString(TAG_NOMBRE);
				Log.i("nombre", "nombre " + nombre);

				String img = c2.getString(TAG_IMG);
				Log.i("TAG", "img *** " + img);

				String cPivotPoint = c2.getString(TAG_CPIVOTPOINT);
				Log.i("TAG", "cPivotPoint *** " + cPivotPoint);

				String url = c2.getString(TAG_URL);
				Log.i("TAG", "url *** " + url);

				HashMap<String, String> map = new HashMap<String, String>();

				map.put(TAG_NOMBRE, nombre);
				map.put(TAG_IMG, img);
				map.put(TAG_CPIVOTPOINT, cPivotPoint);
				map.put(TAG_URL, url);

				ESCALA = Float.toString(getApplicationContext()
						.getResources().getDisplayMetrics().density);

				map.put(ESCALA, ESCALA);

				oslist.add(map);

			}

			Log.i("llamaList", "listV 1");

			// The header added by Lista stays in the list, so the talent rows appear under it.
			listV = (ListView) findViewById(R.id.list);

			if (P_themeWite.equals("true")) {

				adapter_2 = new LazyAdapter_2(ProgTalentoVideos.this, oslist);
				Log.i("llamaList", "listV 2");
				try {
					listV.setAdapter(adapter_2);
				} catch (Exception ex) {
					Log.e("llamaList", "Exception " + ex);
				}
				Log.i("llamaList", "listV ");

			} else {

				adapter = new LazyAdapter(ProgTalentoVideos.this, oslist);
				Log.i("llamaList", "listV 2");
				try {
					listV.setAdapter(adapter);
				} catch (Exception ex) {
					Log.e("llamaList", "Exception " + ex);
				}
				Log.i("llamaList", "listV ");

			}

			listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					Log.i("TAG", "position " + pos + " id " + id);

				}
			});

		} catch (Exception e) {
			Log.e("Exception", "Lista " + e);
		}

	}

	/**
	 * Opens a connection to the image URL and decodes the response body into the header image. Any
	 * failure is logged and leaves the image as it was.
	 */
	void downloadFile(String fileURL) {

		try {
			URL url = new URL(fileURL);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.connect();

			ImageView progImg = (ImageView) header.findViewById(R.id.imageView_prog);
			progImg.setImageBitmap(BitmapFactory.decodeStream(urlConnection
					.getInputStream()));

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("IOException", "PageFragment img v2 " + e);
		}
	}

	/**
	 * Tab handler that takes a View: shows the videos frame, clears the list and downloads the
	 * first video page again.
	 */
	public void BtnProgVideos(View v) {

		System.out.println("VIDEOS");

		((FrameLayout) header.findViewById(R.id.frameVideos))
				.setVisibility(View.VISIBLE);
		((FrameLayout) header.findViewById(R.id.frameTalento))
				.setVisibility(View.GONE);

		// ListaVideos adds a new load-more footer, so the one of a previous press goes.
		listV.removeFooterView(btnLoadMore);
		listV.setAdapter(null);

		// Starts from page one; ListaVideos clears listPrincipal and resets current_page, so
		// earlier pages are dropped.
		new JsonProgramaVideos().execute();

	}

	/**
	 * Tab handler that shows the talent frame and removes the load-more footer.
	 */
	public void BtnProgTalento(View v) {

		System.out.println("TALENTO");

		((FrameLayout) header.findViewById(R.id.frameVideos))
				.setVisibility(View.GONE);
		((FrameLayout) header.findViewById(R.id.frameTalento))
				.setVisibility(View.VISIBLE);

		listV.removeFooterView(btnLoadMore);
		listV.setAdapter(null);

		// Uses the stored json1 and makes no network request.
		ListaTalento();

	}

	public void BtnRegresar(View v) {

		System.out.println("REGRESAR");

		// Closes the screen and returns to the one that started it.
		finish();

	}

	/**
	 * Sends the url field with a random "x" parameter through the system chooser as plain text.
	 */
	private void shareIt() {

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");

		String shareBody = "Canal Ejemplo";
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);

		int i = (int) (Math.random() * 1E09 + 1.0);
		Log.i("TAG", "numAleatorio " + i);

		shareIntent.putExtra(Intent.EXTRA_TEXT, url + "?x=" + i);

		Log.i("COMPARTIR", "url " + url);
		startActivity(Intent.createChooser(shareIntent,
				"Comparte - Canal Ejemplo"));
	}

	/**
	 * Restarts the activity with its own intent and suppresses the transition animations on both
	 * the closing and the opening side.
	 */
	private void Refrescar() {

		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		// The flag on the reused intent stops the new instance from animating in.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);

	}

	/**
	 * Requests the gusta text as a URL in the background and discards the response. A modal
	 * progress dialog stays up while the request runs.
	 */
	public class sendGusta extends AsyncTask<String, Void, String> {

		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");

			pd = ProgressDialog.show(ProgTalentoVideos.this,
					"Espere un momento", "Enviando like..", true);
			// The user can dismiss the dialog, but the request continues and onPostExecute still
			// calls dismiss.
			pd.setCancelable(true);
		}

		@Override
		protected String doInBackground(String... args2) {
			Log.v("TAG", "doInBackground");

			try {
				BasicHttpParams httpParameters = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(httpParameters);

				// Prefixing "" turns a null gusta into the text "null", which HttpGet then
				// receives as the URL.
				String url = "" + gusta;

				Log.i("TAG", "url " + url);

				HttpGet httpget = new HttpGet(url);

				HttpResponse serverResponse = httpClient.execute(httpget);
				
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(serverResponse.getEntity()
								.getContent()));

				Log.d("TAG", "webServiceInfo =");

				// consume the whole response
				while (reader.readLine() != null) {
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Exception", "doInBackground push " + e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result2) {
			Log.v("TAG", "onPostExecute");

			// Runs whether the request succeeded or failed, since doInBackground catches every
			// exception.
			pd.dismiss();
		}

	}

	/**
	 * Same flow as sendGusta, but requests the nogusta text and shows a different message.
	 */
	public class sendNoGusta extends AsyncTask<String, Void, String> {

		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");

			pd = ProgressDialog.show(ProgTalentoVideos.this,
					"Espere un momento", "Enviando No like..", true);
			pd.setCancelable(true);
		}

		@Override
		protected String doInBackground(String... args2) {
			Log.v("TAG", "doInBackground");

			try {
				BasicHttpParams httpParameters = new BasicHttpParams();
				HttpClient httpClient = new DefaultHttpClient(httpParameters);

				// A null nogusta becomes the text "null", as in sendGusta.
				String url = "" + nogusta;

				Log.i("TAG", "url " + url);

				HttpGet httpget = new HttpGet(url);

				HttpResponse serverResponse = httpClient.execute(httpget);

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(serverResponse.getEntity()
								.getContent()));

				Log.d("TAG", "webServiceInfo =");

				// consume the whole response
				while (reader.readLine() != null) {
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("Exception", "doInBackground push " + e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result2) {
			Log.v("TAG", "onPostExecute");

			// Closes the dialog after any outcome, because all errors are caught in the
			// background.
			pd.dismiss();
		}

	}

}
