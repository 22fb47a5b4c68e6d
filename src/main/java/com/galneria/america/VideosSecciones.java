/*
 * Shows one section of videos as a list on phones or a grid on tablets, loading the items as JSON
 * page by page from a base URL passed in the intent extras. onCreate first checks connectivity;
 * when online, GetVariables reads the extras, picks the layout and starts JsonLista, which fetches
 * page 0 in the background and hands it to Lista on the UI thread. Lista turns each item into a
 * map in listPrincipal, binds an adapter and wires item clicks that open either PlayList or Vid. A
 * "more" button (a list footer on phones, a frame shown at the grid's end on tablets) runs
 * JsonLista2, which fetches the next current_page, and Lista2 then appends the items and rebinds.
 * The fields json1, items1, listPrincipal, current_page and device are shared by both loaders, and
 * device must be set by Resolucion before Lista runs.
 */
package com.galneria.america;

import belrabex.ADS;
import belrabex.AddGoogleBanners;
import belrabex.BelraBexParser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galneria.helper.AlertDialogManager;
import com.galneria.helper.AnalyticsHelper;
import com.galneria.helper.ConnectionDetector;
import com.galneria.helper.JSONParser;
import com.galneria.helper.VideoAux;
import com.galneria.img.videos.LazyAdapter;
import com.galneria.img.videos.LazyAdapter_2;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its onStart hands the parent enter and exit labels built from P_titulo, which is set only if the
 * online path of onCreate ran.
 */
public class VideosSecciones extends FlurryActivity {

	//URL
	String url, P_urlFijo, P_titulo, P_themeWite;
	
	//ListViews generales de la aplicacion
	ListView listV;
	GridView gridV;
	/**
	 * Holds one map per item, keyed by the TAG constants. Both loaders append to it, so it grows
	 * across pages, and each rebind builds a new adapter over it.
	 */
	ArrayList<HashMap<String, String>> listPrincipal;
	
	//Json utilizado en la aplicacion
	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	JSONParser jsonParser = new JSONParser();
	/**
	 * Written on the background thread by the loaders and read on the UI thread by Lista and
	 * Lista2. It stays null, or keeps the previous page, when a fetch throws.
	 */
	JSONObject json1;
	JSONArray items1 = null;	
	
	//Sincronizacion
	LazyAdapter adapter;
	LazyAdapter_2 adapter_2;
	
	//Static Variables from JSON
	public static final String TAG_ITEMS1 = "items";
	public static final String TAG_TITULO = "titulo";
	public static final String TAG_DESC ="desc";
	public static final String TAG_IMG = "img";
	public static final String TAG_CPIVOTPOINT = "cPivotPoint";
	public static final String TAG_DURACION = "duracion";
	public static final String TAG_IPHONE = "iphone";
	public static final String TAG_PLAYLIST = "playList";
	public static final String TAG_URL = "url";
	public static final String TAG_GUSTA = "gusta";
	public static final String TAG_NOGUSTA = "nogusta"; 
	public static final String TAG_IPAD = "ipad"; 
	
	//Densidad de pantalla 
	public static String ESCALA;
	
	//Orientacion
	String nogusta, gusta, playList, orientacion, device;
	
	//Resolucion
	int anchoPantalla, altoPantalla;
	
	int currentPosition;
	
	private String seccion = "";  
	
	/**
	 * Appended to P_urlFijo by plain concatenation, so the base URL must end where a page number
	 * goes. For example, page 2 with random number 123 requests P_urlFijo + "2&x=123".
	 */
	int current_page = 0;
	
	Button btnLoadMoreTab, btnLoadMore = null;
	
	@Override
    protected void onStart() {
        super.onStart("Entra a contenido "+P_titulo,"Sale de contenido "+P_titulo);
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Conexion must run first, because it reads the extras, sets the content view and starts
		// the first load. A failure while inserting the ad banner is swallowed so it cannot stop
		// the screen.
		Conexion();
		LlamaWebView();
		try {
			AddGoogleBanners.InsertarAddGoogle(this,
					(String) BelraBexParser.sourceParse(getApplicationContext(), ADS.VIDEOAMERICA_SECTION.getValue())
					.get("ad_unid_id"));
		}catch(Exception e) {
		}
		
	}
	
	private void Conexion() {
		Log.v("TAG", "Conexion");
		cd = new ConnectionDetector(getApplicationContext());

		// When offline, the dialog cannot be dismissed. "Si" restarts the activity through
		// Refrescar, and "No" closes it. No layout is set on this path.
		if (!cd.isConnectingToInternet()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Intentar de nuevo?")
					.setTitle("Error de conexión a Internet.")
					.setCancelable(false)
					.setIcon(R.drawable.alert)
					.setPositiveButton(null, null)
					.setPositiveButton("Si",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									Refrescar();
								}
							})
					.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							finish();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		} else {

			Log.v("TAG", "HAY CONEXION");
			GetVariables();
			Log.v("TAG", "HAY CONEXION");
		
		}
	}
	
	private void GetVariables() {
		// The extras must be present, and P_THEMEWITE must be non-null because equals is called on
		// it. The value "true" selects the second layout here and LazyAdapter_2 in the loaders.
		Bundle extras = getIntent().getExtras();
		P_urlFijo = extras.getString("P_URLFIJO");
		P_titulo = extras.getString("P_TITULO");
		P_themeWite = extras.getString("P_THEMEWITE");
		
		if(P_themeWite.equals("true")){
			setContentView(R.layout.videos_secciones_2);
		}else{
			setContentView(R.layout.videos_secciones);
		}
		
		TextView txtTitle = (TextView)findViewById(R.id.textView_titulo);
		txtTitle.setText(""+P_titulo);
		listV = (ListView) findViewById(R.id.list);
		gridV = (GridView)findViewById(R.id.gridView1);
		listPrincipal = new ArrayList<HashMap<String, String>>();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	    // This must be found before the loader starts, because its onPreExecute shows this bar.
	    progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
	    
		listV = (ListView) findViewById(R.id.list);
		gridV = (GridView)findViewById(R.id.gridView1);
	    listPrincipal = new ArrayList<HashMap<String, String>>();
		// onPreExecute runs now, the fetch runs in the background and onPostExecute runs later on
		// the UI thread. That is after this method returns, so Resolucion has already set device
		// by the time Lista reads it.
		new JsonLista().execute();
		
		Resolucion();
		
		AnalyticsHelper.setTag("name",P_titulo);
	}
	
	/**
	 * Classifies the device by its physical diagonal. For 1280x800 px at 160 dpi on both axes: 8
	 * in and 5 in give sqrt(64+25)=9.43, so it is a Tablet with sensor orientation. For 1080x1920
	 * px at 440 dpi: sqrt(2.45²+4.36²)≈5.0, so it is a Phone locked to portrait. A diagonal of
	 * 10.5 in or more also counts as Phone.
	 */
	private void Resolucion(){
		// ---------------------- Detectar resolucion i inches ----------------------//
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		anchoPantalla = display.getWidth();
		Log.v("ANCHO", "ANCHO " + Integer.toString(display.getWidth()));
		altoPantalla = display.getHeight();
		Log.v("ALTO", "ALTO " + Integer.toString(display.getHeight()));
		
		// Compute screen size
	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    double screenInches = Math.sqrt(
	    	Math.pow(dm.widthPixels / dm.xdpi, 2) + 
	    	Math.pow(dm.heightPixels / dm.ydpi, 2));
	    
	    Log.d("DEBUN", "dm.widthPixels " + dm.widthPixels + " xdpi " + dm.xdpi  );
	    Log.d("DEBUN", "dm.heightPixels " + dm.heightPixels + " dm.heightPixels " + dm.ydpi  );
	    Log.d("debug", "Screen inches : " + screenInches );
	    if (screenInches > 6.5 && screenInches < 10.5) {
	    	Log.v("INCHES", "TABLET");
	    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	    	
	    	device = "Tablet";
	    		    	
		}
		else{
			Log.v("INCHES", "PHONE");
		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			device = "Phone";
		
		}
		
		// ---------------------- Detecar Orientacion ---------------------------//
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		    Log.d("ORIENTACION", "Portrait ");
		    orientacion = "port";
		} else {
			Log.d("ORIENTACION", "Landscape ");
			orientacion = "land";
		}
		
		// ---------------------- Fin Detecar Orientacion ---------------------------//
		
	}
		
	/**
	 * Loads the first page, page 0, and then calls Lista on the UI thread.
	 */
	private class JsonLista extends AsyncTask<String, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");
			progressBar1.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {
			Log.v("TAG", "doInBackground");
			try {
		            // cache-busting parameter
		            int random_number = (int)(Math.random() * 1000000000 + 1);
			
		            json1 = jsonParser.getJSONFromUrl(
							P_urlFijo + current_page+"&x="+random_number);
			
			} catch (Exception e) {
				Log.e("Exception", "Exception doInBackground " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.v("TAG", "onPostExecute");
			 progressBar1.setVisibility(View.GONE);

			Lista();
		}

		public void execute(String s) {
		}
	}

	/**
	 * Fills listPrincipal from json1, sets up the paging controls, binds the adapter and installs
	 * the click handler. Any exception ends the activity and shows a toast.
	 */
	public void Lista() {
		Log.i("LIST", " LIST ************************************************ ");
		try {
			
			// Throws when json1 is null, which lands in the catch at the end.
			items1 = json1.getJSONArray(TAG_ITEMS1);
			
			// looping through all items
			for (int i = 0; i < items1.length(); i++) {
				JSONObject c = items1.getJSONObject(i);

				// Storing each json item in variable
				String titulo = c.getString(TAG_TITULO);
				String desc = c.getString(TAG_DESC);
				String img = c.getString(TAG_IMG);
				String cPivotPoint = c.getString(TAG_CPIVOTPOINT);
				String duracion = c.getString(TAG_DURACION);
				String iphone = c.getString(TAG_IPHONE);
				Log.i("TAG", "iphone *** " + iphone);
				// playList is a field, not a local. An item without it gets null, like a first item
				// without it. Every other key is required, and a missing one ends the whole load in
				// the catch below.
				playList = null;
				try{
					playList = c.getString(TAG_PLAYLIST);
					Log.i("TAG", "playList *** " + playList);
				}
				catch(Exception e){
					Log.e("Exception", "No hay variable platList " + e);
				}
				String url = c.getString(TAG_URL);
				String gusta = c.getString(TAG_GUSTA);
				String nogusta = c.getString(TAG_NOGUSTA);
				
				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();

				// adding each child node to HashMap key => value
				map.put(TAG_TITULO, titulo);
				map.put(TAG_DESC, desc);
				map.put(TAG_IMG, img);
				map.put(TAG_CPIVOTPOINT, cPivotPoint);
				map.put(TAG_DURACION, duracion);
				map.put(TAG_IPHONE, iphone);
				try{
					map.put(TAG_PLAYLIST, playList);
				}
				catch(Exception e){
					Log.e("Exception", "No hay variable platList " + e);
				}
				map.put(TAG_URL, url);
				map.put(TAG_GUSTA, gusta);
				map.put(TAG_NOGUSTA, nogusta);
				
				// Holds the display density as text, for example "2.0" on a density-2 screen. It
				// is stored under a key equal to its own value.
				ESCALA = Float.toString(getApplicationContext().getResources().getDisplayMetrics().density);
				map.put(ESCALA, ESCALA);
				
				// adding HashList to ArrayList
				listPrincipal.add(map);
				
				
			}
			
			// Only these seven section titles get paging. Any other title shows the first page
			// alone.
			if (P_titulo.equals("Todos los videos") || P_titulo.equals("Entretenimiento") || P_titulo.equals("Deportes")  || P_titulo.equals("Noticias") || P_titulo.equals("Cocina") || P_titulo.equals("Playlist") || P_titulo.equals("Resultados de la Busqueda")) {
				
			    // Adding Load More button to lisview at bottom
			    btnLoadMore = new Button(this);
			    btnLoadMore.setText("Ver más ...");
			    
			    if (device=="Phone"){
			    	Log.e("DEVICE", "PHONE");
			        listV.addFooterView(btnLoadMore);
			    }
			    
			    else {
			    	Log.e("DEVICE", "TABLET");
			    }
			}
			
			// The == tests match because Resolucion assigns these same string literals, which Java
			// interns.
			if (device=="Phone"){
		    	Log.e("DEVICE", "PHONE");
		    	Log.i("llamaList", "listV 1");
		    	listV = (ListView) findViewById(R.id.list);
		    }
		    else{
		    	Log.e("DEVICE", "TABLET");
		    	Log.i("llamaGrid", "gridV 1");
		    	gridV = (GridView)findViewById(R.id.gridView1);
		    	
		    	// Tablet paging: once the last item is on screen, the frame holding button_loader
		    	// is shown; otherwise it is hidden. For example, first visible 20 plus 8 visible
		    	// equals a total of 28, so the frame is shown. totalItemCount != 0 keeps it hidden
		    	// for an empty grid. Each time the condition holds, the click listener is set
		    	// again, replacing the previous one.
		    	gridV.setOnScrollListener(new AbsListView.OnScrollListener() {
					
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
						Log.d("LOADING", "LOADING ------------------------ * ");	
					}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						// paging
						Log.d("LOADING", "LOADING ------------------------ * 2");	
						                     
                        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0){
                        	Log.d("LOADING", "LOADING ------------------------ * 3");	
    		        		Log.d("LOADING", "LOADING ------------------------ * flag_loading " + false);	                          
                        	if ((P_titulo.equals("Todos los videos") || P_titulo.equals("Entretenimiento") || P_titulo.equals("Deportes")  || P_titulo.equals("Noticias") || P_titulo.equals("Cocina") || P_titulo.equals("Playlist") || P_titulo.equals("Resultados de la Busqueda"))){
                        		FrameLayout layout = (FrameLayout)findViewById(R.id.frameBtnVerMas);
                        		layout.setVisibility(View.VISIBLE);
                        		btnLoadMoreTab = (Button) findViewById(R.id.button_loader);
                        		btnLoadMoreTab.setOnClickListener(new View.OnClickListener() {

                     			   @Override
                     			   public void onClick(View view) {
                     				   
                     				   new JsonLista2().execute();

                     			   }
                     			});
                        	}
                        	                      
                        }
                        else {
                        	Log.d("LOADING", "LOADING ------------------------ * 0");	
                        	FrameLayout layout = (FrameLayout)findViewById(R.id.frameBtnVerMas);
                    		layout.setVisibility(View.GONE);
                        }
					}
				});
		    }
			
			// Only the adapter matching the theme is created, and only that one is bound below.
			if (P_themeWite.equals("true")){
				adapter_2 = new LazyAdapter_2(this, listPrincipal);
			}else {
				adapter = new LazyAdapter(this, listPrincipal);
			}
			
			Log.i("llamaList", "listV 2");
			
			if (device=="Phone"){
		    	Log.e("DEVICE", "PHONE");
		    	if (P_themeWite.equals("true")){
		    		listV.setAdapter(adapter_2);
		    	}else{
		    		listV.setAdapter(adapter);
		    	}	    	
		    }
			else{
				Log.e("DEVICE", "TABLET");
				if (P_themeWite.equals("true")){
					gridV.setAdapter(adapter_2);
		    	}else{
		    		gridV.setAdapter(adapter);
		    	}
			}
			
			// On phones the footer button starts the next page load. Tablets use the scroll
			// listener above instead.
			if (P_titulo.equals("Todos los videos") || P_titulo.equals("Entretenimiento") || P_titulo.equals("Deportes")  || P_titulo.equals("Noticias") || P_titulo.equals("Cocina") || P_titulo.equals("Playlist") || P_titulo.equals("Resultados de la Busqueda")) {	
				
				if (device=="Phone"){
			    	Log.e("DEVICE", "PHONE");
			    	btnLoadMore.setOnClickListener(new View.OnClickListener() {

						   @Override
						   public void onClick(View v) {
							   // Starting a new async task
							   new JsonLista2().execute();

						   }
						});
			    }
			    else {
			    	Log.e("DEVICE", "TABLET");
			    	
			    
				}
			}
					
			Log.i("llamaList", "listV ");
			
			if (device=="Phone"){
		    	Log.e("DEVICE", "PHONE");
			// Values are read back from the clicked row's TextViews, not from listPrincipal. The
			// row layouts must therefore contain textView_iphone, textView_playlist,
			// textView_titulo and textView_url.
			listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					Log.d("TAG", "position " + position + " id " + id);
					
					// Resets the playlist flag in the shared VideoAux instance before either
					// screen is opened.
					VideoAux.getInstance().setT_FLAGPLAYLIST("0");
					
					String iphone = ((TextView) view.findViewById(R.id.textView_iphone)).getText().toString();
  					Log.i("iphone", "iphone *** "+iphone);
					
  					String playList = ((TextView) view.findViewById(R.id.textView_playlist)).getText().toString();
  					Log.i("playList", "playList *** "+playList);
  					
  					String titulo = ((TextView) view.findViewById(R.id.textView_titulo)).getText().toString();
  					Log.i("titulo", "titulo *** "+titulo);
  					
  					// Passes the row's url text and the markers "/videos/" and "/" to
  					// Vid.substringBetween. The result is sent on as T_PROGRAMA.
  					String programa = Vid.substringBetween((((TextView) view.findViewById(R.id.textView_url)).getText().toString()),"/videos/", "/");
  					
					// A playlist value longer than 5 characters opens PlayList. A shorter one,
					// such as an empty string (length 0), opens Vid for a single video.
					if(playList.length() > 5) {
						Log.v("PLAYLIST", "Entra PlayList");
					
						Bundle b = new Bundle();
			  			b.putString("P_PLAYLIST", ""+playList);
			  			b.putString("P_THEMEWITE", ""+P_themeWite);
			  			b.putString("T_TITLE", ""+titulo);
			  			b.putString("T_SECCION", P_titulo);
			  			b.putString("T_PROGRAMA", ""+programa);
			  			Log.d("P_themeWite", "post " + P_themeWite);
			  			Intent j = new Intent(VideosSecciones.this, PlayList.class);
						j.putExtras(b);
						startActivity(j);
						
					}else{
						Log.v("NO PLAYLIST", "Entra un solo video");
						
						Bundle b = new Bundle();

						// Envia el IPHONE hacia a Vid
						b.putString("P_IPHONE", ""+iphone);
						b.putString("T_TITLE", ""+titulo);
						b.putString("T_SECCION", P_titulo);
						b.putString("T_PROGRAMA", ""+programa);
						// The iphone value goes both into the extras and into the VideoAux
						// instance.
						VideoAux.getInstance().setP_IPHONE(iphone);
						Intent j = new Intent(VideosSecciones.this, Vid.class);
						j.putExtras(b);
						startActivity(j);
					
					}
				}});
			}
			else{
				Log.e("DEVICE", "TABLET");
				// Mirrors the phone handler exactly, so a change to one must be made to both.
				gridV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						Log.d("TAG", "position " + position + " id " + id);
					
						VideoAux.getInstance().setT_FLAGPLAYLIST("0");
						
						String iphone = ((TextView) view.findViewById(R.id.textView_iphone)).getText().toString();
	  					Log.i("iphone", "iphone *** "+iphone);
						
	  					String playList = ((TextView) view.findViewById(R.id.textView_playlist)).getText().toString();
	  					Log.i("playList", "playList *** "+playList);
	  					
	  					String titulo = ((TextView) view.findViewById(R.id.textView_titulo)).getText().toString();
	  					Log.i("titulo", "titulo *** "+titulo);
	  					
	  					String programa = Vid.substringBetween((((TextView) view.findViewById(R.id.textView_url)).getText().toString()),"/videos/", "/");
	  					
						if(playList.length() > 5) {
							Log.v("PLAYLIST", "Entra PlayList");
						
							Bundle b = new Bundle();
				  			b.putString("P_PLAYLIST", ""+playList);
				  			b.putString("P_THEMEWITE", ""+P_themeWite);
				  			b.putString("T_TITLE", ""+titulo);
				  			b.putString("T_SECCION", P_titulo);
				  			b.putString("T_PROGRAMA", ""+programa);
				  			Log.d("P_themeWite", "post " + P_themeWite);
				  			Intent j = new Intent(VideosSecciones.this, PlayList.class);
							j.putExtras(b);
							startActivity(j);
							
						}else{
							Log.v("NO PLAYLIST", "Entra un solo video");
							
							Bundle b = new Bundle();

							// Envia el IPHONE hacia a Vid
							b.putString("P_IPHONE", ""+iphone);
							b.putString("T_TITLE", ""+titulo);
							b.putString("T_SECCION", P_titulo);
							b.putString("T_PROGRAMA", ""+programa);
							VideoAux.getInstance().setP_IPHONE(iphone);
							Intent j = new Intent(VideosSecciones.this, Vid.class);
							j.putExtras(b);
							startActivity(j);
						
						}
					}});
			}
		  		
		} catch (Exception e) {
			Log.e("Exception", "Lista " + e);
			finish();
			Toast.makeText(VideosSecciones.this, "Contenido en mantenimiento...", Toast.LENGTH_LONG).show();
		}

	}
	
	/**
	 * Matches the public void method(View) signature that a layout's onClick attribute needs, and
	 * starts the next page load.
	 */
	public void BtnVerMas(View v){
		System.out.println("Ver MAs");
		new JsonLista2().execute();		
	}
	
	/**
	 * Loads the following page and then calls Lista2 on the UI thread.
	 */
	private class JsonLista2 extends AsyncTask<String, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");
			progressBar1.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {
			Log.v("TAG", "doInBackground");
			try {
				
				// The page is advanced on the background thread before the request and is rolled
				// back if the request fails. The first load used page 0, so "more" starts at
				// page 1.
				current_page++;
				Log.i("current_page", current_page + "  P_urlFijo " + P_urlFijo);
				
				// cache-busting parameter
				int random_number = (int)(Math.random() * 1000000000 + 1);
				
				json1 = jsonParser.getJSONFromUrl(
					P_urlFijo + current_page+"&x="+random_number);
				// For example, if page 3 fails, current_page returns to 2, so the next click asks
				// for page 3 again.
				if (json1 == null) {
					current_page--;
				}
			
			} catch (Exception e) {
				Log.e("Exception", "Exception doInBackground " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.v("TAG", "onPostExecute");
			progressBar1.setVisibility(View.GONE);

			Lista2();
		}

		public void execute(String s) {
		}
	}
	
	/**
	 * Appends the page in json1 to listPrincipal, rebinds a new adapter and scrolls back near the
	 * old position. Errors are only logged, so the screen stays open.
	 */
	public void Lista2() {
		Log.i("LIST", " LIST ************************************************ ");
		try {
			
			items1 = json1.getJSONArray(TAG_ITEMS1);
			
			Log.d("TAG", "--------------------- " + items1.length());
			
			// An empty page marks the end: the phone footer is removed and a toast is shown. On
			// tablets the frame is hidden after the try block below.
			if (items1.length() == 0){				
				Log.d("TAG", "--------------------- " + items1.length());
				listV.removeFooterView(btnLoadMore);
				Toast.makeText(VideosSecciones.this, "Ya no hay más resultados...", Toast.LENGTH_LONG).show();
			}
			
			
			// looping through all items
			for (int i = 0; i < items1.length(); i++) {
				JSONObject c = items1.getJSONObject(i);

				// Storing each json item in variable
				String titulo = c.getString(TAG_TITULO);
				String desc = c.getString(TAG_DESC);
				String img = c.getString(TAG_IMG);
				String cPivotPoint = c.getString(TAG_CPIVOTPOINT);
				String duracion = c.getString(TAG_DURACION);
				String iphone = c.getString(TAG_IPHONE);
				Log.i("TAG", "iphone *** " + iphone+"");
				// Here playList is required, so an item without playList aborts the rest of this
				// page.
				String playList = c.getString(TAG_PLAYLIST);
				Log.i("TAG", "playList *** " + playList);
				
				String url = c.getString(TAG_URL);
				
				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();

				// adding each child node to HashMap key => value
				map.put(TAG_TITULO, titulo);
				map.put(TAG_DESC, desc);
				map.put(TAG_IMG, img);
				map.put(TAG_CPIVOTPOINT, cPivotPoint);
				map.put(TAG_DURACION, duracion);
				map.put(TAG_IPHONE, iphone);
				map.put(TAG_PLAYLIST, playList);
				map.put(TAG_URL, url);
				// gusta and nogusta are required here as well; a missing one aborts the rest of
				// the page.
				map.put(TAG_GUSTA, c.getString(TAG_GUSTA));
				map.put(TAG_NOGUSTA, c.getString(TAG_NOGUSTA));
				
				ESCALA = Float.toString(getApplicationContext().getResources().getDisplayMetrics().density);
				map.put(ESCALA, ESCALA);				
				
				// adding HashList to ArrayList
				listPrincipal.add(map);
				
			}
			
			if (device=="Phone"){
		    	Log.e("DEVICE", "PHONE");
		    	// The position is captured before setAdapter, because binding a new adapter starts
		    	// the view at the top again.
		    	currentPosition = listV.getFirstVisiblePosition();
		    }
		    else{
		    	Log.e("DEVICE", "TABLET");
		    	currentPosition = gridV.getFirstVisiblePosition();
		    	
		    	Log.e("DEVICE", "TABLET " + gridV.getChildCount() + " gridV.getFirstVisiblePosition() " + gridV.getFirstVisiblePosition() + " getChildCount() " + gridV.getChildCount());
		    	
		    }
		    
			Log.i("llamaList", "listV 1");
			
			if (P_themeWite.equals("true")){
				adapter_2 = new LazyAdapter_2(this, listPrincipal);
			}else {
				adapter = new LazyAdapter(this, listPrincipal);
			}
			
			Log.i("llamaList", "listV 2");
			
			try{
				if (device=="Phone"){
			    	Log.e("DEVICE", "PHONE");
			    	if (P_themeWite.equals("true")){
			    		listV.setAdapter(adapter_2);
			    	}else{
			    		listV.setAdapter(adapter);
			    	}	    	
			    	// The phone list scrolls one row past the old first visible row, and the grid
			    	// scrolls four items past it. For example, first visible 12 gives selection 13
			    	// on a phone and 16 on a tablet.
			    	listV.setSelectionFromTop(currentPosition + 1, 0);
			    }
				else{
					Log.e("DEVICE", "TABLET");
					if (P_themeWite.equals("true")){
						gridV.setAdapter(adapter_2);
			    	}else{
			    		gridV.setAdapter(adapter);
			    	}
					gridV.setSelection(currentPosition + 4);
				}
			}catch(Exception e){
				Log.e("llamaList", "Exception " + e);
			}
						
			Log.i("llamaList", "listV ");
			
		}	catch (Exception e) {
			Log.e("Exception", "Lista2 " + e);
		}
			
		// Runs even after an exception above. When the fetch failed, items1 still holds the
		// previous page's array, so this length check applies to that array.
		if (device=="Phone"){
	    	Log.e("DEVICE", "PHONE");
	    }
		else{
			Log.e("DEVICE", "TABLET");
			Log.d("TAG", "--------------------- " + items1.length());
			if (items1.length() == 0){
				Log.d("TAG", "--------------------- " + items1.length());
				FrameLayout layout = (FrameLayout)findViewById(R.id.frameBtnVerMas);
	    		layout.setVisibility(View.GONE);
	    		Toast.makeText(VideosSecciones.this, "Ya no hay más resultados...", Toast.LENGTH_LONG).show();
			}
		}

	}
		
	/**
	 * Set in GetVariables. Both loaders show it before fetching and hide it afterwards.
	 */
	private ProgressBar progressBar1;

	/**
	 * Has the onClick signature and closes this screen.
	 */
	public void BtnRegresar(View v) {
		System.out.println("REGRESAR");
		
		finish();
		
	}
	
	/**
	 * Restarts the activity with the same intent and extras, with transitions turned off. The new
	 * instance runs the connectivity check again.
	 */
	private void Refrescar(){
		
		Intent i  = getIntent();
		overridePendingTransition( 0, 0);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish( );
		overridePendingTransition( 0, 0);
		startActivity(i);
		
	}
	
	private void LlamaWebView() {
	}
}
