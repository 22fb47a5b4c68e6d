/*
 * Shows a list of programs downloaded as JSON, as a list on phones and a grid on tablets, with
 * side drawers for section navigation and search. onCreate checks connectivity first. With a
 * connection, GetVariables picks a light or dark layout from the P_THEMEWITE extra, builds the
 * drawers, starts the JsonLista download, then measures the screen and wires the menu and search
 * handlers. When the download finishes on the UI thread, Lista turns each item into a string map,
 * binds the maps to the matching adapter and sets a tap handler that opens a detail screen with
 * the item's urlCont. The theme string, the device kind and the parsed items array are shared
 * fields that these steps read in that order, and each screen started from here receives
 * P_THEMEWITE.
 */
package com.galneria.america;

import belrabex.ADS;
import belrabex.AddGoogleBanners;
import belrabex.BelraBexParser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galneria.helper.AlertDialogManager;
import com.galneria.helper.AnalyticsHelper;
import com.galneria.helper.ConnectionDetector;
import com.galneria.helper.JSONParser;
import com.galneria.img.programas.LazyAdapter;
import com.galneria.img.programas.LazyAdapter_2;
import com.navdrawer.SimpleSideDrawer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the search field's editor-action listener, so onEditorAction below is the search
 * submit handler.
 */
public class Programas extends FlurryActivity implements TextView.OnEditorActionListener {

	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Base address of the program list; JsonLista appends a random x query parameter to it on each
	 * fetch.
	 */
	String urlJsonNotas = "http://www.televisora.example/centraljson/jsonprogramas";
	// items JSONArray
	JSONArray items1 = null;
	private ProgressBar progressBar1;
	// JSON parser class
	JSONParser jsonParser = new JSONParser();
	/**
	 * Written by the background task and read by Lista on the UI thread; it stays null if the
	 * first download throws, and then Lista's getJSONArray call fails and only a log line results.
	 */
	JSONObject json1;
	// Hashmap for ListView
	ArrayList<HashMap<String, String>> listPrincipal;
	// lazylist variables
    LazyAdapter adapter;
    /**
     * Only one of the two adapters is built per run: adapter_2 for the light theme, adapter for
     * the dark one.
     */
    LazyAdapter_2 adapter_2;
    // JSON node keys
 	public static final String TAG_ITEMS1 = "items";
 	/**
 	 * These keys are read from each JSON item and reused as keys of the per-row maps handed to the
 	 * adapters; TAG_URLCONT is read only when a row is tapped.
 	 */
 	public static final String TAG_TITULO = "titulo";
 	public static final String TAG_HORA = "hora";
 	public static final String TAG_IMG = "img";
 	public static final String TAG_CPIVOTPOINT = "cPivotPoint";
	public static final String TAG_NUMVID = "numVid";
	public static final String TAG_URL = "url";
	public static final String TAG_URLCONT = "urlCont";
	// escala de la imagen
	public static String ESCALA;
	// connection detector
    ConnectionDetector cd;
	// declaracion de variables
	int altoPantalla;
	int anchoPantalla;
	/**
	 * Set to "Phone" or "Tablet" by Resolucion; Lista picks the list or grid view, the adapter
	 * target and the detail activity from it.
	 */
	String device;
	String orientacion;
	String P_JSON;
	/**
	 * Para saber si se abre el menu izq o der y que al presionar cualquier parte de la pantalla desaparezca
	 * y no afecte el comportamiento normal de la app
	 */
	Boolean menuLeftActivo = false;
	Boolean menuRightActivo = false;
	SimpleSideDrawer slide_me; // menu hamburguesa
	ListView listV; // listView
	GridView gridV; // gridView
	EditText editTextEnviar;
	/**
	 * Simple class name, sent to analytics and, from phone taps, as T_SECCION to the detail
	 * screen.
	 */
	String SeccionName = getClass().getSimpleName();
	// Variables para saber si viene con tema blanco o negro
	String P_themeWite;
	
	/**
	 * Passes an enter text and a leave text for this section to the superclass's two-argument
	 * onStart.
	 */
	@Override
	protected void onStart() {
	 super.onStart("Entra a contenido Programas", "Sale de contenido Programas");
	}
	
	/**
	 * Conexion does all content setup or shows the retry dialog. The banner insert runs in either
	 * case, and any failure while reading the ad unit id or inserting the banner is swallowed, so
	 * the screen still opens.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// funcion del connection detector
		Conexion();
		
		try {
			AddGoogleBanners.InsertarAddGoogle(this,
					(String) BelraBexParser.sourceParse(getApplicationContext(),ADS.PROGRAMAS_SECTION.getValue())
					.get("ad_unid_id"));
		} catch (Exception e) {
		}
	}
	
	/** 
	 * 	 Esta función utiliza el connection detector para ver si tenemos o no conexión a internet
	 */
	private void Conexion() {
		Log.v("TAG", "Conexion");
		// connection detector
		cd = new ConnectionDetector(getApplicationContext());
		// Check for internet connection
		if (!cd.isConnectingToInternet()) {
			// Without a connection no layout is set. The dialog is not cancelable, so the user
			// must pick Si, which restarts this activity through Refrescar, or No, which closes
			// it.
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	 		alertDialogBuilder.setMessage("Intentar de nuevo?").setTitle("Error de conexión a Internet.")
	 		.setCancelable(false)
	 		.setIcon(R.drawable.alert) // add alert icon
	 		.setPositiveButton(null, null) // add positive and negative button
	 		.setPositiveButton("Si",new DialogInterface.OnClickListener() {
	 			public void onClick(DialogInterface dialog,int id) {
		 			Refrescar();
	 			}
	 		  })
	 		.setNegativeButton("No",new DialogInterface.OnClickListener() {
	 			public void onClick(DialogInterface dialog,int id) {
		 			dialog.cancel();
		 			finish();
		 			}
	 			}
	 		);
	 		AlertDialog alertDialog = alertDialogBuilder.create();
		 		alertDialog.show();
		}
		else {
			Log.v("TAG", "HAY CONEXION");				
			// funcion GetVariables()
			GetVariables();
			Log.v("TAG", "HAY CONEXION");
		}
	}

	/**
	 * Requires the launching intent to carry extras with P_THEMEWITE. Only the exact text "true"
	 * selects the light layout and drawers; any other value gives the dark ones.
	 */
	private void GetVariables() {
		Intent topactivity = getIntent();
		Bundle b2 = topactivity.getExtras();
		// get del color de fondo y textos
		String p_WHITETHEME = "P_THEMEWITE"; 
		P_themeWite = b2.getString(p_WHITETHEME);
		Log.d("P_themeWite", "get *** "+P_themeWite);
		
		if(P_themeWite.equals("true")){ // si P_THEMEWITE VIENE TRUE PONE DATOS DE TEMA BLANCO
			
			setContentView(R.layout.programas_2);
			MenuSlider_2();
			
		}else{ // si P_THEMEWITE VIENE FALSE PONE DATOS DE TEMA NEGRO
			
			setContentView(R.layout.programas);
			MenuSlider();
		}	
		
		// findViewById works only after setContentView above. The download starts before
		// Resolucion, but onPostExecute runs on this UI thread only after the current callback
		// returns, so device is already set when Lista runs.
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

		// hilo para obtener la lista de notas
		new JsonLista().execute();

		// funcion de Resolucion()
		Resolucion();
		// funcion Menu()
		Menu();
		Botones();
		
		// Tags analytics with this class's simple name.
		AnalyticsHelper.setTag("name", SeccionName);
	}

	/**
	 * Fills the screen size fields and decides between phone and tablet from the physical diagonal
	 * in inches.
	 */
	@SuppressWarnings("deprecation")
	private void Resolucion() {
		Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay(); 
		// cambiar orientacion del layout para smartphones
		// ANCHO
		anchoPantalla = display.getWidth();  // deprecated
		Log.v("ANCHO", "ANCHO "+Integer.toString(display.getWidth()));
		// ALTO
		altoPantalla = display.getHeight(); 
		Log.v("ALTO", "ALTO "+Integer.toString(display.getHeight()));

		// CALCULAR PULGADAS
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
	
		// Physical width in inches, squared: the pixel count divided by the horizontal density.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		Log.d("DEBUN","dm.widthPixels "+dm.widthPixels+" xdpi "+dm.xdpi);
		
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		Log.d("DEBUN","dm.heightPixels "+dm.heightPixels+" dm.heightPixels "+dm.ydpi);
	
    	// Diagonal by Pythagoras. Example: 1080 px at 400 xdpi gives 2.7 in and 1920 px at 400
    	// ydpi gives 4.8 in, so sqrt(7.29 + 23.04) ≈ 5.51 in, which is Phone. 1280 and 800 px at
    	// 160 dpi give 8 and 5 in, so sqrt(89) ≈ 9.43 in, which is Tablet.
    	double screenInches = Math.sqrt(x + y);
		Log.d("debug", "Screen inches : " + screenInches);

		// Both bounds are exclusive: exactly 6.5 or 10.5 inches, and anything above 10.5, count as
		// Phone and are locked to portrait.
		if (screenInches>6.5 && screenInches<10.5){
            // dispositivo entre 6.5 y 10.5 pulgadas
			Log.v("INCHES", "TABLET");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); // sensor automatico
			device = "Tablet";
		
        }else{
        	// cualquier otro tamaño
        	Log.v("INCHES", "PHONE");
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//forzar vista vertical
        	device = "Phone";
        }
		
		// The configuration's portrait value is also 1, the same number as this ActivityInfo
		// constant, so a portrait configuration takes the first branch.
		if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { 
			Log.d("ORIENTACION","Portrait "); 
			orientacion = "port";
		} else { 
		  	Log.d("ORIENTACION","Landscape "); 
		 	orientacion = "land";
		}
	}
	
	/**
	 * Builds one map per JSON item in server order, so a row's position equals its index in
	 * items1, and the tap handlers depend on that. A missing key or absent response throws out to
	 * the final catch, which only logs, leaving the view with no adapter and no tap handler.
	 */
	public void Lista() {
		Log.i("LIST", " LIST ************************************************ ");
	
		// Hashmap para el ListView
		ArrayList<HashMap<String, String>> mapListaVideos = new ArrayList<HashMap<String, String>>();
		
		try {
			// Getting Array of items
			items1 = json1.getJSONArray(TAG_ITEMS1);

			// looping through all items
			for (int i = 0; i < items1.length(); i++) {
				// getString throws when a key is missing, which abandons the whole list, not just
				// this item.
				JSONObject c = items1.getJSONObject(i);
				// Storing each json item in variable
				// Titulo
				String titulo = c.getString(TAG_TITULO);
				// **********
				Log.i(TAG_TITULO, TAG_TITULO + " " + titulo);
				// **********

				// Hora
				String hora = c.getString(TAG_HORA);
				// **********
				Log.i(TAG_HORA, TAG_HORA + " " + hora);
				// **********

				// imagen
				String img = c.getString(TAG_IMG);
				// **********
				Log.i("TAG", TAG_IMG + " *** " + img);
				// **********

				// Pivot point
				String cPivotPoint = c.getString(TAG_CPIVOTPOINT);
				// **********
				Log.i("TAG", TAG_CPIVOTPOINT + " *** " + cPivotPoint);
				// **********
				
				// No. de videos
				String numVid = c.getString(TAG_NUMVID);
				// **********
				Log.i("TAG", TAG_NUMVID + " *** " + numVid);
				// **********
				
				// url
				String url = c.getString(TAG_URL);
				// **********
				Log.i("TAG", TAG_URL + " *** " + url);
				// **********

				// no mostrar la cantidad si viene en 0 videos
				if(numVid.equals("0 Videos")){
					// Example: "0 Videos" becomes empty so no count is shown, while "3 Videos" is
					// kept as is.
					numVid = "";
				}
				// CONTENIDO HashMap para cada elemento
				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();

				// adding each child node to HashMap key => value
				map.put(TAG_TITULO, titulo);
				map.put(TAG_HORA, hora);
				map.put(TAG_IMG, img);
				map.put(TAG_CPIVOTPOINT, cPivotPoint);
				map.put(TAG_NUMVID, numVid);
				map.put(TAG_URL, url);
				// hashmap para la escala
				ESCALA = Float.toString(getApplicationContext().getResources().getDisplayMetrics().density);
				map.put(ESCALA, ESCALA);
				
				// adding HashList to ArrayList
				mapListaVideos.add(map);

			}
			// opcion ListView
			LayoutInflater myInflater = this.getLayoutInflater();
			View hEADERview = myInflater.inflate(R.layout.left_menu, null);
			// Only the list view is looked up for phones and only the grid view for tablets. The
			// other field stays null, so each later step repeats the same device test.
			if(device=="Phone"){
				Log.e("DEVICE","PHONE");
				Log.i("llamaList","listV 1");
				// opcion celular
				listV = (ListView) findViewById(R.id.list);	
			}else{
				Log.e("DEVICE","TABLET");
				Log.i("llamaGrid","gridV 1");
				gridV = (GridView) findViewById(R.id.gridView1); //grid view
			}
			
			// Getting adapter by passing xml data ArrayList
			if(P_themeWite.equals("true")){ // si P_THEMEWITE VIENE TRUE LLAMA FONDO CLARO
				// Both adapters receive the same list of maps; only the row look differs.
				adapter_2 = new LazyAdapter_2(
						this, mapListaVideos);
			}else{ // si P_THEMEWITE VIENE FALSE PONE FONDO OSCURO
				adapter = new LazyAdapter(
						this, mapListaVideos);
			}
			Log.i("llamaList","listV 2");
			// A failure while binding the adapter is logged here and does not stop the tap handler
			// from being set below.
			try{
				if(device=="Phone"){
					Log.e("DEVICE","PHONE");
					
					if(P_themeWite.equals("true")){ // si P_THEMEWITE VIENE TRUE LLAMA FONDO CLARO
						listV.setAdapter(adapter_2);
					}else{ // si P_THEMEWITE VIENE FALSE PONE FONDO OSCURO
						listV.setAdapter(adapter);
					}
					
				}else{
					Log.e("DEVICE","TABLET");
					
					if(P_themeWite.equals("true")){ // si P_THEMEWITE VIENE TRUE LLAMA FONDO CLARO
						gridV.setAdapter(adapter_2);
					}else{ // si P_THEMEWITE VIENE FALSE PONE FONDO OSCURO
						gridV.setAdapter(adapter);
					}
				}
			}catch(Exception e){
				Log.e("llamaList", "Exception "+e);
			}
			
			Log.i("llamaList", "listV ");
			if(device=="Phone"){
				Log.e("DEVICE","PHONE");
				// Click event for single list row
				listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// The title comes from the tapped row's view, while urlCont comes from
						// items1 at the same position.
						Log.i("TAG", "position " + position + " id " + id);
						// obtener atributos individuales
						TextView lblTitulo = (TextView) view.findViewById(R.id.textView_titulo);
						String SECCION = lblTitulo.getText().toString();
						// **********
						Log.i(TAG_TITULO, TAG_TITULO + " *** " + SECCION);
						// **********
						
						try {
							JSONObject childJSONObject;
							// childJSONObject: Esto mostrara objetos individuales
							childJSONObject = items1.getJSONObject(position);
							String urlCont = childJSONObject.getString(Programas.TAG_URLCONT);
							// **********
							Log.i("TAG", Programas.TAG_URLCONT + " *** " + urlCont);
							// **********
							
							Bundle b = new Bundle();
							// The phone detail screen receives the title, the content URL, the
							// theme and this section's name.
							b.putString("SECCION", SECCION);
							b.putString("P_URLCONT", "" + urlCont);
							b.putString("P_THEMEWITE", "" + P_themeWite);
							Log.d("P_themeWite", "post "+P_themeWite);
							b.putString("T_SECCION", "" + SeccionName);
	
							Intent i = new Intent(getApplicationContext(),
									ProgTalentoVideos.class);
							i.putExtras(b);
							startActivity(i);
	
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("onItemClick", "Exception "+e);
						}
					}
				});
			}else{
				Log.e("DEVICE","TABLET");
				// Tablet taps open ProgTalentoVideosTablet and send only the content URL and the
				// theme, without SECCION or T_SECCION.
				gridV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						Log.i("TAG", "position " + position + " id " + id);
						// obtener atributos individuales
						TextView lblTitulo = (TextView) view.findViewById(R.id.textView_titulo);
						String SECCION = lblTitulo.getText().toString();
						// **********
						Log.i(TAG_TITULO, TAG_TITULO + " *** " + SECCION);
						// **********
						
						try {
							JSONObject childJSONObject;
							// childJSONObject: Esto mostrara objetos individuales
							childJSONObject = items1.getJSONObject(position);
							String urlCont = childJSONObject.getString(TAG_URLCONT);
							// **********
							Log.i("TAG", TAG_URLCONT + " *** " + urlCont);
							// **********
							
							Bundle b = new Bundle();
							b.putString("P_URLCONT", "" + urlCont);
							b.putString("P_THEMEWITE", "" + P_themeWite);
							Log.d("P_themeWite", "post "+P_themeWite);
	
							Intent i = new Intent(getApplicationContext(),
									ProgTalentoVideosTablet.class);
							i.putExtras(b);
							startActivity(i);
	
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("onItemClick", "Exception "+e);
						}
					}
				});
			}
			
	
		} catch (Exception e) {
				Log.e("Exception", "Lista "+e);
		}
	}
	
	/**
	 * Funcion para menu slider izq
	 */
	// left menu buttons
	public void BtnMenu(View view) {
		// The flags follow every toggle, and onBackPressed and the menu handlers rely on them to
		// know which drawer is open.
		slide_me.toggleLeftDrawer();
		menuLeftActivo = !menuLeftActivo;
	}
	/**
	 * Opens or closes the right drawer, which holds the search field.
	 */
	public void BtnBuscar(View view) {
		System.out.println("Buscar");
		slide_me.toggleRightDrawer();
		menuRightActivo = !menuRightActivo;
	}
	/**
	 * Goes to MainActivity with the current theme and finishes this screen, so Back from
	 * MainActivity does not return here.
	 */
	public void BtnInicio(View view) {
		System.out.println("INICIO");
		Bundle b2 = new Bundle();
  	  	b2.putString("P_THEMEWITE", "" + P_themeWite);
  	  	Log.d("P_themeWite", "post "+P_themeWite);
		Intent a2 = new Intent(getApplicationContext(), MainActivity.class);
		a2.putExtras(b2);
		startActivity(a2);
		finish();
	}
	/**
	 * finish only marks the activity to close; the code after it still runs, so Videos is started
	 * normally.
	 */
	public void BtnVideos(View view) {
		System.out.println("VIDEOS");
		// Finaliza esta actividad
		finish();
		Bundle b2 = new Bundle();
  	  	b2.putString("P_THEMEWITE", "" + P_themeWite);
  	  	Log.d("P_themeWite", "post "+P_themeWite);
		Intent a2 = new Intent(getApplicationContext(), Videos.class);
		a2.putExtras(b2);
		startActivity(a2);
	}
	/**
	 * Each drawer entry except Configuracion closes the left drawer, clears its flag and opens
	 * VideosSecciones with a base URL, a P_TITULO text and the theme. Those entries differ only in
	 * the URL and the title.
	 */
	public void Menu() {
		TextView textView_Todos = (TextView) findViewById(R.id.textView_Todos);
		textView_Todos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("TODOS LOS VIDEOS");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;
				Bundle b = new Bundle();
				String p_URLFIJO = "P_URLFIJO";
				String P_URLFIJO = "http://www.televisora.example/centraljson/jsonvideos?&page=";
				b.putString(p_URLFIJO, ""+P_URLFIJO);
				String p_TITULO = "P_TITULO";
				b.putString(p_TITULO, "Todos los videos");
				String p_WHITETHEME = "P_THEMEWITE"; 
				b.putString(p_WHITETHEME, "" + P_themeWite);
				Log.d("P_themeWite", "post "+P_themeWite);
				Intent edd = new Intent(Programas.this,
						VideosSecciones.class);
				edd.putExtras(b);
				startActivity(edd);
			}
		});
		/**
		 * FABRICA
		 */
		// Entretenimiento click event
		TextView textView_Entretenimiento = (TextView) findViewById(R.id.textView_Entretenimiento);
		textView_Entretenimiento.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("ENTRETENIMIENTO");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;
				Bundle b = new Bundle();
				String p_URLFIJO = "P_URLFIJO";
				String P_URLFIJO = "http://www.televisora.example/centraljson/jsonfabrica?id=3&page=";
				b.putString(p_URLFIJO, ""+P_URLFIJO);
				String p_TITULO = "P_TITULO";
				b.putString(p_TITULO, "Entretenimiento");
				String p_WHITETHEME = "P_THEMEWITE"; 
				b.putString(p_WHITETHEME, "" + P_themeWite);
				Log.d("P_themeWite", "post "+P_themeWite);
	
				Intent edd = new Intent(getApplicationContext(),
						VideosSecciones.class);
				edd.putExtras(b);
				startActivity(edd);
			}
		});
		// Deportes click event
		TextView textView_Deportes = (TextView) findViewById(R.id.textView_Deportes);
		textView_Deportes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("DEPORTES");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;
				Bundle b = new Bundle();
				String p_URLFIJO = "P_URLFIJO";
				String P_URLFIJO = "http://www.televisora.example/centraljson/jsonfabrica?id=2&page=";
				b.putString(p_URLFIJO, ""+P_URLFIJO);
				String p_TITULO = "P_TITULO";
				b.putString(p_TITULO, "Deportes");
				String p_WHITETHEME = "P_THEMEWITE"; 
				b.putString(p_WHITETHEME, "" + P_themeWite);
				Log.d("P_themeWite", "post "+P_themeWite);
	
				Intent edd = new Intent(getApplicationContext(),
						VideosSecciones.class);
				edd.putExtras(b);
				startActivity(edd);
			}
		});
		// Noticias click event
		TextView textView_Noticias = (TextView) findViewById(R.id.textView_Noticias);
		textView_Noticias.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("NOTICIAS");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;
				Bundle b = new Bundle();
				String p_URLFIJO = "P_URLFIJO";
				String P_URLFIJO = "http://www.televisora.example/centraljson/jsonfabrica?id=5&page=";
				b.putString(p_URLFIJO, ""+P_URLFIJO);
				String p_TITULO = "P_TITULO";
				b.putString(p_TITULO, "Noticias");
				String p_WHITETHEME = "P_THEMEWITE"; 
				b.putString(p_WHITETHEME, "" + P_themeWite);
				Log.d("P_themeWite", "post "+P_themeWite);
	
				Intent edd = new Intent(
						getApplicationContext(),
						VideosSecciones.class);
				edd.putExtras(b);
				startActivity(edd);
			}
		});
		// Cocina click event
		TextView textView_Cocina = (TextView) findViewById(R.id.textView_Cocina);
		textView_Cocina.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("COCINA");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;
				Bundle b = new Bundle();
				String p_URLFIJO = "P_URLFIJO";
				String P_URLFIJO = "http://www.televisora.example/centraljson/jsoncocina?page=";
				b.putString(p_URLFIJO, ""+P_URLFIJO);
				String p_TITULO = "P_TITULO";
				b.putString(p_TITULO, "Cocina");
				String p_WHITETHEME = "P_THEMEWITE"; 
				b.putString(p_WHITETHEME, "" + P_themeWite);
				Log.d("P_themeWite", "post "+P_themeWite);
	
				Intent edd = new Intent(
						getApplicationContext(),
						VideosSecciones.class);
				edd.putExtras(b);
				startActivity(edd);
			}
		});
		// Hot click event
		TextView textView_Hot = (TextView) findViewById(R.id.textView_Hot);
		textView_Hot.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("HOT");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;
				Bundle b = new Bundle();
				String p_URLFIJO = "P_URLFIJO";
				String P_URLFIJO = "http://www.televisora.example/centraljson/jsonhot?x";
				b.putString(p_URLFIJO, ""+P_URLFIJO);
				String p_TITULO = "P_TITULO";
				b.putString(p_TITULO, "Hot");
				String p_WHITETHEME = "P_THEMEWITE"; 
				b.putString(p_WHITETHEME, "" + P_themeWite);
				Log.d("P_themeWite", "post "+P_themeWite);
	
				Intent edd = new Intent(getApplicationContext(),
						VideosSecciones.class);
				edd.putExtras(b);
				startActivity(edd);
			}
		});
		// Lo nuevo click event
		TextView textView_LoNuevo = (TextView) findViewById(R.id.textView_LoNuevo);
		textView_LoNuevo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("LO NUEVO");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;
				
				Bundle b = new Bundle();
				String p_URLFIJO = "P_URLFIJO";
				String P_URLFIJO = "http://www.televisora.example/centraljson/jsonnuevo?x";
				b.putString(p_URLFIJO, ""+P_URLFIJO);
				String p_TITULO = "P_TITULO";
				b.putString(p_TITULO, "Lo nuevo");
				String p_WHITETHEME = "P_THEMEWITE"; 
				b.putString(p_WHITETHEME, "" + P_themeWite);
				Log.d("P_themeWite", "post "+P_themeWite);
	
				Intent edd = new Intent(getApplicationContext(), VideosSecciones.class);
				edd.putExtras(b);
				startActivity(edd);
			}
		});
		// Playlist click event
		TextView textView_Playlist = (TextView) findViewById(R.id.textView_Playlist);
		textView_Playlist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("PLAYLIST");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;
				Bundle b = new Bundle();
				String p_URLFIJO = "P_URLFIJO";
				String P_URLFIJO = "http://www.televisora.example/centraljson/jsonplaylist?page=";
				b.putString(p_URLFIJO, ""+P_URLFIJO);
				String p_TITULO = "P_TITULO";
				b.putString(p_TITULO, "Playlist");
				String p_WHITETHEME = "P_THEMEWITE"; 
				b.putString(p_WHITETHEME, "" + P_themeWite);
				Log.d("P_themeWite", "post "+P_themeWite);
	
				Intent edd = new Intent(getApplicationContext(),
						VideosSecciones.class);
				edd.putExtras(b);
				startActivity(edd);
			}
		});
		// Configuracion click event
		TextView textView_Configuracion = (TextView) findViewById(R.id.textView_Configuracion);
		// Sends P_JSON as PARAM plus the theme, and finishes this screen after starting
		// Configuracion.
		textView_Configuracion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("CONFIGURACION");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;
				Bundle b = new Bundle();
				b.putString("PARAM", "" + P_JSON);
				b.putString("P_THEMEWITE", "" + P_themeWite);
				Log.d("P_themeWite", "post "+P_themeWite);
				Intent edd = new Intent(getApplicationContext(),
						Configuracion.class);
				edd.putExtras(b);
				startActivity(edd);
				finish();
			}
		});
	}
	/**
	 * Dark-theme drawer pair; GetVariables calls it right after setting the dark layout.
	 */
	public void MenuSlider() {
		slide_me = new SimpleSideDrawer(this);
		slide_me.setLeftBehindContentView(R.layout.left_menu); // left menu
		// seteo menu right
		slide_me.setRightBehindContentView(R.layout.right_buscar); // right menu
	}
	/**
	 * Light-theme counterpart of MenuSlider, using the _2 drawer layouts.
	 */
	public void MenuSlider_2() {
		slide_me = new SimpleSideDrawer(this);
		slide_me.setLeftBehindContentView(R.layout.left_menu_2); // left menu
		// seteo menu right
		slide_me.setRightBehindContentView(R.layout.right_buscar_2); // right menu
	}

	/** botones del buscador
	 * editTextEnviar
	 */
	private void Botones() {
		
		// Keeps the soft keyboard hidden when the screen opens, even though the layout has a text
		// field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		editTextEnviar = (EditText) findViewById(R.id.editText_Enviar);
		
		// This activity is the listener, so search submits reach onEditorAction.
		editTextEnviar.setOnEditorActionListener(this);
	}

	/**
	 * Called for IME actions and Enter key events in the search field.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Log.v("BUSCAR", "BUSCAR");
		
		// One search per press: the keyboard's search key (no key event) or Enter's key-down.
		if(event == null || event.getAction() == KeyEvent.ACTION_DOWN){
			// Closes the right drawer and sets its flag to false instead of flipping it.
			slide_me.toggleRightDrawer();
			menuRightActivo = false;
			// Uri.encode escapes the query before it goes into the search URL, so "mi tema"
			// becomes "mi%20tema".
			String SEARCHINPUT = Uri.encode(editTextEnviar.getText().toString());
			String P_URLFIJO = "http://www.televisora.example/centraljson/jsonbusqueda?plb="+SEARCHINPUT+"&page=";
			Bundle b = new Bundle();
			String p_URLFIJO = "P_URLFIJO";
			b.putString(p_URLFIJO, ""+P_URLFIJO);
			String p_TITULO = "P_TITULO";
			b.putString(p_TITULO, "Resultados de la Busqueda");
			String p_WHITETHEME = "P_THEMEWITE"; 
			b.putString(p_WHITETHEME, "" + P_themeWite);
			Log.d("P_themeWite", "post "+P_themeWite);
			
			Intent a = new Intent(getApplicationContext(), VideosSecciones.class);
			a.putExtras(b);
			startActivity(a);
			OcultaTeclado();
		}
		// Returning false leaves the action unconsumed, so the widget's default handling still
		// runs.
		return false;
	}
	
	public void OcultaTeclado(){
		// solo obtiene el InputMethodManager, no oculta el teclado
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}
	
	// Implementing JsonData Async Task
	private class JsonLista extends AsyncTask<String, Void, Void> {

		// Al comienzo de la operación
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the download, so the progress bar can be shown
			// directly.
			Log.v("TAG", "onPreExecute");
	        progressBar1.setVisibility(View.VISIBLE);
		}

		// En segundo plano
		@Override
		protected Void doInBackground(String... params) {
			Log.v("TAG", "doInBackground");

			try {
                // randomNum falls between 1 and 1000000000 and goes into the x query parameter, so
                // each fetch uses a different URL.
                int randomNum = (int) (Math.random() * 1000000000 + 1);
                // Lista de Notas
				// getting JSON string from URL
				json1 = jsonParser.getJSONFromUrl(urlJsonNotas+"?x="+randomNum);
			} catch (Exception e) {
				// Any download or parse failure is only logged; json1 then keeps its previous
				// value, which is null on the first run.
				Log.e("Exception", "Exception doInBackground "+e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// Runs on the UI thread, where Lista may touch views, and is called even when the
			// download failed.
			Log.v("TAG", "onPostExecute");
			// Oculta la barra de progreso al recibir los datos
			progressBar1.setVisibility(View.GONE);
			Lista();

		}

		// sobrecarga sin efecto
		public void execute(String s) {}
	}
	
	/**
	 * Restarts this activity with its own intent, extras included, and no transition animation, so
	 * onCreate repeats the connection check.
	 */
	private void Refrescar() {
		Intent i = getIntent();
		overridePendingTransition(0, 0);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(i);
	}
	
	/**
	 * Back closes an open drawer first, left before right, and asks about leaving only when
	 * neither flag is set; Aceptar finishes just this activity.
	 */
	@Override 
	public void onBackPressed() { 
		// verifica si esta abierto alguno de los menus, en caso afirmativo los cierra y lo marca como false
		if(menuLeftActivo == true){
			slide_me.toggleLeftDrawer();
			menuLeftActivo= false;
		}else{
			if(menuRightActivo == true){
				slide_me.toggleRightDrawer();
				menuRightActivo = false;
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    builder.setTitle("¿Salir de la aplicación?");
			    builder.setMessage("¿Estás seguro que deseas salir de la aplicación?");
			    builder.setIcon(R.drawable.alert);
			    builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			            // Cierra esta actividad.
			        	finish();
			        }
			        });
			    builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() { 
			        public void onClick(DialogInterface dialog, int which ) {
			            dialog.cancel();
			        }
			        });
			    builder.show();
			}
		}
	}
}
