/*
 * Shows a paged catalogue of videos fetched as JSON, as a ListView on phones and a GridView on
 * tablets, and opens either a single video or a playlist when an item is tapped. onCreate checks
 * connectivity first. Online, GetVariables picks a themed layout from the intent, starts JsonLista
 * for page 0 and sets up screen sizing, the drawer menu and search; offline, a dialog offers a
 * restart or exit. JsonLista hands its JSON to Lista, which fills the shared listPrincipal and
 * wires the adapter, the "ver más" control and the click handlers. Each JsonLista2 fetches the
 * next page, and Lista2 appends it, rebuilds the adapter and restores the scroll position.
 */
package com.galneria.america;

import belrabex.ADS;
import belrabex.AddGoogleBanners;
import belrabex.BelraBexParser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.navdrawer.SimpleSideDrawer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own editor-action listener; Botones registers it on the search box in the
 * right drawer, so onEditorAction runs the search.
 */
public class Videos extends FlurryActivity implements TextView.OnEditorActionListener{


	
	//OnEditorActionListener  : boton siguiente

	SimpleSideDrawer slide_me;

	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * device holds one of the literals "Phone" or "Tablet", assigned only in Resolucion; the later
	 * == checks compare against the same literals, which Java interns, so they match by identity.
	 */
	ConnectionDetector cd;String device;
	String orientacion;
	public static String ESCALA;

	int anchoPantalla;
	int altoPantalla;
	
	/**
	 * The URL ends in "page=" so the page number can be appended directly, followed by "&x=" and a
	 * random number, e.g. "...jsonvideos?page=2&x=48213".
	 */
	String urlJsonNotas = "http://www.tvnetwork.example/centraljson/jsonvideos?page=";

	JSONParser jsonParser = new JSONParser();
	/**
	 * Grows across pages and is never cleared here; each map is one video keyed by the TAG_
	 * constants, and every adapter rebuild wraps this same list.
	 */
	ArrayList<HashMap<String, String>> listPrincipal ;
	JSONArray items1 = null;
	/**
	 * Shared hand-off slot: the loaders store a fetched page here and Lista or Lista2 reads it on
	 * the UI thread.
	 */
	JSONObject json1;
	
	private String seccion = "";
	
	public static final String TAG_ITEMS1 = "items";
		
	public static final Object TAG_ITEMSCROLL = null;
	
	public static final String TAG_TITULO ="titulo";
	public static final String TAG_DESC ="desc";
	public static final String TAG_IMG ="img";
		
	public static final String TAG_CPIVOTPOINT ="cPivotPoint";
	public static final String TAG_DURACION ="duracion";
	
	String P_JSON,P_themeWite;
	
	public static final String TAG_IPHONE ="iphone";
	public static final String TAG_IPAD ="ipad";
	public static final String TAG_PLAYLIST ="playList";
	
	public static final String TAG_URL ="url";
	public static final String TAG_GUSTA ="gusta";
	public static final String TAG_NOGUSTA ="nogusta";

	String gusta;
	String nogusta;
	String playList;
	String url;
	
	ListView listV;GridView gridV;
    /**
     * Starts at 0, so the first load fetches page 0 and each "ver más" advances it before
     * fetching.
     */
    int current_page = 0;
	
	private ProgressBar progressBar1;
	
	Button btnLoadMore = null;
	
	/**
	 * onBackPressed reads these flags to close an open drawer before it offers to leave the app.
	 */
	Boolean menuLeftActivo = false;
	Boolean menuRightActivo = false;
 LazyAdapter adapter;LazyAdapter_2 adapter_2;
	
	//GOOGLE ANALYTICS

	String SeccionName = getClass().getSimpleName();
	
	@Override
	protected void onStart() {
	     // Passes this screen's entry and exit labels to the FlurryActivity overload of onStart.
	     super.onStart("Entra a contenido Todos los videos.index",
	    		 "Sale de contenido Todos los videos.index");
	}

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view is set only inside Conexion when online, so the ad insertion below runs
		// whether or not a layout exists.
		Conexion();

		

		try{
			
			// Looks up this section's ad unit id and inserts a banner; any failure is swallowed so
			// the video list still works without an ad.
			AddGoogleBanners.InsertarAddGoogle(this,(String)BelraBexParser.sourceParse(getApplicationContext(),ADS.VIDEOAMERICA_SECTION.getValue()).get("ad_unid_id"));

			
        }catch(Exception e){
			
		}
        
	}

	private void Conexion() {
		Log.v("TAG", "Conexion");
		cd = new ConnectionDetector(getApplicationContext());
		// Online, the screen is built; offline, a non-cancelable dialog either restarts this
		// activity through Refrescar or closes it.
		if (cd.isConnectingToInternet())
		{
			// Internet Connection is Present
			Log.v("TAG", "HAY CONEXION");
			
			GetVariables();
			
			Log.v("TAG", "HAY CONEXION");
		}
		else
		{
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage("Intentar de nuevo?").setTitle("Error de conexi\u00f3n a Internet.").setCancelable(false).setIcon(R.drawable.alert)
			.setPositiveButton(null, null)
			.setPositiveButton("Si", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Refrescar();
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					finish();
				}
			});
			AlertDialog alert = alertDialogBuilder.create();
			alert.show();
		}
	}
	private void GetVariables() {
		
		// Requires the starting intent to carry extras with P_THEMEWITE, because equals is called
		// on that value below; SECCION may be missing and then becomes "null.".
		Bundle parametros = this.getIntent().getExtras();

		
		P_themeWite  =  parametros.getString("P_THEMEWITE");
		
		String SECCION  =  parametros.getString("SECCION");
		seccion = SECCION + ".";

		
		Log.d("P_themeWite", "get *** " + P_themeWite);
		
		// "true" selects the videos_2 layout and the _2 drawer menus; Lista and Lista2 then pick
		// LazyAdapter_2 by the same test.
		if(P_themeWite.equals("true")){
		
			setContentView(R.layout.videos_2);
			MenuSlider_2();
			
		}else{
			
			setContentView(R.layout.videos);
			MenuSlider();

		}
		
		
		
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		listV = (ListView) findViewById(R.id.list);
		gridV = (GridView) findViewById(R.id.gridView1);
		
		listPrincipal = new ArrayList<HashMap<String, String>>();
		// The task starts before Resolucion sets device, but its onPostExecute, and so Lista, runs
		// on the UI thread only after onCreate returns, by which time device is set.
		new JsonLista().execute();
		
		Resolucion();
		Menu();
		Botones();
		
		
		
		AnalyticsHelper.setTag("name",SeccionName);
}
	
	/**
	 * Records the raw display size, classifies the device by physical diagonal and locks phones to
	 * portrait.
	 */
	private void Resolucion() {

		
		WindowManager w=(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display d=w.getDefaultDisplay();
		anchoPantalla = d.getWidth();
		Log.v("ANCHO", "ANCHO " + Integer.toString(d.getWidth()));
		altoPantalla = d.getHeight();
		Log.v("ALTO", "ALTO " + Integer.toString(d.getHeight()));
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Physical size per axis is pixels divided by dpi; e.g. 1280x800 at 160 dpi gives 8 and 5
		// inches, and sqrt(64+25) is about 9.43, so the device counts as a tablet.
		double x = Math.pow(dm.widthPixels/dm.xdpi, 2);
		Log.d("DEBUN", "dm.widthPixels " + dm.widthPixels + " xdpi " + dm.xdpi);
        double y = Math.pow(dm.heightPixels/dm.ydpi, 2);
        Log.d("DEBUN", "dm.heightPixels " + dm.heightPixels + " dm.heightPixels " + dm.ydpi);
		double screenInches = Math.sqrt(x+y);
	    Log.d("debug", "Screen inches : " + screenInches); 
	    
	    // Only diagonals strictly between 6.5 and 10.5 inches count as tablets and may rotate with
	    // the sensor; anything else, including a 12-inch screen, is treated as a phone and locked
	    // to portrait.
	    if(screenInches>6.5 && screenInches<10.5){
				Log.v("INCHES", "TABLET");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				device = "Tablet";
	    }else{
	    	Log.v("INCHES", "PHONE");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    	 device = "Phone";
	    }
		
	    // orientacion reflects the configuration at this moment, before any requested orientation
	    // change takes effect.
	    if(this.getResources().getConfiguration().orientation ==Configuration.ORIENTATION_PORTRAIT )
		{
			Log.d("ORIENTACION", "Portrait ");
			 orientacion = "port";
		}
		else
		{
			Log.d("ORIENTACION", "Landscape ");
			orientacion = "land";

		}

	}

		
	/**
	 * Builds the first page. Rows are appended one by one, so a missing key throws, the outer
	 * catch stops the method, and rows already added stay in listPrincipal without an adapter
	 * being set.
	 */
	public void Lista(){
		Log.i("LIST", " LIST ************************************************ " );
		try {

			
			// If the download failed and json1 is null, this throws and the outer catch logs it,
			// leaving the screen empty.
			items1 = json1.getJSONArray(TAG_ITEMS1);
			for(int i = 0; i < items1.length(); i++){
				
				JSONObject c = items1.getJSONObject(i);
				//Obtenemos el valor Json de cada variable y lo convertimos a String.
				
				String titulo = c.getString(TAG_TITULO);
				String desc = c.getString(TAG_DESC);
				String img = c.getString(TAG_IMG);
				
				String cPivotPoint = c.getString(TAG_CPIVOTPOINT);
				String duracion = c.getString(TAG_DURACION);
				
				String iphone = c.getString(TAG_IPHONE);
				Log.i("TAG", "iphone *** " + iphone + "");
				String playList = c.getString(TAG_PLAYLIST);
				Log.i("TAG", "playList *** " + playList);
				String url = c.getString(TAG_URL);

				String gusta = c.getString(TAG_GUSTA);
				String nogusta = c.getString(TAG_NOGUSTA);
					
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
				
			    // The screen density string, e.g. "2.0", is kept in the static ESCALA and also put
			    // in each map under that same string as its key.
			    ESCALA= Float.toString(getApplicationContext().getResources().getDisplayMetrics().density);
				map.put(ESCALA, ESCALA);

				
				listPrincipal.add(map);
				
			}
			
			// A fresh footer button is made on each call; only phones attach it, and tablets use
			// the layout's own button_loader.
			btnLoadMore = new Button(this);
		btnLoadMore.setText("Ver m\u00e1s ...");
			
		if(device == "Phone"){
			Log.e("DEVICE", "PHONE");

			//Agregar al ListView el boton VERMAS
			listV.addFooterView(btnLoadMore);


		}else{
			Log.e("DEVICE", "TABLET");

		}

		if(device == "Phone"){
			Log.e("DEVICE", "PHONE");

			
			  Log.i("llamaList", "listV 1");
				listV = (ListView) findViewById(R.id.list);

		}else{
			Log.e("DEVICE", "TABLET");

			  Log.i("llamaGrid", "gridV 1");
			    gridV = (GridView) findViewById(R.id.gridView1);
				
			    // Shows the "ver mas" button once the end of the grid is reached
			    gridV.setOnScrollListener(new AbsListView.OnScrollListener() {
			    	

		              @Override
		              public void onScrollStateChanged(AbsListView view, int scrollState) {
				            Log.d("LOADING", "LOADING ------------------------ * ");

		              }

		              @Override
		              public void onScroll(AbsListView view, int offset, int visible, int total) {
 		            	  
				            Log.d("LOADING", "LOADING ------------------------ * 2");
				            // Bottom test: e.g. first visible 8, 4 visible and 12 in total gives
				            // 8+4 == 12, so the bar appears; total != 0 keeps an empty grid from
				            // matching 0+0 == 0.
				            if (offset + visible == total && total != 0){
				            
					            Log.d("LOADING", "LOADING ------------------------ * 3");
					            Log.d("LOADING", "LOADING ------------------------ * flag_loading " + false);

										((FrameLayout)findViewById(R.id.frameBtnVerMas)).setVisibility(View.VISIBLE);

											
						              	btnLoadMoreTab=(Button)findViewById(R.id.button_loader);
						          	// The click listener is set again on every scroll callback at
						          	// the bottom; each tap starts one JsonLista2.
						          	btnLoadMoreTab.setOnClickListener(new View.OnClickListener() {
							               
							                public void onClick(View v) {
							               	
							         			new JsonLista2().execute(); 					
							                }
							            });
				            }else{
					            Log.d("LOADING", "LOADING ------------------------ * 0");

				            	((FrameLayout)findViewById(R.id.frameBtnVerMas)).setVisibility(View.GONE);
				            } 
				            

				            
				      }
			    
			    });
				
		}


		// Only the adapter for the current theme is created, so the other adapter field stays null
		// on this screen.
		if(P_themeWite.equals("true")){
			adapter_2 =new LazyAdapter_2(this,listPrincipal);
		}else{
			adapter = new LazyAdapter(this,listPrincipal);
		}
		  Log.i("llamaList", "listV 2");
			
		try{
			
		if(device == "Phone"){
			Log.e("DEVICE", "PHONE");


			
			if(P_themeWite.equals("true")){
		
				listV.setAdapter(adapter_2);
			}else{
				listV.setAdapter(adapter);
			}


		}else{
			Log.e("DEVICE", "TABLET");
			
			if(P_themeWite.equals("true")){
				
				gridV.setAdapter(adapter_2);
			}else{
				gridV.setAdapter(adapter);
			}
			
		}
		 
	  
				
			
		if(device == "Phone"){
			Log.e("DEVICE", "PHONE");

			// On phones the footer button loads the next page; on tablets the scroll listener
			// above does this.
			btnLoadMore.setOnClickListener(new View.OnClickListener() {

	            public void onClick(View v) {
	           	
	         			new JsonLista2().execute(); 					
	            }
	        });
	        

		}else{
			Log.e("DEVICE", "TABLET");

	        

		}
			
		} catch (Exception e) {  Log.e("llamaList", "Exception " + e); }
		
		Log.i("llamaList", "listV ");

		if(device == "Phone"){
			Log.e("DEVICE", "PHONE");


			//Click by List Item
			listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					Log.i("TAG","position " + position + " id " + id); 
				
				String titulo = ((TextView) view.findViewById(R.id.textView_titulo)).getText().toString();
					Log.i("titulo", "titulo *** " + titulo);
				
				String iphone = ((TextView) view.findViewById(R.id.textView_iphone)).getText().toString();
				Log.i("iphone", "iphone *** " + iphone);

				String playList = ((TextView) view.findViewById(R.id.textView_playlist)).getText().toString();
				Log.i("playList", "playList *** " + playList);
				
				
				String url = ((TextView) view.findViewById(R.id.textView_url)).getText().toString();
				// programa is cut from the row's url with Vid.substringBetween, using "/videos/"
				// and "/" as the markers, and is sent as T_PROGRAMA.
				String programa =  Vid.substringBetween(url + "", "/videos/", "/");
				
				
				// A playlist value longer than five characters opens PlayList; shorter values such
				// as "" or "0" play the single video in Vid.
				if(playList.length()>5){
					Log.v("PLAYLIST", "Entra PlayList");

					Bundle parametros = new Bundle();
					parametros.putString("P_PLAYLIST", playList + "");
					
					Intent i = new Intent(Videos.this , PlayList.class );
					i.putExtras(parametros);
					startActivity(i);
				}else{
					Log.v("NO PLAYLIST", "Entra un solo video");

					Bundle parametros = new Bundle();
					parametros.putString("P_IPHONE", iphone + "");
					parametros.putString("T_SECCION", SeccionName);
					parametros.putString("T_TITLE", titulo+"");
					parametros.putString("T_PROGRAMA", programa+"");
					
					// Besides the intent extras, the video id and a playlist flag of "0" go to the
					// VideoAux singleton for Vid to read.
					VideoAux.getInstance().setP_IPHONE(iphone);
					VideoAux.getInstance().setT_FLAGPLAYLIST("0");
					getString(R.string.yume_vast);
					
					Intent i = new Intent(Videos.this , Vid.class );
					i.putExtras(parametros);
					startActivity(i);

					
				}
					
				}
			
			});
			
			
		}else{
			Log.e("DEVICE", "TABLET");

			  gridV.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		    {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					Log.i("TAG","position " + position + " id " + id);		
					
					
					String titulo = ((TextView) view.findViewById(R.id.textView_titulo)).getText().toString();
						Log.i("titulo", "titulo *** " + titulo);
					
					String iphone = ((TextView) view.findViewById(R.id.textView_iphone)).getText().toString();
					Log.i("iphone", "iphone *** " + iphone);

					String playList = ((TextView) view.findViewById(R.id.textView_playlist)).getText().toString();
					Log.i("playList", "playList *** " + playList);

					if(playList.length()>5){
						Log.v("PLAYLIST", "Entra PlayList");

						Bundle parametros = new Bundle();
						parametros.putString("P_PLAYLIST", playList + "");
						
						Intent i = new Intent(Videos.this , PlayList.class );
						i.putExtras(parametros);
						startActivity(i);
					}else{
						Log.v("NO PLAYLIST", "Entra un solo video");

						Bundle parametros = new Bundle();
						parametros.putString("P_IPHONE", iphone + "");						
						VideoAux.getInstance().setP_IPHONE(iphone);
						
						Intent i = new Intent(Videos.this , Vid.class );
						// The tablet path omits T_SECCION and T_PROGRAMA, which the phone path sends
						// to Vid.
						i.putExtra("T_TITLE", titulo);
						i.putExtras(parametros);
						startActivity(i);

						
					}
				}
		    
		    });

		}

			
			}catch(Exception e){	Log.e("Exception", "Lista " + e);}
		
		
		}



	
	
	/**
	 * Appends one more page. It runs only from JsonLista2.onPostExecute, after json1 has been
	 * replaced with that task's page.
	 */
	public void Lista2(){
		
		Log.i("LIST", " LIST ************************************************ " );
		
		
		
		try {

			items1 = json1.getJSONArray(TAG_ITEMS1);

				Log.d("TAG", "--------------------- " + items1.length());
			
			// An empty items array ends paging on phones: the footer is removed and the user is
			// told there are no more results.
			if(items1.length()==0){
				Log.d("TAG", "--------------------- " + items1.length());
				
				listV.removeFooterView(btnLoadMore);
				
				Toast.makeText(this, "Ya no hay m\u00e1s resultados...", Toast.LENGTH_LONG).show();
			}
			
			
			for(int i = 0; i < items1.length(); i++){
				JSONObject c = items1.getJSONObject(i);
				//Obtenemos el valor Json de cada variable y lo convertimos a String.
				
				String titulo = c.getString(TAG_TITULO);
				String desc = c.getString(TAG_DESC);
				String img = c.getString(TAG_IMG);
				
				String cPivotPoint = c.getString(TAG_CPIVOTPOINT);
				String duracion = c.getString(TAG_DURACION);
				
				String iphone = c.getString(TAG_IPHONE);
				Log.i("TAG", "iphone *** " + iphone + "");
				String playList = c.getString(TAG_PLAYLIST);
				Log.i("TAG", "playList *** " + playList);
				String url = c.getString(TAG_URL);

				String gusta = c.getString(TAG_GUSTA);
				String nogusta = c.getString(TAG_NOGUSTA);
					
				HashMap<String, String> map = new HashMap<String, String>();
				
				map.put(TAG_TITULO, titulo);
				map.put(TAG_DESC, desc);
				map.put(TAG_IMG , img);
				
				map.put(TAG_CPIVOTPOINT, cPivotPoint);
				map.put(TAG_DURACION , duracion);
				
				map.put(TAG_IPHONE, iphone);
				map.put(TAG_PLAYLIST, playList);
				map.put(TAG_URL , url);
				
				map.put(TAG_GUSTA, gusta);
				map.put(TAG_NOGUSTA, nogusta);
				
			    ESCALA= Float.toString(getApplicationContext().getResources().getDisplayMetrics().density);
				map.put(ESCALA, ESCALA);

				
				
				listPrincipal.add(map);
				
			}
		
			  
		if(device == "Phone"){
		Log.e("DEVICE", "PHONE");
		// The first visible position is saved before the adapter is replaced, because a new
		// adapter moves the view back to the top.
		currentPosition = listV.getFirstVisiblePosition();
		}else{
			Log.e("DEVICE", "TABLET");
			currentPosition = gridV.getFirstVisiblePosition();
			Log.e("DEVICE", "TABLET " + gridV.getChildCount() + " gridV.getFirstVisiblePosition() " + gridV.getFirstVisiblePosition() + " getChildCount() " + gridV.getChildCount());
		}

			
			
			// A new adapter is built over the whole grown listPrincipal rather than the old one
			// being notified.
			if(P_themeWite.equals("true")){
				adapter_2 =new LazyAdapter_2(this,listPrincipal);
			}else{
				adapter = new LazyAdapter(this,listPrincipal);
			}
			  Log.i("llamaList", "listV 2");
				
			try{
				
			if(device == "Phone"){
				Log.e("DEVICE", "PHONE");


				
				if(P_themeWite.equals("true")){
			
					listV.setAdapter(adapter_2);
				}else{
					listV.setAdapter(adapter);
				}
				
				// Restores the list one row past the saved top; e.g. if row 5 was first visible,
				// row 6 is now shown at the top edge.
				listV.setSelectionFromTop(currentPosition + 1,
			            0);
				

			}else{
				Log.e("DEVICE", "TABLET");
				
				if(P_themeWite.equals("true")){
					
					gridV.setAdapter(adapter_2);
				}else{
					gridV.setAdapter(adapter);
				}
				
				
				// The grid is moved four items past its saved first position, e.g. from 8 to 12.
				gridV.setSelection(currentPosition + 4);
				
			}
			 
		  
					
				
			} catch (Exception e) {  Log.e("llamaList", "Exception " + e); }
			
			Log.i("llamaList", "listV ");

			
			
			}catch(Exception e){Log.e("Exception", "Lista " + e);}
		
		
		// Runs after both try blocks, even when parsing failed. If json1 was null, items1 still
		// holds the previous page's array, so its length is used here.
		if(device == "Phone"){
			Log.e("DEVICE", "PHONE");

		}else{
			Log.e("DEVICE", "TABLET");
			  Log.d("TAG", "--------------------- " + items1.length());

			// On tablets, an empty page hides the "ver más" bar and shows the same no-more-results
			// message.
			if(items1.length()==0){
				Log.d("TAG", "--------------------- " + items1.length());
				((FrameLayout)findViewById(R.id.frameBtnVerMas)).setVisibility(View.GONE);
				Toast.makeText(this, "Ya no hay m\u00e1s resultados...", Toast.LENGTH_LONG).show();
			}
	
		}
		



		
	
	}
	
	
	
	/**
	 * First visible position saved by Lista2 and used to restore scrolling after the adapter is
	 * replaced.
	 */
	int currentPosition;
	Button btnLoadMoreTab;
	//Load more - Boton ver mas

	private class JsonLista2 extends AsyncTask<String, Void, Void> {
		private JSONObject pagina;
		
		@Override
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");
			
			// Runs on the UI thread before the download; onPostExecute hides the bar again.
			progressBar1.setVisibility(View.VISIBLE);	
		}
		@Override
		protected Void doInBackground(String... params) {
			Log.v("TAG", "doInBackground");
			try {
	     		
	     		
	     		// The counter advances before the request, so the first "ver más" asks for page 1.
	     		// A failed fetch takes it back, so the next tap asks for the same page.
	     		current_page += 1;
	     		Log.i("current_page", current_page + "  urlJsonNotas " + urlJsonNotas + current_page);					   
	     		
	          	// Math.random() is below 1, so x ranges from 1 to 1000000000, making each request
	          	// URL differ from the last.
	          	int x = (int)(Math.random()*1000000000 +1);
	          	

				// Each loader keeps its page until its onPostExecute hands it to json1, which
				// Lista2() reads, so two quick taps each append their own page.
				pagina = Videos.this.jsonParser.getJSONFromUrl(Videos.this.urlJsonNotas+ current_page + "&x=" + x);		
				Log.i("JSON1", pagina + "");
				// A null page leaves pagina null, so Lista2 fails on json1 and logs it, while the
				// page counter is reset for the next attempt.
				if (pagina == null) {
					current_page -= 1;
				}
				
			
			} catch (Exception e) {
				Log.e("Exception", "Exception doInBackground " + e);
			}
			
			return null;
		}
		
		//KILL progressbar	
		@Override
		protected void onPostExecute(Void args) {
			Log.v("TAG", "onPostExecute");
			progressBar1.setVisibility(View.GONE);	
				// The page is handed over on the UI thread, just before Lista2 reads it.
				json1 = pagina;
				Lista2();
				
		}

		// Single-argument overload that does nothing; loading goes through AsyncTask.execute(String...)
		public void execute(String s) {}
	}
	
	
	
	
	//Cargar JSON
	private class JsonLista extends AsyncTask<String, Void, Void> {

		
		@Override
		protected void onPreExecute() {
			 Log.v("TAG", "onPreExecute");
			
			// Shown while page 0 downloads; Lista runs only after it is hidden.
			progressBar1.setVisibility(View.VISIBLE);	
		}
		@Override
		protected Void doInBackground(String... params) {
			 Log.v("TAG", "doInBackground");
			try {
	     		
	          	int x = (int)(Math.random()*1000000000 +1);
	          	
	          	
			
			// Writes the shared json1 directly from the background thread; Lista reads it only
			// after onPostExecute, so it never sees a half-finished download.
			json1 = jsonParser.getJSONFromUrl(urlJsonNotas + current_page + "&x=" + x);		
			
			
			} catch (Exception e) {
				Log.e("Exception", "Exception doInBackground " + e);
			}
			
			return null;
		}
		
		//KILL progressbar	
		@Override
		protected void onPostExecute(Void args) {
			 Log.v("TAG", "onPostExecute");
			progressBar1.setVisibility(View.GONE);	
			Lista();
	     	
		}

		// Single-argument overload that does nothing; loading goes through AsyncTask.execute(String...)
		public void execute(String s) {}
	}



	/**
	 * Attaches the default-theme drawers: the section menu on the left and the search panel on the
	 * right.
	 */
	public void MenuSlider() {

		slide_me = new SimpleSideDrawer(this);
		slide_me.setLeftBehindContentView(R.layout.left_menu);
		slide_me.setRightBehindContentView(R.layout.right_buscar);

	
	}
	/**
	 * Same as MenuSlider but with the _2 layouts used by the white theme.
	 */
	public void MenuSlider_2() {

		slide_me = new SimpleSideDrawer(this);
		slide_me.setLeftBehindContentView(R.layout.left_menu_2);
		slide_me.setRightBehindContentView(R.layout.right_buscar_2);

	
	}

	/**
	 * Sets the flag on every press, even when the toggle closes the drawer.
	 */
	public void BtnMenu(View view){
		slide_me.toggleLeftDrawer();
		menuLeftActivo = true;
	}

	public void BtnBuscar(View view){
		System.out.println("Buscar");
		slide_me.toggleRightDrawer();
		menuRightActivo = true;
	}


	/**
	 * Returns to MainActivity with the theme flag and closes this screen so it does not stay on
	 * the back stack.
	 */
	public void BtnInicio(View view){
		System.out.println("INICIO");
		Bundle parametros = new Bundle();	
		parametros.putString("P_THEMEWITE", P_themeWite + "");
		
		Log.d("P_themeWite", "post " + P_themeWite);
		
		Intent i = new Intent(Videos.this, MainActivity.class);
		i.putExtras(parametros);
		startActivity(i);

		finish();		
	}

	/**
	 * finish() only marks the activity to close once this handler returns, so the startActivity
	 * call after it still runs.
	 */
	public void BtnProgramas(View view){
		System.out.println("PROGRAMAS");
		finish();
		
		Bundle parametros = new Bundle();	
		parametros.putString("P_THEMEWITE", P_themeWite + "");
		
		Log.d("P_themeWite", "post " + P_themeWite);
		
		Intent i = new Intent(Videos.this, Programas.class);
		i.putExtras(parametros);
		startActivity(i);
	}
	
	/**
	 * Each drawer entry closes the left drawer, clears its flag and opens VideosSecciones with a
	 * base URL (P_URLFIJO), a title and the theme flag.
	 */
	public void Menu(){
		((TextView) findViewById(R.id.textView_Todos)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//	TODOS LOS VIDEOS
				System.out.println("TODOS LOS VIDEOS");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;
				
				Bundle parametros = new Bundle();							
				parametros.putString("P_URLFIJO", "http://www.tvnetwork.example/centraljson/jsonvideos?&page=");	
				parametros.putString("P_TITULO", "Todos los videos");
				parametros.putString("P_THEMEWITE", P_themeWite + "");
				
				Log.d("P_themeWite", "post " + P_themeWite);
				
				Intent i = new Intent(Videos.this, VideosSecciones.class);
				i.putExtras(parametros);
				startActivity(i);	
				
			}
		}); 




		((TextView) findViewById(R.id.textView_Entretenimiento)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//	ENTRETENIMIENTO
				System.out.println("ENTRETENIMIENTO");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;
				


				Bundle parametros = new Bundle();							
				parametros.putString("P_URLFIJO", "http://www.tvnetwork.example/centraljson/jsonfabrica?id=3&page=");	
				parametros.putString("P_TITULO", "Entretenimiento");	
				parametros.putString("P_THEMEWITE", P_themeWite + "");
				
				Log.d("P_themeWite", "post " + P_themeWite);
				
				Intent i = new Intent(Videos.this, VideosSecciones.class);
				i.putExtras(parametros);
				startActivity(i);
				

			}
		}); 


		((TextView) findViewById(R.id.textView_Deportes)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//	DEPORTES
				System.out.println("DEPORTES");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;
				


				Bundle parametros = new Bundle();							
				parametros.putString("P_URLFIJO", "http://www.tvnetwork.example/centraljson/jsonfabrica?id=2&page=");	
				parametros.putString("P_TITULO", "Deportes");	
				parametros.putString("P_THEMEWITE", P_themeWite + "");
				
				Log.d("P_themeWite", "post " + P_themeWite);
				
				Intent i = new Intent(Videos.this, VideosSecciones.class);
				i.putExtras(parametros);
				startActivity(i);
				
			}
		});


		((TextView) findViewById(R.id.textView_Noticias)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//	NOTICIAS
				System.out.println("NOTICIAS");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;
				
				Bundle parametros = new Bundle();							
				parametros.putString("P_URLFIJO", "http://www.tvnetwork.example/centraljson/jsonfabrica?id=5&page=");	
				parametros.putString("P_TITULO", "Noticias");
				parametros.putString("P_THEMEWITE", P_themeWite + "");
				
				Log.d("P_themeWite", "post " + P_themeWite);
				
				Intent i = new Intent(Videos.this, VideosSecciones.class);
				i.putExtras(parametros);
				startActivity(i);
				

			}
		});

		((TextView) findViewById(R.id.textView_Cocina)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//	COCINA
				System.out.println("COCINA");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;


				Bundle parametros = new Bundle();							
				parametros.putString("P_URLFIJO", "http://www.tvnetwork.example/centraljson/jsoncocina?page=");	
				parametros.putString("P_TITULO", "Cocina");
				parametros.putString("P_THEMEWITE", P_themeWite + "");
				
				Log.d("P_themeWite", "post " + P_themeWite);
				
				Intent i = new Intent(Videos.this, VideosSecciones.class);
				i.putExtras(parametros);
				startActivity(i);
				

			}
		});

		((TextView) findViewById(R.id.textView_Hot)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//	HOT
				System.out.println("HOT");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;
				

				
				Bundle parametros = new Bundle();							
				// Unlike the other entries, Hot and Lo nuevo pass a URL ending in "?x" rather than
				// "page=".
				parametros.putString("P_URLFIJO", "http://www.tvnetwork.example/centraljson/jsonhot?x");	
				parametros.putString("P_TITULO", "Hot");
				parametros.putString("P_THEMEWITE", P_themeWite + "");
				
				Log.d("P_themeWite", "post " + P_themeWite);
				
				Intent i = new Intent(Videos.this, VideosSecciones.class);
				i.putExtras(parametros);
				startActivity(i);
				

			}
		});

		((TextView) findViewById(R.id.textView_LoNuevo)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//	LO NUEVO
				System.out.println("LO NUEVO");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;


				Bundle parametros = new Bundle();							
				parametros.putString("P_URLFIJO", "http://www.tvnetwork.example/centraljson/jsonnuevo?x");	
				parametros.putString("P_TITULO", "Lo nuevo");
				parametros.putString("P_THEMEWITE", P_themeWite + "");
				
				Log.d("P_themeWite", "post " + P_themeWite);
				
				Intent i = new Intent(Videos.this, VideosSecciones.class);
				i.putExtras(parametros);
				startActivity(i);

				
			}
		});


		((TextView) findViewById(R.id.textView_Playlist)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//	PLAYLIST
				System.out.println("PLAYLIST");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;
				


				Bundle parametros = new Bundle();							
				parametros.putString("P_URLFIJO", "http://www.tvnetwork.example/centraljson/jsonplaylist?page=");	
				parametros.putString("P_TITULO", "Playlist");
				parametros.putString("P_THEMEWITE", P_themeWite + "");
				
				Log.d("P_themeWite", "post " + P_themeWite);
				
				Intent i = new Intent(Videos.this, VideosSecciones.class);
				i.putExtras(parametros);
				startActivity(i);

			}
		});




		((TextView) findViewById(R.id.textView_Configuracion)).setOnClickListener(new View.OnClickListener() {
			// Configuracion gets PARAM and the theme flag, and unlike the section entries it also
			// closes this screen.
			public void onClick(View v) {
				//	CONFIGURACION
				System.out.println("CONFIGURACION");
				slide_me.toggleLeftDrawer();
				menuLeftActivo = false;

				Bundle parametros = new Bundle();	
				parametros.putString("PARAM", P_JSON + "");
				parametros.putString("P_THEMEWITE", P_themeWite + "");
				
				Log.d("P_themeWite", "post " + P_themeWite);
				
				Intent i = new Intent(Videos.this, Configuracion.class);
				i.putExtras(parametros);
				startActivity(i);		
				finish();

			}
		});


	}
	EditText editTextEnviar;


	/**
	 * Keeps the keyboard hidden when the screen opens and makes the activity the action listener
	 * for the search box.
	 */
	private void Botones() {
		//BUSCAR
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		//EDIT TEXT
		editTextEnviar = (EditText) findViewById(R.id.editText_Enviar);
		editTextEnviar.setOnEditorActionListener(this);	



	}






	@Override
	public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
		Log.v("BUSCAR", "BUSCAR");
		// One search per press: the keyboard's search key (no key event) or Enter's key-down.
		if(event == null || event.getAction() == KeyEvent.ACTION_DOWN){
			slide_me.toggleRightDrawer();
			menuRightActivo = false;
			String busqueda;
			try {
				// Spaces must appear as %20 rather than +, so "la casa" encodes to "la+casa" and
				// becomes "la%20casa"; if UTF-8 is unsupported, only spaces are replaced.
				busqueda = URLEncoder.encode(editTextEnviar.getText().toString(), "UTF-8").replace("+", "%20");
			} catch (UnsupportedEncodingException e) {
				busqueda = editTextEnviar.getText().toString().replace(" ", "%20");
			}
			// The search URL ends in "&page=", so VideosSecciones can append page numbers just as
			// with the section URLs.
			String urlFINAL = "http://www.tvnetwork.example/centraljson/jsonbusqueda?plb=" + busqueda+"&page=";
			
			Bundle parametros = new Bundle();							
			parametros.putString("P_URLFIJO", "" + urlFINAL);	
			parametros.putString("P_TITULO", "Resultados de la Busqueda");
			parametros.putString("P_THEMEWITE", P_themeWite + "");
			
			Log.d("P_themeWite", "post " + P_themeWite);
			
			Intent i = new Intent(Videos.this, VideosSecciones.class);
			i.putExtras(parametros);
			startActivity(i);
			OcultaTeclado();
		}
		// Returning false leaves the event unconsumed, so the default editor handling still runs
		// after the search starts.
		return false;
		

	}

	public void OcultaTeclado() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Restarts this activity with the same intent and extras and no transition animation; used by
	 * the offline dialog's "Si" button to retry.
	 */
	private void Refrescar() {
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}



	//BUTTON REGRESAR DEL CELULAR
	@Override
	public void onBackPressed() {

		// Back closes the left drawer first, then the right one, and only when neither flag is set
		// asks whether to leave; "Aceptar" finishes this screen.
		if(menuLeftActivo == true){
			slide_me.toggleLeftDrawer();
			menuLeftActivo = false;
			

		}else if(menuRightActivo == true){
			slide_me.toggleRightDrawer();
			menuRightActivo = false;
			

		}else if(menuLeftActivo == false){

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			
		    builder.setTitle("\u00bfSalir de la aplicaci\u00f3n?");
		    builder.setMessage("\u00bfEst\u00e1s seguro que deseas salir de la aplicaci\u00f3n?");
			builder.setIcon(R.drawable.alert);
			
			builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
						
			builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();

				}
			});
			
						
			builder.show();



		}

	}

}
