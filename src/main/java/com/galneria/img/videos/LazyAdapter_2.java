/*
 * Binds each map in a list to a row view, filling eight text fields, wiring like, dislike and
 * share buttons, and loading a thumbnail sized to the screen. The like and dislike buttons pass
 * the row's "gusta" or "nogusta" value as a URL to an AsyncTask that sends a GET behind a progress
 * dialog. Sharing goes through the field urlCompartir: the share click sets it, then calls
 * shareIt, which reads it. Thumbnail width and height come from the screen's diagonal in inches
 * and its orientation, and are sent as query parameters in the image URL.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class LazyAdapter_2 extends BaseAdapter {
	private Activity activity;
	/**
	 * Each map is one row, read by position in getView and again when a button is clicked; the
	 * list passed in is kept as the same reference.
	 */
	private ArrayList<HashMap<String, String>> data;
	/**
	 * The inflater of this adapter's own activity.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Built on the application context, so the loader does not hold the activity.
	 */
	public ImageLoader imageLoader;
	String orientacion;
	/**
	 * Only urlCompartir is read elsewhere, by shareIt; the like and dislike tasks get their URL as
	 * an argument to execute.
	 */
	String urlGusta, urlNoGusta, urlCompartir, device; 
	/**
	 * Recomputed on every getView call; if the display lookup fails, the two screen fields keep
	 * their previous values, which start at 0.
	 */
	int anchoPantalla, altoPantalla, imgAlto, imgAncho;

	public LazyAdapter_2(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

	/**
	 * Returns the position itself, not the row map, so callers wanting the row must index data.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled view is reused as is, so it must come from the same layout for the id lookups
		// below to find their views.
		if (convertView == null)
			vi = inflater.inflate(R.layout.videos_view_2, null);

		TextView textView_titulo = (TextView) vi.findViewById(R.id.textView_titulo);
		TextView textView_fecha = (TextView) vi.findViewById(R.id.textView_fecha);
		// This view, id textView_duracion, shows the "duracion" value, while textView_pagina
		// below, id textView_url, shows the "url" value.
		TextView textView_url = (TextView) vi.findViewById(R.id.textView_duracion);
		TextView textView_iphone = (TextView) vi.findViewById(R.id.textView_iphone);
		TextView textView_playlist = (TextView) vi.findViewById(R.id.textView_playlist);
		TextView textView_gusta = (TextView) vi.findViewById(R.id.textView_gusta);
		TextView textView_nogusta = (TextView) vi.findViewById(R.id.textView_no_gusta);		
		TextView textView_pagina = (TextView) vi.findViewById(R.id.textView_url);
		
		ImageView imageview1 = (ImageView) vi.findViewById(R.id.imageView1);

		HashMap<String, String> listaDatos = new HashMap<String, String>();
		listaDatos = data.get(position);
				
		// Setting all values in listview
		Log.d("LOAD", "position " + position + " data.size() " + data.size() + " variables.get(Videos.TAG_ITEMSCROLL) " + listaDatos.get(Videos.TAG_ITEMSCROLL) );
		String img = listaDatos.get("img");
		String cPivotPoint = listaDatos.get("cPivotPoint");
		String corta = listaDatos.get("titulo");
		String fecha = listaDatos.get("desc");
		String url = listaDatos.get("duracion");
		String iphone = listaDatos.get("iphone");
		String playlist = listaDatos.get("playList");
		String gusta = listaDatos.get("gusta");
		String nogusta = listaDatos.get("nogusta");
		String pagina = listaDatos.get("url");
		
		textView_titulo.setText(corta);
		textView_fecha.setText(fecha);
		textView_url.setText(url);
		textView_iphone.setText(iphone);
		textView_playlist.setText(playlist);
		textView_gusta.setText(gusta);
		textView_nogusta.setText(nogusta);
		textView_pagina.setText(pagina);

		ImageButton imageButton_gusta = (ImageButton) vi.findViewById(R.id.imageButton_gusta);	        
		// Non-focusable buttons inside a list row leave focus and clicks on the row itself.
		imageButton_gusta.setFocusable(false);
		imageButton_gusta.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HashMap<String, String> listaDatos_3 = new HashMap<String, String>();
				// The row is read when the click happens, through the captured position, so it
				// reflects the list's contents at that moment.
				listaDatos_3 = data.get(position);
				urlGusta = listaDatos_3.get("gusta");
				Log.d("TAG", "urlGusta " + urlGusta);
				// An AsyncTask runs only once, so each click creates a new one.
				new sendGusta().execute(urlGusta);				
			}/* END CLICK */
		});

		ImageButton imageButton_no_gusta = (ImageButton) vi.findViewById(R.id.imageButton_no_gusta);	        
		imageButton_no_gusta.setFocusable(false);
		imageButton_no_gusta.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HashMap<String, String> listaDatos_3 = new HashMap<String, String>();
				listaDatos_3 = data.get(position);
				urlNoGusta = listaDatos_3.get("nogusta");
				Log.d("TAG", "urlNoGusta " + urlNoGusta);
				new sendNoGusta().execute(urlNoGusta);				
			}/* END CLICK */
		});
		
		ImageButton imageButton_compartir = (ImageButton) vi.findViewById(R.id.imageButton_compartir);	        
		imageButton_compartir.setFocusable(false);
		imageButton_compartir.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				HashMap<String, String> listaDatos_3 = new HashMap<String, String>();
				listaDatos_3 = data.get(position);
				// Must be set before shareIt runs, because shareIt reads the field rather than
				// taking a parameter.
				urlCompartir = listaDatos_3.get("url");
				Log.d("TAG", "urlCompartir " + urlCompartir);
				shareIt();
				
			}/* END CLICK */
		});

		try {
			anchoPantalla = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			altoPantalla = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		} catch (Exception e) {
			Log.e("Exception", "DISPLAY " + e);
		}						
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		 
		// Pixels divided by dots per inch give inches per side, and the diagonal follows from
		// Pythagoras: 720 px at 320 xdpi is 2.25 in, 1280 px at 320 ydpi is 4.0 in, and sqrt(5.06
		// + 16) is about 4.59 in, so the phone branch is taken.
		double x = Math.pow(metrics.widthPixels/metrics.xdpi,2);
		double y = Math.pow(metrics.heightPixels/metrics.ydpi,2);
		double screenInches = Math.sqrt(x+y);
		Log.d("debug","Screen inches : " + screenInches);
						
		int orientacionP = activity.getResources().getConfiguration().orientation;
		if(orientacionP == Configuration.ORIENTATION_PORTRAIT) {
			Log.d("ORIENTACION", "Portrait ");
			orientacion = "port";
		} else {
			Log.d("ORIENTACION", "Landscape ");
			orientacion = "land";
		}				
		
		// Only diagonals strictly between 6.5 and 10.5 inches count as tablets; anything else,
		// including 10.5 and above, takes the phone sizes.
		if (screenInches > 6.5 && screenInches < 10.5) {
			Log.v("INCHES", "TABLET");
			if(orientacion.equals("port")) /* PORTRAIT */ {		
				// Integer percentages truncate: a portrait width of 800 gives 240 wide and 144
				// high; in landscape, 1280 gives 320 wide and 192 high.
				imgAncho = (anchoPantalla * 30) / 100;
				Log.d("imgAncho", "imgAncho " + imgAncho);
				imgAlto = (imgAncho * 60) / 100;
				Log.d("imgAlto", "imgAlto " + imgAlto);
			} else /* LANDSCAPE */ {
				imgAncho = (anchoPantalla * 25) / 100;
				Log.d("imgAncho", "imgAncho " + imgAncho);
				imgAlto = (imgAncho * 60) / 100;
				Log.d("imgAlto", "imgAlto " + imgAlto);
			}
			
		} else {							
			Log.v("INCHES", "PHONE");
			imgAncho = (anchoPantalla * 55) / 100;
			Log.d("imgAncho", "imgAncho " + imgAncho);
			// The phone height is taken from the screen width, not the image width: 720 gives 396
			// wide and 252 high.
			imgAlto = (anchoPantalla * 35) / 100;
			Log.d("imgAlto", "imgAlto " + imgAlto);			
		}

        // The values are inserted as they are, and a missing "img" or "cPivotPoint" key is
        // concatenated as the text "null".
        imageLoader.DisplayImage("http://static.media.example/crop/crop.php?width="+imgAncho+"&height="+imgAlto+"&coordinates="+cPivotPoint+"&img="+img, imageview1);				
		return vi;
	}
	
	
	private void shareIt() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);	
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Mi Canal");
		
		// Random query parameter appended to the shared link
		int numAleatorio = (int) (Math.random()*1000000000+1);
		Log.i("TAG", "numAleatorio " + numAleatorio);
		
		sharingIntent.putExtra(Intent.EXTRA_TEXT, urlCompartir + "?x="+numAleatorio);
		Log.i("COMPARTIR", "urlCompartir " + urlCompartir);		
        
        // A chooser lets the user pick the app that receives the text.
        activity.startActivity(Intent.createChooser(sharingIntent,"Comparte - Mi Canal"));
	}
	
	/**
	 * Sends a GET to the dislike URL given to execute. The body is discarded, any
	 * failure is only logged, and the result is always null.
	 */
	public class sendNoGusta extends AsyncTask<String, Void, String> {
	    /**
	     * Created in onPreExecute on the UI thread and dismissed in onPostExecute;
	     * setCancelable(true) lets the user close it earlier.
	     */
	    ProgressDialog pd=null;
	    
	    @Override
	    protected void onPreExecute() {
	        Log.v("TAG", "onPreExecute");	           
	        pd = ProgressDialog.show(activity, "Espere un momento", "Enviando No like..", true);
	        pd.setCancelable(true);
	    }

	    protected String doInBackground(String ... urls) {
	        Log.v("TAG", "doInBackground");

	        try {		            
	            BasicHttpParams httpParameters = new BasicHttpParams();
        		HttpClient httpclient = new DefaultHttpClient(httpParameters);
	            
	            // Concatenating with "" turns a null argument into the text "null"; calling
	            // execute with no argument throws inside the try and is caught below.
	            String url = "" + urls[0];
	            Log.i("TAG", "url " + url);	            
	            HttpGet request = new HttpGet(url);	           
	               
	            HttpResponse response;

	            response = httpclient.execute(request); 

	            // The body is read to its end only so that the response is fully consumed.
	            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));                  
	            Log.d("TAG", "webServiceInfo =");

	            // Read and discard the response body
	            while (reader.readLine() != null) {
	            }

	        } catch (Exception e) {
	            // Any failure, such as a bad URL or no network, is only logged, and onPostExecute
	            // still runs.
	            e.printStackTrace();
	            Log.e("Exception", "doInBackground push " + e);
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
	 * Same flow as sendNoGusta, but it sends the like URL given to execute.
	 */
	public class sendGusta extends AsyncTask<String, Void, String> {
	    /**
	     * Lifecycle matches sendNoGusta: the dialog is shown before the request and dismissed
	     * after it, whether the request failed or not.
	     */
	    ProgressDialog pd=null;
	    
	    @Override
	    protected void onPreExecute() {
	        Log.v("TAG", "onPreExecute");	           
	        pd = ProgressDialog.show(activity, "Espere un momento", "Enviando like..", true);
	        pd.setCancelable(true);
	    }

	    protected String doInBackground(String ... urls) {
	        Log.v("TAG", "doInBackground");

	        try {		            
	            BasicHttpParams httpParameters = new BasicHttpParams();
	            
	            HttpClient httpclient = new DefaultHttpClient(httpParameters);
	            
	            // A null argument becomes the text "null", as in sendNoGusta.
	            String url = "" + urls[0];
	            Log.i("TAG", "url " + url);	            
	            HttpGet request = new HttpGet(url);	           
	               
	            HttpResponse response;

	            response = httpclient.execute(request); 

	            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));                  
	            Log.d("TAG", "webServiceInfo =");

	            // Read and discard the response body
	            while (reader.readLine() != null) {
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	            Log.e("Exception", "doInBackground push " + e);
	        }
	        return null;
	    }
	    
	    @Override
	    protected void onPostExecute(String result) {
	        Log.v("TAG", "onPostExecute");
	        
	        pd.dismiss();		        
	    }
	}
}
