/*
 * Shows one program's detail screen with two switchable lists, its talent entries and its paged
 * videos, laid out as a list on phones and as a grid on tablets. onCreate checks connectivity
 * first. GetVariables then picks a layout from the P_THEMEWITE extra, measures the screen and
 * starts JsonPrograma, whose onPostExecute fills the header (Programa) and then the talent rows
 * (Lista) from the same JSON. Videos come from a second address found in that JSON: JsonVideos
 * loads the first page into ListaVideos, and each load-more press runs JsonProgramaVideos2, which
 * advances current_page and appends the new page through ListaVideos2. Fetched documents pass
 * between the tasks and the builders through the json1 and json2 fields, and the device,
 * orientacion and P_themeWite values set during GetVariables steer every later layout and adapter
 * choice, so GetVariables has to run before any list is built.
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
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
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
 * All network work runs in the inner AsyncTask classes and all view updates happen in their
 * onPostExecute on the main thread, which is how fields such as json1, json2 and current_page can
 * be written in doInBackground and read afterwards.
 */
public class ProgTalentoVideosTablet extends FlurryActivity{

	/**
	 * JSON keys read from the program, talent and video objects; the same constants serve as
	 * HashMap keys in the row maps handed to the adapters, so changing one changes both the parse
	 * and the row lookup.
	 */
	public static final String TAG_DESC = "desc";
	public static final String TAG_URL = "url";
	public static final String TAG_FACEBOOK = "facebook";
	public static final String TAG_TWITTER = "twitter";
	public static final String TAG_ITEMS = "items";
	/**
	 * Same key text as TAG_ITEMS; both the program document and each video page keep their entries
	 * under "items".
	 */
	public static final String TAG_ITEMS1 = "items";
	public static final String TAG_TALENTO = "talento";
	public static final String TAG_NOMBRE = "nombre";
	public static final String TAG_TITULO = "titulo";
	public static final String TAG_HORA = "hora";
	public static final String TAG_IMG = "img";
	public static final String TAG_CPIVOTPOINT = "cPivotPoint";
	/**
	 * urlVid holds the base address of the video pages; Programa rewrites it so that a page number
	 * can be appended.
	 */
	public static final String TAG_URLVID = "urlVid";
    public static final String TAG_DURACION = "duracion";
    public static final String TAG_IPHONE = "iphone";
    public static final String TAG_IPAD = "ipad";
    public static final String TAG_PLAYLIST = "playList";
    public static final String TAG_GUSTA = "gusta";
    public static final String TAG_NOGUSTA = "nogusta";
	
    /**
     * The header strings come from the first program entry, seccion, P_urlCont and the t_ values
     * come from the intent extras, and orientacion and device are set by Resolucion to
     * "port"/"land" and "Phone"/"Tablet".
     */
    String nombre, titulo, desc, hora, img, cPivotPoint, urlVid, playList, t_title, t_seccion, gusta, nogusta, url, facebook, twitter, urlJsonPrograma, orientacion, P_urlCont, device;
    
    AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	
	/**
	 * A single parser instance serves all three fetch tasks.
	 */
	JSONParser jsonParser = new JSONParser();
	
	/**
	 * json1 is the program document fetched by JsonPrograma; json2 is whichever video page was
	 * fetched last and is replaced by each JsonVideos or JsonProgramaVideos2 run.
	 */
	JSONObject json2, json1;
	
	/**
	 * items keeps the program entries read in Programa, talento the talent entries, and items1 the
	 * video entries of the page being built.
	 */
	JSONArray items = null;
    JSONArray talento = null;
    JSONArray items1 = null;
    JSONArray items2 = null;
    
    /**
     * btnLoadMore is the phone footer button created in ListaVideos; btnLoadMoreTab is the tablet
     * button inside frameBtnVerMas, wired by the scroll listener.
     */
    Button btnLoadMore = null;
    Button btnLoadMoreTab;
    /**
     * Last video page number requested; ListaVideos resets it to 0 and JsonProgramaVideos2
     * increments it before each fetch.
     */
    int current_page = 0;
    /**
     * True while the talent rows are showing; the tablet scroll listener then keeps the load-more
     * frame hidden even when the last cell is visible.
     */
    Boolean banderaTalento = Boolean.valueOf(false);
    
    /**
     * Screen width and height in pixels from Resolucion; imgAncho is the header image width that
     * Programa derives from anchoPantalla.
     */
    int altoPantalla, anchoPantalla, imgAncho;
    /**
     * Theme switch from the P_THEMEWITE extra: only the exact text "true" selects the _2 layouts
     * and adapters, and any other value selects the default ones.
     */
    String P_themeWite;
    
    LazyAdapter_2 adapter_2;
    LazyAdapterVideos_2 adapterVideos_2;
    GridView gridV;

	/**
	 * Video rows shown in the list or grid; the list grows across pages because ListaVideos2
	 * appends to it, and only ListaVideos clears it.
	 */
	ArrayList<HashMap<String, String>> listPrincipalVideos;
	LazyAdapter adapter;
	LazyAdapterVideos adapterVideos;
	/**
	 * Display density as text, rewritten for every row that is built; each row map stores it under
	 * a key equal to its own value, so density 2.0 gives the entry "2.0" -> "2.0".
	 */
	public static String ESCALA;
    // ********************************** ***** INNITS ***** *****************************************
    
	String seccion = "";
	/**
	 * listV is looked up only on the phone paths; the tablet paths use gridV, which GetVariables
	 * already finds.
	 */
	ListView listV;
	View header;
	private ProgressBar progressBar1;
	private WebView mWebView;
	
//	*** ONSTART => FLURRY ***
	@Override
	protected void onStart() {
		// Calls the parent's two-argument onStart with texts describing entering and leaving this
		// screen, instead of the plain lifecycle call.
		super .onStart("Entra a contenido Programas Talento Videos","Sale de contenido Programas Talento Videos");
	}

//	*** ONCREATE => MAIN ***
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// getExtras is used without a null check, so the starting intent must carry extras
		// including T_SECCION and SECCION.
		Bundle extras = getIntent().getExtras();
		t_seccion = extras.getString("T_SECCION");
		t_title = extras.getString("SECCION");
		
		// Layout, lists and ads are all set up inside Conexion, so with no connection the screen
		// shows only the retry dialog.
		Conexion();
	}
	
//	*** CONEXION ***
	private void Conexion(){
		Log.v("TAG", "Conexion");
		cd = new ConnectionDetector(getApplicationContext());
		// Connectivity is tested once; the screen is built only when it is reported, otherwise the
		// retry dialog takes over.
		if (cd.isConnectingToInternet()) {
			Log.v("TAG", "HAY CONEXION");
			//***** VARIABLES *****
			GetVariables();
			// The ad unit id is parsed from the programs section config. A parse failure is
			// printed, while a failure inserting the banner is swallowed with no log; either way
			// the screen keeps loading because GetVariables has already run.
			try{
				String ADUNITID = "";
				ADUNITID = (String) BelraBexParser.sourceParse(getApplicationContext(), ADS.PROGRAMAS_SECTION.getValue()).get("ad_unid_id");
				try{   
					AddGoogleBanners.InsertarAddGoogle(this,ADUNITID);
				}catch(Exception e){}      	
			}catch (Exception e) {
				e.printStackTrace();
			}
			Log.v("TAG", "HAY CONEXION");
		}else{	
			// The dialog cannot be dismissed by back or outside taps, so the user must choose: Si
			// restarts the activity through Refrescar and No closes it. The second
			// setPositiveButton call replaces the first.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Intentar de nuevo?")
				.setTitle("Error de conexión a Internet.")
				.setCancelable(false).setIcon(R.drawable.alert)
				.setPositiveButton(null, null)
				.setPositiveButton("Si", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Refrescar();
					}
				})
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						finish();
						}
				});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
//	*** OBTENER VARIABLES ***
	private void GetVariables(){
		// P_THEMEWITE must be present, because equals is called on it below and a missing extra
		// throws there.
		Bundle extras = getIntent().getExtras();
		seccion = extras.getString("SECCION");
		P_urlCont = extras.getString("P_URLCONT");
		Log.i("P_urlCont", "P_urlCont " + P_urlCont);
		
		P_themeWite = extras.getString("P_THEMEWITE");
		Log.d("P_themeWite", "get *** " + P_themeWite);
		// setContentView must come before every findViewById in this class; the chosen layout
		// supplies all the ids the rest of the code looks up.
		if(P_themeWite.equals("true")){
			setContentView(R.layout.prog_talentovideos_tablet_2);
		}else{
			setContentView(R.layout.prog_talentovideos_tablet);
		}
		gridV = (GridView)findViewById(R.id.gridView1);
        listPrincipalVideos = new ArrayList<HashMap<String, String>>();
        
        if(P_themeWite.equals("true")){
        	header = getLayoutInflater().inflate(R.layout.prog_talentovideos_detalle_2, null);
        }else{
        	header = getLayoutInflater().inflate(R.layout.prog_talentovideos_detalle, null);
        }
        
        // The videos, single-videos and single-talent frames start hidden; Lista, BtnProgVideos
        // and BtnProgTalento later decide which one appears.
        final FrameLayout f22 = (FrameLayout) findViewById(R.id.frameVideos);
        f22.setVisibility(View.GONE);
        
        final FrameLayout f33 = (FrameLayout) findViewById(R.id.frameVideosUnico);
        f33.setVisibility(View.GONE);
        
        final FrameLayout f44 = (FrameLayout) findViewById(R.id.frameTalentoUnico);
        f44.setVisibility(View.GONE);
		
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		
		// Resolucion must run before the lists are built, because device chooses list or grid and
		// orientacion sets the header image width.
		Resolucion();
		
		//***** PROGRAMA JSON *****
		JsonPrograma jsonPrograma = new JsonPrograma();
		// Loads the program JSON in the background; its onPostExecute continues with Programa and
		// then Lista.
		jsonPrograma.execute();
		
		
		//***** FLURRY *****
		AnalyticsHelper.setTag("name", t_seccion+"."+t_title);
	}
	
//	*** RESOLUCION TABLET/PHONE/ORIENTACION ***
	private void Resolucion(){
		// If reading the display fails, the failure is logged and anchoPantalla and altoPantalla
		// keep their earlier values, 0 on a first run.
		try {
			// RESOLUCION TABLET/PHONE/ORIENTACION
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			anchoPantalla = display.getWidth();
			Log.v("ANCHO", "ANCHO " + Integer.toString(display.getWidth()));
			altoPantalla = display.getHeight();
			Log.v("ALTO", "ALTO " + Integer.toString(display.getHeight()));
		} catch (Exception e) {
			Log.e("Exception", "DISPLAY " + e);
		}
		DisplayMetrics dm = new DisplayMetrics();
	
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Diagonal in inches from pixels divided by dots per inch on each axis; the int-by-float
		// division keeps the fraction. Example: 1280x800 at 160 dpi gives 8 and 5 inches, and
		// sqrt(64 + 25) ≈ 9.43, so the screen counts as a tablet.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		Log.d("DEBUN", "dm.widthPixels " + dm.widthPixels +" xdpi " + dm.xdpi);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		Log.d("DEBUN", "dm.heightPixels " + dm.heightPixels +" dm.heightPixels " +  dm.ydpi);
		double screenInches = Math.sqrt(x + y);
		Log.d("debug", "Screen inches : " + screenInches);
	
		// Only diagonals strictly between 6.5 and 10.5 inches count as tablets and follow the
		// sensor. Everything else, including larger screens, is locked to portrait and treated as
		// a phone.
		if (screenInches > 6.5d && screenInches < 10.5d) {
			Log.v("INCHES", "TABLET");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			device = "Tablet";
		} else {
			Log.v("INCHES", "PHONE");
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			device = "Phone";
		}
		
		// Reads the configuration as it stands when this runs, so orientacion is fixed for the
		// rest of the setup.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.d("ORIENTACION", "Portrait ");
			orientacion = "port";
		} else {
			Log.d("ORIENTACION", "Landscape ");
			orientacion = "land";
		}
	}
	
//	*** PROGRAMA ***
	private void Programa(){
		try {
			// Only the first entry of items is read. A missing key or an empty array jumps to the
			// catch, and the field being read and all later fields keep their previous values.
			items = json1.getJSONArray(TAG_ITEMS1);
			JSONObject def = items.getJSONObject(0);
			
			titulo = def.getString(TAG_TITULO);
			Log.i("titulo","titulo " + titulo);
	
			desc = def.getString(TAG_DESC);
			Log.i("desc","desc " + desc);
			
			hora = def.getString(TAG_HORA);
			Log.i("hora","hora " + hora);
	
			img = def.getString(TAG_IMG);
			Log.i("img", "img *** " + img);
			
			cPivotPoint = def.getString(TAG_CPIVOTPOINT);
			Log.i("cPivotPoint", "cPivotPoint *** " + cPivotPoint);
			
			// Drops the 0 after page= so a page number can be appended. Example: "...?page=0"
			// becomes "...?page=", the first page is fetched as "...?page=&x=..." and page 2 as
			// "...?page=2&x=...".
			urlVid = def.getString(TAG_URLVID).replace("page=0","page=");					
			Log.i("urlVid", "urlVid *** " + urlVid);
			
			url = def.getString(TAG_URL);
			Log.i("TAG", "url *** " + url);
			
			gusta = def.getString(TAG_GUSTA);
			Log.i("TAG", "gusta *** " + gusta);
			
			nogusta = def.getString(TAG_NOGUSTA);
			Log.i("TAG", "nogusta" + nogusta);

			facebook = def.getString(TAG_FACEBOOK);
			Log.i("TAG", "facebook" + facebook);
			
			twitter = def.getString(TAG_TWITTER);
			Log.i("TAG", "twitter" + twitter);
			
		} catch (Exception e) {
				Log.e("Exception", "Exception Programa");
		}
		
		//header
		TextView textTitulo = (TextView) findViewById(R.id.textView_titulo);
		// The "" + prefix turns a field left null by a failed parse into the text "null" instead
		// of throwing.
		textTitulo.setText(""+titulo);
		
		TextView textDesc = (TextView) findViewById(R.id.textView_desc);
		textDesc.setText(""+desc);
		
		TextView textHora = (TextView) findViewById(R.id.textView_hora);
		textHora.setText(""+hora);
		
		TextView textUrl = (TextView) findViewById(R.id.textView_url);
		textUrl.setText(""+url);
		
		TextView textGusta = (TextView) findViewById(R.id.textView_gusta);
		textGusta.setText(""+gusta);
		
		TextView textNoGusta = (TextView) findViewById(R.id.textView_no_gusta);
		textNoGusta.setText(""+nogusta);
		
		// An empty or missing facebook value hides its frame, and the same rule applies to twitter
		// below.
		if(facebook != null && facebook.length() > 0){
			TextView textFacebook = (TextView) findViewById(R.id.textView_facebook);
			textFacebook.setText(""+facebook);
		}else{
			final FrameLayout LayoutFacebook = (FrameLayout) findViewById(R.id.frameFacebook);
			LayoutFacebook.setVisibility(View.GONE);
		}
		
		if(twitter != null && twitter.length() > 0){
			TextView textTwitter = (TextView) findViewById(R.id.textView_twitter);
			textTwitter.setText(""+twitter);
		}else{
			final FrameLayout LayoutTwitter = (FrameLayout) findViewById(R.id.frameTwitter);
			LayoutTwitter.setVisibility(View.GONE);
		}
		
		// ***** LIKE *****
		ImageButton btn_like = (ImageButton) findViewById(R.id.imageButton_gusta);
	    // The like, unlike, share, Facebook, Twitter and web buttons all read their value back
	    // from the header text views when clicked, so each one acts on whatever those views
	    // currently show.
	    btn_like.setFocusable(false);
	    btn_like.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				TextView gust =  (TextView)findViewById(R.id.textView_gusta);
				// The like text view holds an address, and sendGusta issues a GET request to it.
				gusta = gust.getText().toString();
				Log.i("gusta", "gusta *** " + gusta);

				sendGusta sendgusta = new sendGusta();
				sendgusta.execute();
			}
		});
	    
	    // ***** UNLIKE *****
	    ImageButton btn_unlike = (ImageButton) findViewById(R.id.imageButton_no_gusta);
	    btn_unlike.setFocusable(false);
	    btn_unlike.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				TextView nogust =  (TextView)findViewById(R.id.textView_no_gusta);
				// Refreshes nogusta from the header just before sendNoGusta sends its GET request
				// to that address.
				nogusta = nogust.getText().toString();
				Log.i("nogusta", "nogusta *** " + nogusta);

				sendNoGusta sendnogusta = new sendNoGusta();
				sendnogusta.execute();
			}
		});	
	    	    
	    // ***** COMPARTIR *****
	    ImageButton btn_compartir = (ImageButton) findViewById(R.id.imageButton_compartir);
	    btn_compartir.setFocusable(false);
	    btn_compartir.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				TextView ur =  (TextView)findViewById(R.id.textView_url);
				// Refreshes url from the header before shareIt builds the share text from it.
				url = ur.getText().toString();
				Log.i("url", "url *** " + url);

				shareIt();
			}
		});
	    
	    // ***** FACEBOOK *****
	    ImageButton btn_facebook = (ImageButton) findViewById(R.id.imageButton_facebook);
	    btn_facebook.setFocusable(false);
	    btn_facebook.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				TextView fb =  (TextView)findViewById(R.id.textView_facebook);
				facebook = fb.getText().toString();
				Log.i("facebook", "facebook *** " + facebook);

				// Opens the profile address with whatever app handles ACTION_VIEW for that Uri.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + facebook));
				startActivity(browserIntent);
			}
		});
	    
	    // ***** TWITTER *****
	    ImageButton btn_twitter = (ImageButton) findViewById(R.id.imageButton_twitter);
	    btn_twitter.setFocusable(false);
	    btn_twitter.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				TextView tw =  (TextView)findViewById(R.id.textView_twitter);
				twitter = tw.getText().toString();
				Log.i("twitter", "twitter *** " + twitter);

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + twitter));
				startActivity(browserIntent);
			}
		});
	    
	    // ***** PAGINA WEB *****
	    ImageButton btn_paginaWeb = (ImageButton) findViewById(R.id.imageButton_paginaWeb);
	    btn_paginaWeb.setFocusable(false);
	    btn_paginaWeb.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				TextView ur =  (TextView)findViewById(R.id.textView_url);
				url = ur.getText().toString();
				Log.i("url", "url *** " + url);

				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
				startActivity(browserIntent);
			}
		});
		ImageView imgLoader = (ImageView) findViewById(R.id.imageView_prog);
		
		// The header image width is 40% of the screen width in portrait and 25% in landscape,
		// using integer math: 800 px in portrait gives 320, and 1280 px in landscape also gives
		// 320.
		if(orientacion.equals("port")){
			imgAncho = (anchoPantalla * 40)/100;
			Log.d("imgAncho", "imgAncho " + imgAncho);
        }else{
        	imgAncho = (anchoPantalla * 25)/100;
        	Log.d("imgAncho", "imgAncho " + imgAncho);
        }
		
		// The crop service receives the computed width, an empty height, the pivot point and the
		// source image path as query parameters.
		String image_url =  "http://static.media-crop.example/crop/crop.php?width="+imgAncho+"&height=&coordinates="+cPivotPoint+"&img="+img;
		Log.i("image_url"," image_url*** " + image_url);
		// ImageLoader shows the gray placeholder drawable until the remote image arrives; if
		// creating or calling it throws, downloadFile fetches and decodes the same address
		// directly.
		try {			
			ImageLoader imgLoader2 = new ImageLoader(getApplicationContext());
			int loader = R.drawable.ic_azteca_gray;
			
			// whenever you want to load an image from url
			// call DisplayImage function
			// url = image url
			// loader = loader image, can be anytime from drawable
			// imageView = ImageView
			imgLoader2.DisplayImage(image_url, loader, imgLoader);
		} catch (Exception e) {
			downloadFile(image_url);
			Log.e("Exception", "imgLoader *** " + e);
		}
	}

	
//	*** LISTA ***
    public void Lista(){
		Log.i("LIST", " LIST ************************************************ ");
		// Marks the talent view as active before anything else so the tablet scroll listener keeps
		// the load-more frame hidden.
		banderaTalento = true;
		final FrameLayout f3 = (FrameLayout) findViewById(R.id.frameBtnVerMas);
		f3.setVisibility(View.GONE);
	    ArrayList<HashMap<String, String>> listPrincipal = new ArrayList<HashMap<String, String>>();
	    try {		
			// A missing talento array throws into the outer catch, which only logs, so no adapter
			// is set.
			talento = json1.getJSONArray(TAG_TALENTO);
		    Log.i("talento", " - " + talento.length());
			
		try {
			// Reads the first name only for logging; an empty array throws here and is caught, so
			// the empty case below still runs.
			JSONObject prom = talento.getJSONObject(0);
			Log.i("datos22", "datos22 " + prom);
	
			nombre = prom.getString(TAG_NOMBRE);
			Log.i("nombre","nombre " + nombre);
	
		} catch (Exception e) {
			Log.e("Exception", "OBJ *** " + e);
		}
		
		int length = talento.length();
		
		// With no talent entries, the single-videos frame is shown and both the videos and talent
		// frames are hidden; the videos are then fetched at the end of this method.
		if(talento.length() == 0){
			Log.i("nombre", "nombre " + nombre);
			
			final FrameLayout f2 = (FrameLayout) findViewById(R.id.frameVideosUnico);
	        f2.setVisibility(View.VISIBLE);
	        
	        final FrameLayout f = (FrameLayout) findViewById(R.id.frameVideos);
	        f.setVisibility(View.GONE);

	        final FrameLayout i1 = (FrameLayout) findViewById(R.id.frameTalento);
	        i1.setVisibility(View.GONE);

		}

	    // Each talent row map carries the name, image, pivot point and url, plus the density entry
	    // described at ESCALA.
	    for(int i = 0; i < length; i++){
		    JSONObject c = talento.getJSONObject(i);
		    Log.i("datos2", "datos2 " + c);

		    // Storing each json item in variable
		    nombre = c.getString(TAG_NOMBRE);			        					
		    Log.i("nombre","nombre " + nombre);
		    
		    String img = c.getString(TAG_IMG);
			Log.i("TAG", "img *** " + img);
			
			String cPivotPoint = c.getString(TAG_CPIVOTPOINT);
			Log.i("TAG", "cPivotPoint *** " + cPivotPoint);
			
			String url = c.getString(TAG_URL);
	
		    HashMap<String, String> map = new HashMap<String, String>();
		    // adding each child node to HashMap key => value
		    // Adiciona Data al ArrayList
		    map.put(TAG_NOMBRE, nombre);
		    map.put(TAG_IMG, img);
		    map.put(TAG_CPIVOTPOINT, cPivotPoint);
		    map.put(TAG_URL, url);
		    ESCALA = Float.toString(this.getApplicationContext().getResources().getDisplayMetrics().density);
			map.put(ESCALA, ESCALA);
		    
		    // Adicionando HashList al ArrayList
		    listPrincipal.add(map);   
	    }
	    	// Phones show the rows in the ListView and tablets in the GridView; device holds one
	    	// of the two literals assigned in Resolucion.
	    	if(device=="Phone"){
	    		Log.e("DEVICE", "PHONE");
			    Log.i("llamaList", "listV 1");
			    listV = (ListView)findViewById(R.id.list);
	    	}else{
	    		Log.e("DEVICE", "TABLET");
	    		Log.i("llamaList", "listV 1");
	    		gridV = (GridView)findViewById(R.id.gridView1);
	    	}		    
		    //LAZY
	    	if(P_themeWite.equals("true")){
	    		// Only the adapter field that matches the theme is assigned in each call.
	    		adapter_2 = new LazyAdapter_2(this, listPrincipal);
	    	}else{
	    		adapter = new LazyAdapter(this, listPrincipal);
	    	}
		    
		    
		    Log.i("llamaList", "listV 2");
		    
	    try {
	    	if(device=="Phone"){
	    		Log.e("DEVICE", "PHONE");
	    		listV.setAdapter(P_themeWite.equals("true") ? adapter_2 : adapter);
	    	}else{
	    		Log.e("DEVICE", "TABLET");
	    		// LAZY
	    		if(P_themeWite.equals("true")){
	    			gridV.setAdapter(adapter_2);
	    		}else{
	    			gridV.setAdapter(adapter);
	    		}
	    	}
		}catch(Exception e) {
			Log.e("llamaList", "Exception " + e);
		}
		    Log.i("llamaList", "listV ");
		    
		   // ***** LisView Click Listener *****
		    if(device=="Phone"){
		    	Log.e("DEVICE", "PHONE");
			    // Talent row clicks only log the position and id; this list has no navigation.
			    listV.setOnItemClickListener(new OnItemClickListener() {
			        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			        Log.i("TAG", "position "+position+" id "+id);
			        }
			    });
		    }else{
		    	Log.e("DEVICE", "TABLET");
			    gridV.setOnItemClickListener(new OnItemClickListener() {
				        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				        Log.i("TAG", "position "+position+" id "+id);
				        
				        }
			        });
		    }
		
		    // With no talent, the grid is cleared before JsonVideos starts, and the video rows
		    // later take its place.
		    if(talento.length() == 0){
		    	
				Log.i("*****************", "nombre " + nombre);
		    	
		    	gridV.setAdapter(null);
		    	
				// ***** JSON VIDEOS *****
		    	JsonVideos jsonVideos = new JsonVideos();
		    	jsonVideos.execute();

		    }
	    } catch (Exception e) {
			Log.e("Exception", "Lista " + e.toString());
	    }
	}
    
    
//	*** LISTA TALENTO ***
    public void ListaTalento(){
		// Rebuilds the talent rows for the Talento button. Unlike Lista, it always uses the grid,
		// skips the empty-array frame switching and never starts a video fetch.
		Log.i("LIST", " LIST ************************************************ ");
		banderaTalento = true;
	    ArrayList<HashMap<String, String>> listPrincipal = new ArrayList<HashMap<String, String>>();
	    try {		
			// Reuses json1 as fetched at start-up; switching back to talent makes no new request.
			talento = json1.getJSONArray(TAG_TALENTO);
	
			for(int i = 0; i < talento.length(); i++){
			    JSONObject c = talento.getJSONObject(i);
			    Log.i("datos2", "datos2 " + c);
	
			    // Storing each json item in variable
			    nombre = c.getString(TAG_NOMBRE);			        					
			    Log.i("nombre","nombre " + nombre);
			    
			    String img = c.getString(TAG_IMG);
				Log.i("TAG", "img *** " + img);
				
				String cPivotPoint = c.getString(TAG_CPIVOTPOINT);
				Log.i("TAG", "cPivotPoint *** " + cPivotPoint);
				
				String url = c.getString(TAG_URL);
				Log.i("TAG", "url *** " + url);
		
			    HashMap<String, String> map = new HashMap<String, String>();
			    // adding each child node to HashMap key => value
			    // Adiciona Data al ArrayList
			    map.put(TAG_NOMBRE, nombre);
			    
			    map.put(TAG_IMG, img);
			    
			    map.put(TAG_CPIVOTPOINT, cPivotPoint);
			    
			    map.put(TAG_URL, url);
			    
			    ESCALA = Float.toString(this.getApplicationContext().getResources().getDisplayMetrics().density);
			    
			    map.put(ESCALA, ESCALA);
			    
			    // Adicionando HashList al ArrayList
			    listPrincipal.add(map);   
		    }
		    Log.i("llamaList", "listV 1");
		    // The grid is used here even when device is Phone.
		    gridV = (GridView)findViewById(R.id.gridView1);
		    //LAZY
		    if(P_themeWite.equals("true")){
		    	adapter_2 = new LazyAdapter_2(this, listPrincipal);
		    }else{
		    	adapter = new LazyAdapter(this, listPrincipal);
		    }
		    Log.i("llamaList", "listV 2");
		    
		    try {
    			// ***** LAZY *****
    			if(P_themeWite.equals("true")){
		    		gridV.setAdapter(adapter_2);
    			}else{
    				gridV.setAdapter(adapter);
    			}
    		}catch(Exception e) {
    			Log.e("llamaList", "Exception " + e);
    		}
		    Log.i("llamaList", "listV ");
		    
		    gridV.setOnItemClickListener(new OnItemClickListener() {
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        Log.i("TAG", "position "+position+" id "+id);
		        
		        }
		    });
	    } catch (Exception e) {
			Log.e("Exception", "Lista " + e.toString());
	    }
		// Runs after the try, so the load-more frame is hidden even when parsing failed.
		final FrameLayout f3 = (FrameLayout) findViewById(R.id.frameBtnVerMas);
		f3.setVisibility(View.GONE);
	}

// ***** LISTA VIDEOS *****
    public void ListaVideos(){   
    	Log.i("LIST", " LIST ************************************************ ");
    	// Clearing banderaTalento lets the tablet scroll listener show the load-more frame again.
    	banderaTalento = false;
    	// The first page starts the list again, as in ProgTalentoVideos.
    	listPrincipalVideos.clear();
    	current_page = 0;
	    try {
		    // An empty page hides the single-videos frame and shows a toast, then falls through
		    // with no rows added.
		    items1 = json2.getJSONArray(TAG_ITEMS1);
		    Log.i("ITEMS", " - " + items.length());           
	
		    if (items1.length() <= 0) {
				Log.e("ITEMS", " ListaVideos " + items.length());
				final FrameLayout f2 = (FrameLayout) findViewById(R.id.frameVideosUnico);
		        f2.setVisibility(View.GONE);
				Toast.makeText(this,"Información no disponible...", Toast.LENGTH_LONG).show();
			}
		    // Each row map carries the keys that the video adapters use; iphone and playList also
		    // reach the row views, where the click listeners below read them back from
		    // textView_iphone and textView_playlist.
		    for (int i = 0; i < items1.length(); i++) {
		        JSONObject c = items1.getJSONObject(i);
	
		        // ***** TITULO *****
		        String titulo = c.getString(TAG_TITULO);
		        Log.i("titulo","titulo " + titulo);
	
		        // ***** DESC *****
		        String desc = c.getString(TAG_DESC);
		        Log.i("desc","desc " + desc);
	
		        // ***** IMG *****
		        String img = c.getString(TAG_IMG);
		        Log.i("TAG", "img *** " + img);
		        
		        // ***** CPIVOTPOINT *****
		        String cPivotPoint = c.getString(TAG_CPIVOTPOINT);
		        Log.i("TAG", "cPivotPoint *** " + cPivotPoint);
		        
		        // ***** DURACION *****
		        String duracion = c.getString(TAG_DURACION);
		        Log.i("TAG", "duracion *** " + duracion);
		
		        // ***** IPHONE *****
		        String iphone = c.getString(TAG_IPHONE);
		        Log.i("TAG", "iphone *** " + iphone);
		        
		        // ***** PLAYLIST *****
		        String playList = c.getString(TAG_PLAYLIST);
		        Log.i("TAG", "playList *** " + playList + "");
		        
		        String url = c.getString(TAG_URL);
		        Log.i("TAG", "url *** " + url);
			
				String gusta = c.getString(TAG_GUSTA);
				Log.i("TAG", "gusta *** " + gusta);
			
				String nogusta = c.getString(TAG_NOGUSTA);
				Log.i("TAG", "nogusta" + nogusta);
	
		        // creating new HashMap
		        HashMap<String, String> map = new HashMap<String, String>();
	
		        // adding each child node to HashMap key => value
		        // Adiciona Data al ArrayList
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

			    ESCALA = Float.toString(this.getApplicationContext().getResources().getDisplayMetrics().density);
			    map.put(ESCALA, ESCALA);
		        
			  // Adicionando HashList al ArrayList
			  listPrincipalVideos.add(map);
		    }
		    // *****ACCION BOTON *****
		    btnLoadMore = new Button(this);
		    
		    // Texto por default del boton Load More.
		    btnLoadMore.setText("Ver más ...");
		    // A new button is created on every call. On phones it becomes the list footer; on
		    // tablets the grid instead relies on the button inside frameBtnVerMas, wired by the
		    // scroll listener.
		    if(device=="Phone"){
		    	Log.e("DEVICE", "PHONE");
		    	// *** * Agrega boton a la lista *** *
		    	listV.addFooterView(btnLoadMore);
		    }else{
		    	Log.e("DEVICE", "TABLET");
		    }
		    if(device=="Phone"){
		    	Log.e("DEVICE", "PHONE");
			    Log.i("llamaList", "listV 1");
			    listV = (ListView)findViewById(R.id.list);
	    	}else{
	    		Log.e("DEVICE", "TABLET");
	    		Log.i("llamaGrid", "gridV 1");
	    		gridV = (GridView)findViewById(R.id.gridView1);
	    		// The listener runs on every scroll callback and toggles the load-more frame. Each
	    		// time the end is reached it replaces the button's click listener, so one press
	    		// starts one JsonProgramaVideos2.
	    		gridV.setOnScrollListener(new OnScrollListener() {
	    			 
		            @Override
		            public void onScrollStateChanged(AbsListView view, int scrollState) {
		            	    Log.d("LOADING","LOADING ------------------------ * ");
		            }
		            @Override
		            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
		                    int totalItemCount) {
		            	Log.d("LOADING","LOADING ------------------------ * 2");
		                // Show the "load more" frame once the last item is visible
		                if(firstVisibleItem+visibleItemCount == totalItemCount && totalItemCount!=0)
		                {
		                	// Example: with 12 items and cells 6 to 11 visible, 6 + 6 = 12 means
		                	// the end is reached; an empty grid (total 0) never shows the frame.
		                	Log.d("LOADING","LOADING ------------------------ * 3");
		                	Log.d("LOADING","LOADING ------------------------ * flag_loading " + false);
		                	final FrameLayout f0 = (FrameLayout) findViewById(R.id.frameBtnVerMas);
		                	f0.setVisibility(View.VISIBLE);
		                	
		            		btnLoadMoreTab = (Button) findViewById(R.id.button_loader);
		            		btnLoadMoreTab.setOnClickListener(new View.OnClickListener() {
		                        public void onClick(View view) {
		                    		JsonProgramaVideos2 jsonPrograma = new JsonProgramaVideos2();
		                    		jsonPrograma.execute();
		                        }
		                    });

		                }
		                else{
		                	Log.d("LOADING","LOADING ------------------------ * 0");
		                	final FrameLayout f0 = (FrameLayout) findViewById(R.id.frameBtnVerMas);
		                	f0.setVisibility(View.GONE);
		                }
		                // Runs after the check above, so while talent is shown the frame stays
		                // hidden at any scroll position.
		                if(banderaTalento){
		                	final FrameLayout f3 = (FrameLayout) findViewById(R.id.frameBtnVerMas);
		    				f3.setVisibility(View.GONE);
		                }
		            }
		        });
	    	}
		    
		    //LAZY
		    if(P_themeWite.equals("true")){
		    	// The adapter is built over listPrincipalVideos itself, so later appends by
		    	// ListaVideos2 land in the same list object.
		    	adapterVideos_2 = new LazyAdapterVideos_2(this, listPrincipalVideos);
		    }else{
		    	adapterVideos = new LazyAdapterVideos(this, listPrincipalVideos);
		    }
		    
		    Log.i("llamaList", "listV 2");
		    
		    try {
		    	if(device=="Phone"){
		    		Log.e("DEVICE", "PHONE");
		    		listV.setAdapter(P_themeWite.equals("true") ? adapterVideos_2 : adapterVideos);
		    	}else{
		    		Log.e("DEVICE", "TABLET");
		    		// LAZY
		    		if(P_themeWite.equals("true")){
		    			gridV.setAdapter(adapterVideos_2);
		    		}else{
		    			gridV.setAdapter(adapterVideos);
		    		}	
		    	}
			}catch(Exception e) {
				Log.e("llamaList", "Exception " + e);
			}
			    Log.i("llamaList", "listV ");
			    
			   // ***** LisView Click Listener *****
			   if(device=="Phone"){
				   	// On phones the footer press loads the next page the same way the tablet frame
				   	// button does.
				   	Log.e("DEVICE", "PHONE");
				   	// ***** BOTON MAS *****
			    	btnLoadMore.setOnClickListener(new View.OnClickListener() {
			            public void onClick(View arg0) {
			            	// ***** JSON 2 *****
			            	JsonProgramaVideos2 jsonPrograma = new JsonProgramaVideos2();
			            	jsonPrograma.execute();
			            }
			        });
			    	
				    listV.setOnItemClickListener(new OnItemClickListener() {
				        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				        Log.i("TAG", "position "+(position-1)+" id "+id);
				        
				        // Marks the next video as not part of a playlist in the shared VideoAux
				        // singleton before either player screen opens.
				        VideoAux.getInstance().setT_FLAGPLAYLIST("0");
				        
				     // *** * IPHONE *** *
		                String iphoneUrl2 =  ((TextView)view.findViewById(R.id.textView_iphone)).getText().toString();
		        		Log.i("iphone","iphone *** " + iphoneUrl2);
				        
		                // *** * PLAYLIST *** *
		                String playList2 =  ((TextView)view.findViewById(R.id.textView_playlist)).getText().toString();
		        		Log.i("playList","playList *** " + playList2);
		        		// A playlist value longer than five characters opens PlayList with
		        		// section, title and program extras; anything shorter plays the single
		        		// video address through Vid.
		        		if(playList2.length() > 5){
		        			Log.v("PLAYLIST", "Entra PlayList");
		        			Bundle datosb = new Bundle();
		        			datosb.putString("P_PLAYLIST", "" + playList2);
		        			datosb.putString("T_SECCION", t_seccion +"."+ seccion);
		        			datosb.putString("T_TITLE", titulo);
		        			datosb.putString("T_PROGRAMA", t_title);
		        			
		        			Intent i = new Intent(ProgTalentoVideosTablet.this, PlayList.class);
		        			
		        			i.putExtras(datosb);
		        			startActivity(i);
		        		}else{
		        			Log.v("NO PLAYLIST", "Entra un solo video");
		        			Bundle datosb = new Bundle();
		        			datosb.putString("P_IPHONE", "" + iphoneUrl2);
		        			datosb.putString("T_SECCION", t_seccion +"."+ seccion);
		        			datosb.putString("T_TITLE", titulo);
		        			datosb.putString("T_PROGRAMA", t_title);
		        			// Besides travelling in the bundle, the single video address is stored
		        			// in VideoAux.
		        			VideoAux.getInstance().setP_IPHONE(iphoneUrl2);
		        			
		        			String urlvideo = getString(R.string.yume_vast);
		        			// The yume_vast string is only tested for being set; either result
		        			// starts Vid with the same bundle.
		        			boolean isvid = (urlvideo!=null && urlvideo!="");
		        			
		        			if (isvid){
		        				Intent i = new Intent(ProgTalentoVideosTablet.this, Vid.class);
			        			i.putExtras(datosb);
			        			startActivity(i);
	        				}else{
	        					Intent i = new Intent(ProgTalentoVideosTablet.this, Vid.class);
			        			i.putExtras(datosb);
			        			startActivity(i);
	        				}
		        		}
				        }
				    });
			    }else{
			    	Log.e("DEVICE", "TABLET");
				    // Tablet clicks follow the same five-character playlist rule, but they send
				    // only P_PLAYLIST or P_IPHONE, without section, title or program extras, and
				    // do not reset the playlist flag; titulo2 is only read and logged.
				    gridV.setOnItemClickListener(new OnItemClickListener() {
					        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					        Log.i("TAG", "position "+(position-1)+" id "+id);
					        
					     // *** * IPHONE *** *
			                String iphoneUrl2 =  ((TextView)view.findViewById(R.id.textView_iphone)).getText().toString();
			        		Log.i("iphone","iphone *** " + iphoneUrl2);
					        
			                // *** * PLAYLIST *** *
			                String playList2 =  ((TextView)view.findViewById(R.id.textView_playlist)).getText().toString();
			        		Log.i("playList","playList *** " + playList2);
			        		
			        		// *** * TITULO *** *
			        		String titulo2 =  ((TextView)view.findViewById(R.id.textView_titulo)).getText().toString();
			        		Log.i("titulo","titulo *** " + titulo2);
			        		if(playList2.length() > 5){
			        			Log.v("PLAYLIST", "Entra PlayList");
			        			Bundle datosb = new Bundle();
			        			datosb.putString("P_PLAYLIST", "" + playList2);
			        			
			        			Intent i = new Intent(ProgTalentoVideosTablet.this, PlayList.class);
			        			
			        			i.putExtras(datosb);
			        			startActivity(i);
			        		}else{
			        			Log.v("NO PLAYLIST", "Entra un solo video");
			        			Bundle datosb = new Bundle();
			        			datosb.putString("P_IPHONE", "" + iphoneUrl2);
			        			VideoAux.getInstance().setP_IPHONE(iphoneUrl2);
			        			Intent i = new Intent(ProgTalentoVideosTablet.this, Vid.class);
			        			i.putExtras(datosb);
			        			startActivity(i);
			        		}
					        }
					    });

			    }
		
	    } catch (Exception e) {
			Log.e("Exception", "Lista " + e.toString());
	    }
	}
    
    
 // ***** LISTA VIDEOS PAGINA 2 *****
    public void ListaVideos2(){   
    	// Appends the page held in json2 to the rows already shown rather than clearing them, then
    	// rebuilds the adapter over the whole list.
    	Log.i("LIST", " LIST ************************************************ ");
    	banderaTalento = false;
	    try {
		    // If the fetch left json2 null, this call throws and the outer catch skips the
		    // rebuild, so the rows on screen stay as they were.
		    items1 = json2.getJSONArray(TAG_ITEMS1);
		    Log.i("ITEMS", " - " + items.length());           
	
		    if (items1.length() <= 0) {
				Log.e("ITEMS", " ListaVideos " + items.length());
				final FrameLayout f2 = (FrameLayout) findViewById(R.id.frameVideosUnico);
		        f2.setVisibility(View.GONE);
				Toast.makeText(this,"Información no disponible...", Toast.LENGTH_LONG).show();
			}
		    for (int i = 0; i < items1.length(); i++) {
		        JSONObject c = items1.getJSONObject(i);
	
		        // ***** TITULO *****
		        String titulo = c.getString(TAG_TITULO);
		        Log.i("titulo","titulo " + titulo);
	
		        // ***** DESC *****
		        String desc = c.getString(TAG_DESC);
		        Log.i("desc","desc " + desc);
	
		        // ***** IMG *****
		        String img = c.getString(TAG_IMG);
		        Log.i("TAG", "img *** " + img + "");
		        
		        // ***** CPIVOTPOINT *****
		        String cPivotPoint = c.getString(TAG_CPIVOTPOINT);
		        Log.i("TAG", "cPivotPoint *** " + cPivotPoint + "");
		        
		        // ***** DURACION *****
		        String duracion = c.getString(TAG_DURACION);
		        Log.i("TAG", "duracion *** " + duracion + "");
		
		        // ***** IPHONE *****
		        String iphone = c.getString(TAG_IPHONE);
		        Log.i("TAG", "iphone *** " + iphone + "");
		        
		        // ***** PLAYLIST *****
		        String playList = c.getString(TAG_PLAYLIST);
		        Log.i("TAG", "playList *** " + playList);
		        
		        String url = c.getString(TAG_URL);
		        Log.i("TAG", "url *** " + url + "");
			
				String gusta = c.getString(TAG_GUSTA);
				Log.i("TAG", "gusta *** " + gusta);
			
				String nogusta = c.getString(TAG_NOGUSTA);
				Log.i("TAG", "nogusta" + nogusta);
	
		        // creating new HashMap
		        HashMap<String, String> map = new HashMap<String, String>();
	
		        // adding each child node to HashMap key => value
		        // Adiciona Data al ArrayList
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
			    
			    ESCALA = Float.toString(this.getApplicationContext().getResources().getDisplayMetrics().density);
			    
			    map.put(ESCALA, ESCALA);
		        
			  // Adicionando HashList al ArrayList
			  listPrincipalVideos.add(map);
		    }
		
		    // Remember the scroll position so the list can be restored after the adapter is rebuilt
		    if(device=="Phone"){
		    	Log.e("DEVICE", "PHONE");
		    	currentPosition = listV.getFirstVisiblePosition();
		    }else{
		    	Log.e("DEVICE", "TABLET");
		    	currentPosition = gridV.getFirstVisiblePosition();
		    	Log.e("DEVICE", "TABLET "+gridV.getChildCount()+" gridV.getFirstVisiblePosition() "+gridV.getFirstVisiblePosition()+" getChildCount() "+ gridV.getChildCount());
		    }
		    
		    //LAZY
		    if(P_themeWite.equals("true")){
		    	adapterVideos_2 = new LazyAdapterVideos_2(this, listPrincipalVideos);
		    }else{
		    	adapterVideos = new LazyAdapterVideos(this, listPrincipalVideos);
		    }
		    
		    Log.i("llamaList", "listV 2");
		    
		    try {
		    	if(device=="Phone"){
		    		Log.e("DEVICE", "PHONE");
		    		listV.setAdapter(P_themeWite.equals("true") ? adapterVideos_2 : adapterVideos);
		    	}else{
		    		Log.e("DEVICE", "TABLET");
		    		// LAZY
		    		if(P_themeWite.equals("true")){
		    			gridV.setAdapter(adapterVideos_2);
		    		}else{
		    			gridV.setAdapter(adapterVideos);
		    		}
		    		// Moves the tablet grid to four items past the cell that was first visible
		    		// before the reload, so the rebuilt adapter does not start at the top; for
		    		// example, a first visible position of 8 selects item 12.
		    		gridV.setSelection(currentPosition+4);
		    	}
			}catch(Exception e) {
				Log.e("llamaList", "Exception " + e);
			}
			    Log.i("llamaList", "listV ");
		
	    } catch (Exception e) {
			Log.e("Exception", "Lista " + e.toString());
	    }
	    
	    // On tablets an empty page ends the paging: the load-more frame is hidden and a
	    // no-more-results toast is shown.
	    if(device=="Phone"){
	    	Log.e("DEVICE", "PHONE");
	    }else{
			Log.e("DEVICE", "TABLET");
			Log.d("TAG","--------------------- "+items1.length());
			if(items1.length() == 0){
				Log.d("TAG","--------------------- "+items1.length());
				final FrameLayout f00 = (FrameLayout) findViewById(R.id.frameBtnVerMas);
	    		f00.setVisibility(View.GONE);
	    		
				Toast.makeText(this,"Ya no hay más resultados...", Toast.LENGTH_LONG).show();
			}
		}
	}
    
    
	/**
	 * First visible position, captured in ListaVideos2 just before the adapter is replaced.
	 */
	int currentPosition;
	// *** DOWNLOAD FILE, SI ESTA MARCANDO ERROR OTRA FORMA DE MOSTRAR IMAGENES AQUÍ ***
    void downloadFile(String fileURL) {
	    // Fetches and decodes the image on the calling thread and sets it on the header image
	    // view. A stream that cannot be decoded yields a null bitmap, which clears the view;
	    // thrown errors are only logged.
	    try {
	        URL url = new URL(fileURL);
	        HttpURLConnection c = (HttpURLConnection) url.openConnection();
	    	c.connect();
	        Bitmap bmp = BitmapFactory.decodeStream(c.getInputStream());
	        ImageView imageToShow = (ImageView) findViewById(R.id.imageView_prog);
			imageToShow.setImageBitmap(bmp);
	    }catch(Exception e) {
			e.printStackTrace();
			Log.e("IOException", "PageFragment img v2 "+ e);
		}
	}
    
//	*** JSON PROGRAMA ***	
	private class JsonPrograma extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");
			// progressBar1 is shared by all three loading tasks; each one shows it before fetching
			// and hides it in onPostExecute.
			progressBar1.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(String... arg0) {
			Log.v("TAG", "doInBackground");
			try {
				// A random number from 1 to 1,000,000,000 is appended as the x parameter so each
				// request address differs. If the fetch throws, json1 keeps its previous value,
				// null on a first load.
				int num = (int)(Math.random() * 1000000000 + 1);
				json1 = jsonParser.getJSONFromUrl(P_urlCont + "&x=" + num);
				Log.i("JSON1",""+json1);
			} catch (Exception e) {
				Log.e("Exception", "Exception doInBackground " + e);
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void args) {
			Log.v("TAG", "onPostExecute");
			progressBar1.setVisibility(View.GONE);
			// Programa must run first: it sets urlVid, which Lista passes straight to JsonVideos
			// when there is no talent.
			Programa();
			Lista();
		}

		// Not called; the task is started through AsyncTask.execute(String...)
		public void execute(String s) {}
	}
	
//	*** JSON VIDEOS ***	
	private class JsonVideos extends AsyncTask<String, Void, Void> {
		
		@Override
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");
			progressBar1.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(String... arg0) {
			Log.v("TAG", "doInBackground");
			try {
				int num = (int)(Math.random() * 1000000000 + 1);
				// Fetches the first video page; after Programa's rewrite urlVid ends in page=, so
				// no page number is sent here.
				json2 = jsonParser.getJSONFromUrl(urlVid + "&x=" + num);
				Log.i("json2",""+json2);
			} catch (Exception e) {
				Log.e("Exception", "Exception doInBackground " + e);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void args) {
			Log.v("TAG", "onPostExecute");
			progressBar1.setVisibility(View.GONE);
			ListaVideos();
		}

		// Not called; the task is started through AsyncTask.execute(String...)
		public void execute(String s) {}
	}
	
//	*** JSON PROGRAMA VIDEOS ***	
    private class JsonProgramaVideos2 extends AsyncTask<String, Void, Void> {
    						
		@Override
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");
			progressBar1.setVisibility(View.VISIBLE);
		}
		
    	@Override
		protected Void doInBackground(String... params) {
			Log.v("TAG", "doInBackground");
    	try{
				// The page number is advanced before the request and taken back if the fetch
				// fails, so the next press asks for the same page again.
				current_page = current_page+1;
				Log.i("current_page", ""+current_page+"  urlVid "+urlVid);
				int num = (int)(Math.random() * 1000000000 + 1);
				// Appends the incremented page number, so the first press after ListaVideos reset
				// current_page to 0 requests page 1.
				json2 = jsonParser.getJSONFromUrl(urlVid+current_page+"&x=" + num);
				Log.i("urlVid", ""+urlVid+current_page+"&x=" + num);
				if(json2 == null){
					current_page = current_page-1;
				}
    		}catch(Exception e){
				Log.e("Exception", "Exception doInBackground " + e);
    		}

			return null;
		}
    	
    	@Override
    	protected void onPostExecute(Void args){
			Log.v("TAG", "onPostExecute");
			progressBar1.setVisibility(View.GONE);
			ListaVideos2();
    	}

		// Not called; the task is started through AsyncTask.execute(String...)
		public void execute(String s) {}
    }
    
//	*** SEND NO GUSTA ***
    public class sendNoGusta extends AsyncTask<String, Void, String> {
		/**
		 * The dialog opens in onPreExecute and closes in onPostExecute; it can be cancelled, but
		 * cancelling it does not stop the request.
		 */
		ProgressDialog pd = null;
		@Override 
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");
			pd = ProgressDialog.show(ProgTalentoVideosTablet.this, "Espere un momento", "Enviando No like..", true);
			pd.setCancelable(true);
		}
		@Override 
		protected String doInBackground(String... args) {
			Log.v("TAG", "doInBackground");
			try {
				BasicHttpParams httpParameters = new BasicHttpParams();
				HttpClient httpclient = new DefaultHttpClient(httpParameters);
				// Targets the nogusta address, which the unlike click refreshed from the header
				// text just before execute.
				String webServiceInfo = ""+nogusta;
				
				Log.i("TAG", "url "+webServiceInfo);
				HttpGet httpget = new HttpGet(webServiceInfo);;
			    // The response body is read line by line into webServiceInfo; doInBackground
			    // returns null whatever the response, so onPostExecute only closes the dialog.
			    HttpResponse response = httpclient.execute(httpget);
			    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		        webServiceInfo = "";
		        Log.d("TAG", "webServiceInfo ="+webServiceInfo);
		        String s = "";
		        while ((s = reader.readLine()) != null) {
		            webServiceInfo += s;
		        }
			}catch(Exception e){
				e.printStackTrace();
				Log.e("Exception", "doInBackground push "+e);
			}
			return null;
		}
		@Override 
		protected void onPostExecute(String result){
			Log.v("TAG", "onPostExecute");
			// Runs on the main thread after the request finishes or fails, so the dialog closes in
			// both cases.
			pd.dismiss();
		}
	}
    
//		*** SEND GUSTA ***
    public class sendGusta extends AsyncTask<String, Void, String> {
		ProgressDialog pd = null;
		@Override 
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");
			pd = ProgressDialog.show(ProgTalentoVideosTablet.this, "Espere un momento", "Enviando like..", true);
			pd.setCancelable(true);
		}
		@Override 
		protected String doInBackground(String... args) {
			Log.v("TAG", "doInBackground");
			try {
				BasicHttpParams httpParameters = new BasicHttpParams();
				HttpClient httpclient = new DefaultHttpClient(httpParameters);
				// Same flow as sendNoGusta, aimed at the gusta address that the like click
				// refreshed.
				String webServiceInfo = ""+gusta;
				Log.i("TAG", "url "+webServiceInfo);
				HttpGet httpget = new HttpGet(webServiceInfo);;
			    HttpResponse response = httpclient.execute(httpget);
			    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		        webServiceInfo = "";
		        Log.d("TAG", "webServiceInfo ="+webServiceInfo);
		        String s = "";
		        while ((s = reader.readLine()) != null) {
		            webServiceInfo += s;
		        }
			}catch(Exception e){
				e.printStackTrace();
				Log.e("Exception", "doInBackground push "+e);
			}
			return null;
		}
		@Override 
		protected void onPostExecute(String result){
			Log.v("TAG", "onPostExecute");
			pd.dismiss();
		}
	}
	
    
//	*** BTN PROGRAMA-> VIDEOS ***
	public void BtnProgVideos(View v){
		System.out.println("VIDEOS");
		// Switches to the videos frame and refetches the first video page; the single View
		// parameter is the signature that layout onClick attributes require.
		final FrameLayout f = (FrameLayout) findViewById(R.id.frameVideos);
		f.setVisibility(View.VISIBLE);
		
		final FrameLayout f2 = (FrameLayout) findViewById(R.id.frameTalento);
        f2.setVisibility(View.GONE);
		
		// The grid is emptied first so talent cells do not linger while JsonVideos runs.
		gridV.setAdapter(null);
				
		// ***** JSON VIDEOS *****
    	JsonVideos jsonVideos = new JsonVideos();
    	jsonVideos.execute();
	}

//	*** BTN PROGRAMA-> TALENTO ***
	public void BtnProgTalento(View v){
		System.out.println("TALENTO");
		final FrameLayout f = (FrameLayout) findViewById(R.id.frameVideos);
		f.setVisibility(View.GONE);
		
		final FrameLayout f2 = (FrameLayout) findViewById(R.id.frameTalento);
        f2.setVisibility(View.VISIBLE);
		
		// Talent rows are rebuilt from the already loaded json1, with no network request.
		gridV.setAdapter(null);
				
		ListaTalento();
	}

//	*** BTN REGRESAR -> CONTENIDO ***
	public void BtnRegresar(View v){
		System.out.println("REGRESAR");
		this.finish();
	}
	
//	*** COMPARTIR ***
	private void shareIt() {
		//sharing implementation here
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		// The subject and chooser title are fixed texts; only the body changes with the current
		// url.
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Canal Ejemplo");
		int numAleatorio = (int)(Math.random() * 1000000000 + 1);
		Log.i("TAG","numAleatorio " + numAleatorio);
		// The shared text is url followed by ?x= and a random number from 1 to 1,000,000,000, so
		// each share gives a different address, for example "...show?x=48213".
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, url+"?x="+numAleatorio);
		Log.i("COMPARTIR", "url "+url);
		
		startActivity(Intent.createChooser(sharingIntent,"Comparte - Canal Ejemplo"));
	}
	
//	*** REFRESCAR ***
	private void Refrescar(){
		// Restarts the screen by finishing and relaunching the same intent with animations
		// suppressed, so onCreate runs again and repeats the connection check.
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}


	
	
}
