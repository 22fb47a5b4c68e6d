/*
 * Binds each programme entry into a list row. getView inflates or reuses the row, shows the nombre
 * and url fields, wires a share button, and loads a thumbnail through ImageLoader using a crop URL
 * sized from the screen width, diagonal and orientation. The share click copies the entry's url
 * into urlCompartir, then calls shareIt, which builds a text share intent from that field.
 * sendGusta and sendNoGusta follow the same sequence as in the video adapter: show a dialog, send
 * a GET in the background, dismiss. However, they read the urlGusta and urlNoGusta fields instead
 * of the execute arguments, so those fields must hold the target before execute.
 */
package com.galneria.img.talentoVideos;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galneria.america.R;
import com.galneria.unaimg.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;

/**
 * Sizing state is kept in fields shared by all rows and is rewritten on every getView.
 */
public class LazyAdapter_2 extends BaseAdapter {
    
    private Activity activity;
    /**
     * Each map is one programme row, read by key in getView and in the share handler.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader;
	String orientacion, device;
	/**
	 * Thumbnail size in pixels, passed as the crop width and height.
	 */
	int imgAncho, imgAlto;
	/**
	 * Screen size in pixels. If the display lookup throws, these keep their last values, starting
	 * at 0.
	 */
	int anchoPantalla, altoPantalla;
	/**
	 * These are the only inputs the share and send paths read, so each must be set before its
	 * consumer runs.
	 */
	String urlGusta, urlNoGusta, urlCompartir;
	
    public LazyAdapter_2(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the boxed position rather than the row map.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        
        // A recycled row is reused as is. Its text, listener and image are all set again below.
        if(convertView==null)
            vi = inflater.inflate(R.layout.prog_talento_view_2, null);

        TextView title = (TextView)vi.findViewById(R.id.textView_nombre);
        TextView url = (TextView)vi.findViewById(R.id.textView_url);
        ImageView imagenVideo = (ImageView)vi.findViewById(R.id.imageView1);
        // The new map is discarded; the row reads the list entry directly.
        HashMap<String, String> programas_talento = new HashMap<String, String>();
        programas_talento = data.get(position);
        
        
        // Setting all values in listview
        title.setText(programas_talento.get("nombre"));
        url.setText(programas_talento.get("url"));
        
        final ImageButton imageButton_compartir = (ImageButton)vi.findViewById(R.id.imageButton_compartir);
        // Keeps the button from taking focus away from the ListView row's item click.
        imageButton_compartir.setFocusable(false);
        imageButton_compartir.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// The url is read at click time by the captured position, then shareIt reads it
	        	// back from the field.
	        	urlCompartir = data.get(position).get("url");
	        	Log.d("TAG", "urlCompartir " + urlCompartir);
	        	shareIt();
	        }
        });
        
      //Reconocer el tamaño
        try {
        	//Obtener el tamaño de la pantalla
        	WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        	Display display = wm.getDefaultDisplay();
        	// getWidth follows the current rotation, so thumbnails resize after the device turns.
        	anchoPantalla = display.getWidth();
        	Log.v("ANCHO", "ANCHO " + Integer.toString(display.getWidth())); 
        	altoPantalla = display.getHeight();
        	Log.v("ALTO", "ALTO " + Integer.toString(display.getHeight()));
        } 
        catch (Exception e) {
        	Log.e("Exception", "" + "DISPLAY " + e);
		}
    	
	    double x = 0, y = 0;
	
	  	DisplayMetrics dm = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    // Pixels divided by dpi gives inches per axis. For example, 1280x800 at 160 dpi gives 8
	    // and 5, and the diagonal is sqrt(89), about 9.4.
	    x = Math.pow(dm.widthPixels / dm.xdpi, 2);
	    Log.d("DEBUN", "dm.widthPixels " + dm.widthPixels + " xdpi " + dm.xdpi);
	    y = Math.pow(dm.heightPixels / dm.ydpi, 2);
	    Log.d("DEBUN", "dm.heightPixels " + dm.heightPixels + " dm.heightPixels " + dm.ydpi);
	    double screenInches = Math.sqrt(x + y); //Inches
	    Log.d("debug", "Screen inches : " + screenInches);   
	    int orientation = activity.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			Log.d("ORIENTACION", "Portrait ");
			orientacion = "port";
		}
		else
		{
			Log.d("ORIENTACION", "Landscape ");
			orientacion = "land";
		}
	   
		// Only diagonals strictly between 6.5 and 10.5 inches count as tablets. The 9.4-inch
		// example does, and a 4.6-inch phone does not.
		if(screenInches > 6.5 && screenInches < 10.5)
	   {
		   Log.v("INCHES", "TABLET");
		   if(orientacion.equals("port"))
			{
				// Portrait tablet: 30% of the width, with height at 60% of that. An 800 px width
				// gives 240x144.
				imgAncho = anchoPantalla * 30 / 100;
				Log.d("imgAncho", "imgAncho " + imgAncho);
				imgAlto = imgAncho * 60 / 100;
				Log.d("imgAlto", "imgAlto " + imgAlto);
			}
			else
			{
				// Landscape tablet: 20%, so a 1280 px width gives 256x153, with integer division
				// dropping the fraction.
				imgAncho = anchoPantalla * 20 / 100;
				Log.d("imgAncho", "imgAncho " + imgAncho);
				imgAlto = imgAncho * 60 / 100;
				Log.d("imgAlto", "imgAlto " + imgAlto);
			}
	   }
	   else
	   {
		   Log.v("INCHES", "PHONE");
		   // Phone sizes both come from the screen width: 720 px gives 396x252.
		   imgAncho = anchoPantalla * 55/ 100;
			Log.d("imgAncho", "imgAncho " + imgAncho);
		   imgAlto = anchoPantalla * 35 / 100;
			Log.d("imgAlto", "imgAlto " + imgAlto);
	   }

	   String pivotPoint = programas_talento.get("cPivotPoint");
	   
		// A missing cPivotPoint or img key becomes the text "null" in the query.
		String videoImage = "http://static.media.example/crop/crop.php?width=" + imgAncho + "&height=" + imgAlto + "&coordinates=" + pivotPoint + "&img=" + programas_talento.get("img");
		imageLoader.DisplayImage(videoImage, imagenVideo);
        
        return vi;
    }
    
    private void shareIt() {		
		// Gives an int from 1 to 1000000000, appended as the x parameter of the shared URL.
		int numAleatorio = (int) (Math.random() * 1000000000 + 1);
		Log.i("TAG", "numAleatorio " + numAleatorio);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Canal Ejemplo";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, urlCompartir + "?x=" + numAleatorio);
        Log.i("COMPARTIR", "urlCompartir " + urlCompartir);
        // Opens a chooser so the user picks the receiving app, launched from this activity.
        activity.startActivity(Intent.createChooser(sharingIntent, "Comparte - Canal Ejemplo"));
      }
    
    public class sendNoGusta extends AsyncTask<String, Void, String> // <params, progress, return>
	 {
		 /**
		  * Shown in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		  */
		 ProgressDialog pd = null;
	     
	     @Override
	     protected void onPreExecute()
	     {
	    	 Log.v("TAG", "onPreExecute");
	         pd = ProgressDialog.show(activity, "Espere un momento", "Enviando No like..", true);
	         // A cancelled dialog does not stop the background request.
	         pd.setCancelable(true);
	     }
	     
	     @Override
	     protected String doInBackground(final String... urls)
	     {
	    	 Log.v("TAG", "doInBackground");
	          
	    	 try
	         {
	       		 //Creamos un cliente http.
	        	 BasicHttpParams httpParameters = new BasicHttpParams();
	        	 HttpClient httpclient = new DefaultHttpClient(httpParameters);
	        	 // Reads the outer field, not urls[0], so the value passed to execute is ignored.
	        	 // A null field becomes "null".
	        	 String url = "" + urlNoGusta;
	        	 Log.i("TAG", "url " + url);
	        	 //Mandamos infomacion usando HttpGet hacia el endpoint.  URL para envio de informacion al Endpoint.
	        	 HttpResponse response = httpclient.execute(new HttpGet(url));
	        	 //Guardamos la espuesta en el InputStream.
	        	 BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	        	 String webServiceInfo = "";
	        	 Log.d("TAG", "webServiceInfo =" + webServiceInfo);

	        	 // The body is read fully and dropped; nothing is returned to the caller.
	        	 while ((webServiceInfo = rd.readLine()) != null) { }
	         }
	         catch(Exception e)
	         {
	        	 e.printStackTrace();
	        	 // Failures are only logged, and the dialog is still dismissed afterward.
	        	 Log.e("Exception", "doInBackground push " + e);
	         }
	          
	         return null;
	     }
	      
	     @Override
	     protected void onPostExecute(String result)
	     {
	    	 Log.v("TAG", "onPostExecute");
	         pd.dismiss();	         
	     }
	 }
    
    public class sendGusta extends AsyncTask<String, Void, String> // <params, progress, return>
	 {
		 ProgressDialog pd = null;
	     
	     @Override
	     protected void onPreExecute()
	     {
	    	 Log.v("TAG", "onPreExecute");
	         pd = ProgressDialog.show(activity, "Espere un momento", "Enviando like..", true);
	         pd.setCancelable(true);
	     }
	     
	     @Override
	     protected String doInBackground(final String... urls)
	     {
	    	 Log.v("TAG", "doInBackground");
	          
	    	 try
	         {
	       		 //Creamos un cliente http.
	        	 BasicHttpParams httpParameters = new BasicHttpParams();
	        	 HttpClient httpclient = new DefaultHttpClient(httpParameters);
	        	 // Like sendNoGusta, this takes its target from a field, here urlGusta, rather
	        	 // than from the execute arguments.
	        	 String url = "" + urlGusta;
	        	 Log.i("TAG", "url " + url);
	        	 //Mandamos infomacion usando HttpGet hacia el endpoint.  URL para envio de informacion al Endpoint.
	        	 HttpResponse response = httpclient.execute(new HttpGet(url));
	        	 //Guardamos la espuesta en el InputStream.
	        	 BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	        	 String webServiceInfo = "";
	        	 Log.d("TAG", "webServiceInfo =" + webServiceInfo);

	        	 // Drains and discards the response body.
	        	 while ((webServiceInfo = rd.readLine()) != null) { }
	         }
	         catch(Exception e)
	         {
	        	 e.printStackTrace();
	        	 Log.e("Exception", "doInBackground push " + e);
	         }
	          
	         return null;
	     }
	      
	     @Override
	     protected void onPostExecute(String result)
	     {
	    	 Log.v("TAG", "onPostExecute");
	         // Dismisses whether the request succeeded or threw.
	         pd.dismiss();
	     }
	 }
}
