/*
 * Binds each video entry, a map of string fields, into a list row. getView inflates or reuses the
 * row, works out a thumbnail size from the screen width, diagonal and orientation, fills the text
 * views, and hands a crop-service URL to ImageLoader. The three row buttons read their URL from
 * the same entry when clicked. The gusta and nogusta buttons start a sendGusta or sendNoGusta
 * task, which shows a progress dialog, sends an HTTP GET on a background thread, then dismisses
 * the dialog. The share button stores the url field in urlCompartir before calling shareIt, so the
 * order of those two steps matters.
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
 * The sizing fields below are shared by every row and are recomputed on each getView call.
 */
public class LazyAdapterVideos_2 extends BaseAdapter {
    
    private Activity activity;
    /**
     * Each map is one row, read by key in getView and again by the click handlers. The list is
     * kept by reference, not copied.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader;
	/**
	 * orientacion is set to "port" or "land" on every getView, before the tablet sizing reads it.
	 */
	String orientacion, device;
	/**
	 * Thumbnail size in pixels. It is sent as the width and height of the crop request.
	 */
	int imgAncho, imgAlto;
	/**
	 * Screen size in pixels. If the display lookup throws, these keep their previous values, which
	 * start at 0.
	 */
	int anchoPantalla, altoPantalla;
	/**
	 * Written by the button handlers just before use; urlCompartir is the only input shareIt
	 * reads.
	 */
	String urlGusta, urlNoGusta, urlCompartir;
	
    public LazyAdapterVideos_2(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the boxed position, not the row's map, so callers must index data themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // A recycled row keeps its old views. Each one is overwritten below, including the
        // listeners, so no stale value or click target survives.
        if(convertView==null)
            vi = inflater.inflate(R.layout.videos_view_2, null);

        //Reconocer el tamaño
        try {
        	//Obtener el tamaño de la pantalla
        	WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        	Display display = wm.getDefaultDisplay();
        	// getWidth reports the width for the current rotation, so the thumbnail size follows
        	// the device as it turns.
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
	    // The physical diagonal comes from pixels divided by dpi on each axis. For example,
	    // 1280x800 at 160 dpi gives 8 and 5 inches, and sqrt(64+25) is about 9.4.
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
	   
		// The open band 6.5 to 10.5 inches counts as a tablet, so the 9.4-inch example takes this
		// branch. A 720x1280 screen at 320 dpi comes to about 4.6 inches and goes to the phone
		// branch.
		if(screenInches > 6.5 && screenInches < 10.5)
	   {
		   Log.v("INCHES", "TABLET");
		   if(orientacion.equals("port"))
			{
				// Portrait tablet: 40% of the width, with height at half of that. An 800 px width
				// gives 320x160. Multiplying before dividing keeps integer precision.
				imgAncho = anchoPantalla * 40 / 100;
				Log.d("imgAncho", "imgAncho " + imgAncho);
				imgAlto = imgAncho * 50 / 100;
				Log.d("imgAlto", "imgAlto " + imgAlto);
			}
			else
			{
				// Landscape uses 25%, so a 1280 px width also gives 320x160.
				imgAncho = anchoPantalla * 25 / 100;
				Log.d("imgAncho", "imgAncho " + imgAncho);
				imgAlto = imgAncho * 50 / 100;
				Log.d("imgAlto", "imgAlto " + imgAlto);
			}
	   }
	   else
	   {
		   Log.v("INCHES", "PHONE");
		   // On a phone both sides come from the screen width, not from imgAncho. A 720 px width
		   // gives 396x252.
		   imgAncho = anchoPantalla * 55/ 100;
			Log.d("imgAncho", "imgAncho " + imgAncho);
		   imgAlto = anchoPantalla * 35 / 100;
			Log.d("imgAlto", "imgAlto " + imgAlto);
	   }
	    
        TextView titulo = (TextView)vi.findViewById(R.id.textView_titulo);
        TextView desc = (TextView)vi.findViewById(R.id.textView_fecha);
        TextView gusta = (TextView)vi.findViewById(R.id.textView_gusta);
        TextView nogusta = (TextView)vi.findViewById(R.id.textView_no_gusta);
        TextView url = (TextView)vi.findViewById(R.id.textView_url);
        TextView iphone = (TextView)vi.findViewById(R.id.textView_iphone);
        TextView playList = (TextView)vi.findViewById(R.id.textView_playlist);
        TextView duracion = (TextView)vi.findViewById(R.id.textView_duracion);
        
        ImageView imageBot = (ImageView)vi.findViewById(R.id.imageView1);        
        // The empty map is replaced at once by the list entry itself, so the row reads the shared
        // map.
        HashMap<String, String> video = new HashMap<String, String>();
        video = data.get(position);
        
        
        // Setting all values in listview
        titulo.setText(video.get("titulo"));
        // A key that is missing from the map yields null here.
        desc.setText(video.get("desc"));
        duracion.setText(video.get("duracion"));
        gusta.setText(video.get("gusta"));
        nogusta.setText(video.get("nogusta"));
        url.setText(video.get("url"));
        iphone.setText(video.get("iphone"));
        playList.setText(video.get("playList"));
        
        final ImageButton imageButton_gusta = (ImageButton)vi.findViewById(R.id.imageButton_gusta);
        // A focusable button inside a ListView row would take focus and stop the row's own item
        // clicks.
        imageButton_gusta.setFocusable(false);
        imageButton_gusta.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// The entry is looked up at click time through the captured position, so it
	        	// reflects the list as it is then.
	        	urlGusta = data.get(position).get("gusta");
	        	Log.d("TAG", "urlGusta " + urlGusta);

	        	// A fresh task is made per click, since an AsyncTask instance can be executed only
	        	// once.
	        	new sendGusta().execute(urlGusta);
	        }
        });
        
        final ImageButton imageButton_no_gusta = (ImageButton)vi.findViewById(R.id.imageButton_no_gusta);
        imageButton_no_gusta.setFocusable(false);
        imageButton_no_gusta.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	urlNoGusta = data.get(position).get("nogusta");
	        	Log.d("TAG", "urlNoGusta " + urlNoGusta);

	        	new sendNoGusta().execute(urlNoGusta);
	        }
        });
        
        final ImageButton imageButton_compartir = (ImageButton)vi.findViewById(R.id.imageButton_compartir);
        imageButton_compartir.setFocusable(false);
        imageButton_compartir.setOnClickListener(new OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// The share text is built from the entry's url field, not from the gusta fields.
	        	urlCompartir = data.get(position).get("url");
	        	Log.d("TAG", "urlCompartir " + urlCompartir);
	        	shareIt();
	        }
        });
        
        String pivotPoint = video.get("cPivotPoint");
		// A null cPivotPoint or img becomes the literal text "null" through string concatenation.
		String videoImage = "http://static.media.example/crop/crop.php?width=" + imgAncho + "&height=" + imgAlto + "&coordinates=" + pivotPoint + "&img=" + video.get("img");
		imageLoader.DisplayImage(videoImage, imageBot);

		return vi;
    }

    private void shareIt() {
		// Math.random() is in [0,1), so after the cast this is an int from 1 to 1000000000, which
		// fits in int range.
		int numAleatorio = (int) (Math.random() * 1000000000 + 1);
		Log.i("TAG", "numAleatorio " + numAleatorio);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "Canal Ejemplo";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareBody);
        // The random value is appended as an x query parameter after the shared URL.
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, urlCompartir + "?x=" + numAleatorio);
        Log.i("COMPARTIR", "urlCompartir " + urlCompartir);
        // The chooser lets the user pick the target app and uses this activity as the launch
        // context.
        activity.startActivity(Intent.createChooser(sharingIntent, "Comparte - Canal Ejemplo"));
      }
    
    /**
     * Sends a GET to the dislike URL given to execute while a progress dialog is shown.
     */
    public class sendNoGusta extends AsyncTask<String, Void, String> // <params, progress, return>
	 {
		 /**
		  * Created in onPreExecute and dismissed in onPostExecute. Both run on the UI thread, so
		  * no locking is needed.
		  */
		 ProgressDialog pd = null;
	     
	     @Override
	     protected void onPreExecute()
	     {
	    	 Log.v("TAG", "onPreExecute");
	         pd = ProgressDialog.show(activity, "Espere un momento", "Enviando No like..", true);
	         // Cancelling closes only the dialog. The request keeps running and onPostExecute
	         // still calls dismiss.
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
	        	 // Only the first execute argument is used. The empty-string prefix turns a null
	        	 // URL into "null".
	        	 String url = "" + urls[0];
	        	 Log.i("TAG", "url " + url);
	        	 //Mandamos infomacion usando HttpGet hacia el endpoint.  URL para envio de informacion al Endpoint.
	        	 HttpResponse response = httpclient.execute(new HttpGet(url));
	        	 //Guardamos la espuesta en el InputStream.
	        	 BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	        	 String webServiceInfo = "";
	        	 Log.d("TAG", "webServiceInfo =" + webServiceInfo);

	        	 // The response body is read to the end and thrown away. Only the act of sending
	        	 // the request has an effect.
	        	 while ((webServiceInfo = rd.readLine()) != null) { }
	         }
	         catch(Exception e)
	         {
	        	 e.printStackTrace();
	        	 // Any network or parsing failure ends here. The task still completes normally and
	        	 // the dialog is dismissed.
	        	 Log.e("Exception", "doInBackground push " + e);
	         }
	          
	         // Always null; onPostExecute does not look at the result.
	         return null;
	     }
	      
	     @Override
	     protected void onPostExecute(String result)
	     {
	    	 Log.v("TAG", "onPostExecute");
	         pd.dismiss();	         
	     }
	 }
    
    /**
     * Same flow as sendNoGusta, but for the like URL given to execute.
     */
    public class sendGusta extends AsyncTask<String, Void, String> // <params, progress, return>
	 {
		 /**
		  * Same dialog lifecycle as sendNoGusta, with only the message text differing.
		  */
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
	        	 String url = "" + urls[0];
	        	 Log.i("TAG", "url " + url);
	        	 //Mandamos infomacion usando HttpGet hacia el endpoint.  URL para envio de informacion al Endpoint.
	        	 HttpResponse response = httpclient.execute(new HttpGet(url));
	        	 //Guardamos la espuesta en el InputStream.
	        	 BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	        	 String webServiceInfo = "";
	        	 Log.d("TAG", "webServiceInfo =" + webServiceInfo);

	        	 // Drains and discards the response, as sendNoGusta does.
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
	         // Runs whether or not the request failed.
	         pd.dismiss();
	     }
	 }
}
