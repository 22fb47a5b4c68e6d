/*
 * Shows a playlist of video clips from a JSON feed and opens the chosen clip in Vid. onCreate
 * checks connectivity first: offline, it offers a retry that restarts this screen; online,
 * GetVariables reads the intent extras, picks a light or dark layout, sizes the screen and starts
 * JsonLista. JsonLista fetches the feed off the UI thread into json1, then Lista builds a ListView
 * adapter on phones or a GridView adapter on tablets. The click listeners pass json1, items1, the
 * position and the toggle state to Vid, both through intent extras and the VideoAux singleton.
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
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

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
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "InflateParams" })
public class PlayList extends FlurryActivity {

	
	// Screen labels read from the extras; they are passed on to Vid when a clip is chosen, and
	// t_title also names the analytics tag.
	String t_title, t_seccion, t_programa = "";
	
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;

	JSONParser jsonParser = new JSONParser();
	// Holds the feed's "items" array once Lista has run; click handlers index it by list position,
	// which works because the adapter rows are built from it in the same order.
	JSONArray items1= null;

	JSONObject json1;
	
	private ProgressBar progressBar1;
	String urlJsonNotas;
	// JSON Node names
	public static final String TAG_ITEMS1 = "items";
	public static final String TAG_TITULO = "titulo";
	public static final String TAG_DESC = "desc";
	public static final String TAG_IMG= "img";
	public static final String TAG_IPAD= "ipad";
	public static final String TAG_IPHONE= "iphone";
	public static final String TAG_CPIVOTPOINT= "cPivotPoint";
	public static final String TAG_DURACION= "duracion";
	public static final String TAG_URL= "url";

	ArrayList<HashMap<String, String>> listPrincipal;
	LazyAdapter	adapter;
	LazyAdapter_2 adapter_2;
	String titulo ;
	
	 GridView gridV;
	 ListView listV;
	
	int anchoPantalla,altoPantalla;
	String device;
	// Public and static, so its value outlives this screen; Lista rewrites it with the display
	// density, such as "2.0", for every item.
	public static String ESCALA;
	String orientacion;
	// Set only by the toggle button and read when a clip is clicked, so the value at click time is
	// what Vid receives.
	Boolean playListActivo = false;
	
	// P_themeWite is compared with "true" to choose between the playlist_2 layout plus
	// LazyAdapter_2 and the playlist layout plus LazyAdapter; any other value picks the second
	// pair.
	String  P_playlist ,P_themeWite ; 
	
	
	
	   @Override
	      protected void onStart()
	   {
	     super.onStart("Entra a contenido PlayList","Sale de contenido PlayList");

	   }
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the ad call, because on a working connection it is what sets the content
		// view.
		Conexion();
    	LlamaWebView();
		// mostrar google ads
    	try
	    {
	    	// Any failure while reading the ad unit id or inserting the banner is swallowed, so
	    	// the playlist still loads without an ad.
	    	AddGoogleBanners.InsertarAddGoogle(this, (String) BelraBexParser.sourceParse(this.getApplicationContext(), ADS.PLAYLIST_SECTION.getValue()).get("ad_unid_id"));
	    }catch(Exception exc){}
	}
	
	private void LlamaWebView()
	{
	}
	
	private void Conexion() {
		Log.v("TAG", "Conexion");
		
		cd = new ConnectionDetector(getApplicationContext());
		// When offline, no layout is set and no feed is requested; the screen stays empty until
		// the user picks retry or exit.
		if (!cd.isConnectingToInternet()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					PlayList.this);
			builder.setMessage("Intentar de nuevo?")
					.setTitle("Error de conexión a Internet.")
					.setCancelable(false)
					.setIcon(R.drawable.alert)
					.setPositiveButton(null, null)
					.setPositiveButton("Si",
							new DialogInterface.OnClickListener() {
								public void onClick(
										@SuppressWarnings("unused") final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {

									// Restarts this activity with the same intent, so the
									// connection check runs again from scratch.
									Refrescar();

								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										@SuppressWarnings("unused") final int id) {
									dialog.cancel();

									// Closes the screen after the dialog is dismissed, returning
									// to whatever started it.
									finish();

								}
							});
			final AlertDialog alert = builder.create();

			alert.show();
			
		}else{
			
			Log.v("TAG", "HAY CONEXION");
			GetVariables();
			Log.v("TAG", "HAY CONEXION");

		}
		
	}
	
	
	private void GetVariables()
	{
    	Bundle extras = getIntent().getExtras();
    	 // Callers that send no theme get the default one.
    	 P_playlist = extras.getString("P_PLAYLIST");
    	 Log.i("P_playlist", "P_playlist " + P_playlist);
    	 // The feed URL is whatever the caller passed; if the extra is missing, the concatenation
    	 // yields the text "null".
    	 urlJsonNotas = ""+P_playlist;
    	 
    	 P_themeWite = extras.getString("P_THEMEWITE", "");
    	 Log.d("P_themeWite", "get *** " + P_themeWite);
    	 
    	 t_title = extras.getString("T_TITLE");
    	 t_seccion = extras.getString("T_SECCION");
    	 t_programa = extras.getString("T_PROGRAMA");
    	 
    	 
    	 // checa que color esta utilizando
    	 
    	 if ( P_themeWite.equals("true"))
	        {
    		 setContentView(R.layout.playlist_2);	
	        }
    	 else
    	 {
    		 setContentView(R.layout.playlist);	 
    	 }
    	BotonToggle();
   
		 
		 progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		 progressBar1.setVisibility(View.GONE);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		Resolucion();
		// The fetch starts only after Resolucion has set device, which Lista needs to choose
		// between list and grid.
		new JsonLista().execute();
		
		//Analytics
		AnalyticsHelper.setTag("name", "Playlist."+t_title);
	}
	
	
	private void Resolucion() 
	{
		
		Display display = ((WindowManager) 
				getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		anchoPantalla = display.getWidth();// deprecated
		Log.v("ANCHO", "ANCHO " + Integer.toString(display.getWidth()));
		altoPantalla = display.getHeight();  // deprecated
		Log.v("ALTO", "ALTO " + Integer.toString(display.getHeight()));	
		
		   DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			// Width and height in inches come from pixels divided by dots per inch, and their
			// hypotenuse is the diagonal; for example 1080/400 = 2.7 and 1920/400 = 4.8, so the
			// diagonal is sqrt(7.29 + 23.04), about 5.5 inches.
			double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
			Log.d("DEBUN", "dm.widthPixels " + dm.widthPixels + " xdpi " + dm.xdpi );
			
			double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
			Log.d("DEBUN", "dm.heightPixels " + dm.heightPixels + " dm.heightPixels " + dm.ydpi );
			
			double screenInches = Math.sqrt(x+y);


			Log.d("debug","Screen inches : " + screenInches);
			
			// Only diagonals strictly between 6.5 and 10.5 inches count as tablets and may rotate;
			// the 5.5 inch example, and also anything 10.5 or larger, becomes a phone locked to
			// portrait.
			if(screenInches > 6.5 && screenInches < 10.5)
			{
				Log.v("INCHES", "TABLET");

		    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				device = "Tablet";
			}else {
				Log.v("INCHES", "PHONE");
		    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				device = "Phone";
			}
			
			
		 // Reads the orientation of the current configuration and records "port" or "land" in
		 // orientacion.
		 int orientation = this.getResources().getConfiguration().orientation;
		 String orientacionPort = "Landscape ";
		    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
		        // code for portrait mode
		    	Log.d("ORIENTACION", "Portrait ");
		    	orientacionPort = "port";
		    	orientacion = orientacionPort;
		    } else { 
		        // code for landscape mode
		    	Log.d("ORIENTACION", "Landscape ");
		    	orientacionPort = "land";
		    	orientacion = orientacionPort;
		    }
			
	}
	
	
	private class JsonLista extends AsyncTask<String, Void, Void> 
	{
		@Override
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");
			// Runs on the UI thread before the download, so the spinner shows while doInBackground
			// works.
			progressBar1.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... arg0) {
			Log.v("TAG", "doInBackground");
			try {
				int  rand = (int) (Math.random() * 1000000000 + 1);
				// Each request gets a random x from 1 to 1000000000, so the URL differs on every
				// load. The "&" assumes P_PLAYLIST already carries a query string. If the fetch
				// fails, json1 is null, and Lista then fails inside its outer catch, which closes
				// the screen with a message.
				json1 = jsonParser.getJSONFromUrl(urlJsonNotas+"&x="+rand);
			} catch (Exception e) {
				Log.e("Exception", "Exception doInBackground " + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Log.v("TAG", "onPostExecute");
			progressBar1.setVisibility(View.GONE);
			// onPostExecute runs on the UI thread, which is why Lista can build adapters and touch
			// views here.
			Lista();
		}
	}
	
	
	public void Lista() 
	{
		Log.i("LIST", " LIST ************************************************ ");
		// This local list shadows the field of the same name; only the local one reaches the
		// adapter.
		ArrayList<HashMap<String, String>> listPrincipal = new ArrayList<HashMap<String, String>>();
		try {
			// Get Array
			items1 = json1.getJSONArray(TAG_ITEMS1);
			// looping through all items
			for (int i = 0; i < items1.length(); i++) {
				JSONObject item = items1.getJSONObject(i);
				// Items
				titulo = item.getString(TAG_TITULO);
				String desc = item.getString(TAG_DESC);
				String img = item.getString(TAG_IMG);
				String cPivotPoint = item.getString(TAG_CPIVOTPOINT);
				String duracion = item.getString(TAG_DURACION);
				String url = item.getString(TAG_URL);

				// creating new HashMap
				HashMap<String, String> map = new HashMap<String, String>();

				// adding each child node to HashMap key => value
				map.put(TAG_TITULO, titulo);
				map.put(TAG_DESC, desc);
				map.put(TAG_IMG, img);
				map.put(TAG_CPIVOTPOINT, cPivotPoint);
				map.put(TAG_DURACION, duracion);
				map.put(TAG_URL, url);
				map.put("gusta", item.getString("gusta"));
				map.put("nogusta", item.getString("nogusta"));
				
				ESCALA = Float.toString(getApplicationContext()
						.getResources().getDisplayMetrics().density);
				
				map.put(ESCALA, ESCALA);

				// adding HashList to ArrayList
				listPrincipal.add(map);
				

			}

			// LLAMA EL ADAPTER
			if (device == "Phone") {
				Log.e("DEVICE", "PHONE");
				Log.i("llamaList", "listV 1");
				listV = (ListView) findViewById(R.id.list);
			}else{
				Log.e("DEVICE", "TABLET");
				Log.i("llamaGrid", "gridV 1");
				gridV = (GridView) findViewById(R.id.gridView1);
			}

			if ( P_themeWite.equals("true"))
	        {
				adapter_2 = new LazyAdapter_2(PlayList.this, listPrincipal);
	        }
    	 else
    	 {
    		 adapter = new LazyAdapter(PlayList.this, listPrincipal);
    	 }
			
			Log.i("llamaList", "listV 2");

			// Adapter errors are only logged here; the code below still attaches the click
			// listener.
			try {
				if (device == "Phone") {
					Log.e("DEVICE", "PHONE");
					if ( P_themeWite.equals("true"))
			        {
						listV.setAdapter(adapter_2);
			        }
		    	 else
		    	 {
		    		 listV.setAdapter(adapter);
		    		 
		    	 }
					
				}else{
					Log.e("DEVICE", "TABLET");
					
					if ( P_themeWite.equals("true"))
			        {
						gridV.setAdapter(adapter_2);
			        }
		    	 else
		    	 {
		    		 gridV.setAdapter(adapter);
		    		 
		    	 }
				}
				
			} catch (Exception e) {
				Log.e("llamaList", "Exception " +e);
			}

			Log.i("llamaList", "listV ");

			if (device == "Phone") {
				Log.e("DEVICE", "PHONE");
				// Phone clicks send the clip's iphone URL, the whole feed as text and the
				// position, so Vid can play this clip and step through the rest when the toggle
				// was on.
				listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Log.i("TAG", "position " + position + " id " + id);
						
						// Assumes every row view contains textView_titulo; the log call throws
						// otherwise, before the JSON work starts.
						Log.i("titulo", "titulo *** " + ((TextView) view
			                    .findViewById(R.id.textView_titulo)).getText()
			                    .toString());
						
						Bundle Parametros;
						String iphone;

						try {
							
							// The position maps straight to items1 because the adapter list was
							// filled in the same order from that array.
							JSONObject c = items1.getJSONObject(position);
							 iphone = c.getString(TAG_IPHONE);
							Log.i("TAG", "iphone *** " + iphone);
							
							Parametros = new Bundle();
							Parametros.putString("P_IPHONE", ""+iphone);

							Parametros.putString("P_JSONPLAYLIST", ""+json1);
							Parametros.putInt("P_POSITION", position);
							Parametros.putBoolean("P_PLAYLISTACTIVO", playListActivo);
							
							Parametros.putString("T_TITLE", ""+t_title);
							Parametros.putString("T_SECCION", ""+t_seccion);
							Parametros.putString("T_PROGRAMA", ""+t_programa);
							
							
							// para mandar a una propiedad global
							VideoAux.getInstance().setP_IPHONE(iphone); 
							VideoAux.getInstance().setP_JSONPLAYLIST(json1.toString());
							VideoAux.getInstance().setP_POSITION(position);
							VideoAux.getInstance().setP_PLAYLISTACTIVO(playListActivo);
							
							VideoAux.getInstance().setT_TITLE(t_title); 
							VideoAux.getInstance().setT_PROGRAMA(t_programa);
							
							// Marks the clip as part of a playlist and stores the clip count as
							// text, for example "12" for a feed of 12 items.
							VideoAux.getInstance().setT_FLAGPLAYLIST("1"); // bandera que nos indica si es un playlist
							VideoAux.getInstance().setT_CLIPS(String.valueOf(items1.length())); // numero de clips
							
							
							Intent intent = new Intent(PlayList.this, Vid.class);
							intent.putExtras(Parametros);
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("onItemClick", "Exception " + e);
						}
					}
				});
			}else{
				Log.e("DEVICE", "TABLET");
				// Tablet clicks send the same clip data as on phones, but set only the P_ values
				// in VideoAux and pass no T_ extras.
				gridV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Log.i("TAG", "position " + position + " id " + id);

						Log.i("titulo", "titulo *** " + ((TextView) view
			                    .findViewById(R.id.textView_titulo)).getText()
			                    .toString());
						
						
						Bundle Parametros;
						String iphone;
						try {
							
							JSONObject c = items1.getJSONObject(position);
							 iphone = c.getString(TAG_IPHONE);
							Log.i("TAG", "iphone *** " + iphone);

							Parametros = new Bundle();
							Parametros.putString("P_IPHONE", ""+iphone);
							
							Parametros.putString("P_JSONPLAYLIST", ""+json1);
							Parametros.putInt("P_POSITION", position);
							Parametros.putBoolean("P_PLAYLISTACTIVO", playListActivo);
							
							 //para mandar a una propiedad global
							VideoAux.getInstance().setP_IPHONE(iphone); 
							VideoAux.getInstance().setP_JSONPLAYLIST(json1.toString());
							VideoAux.getInstance().setP_POSITION(position);
							VideoAux.getInstance().setP_PLAYLISTACTIVO(playListActivo);
							
							
							Intent intent = new Intent(PlayList.this, Vid.class);
							intent.putExtras(Parametros);
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
							Log.e("onItemClick", "Exception " + e);
						}
					}
				});
			}

		} catch (Exception e) {
			Log.e("Exception", "Lista " + e);
			finish();
			Toast.makeText(PlayList.this, "Contenido en mantenimiento...", Toast.LENGTH_LONG).show();
		}

	}
	
	
	public void BotonToggle()
	{
		// Needs the layout chosen in GetVariables to contain toggleButton1; the listener only
		// mirrors the checked state into playListActivo.
		final ToggleButton toggle = (ToggleButton)findViewById(R.id.toggleButton1);
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		        if (isChecked) {
		            // The toggle is enabled
		        	Log.d("BotonToggle", "Activado");
		        	playListActivo = true;
		        } else {
		            // The toggle is disabled
		        	Log.d("BotonToggle", "Desactivado");
		        	playListActivo = false;
		        }
		    }
		});
	}
	
	
	// Los clicks
    public void BtnRegresar(View v) {

		System.out.println("REGRESAR");
		finish();

	}
	
    public void BtnInicio(View v) {

		System.out.println("INICIO");
		finish();
	}
    
    
    public void BtnProgramas(View v) {

		System.out.println("PROGRAMAS");
		 finish();
		 // Passes the theme flag along so Programas opens with the same light or dark look.
		 startActivity(new Intent(this, Programas.class).putExtra("P_THEMEWITE", P_themeWite));
	}
    
    
    private void Refrescar(){
		// Reusing the original intent keeps every extra, so the restarted screen repeats the same
		// feed and theme.
		Intent intent = getIntent();
		 
		// The transition override together with the no-animation flag makes the restart look like
		// an in-place refresh.
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();

		overridePendingTransition(0, 0);
		startActivity(intent);
		
	 }
	

}
