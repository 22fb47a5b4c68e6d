/*
 * Binds each map in the list to a row of the videos_view layout, filling its text fields by fixed
 * keys and loading a thumbnail through ImageLoader from a crop request sized to the screen. Every
 * getView call measures the display again, works out the diagonal in inches and the orientation,
 * and writes them into the shared size fields before it builds that request. The like, dislike and
 * share buttons read their row's map when tapped. Like and dislike start an AsyncTask that shows a
 * progress dialog, sends a GET on a worker thread and reads the response to its end. Share stores
 * the row's URL in urlCompartir first, and shareIt then reads it, so that order must hold.
 */
package com.galneria.img.videos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galneria.america.R;
import com.galneria.unaimg.ImageLoader;
import com.galneria.america.Videos;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

public class LazyAdapter extends BaseAdapter {
	
    /**
     * Supplies the system services, the window manager, the configuration and the context used for
     * the progress dialogs and the share chooser.
     */
    private Activity activity;
    /**
     * One map per row, looked up by index in the caller's own list, so getCount and getView follow
     * whatever that list holds at the time.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater=null;
    /**
     * Built once per adapter; getView passes it a crop URL and the target ImageView for every row
     * it binds.
     */
    public ImageLoader imageLoader; 
    
    /**
     * Screen size in pixels, written again by each getView call; if the display lookup throws, the
     * earlier values stay (zero before the first success).
     */
    int anchoPantalla;
    int altoPantalla;
    /**
     * Thumbnail size in pixels sent in the crop request, set by the tablet or phone branch in
     * getView.
     */
    int imgAncho;
    int imgAlto;
    /**
     * Holds "port" or "land" and is set in getView just before the size branch reads it.
     */
    String orientacion;
    String device;
    
	/**
	 * Each is written by its button's click handler just before use; shareIt takes no argument and
	 * reads urlCompartir, so it must be set first.
	 */
	String urlCompartir;
	String urlGusta;
	String urlNoGusta;
    
    
    public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the boxed position, not the row's map, so callers that need the row data read it
     * from the list themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Reuses convertView when the list offers one, fills its fields from the row's map, wires the
     * three buttons and starts the thumbnail load; the screen measurement and size branch run on
     * every call.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.videos_view, null);
        

        TextView textView_titulo			= (TextView) vi.findViewById(R.id.textView_titulo);
        TextView textView_fecha      		= (TextView) vi.findViewById(R.id.textView_fecha);
        TextView textView_duracion			= (TextView) vi.findViewById(R.id.textView_duracion);
        TextView textView_iphone	    	= (TextView) vi.findViewById(R.id.textView_iphone);
        TextView textView_playlist 			= (TextView) vi.findViewById(R.id.textView_playlist);
        TextView textView_gusta     		= (TextView) vi.findViewById(R.id.textView_gusta);
        TextView textView_no_gusta     		= (TextView) vi.findViewById(R.id.textView_no_gusta);
        TextView textView_url     			= (TextView) vi.findViewById(R.id.textView_url);

        ImageView image 					= (ImageView) vi.findViewById(R.id.imageView1);

        HashMap<String, String> variables = new HashMap<String, String>();
        variables = data.get(position);

        Log.d("LOAD", "position "+position+" data.size() "+data.size()+" variables.get(Videos.TAG_ITEMSCROLL) "+variables.get(Videos.TAG_ITEMSCROLL));

        // Setting all values in listview
        textView_titulo.setText(variables.get("titulo"));
        textView_fecha.setText(variables.get("desc"));
        textView_duracion.setText(variables.get("duracion"));
        textView_iphone.setText(variables.get("iphone"));
        textView_playlist.setText(variables.get("playList"));
        // The like and dislike text fields show the same values that the buttons later send as
        // request URLs.
        textView_gusta.setText(variables.get("gusta"));
        textView_no_gusta.setText(variables.get("nogusta"));
        textView_url.setText(variables.get("url"));
        
		ImageButton imageButton_gusta	= (ImageButton) vi.findViewById(R.id.imageButton_gusta);
		// A focusable child in a ListView row keeps the row from taking item clicks, so the
		// buttons are made non-focusable.
		imageButton_gusta.setFocusable(false);
        imageButton_gusta.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// position is final and captured, so the map is read at tap time at that index
                	// and reflects the list as it is then.
                	HashMap<String, String> urlGustaVare = data.get(position);
                	// Handed to the task, so a second tap before it runs keeps its own URL.
                	urlGusta = urlGustaVare.get("gusta");
                	
                	Log.d("TAG", "urlGusta "+urlGusta);
                	
                	// An AsyncTask instance can run only once, so each tap builds a new one.
                	new sendGusta().execute(urlGusta);
                }
            });
        
      ImageButton imageButton_no_gusta	= (ImageButton) vi.findViewById(R.id.imageButton_no_gusta);
      imageButton_no_gusta.setFocusable(false);
      imageButton_no_gusta.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	HashMap<String, String> urlNoGustaVare = data.get(position);
        	urlNoGusta = urlNoGustaVare.get("nogusta");
        	
        	Log.d("TAG", "urlNoGusta "+urlNoGusta);
        	
        	new sendNoGusta().execute(urlNoGusta);
        }
       });
      
      ImageButton imageButton_compartir	= (ImageButton) vi.findViewById(R.id.imageButton_compartir);
      imageButton_compartir.setFocusable(false);
      imageButton_compartir.setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
        	HashMap<String, String> urlCompartirVare = data.get(position);
        	// The "url" key is what gets shared, not the like or dislike values.
        	urlCompartir = urlCompartirVare.get("url");
        	
        	Log.d("TAG", "urlCompartir "+urlCompartir);

        	shareIt();
        }
       });
      
    
        // SIZE IMAGENE

        try {

        	// getWidth and getHeight give the current size in pixels, so they swap when the device
        	// rotates.
        	final Display display = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
        	anchoPantalla = display.getWidth();
        	altoPantalla = display.getHeight();


		}catch(Exception e){
            Log.e("Exception", "DISPLAY "+e);
    	}
        
        
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // xdpi is a float, so the division is not truncated; for example 1080 px at 400 dpi gives
        // 2.7 in and 1920 px gives 4.8 in, so the diagonal is sqrt(7.29 + 23.04), about 5.5 in,
        // and the phone branch is taken.
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        double screenInches = Math.sqrt(x+y);
        
        Log.d("debug", "Screen inches : " + screenInches);
        
	    int ot = activity.getResources().getConfiguration().orientation;

	    // Any orientation other than portrait, including an undefined one, takes the landscape
	    // value.
	    if(ot == Configuration.ORIENTATION_PORTRAIT){
	    	Log.d("ORIENTACION", "Portrait ");
	    	orientacion = "port";
	    }else{
	    	Log.d("ORIENTACION", "Landscape ");
	    	orientacion = "land";
	    }
            
        // Both bounds are exclusive, so a diagonal of exactly 6.5 in, or of 10.5 in and above,
        // takes the phone branch.
        if(screenInches > 6.5 && screenInches < 10.5){
		    	Log.v("INCHES", "TABLET");
		    	
		    	if(orientacion.equals("port")){
		        	// Integer arithmetic, for example an 800 px wide portrait tablet gives 240 px
		        	// wide and 144 px high.
		        	imgAncho = anchoPantalla * 30/100; 
		        	Log.d("imgAncho", "imgAncho "+imgAncho);
		        	imgAlto = imgAncho * 60/100; 
		        	Log.d("imgAlto", "imgAlto "+imgAlto);
		    	}else{
		    		// For example 1280 px wide in landscape gives 320 by 192.
		    		imgAncho = anchoPantalla * 25/100; 
		        	Log.d("imgAncho", "imgAncho "+imgAncho);
		        	imgAlto = imgAncho * 60/100; 
		        	Log.d("imgAlto", "imgAlto "+imgAlto);	    		
		    	}
		   }else{
		    	Log.v("INCHES", "PHONE");	
		        	imgAncho = anchoPantalla * 55/100; 
		        	Log.d("imgAncho", "imgAncho "+imgAncho);
		        	// The height here comes from the screen width, not from imgAncho; for example
		        	// 1080 px gives 594 by 378.
		        	imgAlto = anchoPantalla * 35/100; 
		        	Log.d("imgAlto", "imgAlto "+imgAlto);
		   }


        
	    // A missing key is joined into the request as the text "null".
	    String cPivotPoint = variables.get("cPivotPoint");
				
        // The size goes into the request, so the same row asks for a new crop after a rotation
        // changes the measured width.
        imageLoader.DisplayImage("http://static.media.example/crop/crop.php?width="+imgAncho+"&height="+imgAlto+"&coordinates="+cPivotPoint+"&img=" + variables.get("img"), image);
        return vi;
        
        
        
    }

	/**
	 * Builds a plain-text ACTION_SEND intent with a fixed subject and the stored URL, then lets
	 * the user pick the target app through a chooser.
	 */
	private void shareIt() {

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareSubject = "Canal Demo";
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
		// Math.random() lies in [0, 1), so after the cast the value runs from 1 to 1,000,000,000,
		// which fits in an int.
		int numAleatorio = (int) (Math.random()*1000000000+1);
		Log.i("TAG", "numAleatorio "+numAleatorio);
        // The random query value makes the shared text differ from one share to the next, even for
        // the same video.
        String urlCompartirRandom = urlCompartir+"?x="+numAleatorio;
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, urlCompartirRandom);
		Log.i("COMPARTIR", "urlCompartir " + urlCompartir);
		activity.startActivity(Intent.createChooser(sharingIntent, "Comparte - Canal Demo"));
	}
	
	
	/**
	 * Sends a GET to the like URL given to execute, reads the body and discards it. Errors are
	 * only logged, and the result is always null.
	 */
	public class sendGusta extends AsyncTask<String, Void, String> {
		/**
		 * Each task instance has its own dialog, created in onPreExecute on the UI thread and
		 * closed in onPostExecute.
		 */
		ProgressDialog pd = null;
		@Override
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");

			pd = ProgressDialog.show(activity, "Espere un momento", "Enviando like..", true);
			// Cancelling closes only the dialog; nothing here ties that to the task, which keeps
			// running.
			pd.setCancelable(true);

		}

		@Override
		protected String doInBackground(String... params) {
			Log.v("TAG", "doInBackground");
			 try {
            	 String webServiceInfo = "";		       
		           
            	 BasicHttpParams basicHttpParams = new BasicHttpParams();
		           
            	 // A new client is created for each request.
            	 HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
		            
		            //### Get ###
            	 	String url = "";
            	 	// The URL of the row tapped, handed to execute.
            	 	url = url + params[0];
            	 	
            	 	Log.i("TAG", "url "+url);
            	 	
		            HttpGet httpGet = new HttpGet(url);
		            // Blocks this worker thread until the server answers.
		            HttpResponse response = httpClient.execute(httpGet);
		            
		            // The loop below reads each line and drops it, so the whole body is consumed.
		            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		            Log.d("TAG", "webServiceInfo ="+webServiceInfo);
		            // Leemos la info
		            while(reader.readLine() != null){
		            }
            	
       		} 
            catch(Exception e) {
            	e.printStackTrace();
            	Log.e("Exception", "doInBackground push "+e);
       		}
            return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.v("TAG", "onPostExecute");
			pd.dismiss();
		}

	}
	
	/**
	 * Same flow as sendGusta, but it requests the dislike URL given to execute.
	 */
	public class sendNoGusta extends AsyncTask<String, Void, String> {
		ProgressDialog pd = null;
		@Override
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");

			// Same cancelable, indeterminate dialog as sendGusta, differing only in its message.
			pd = ProgressDialog.show(activity, "Espere un momento", "Enviando No like..", true);
			pd.setCancelable(true);

		}

		@Override
		protected String doInBackground(String... params) {
			Log.v("TAG", "doInBackground");
			 try {
            	 String webServiceInfo = "";		       
		           
            	 BasicHttpParams basicHttpParams = new BasicHttpParams();
		           
            	 HttpClient httpClient = new DefaultHttpClient(basicHttpParams);
		            
		            //### Get ###
            	 	String url = "";
            	 	// The dislike URL of the tapped row, handed to execute.
            	 	url = url + params[0];

            	 	Log.i("TAG", "url "+url);
            	 	
		            HttpGet httpGet = new HttpGet(url);
		            HttpResponse response = httpClient.execute(httpGet);
		            
		            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		            Log.d("TAG", "webServiceInfo ="+webServiceInfo);
		            // Leemos la info
		            while(reader.readLine() != null){
		            }
            	
       		} 
            catch(Exception e) {
            	e.printStackTrace();
            	Log.e("Exception", "doInBackground push "+e);
       		}
            return null;
		}

		@Override
		protected void onPostExecute(String result) {
			Log.v("TAG", "onPostExecute");
			// Runs on the UI thread once doInBackground returns, whether or not the request
			// succeeded.
			pd.dismiss();
		}

	}

	

}
