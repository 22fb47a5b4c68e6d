/*
 * Binds a list of video maps to list-view rows that show a title, description, duration, like and
 * dislike URLs, a share URL and two extra text fields, plus a thumbnail loaded through ImageLoader
 * from a cropping service. getView first measures the screen to choose the thumbnail size, then
 * fills the row's text, wires three buttons and requests the cropped image. The like and dislike
 * buttons each start a new AsyncTask and pass the row's URL to it through execute. The share
 * button stores the row's "url" in the field urlCompartir, which shareIt then reads to build a
 * chooser intent.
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

public class LazyAdapterVideos extends BaseAdapter {
         
        /**
         * Supplies system services, window metrics, resources and the context for the dialogs and
         * the share chooser.
         */
        private Activity activity;
        /**
         * Written by the like and dislike listeners and logged. The tasks read the URL from their
         * execute argument instead of these fields.
         */
        String urlGusta;
        String urlNoGusta;
        /**
         * Written by the share listener immediately before shareIt reads it, in the same call.
         */
        String urlCompartir;
        /**
         * Each row is a map keyed by "titulo", "desc", "duracion", "gusta", "nogusta", "url",
         * "iphone", "playList", "img" and "cPivotPoint". The listeners index it by position at
         * click time.
         */
        private ArrayList<HashMap<String, String>> data;
        /**
         * The inflater of this adapter's own activity.
         */
        private LayoutInflater inflater=null;
        /**
         * Created once per adapter from the application context and shared by every row.
         */
        public ImageLoader imageLoader; 
        
        /**
         * Screen and thumbnail sizes in pixels, recomputed on each getView call. Only the width
         * feeds the thumbnail size.
         */
        int anchoPantalla;
        int altoPantalla;
        int imgAncho;
        int imgAlto;
        String device;
        /**
         * Either "port" or "land", set in getView before the size branch compares it.
         */
        String orientacion;
        
        public LazyAdapterVideos(Activity a, ArrayList<HashMap<String, String>> d) {
            activity = a;
            data=d;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader=new ImageLoader(activity.getApplicationContext());
        }
     
        public int getCount() {
            return data.size();
        }
     
        /**
         * Returns the position itself, like getItemId, rather than the row map.
         */
        public Object getItem(int position) {
            return position;
        }
     
        public long getItemId(int position) {
            return position;
        }
     
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi=convertView;
            // A recycled row is reused as it is, and its texts, listeners and image are
            // overwritten below.
            if(convertView==null)
                vi = inflater.inflate(R.layout.videos_view, null);
     
            
            
            
//          **************** CALCULAR TAMAÑO PANTALLA *****************//
            try{
                // If this throws, anchoPantalla keeps its previous value, which is 0 on the first
                // call, and the thumbnail size becomes 0.
                Display display = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                anchoPantalla = display.getWidth();
                Log.v("ANCHO", "ANCHO "+ Integer.toString(display.getWidth()));
                altoPantalla = display.getHeight();
                Log.v("ALTO", "ALTO "+  Integer.toString(display.getHeight()));
            } catch(Exception e){
                Log.e("Exception", "DISPLAY "+ e );
                
            }
            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

            // Diagonal in inches is sqrt((widthPixels/xdpi)^2 + (heightPixels/ydpi)^2). For
            // example, 1080x1920 at about 440 dpi gives about 2.45 and 4.36 inches, a diagonal
            // near 5, which counts as a phone.
            double x = Math.pow(dm.widthPixels/dm.xdpi,2);
            Log.d("DEBUN","dm.widthPixels "+ dm.widthPixels + " xdpi "+dm.xdpi);
            double y = Math.pow(dm.heightPixels/dm.ydpi,2);
            Log.d("DEBUN","dm.heightPixels "+ dm.heightPixels +" dm.heightPixels "+dm.ydpi);
            double screenInches = Math.sqrt(x+y);
            Log.d("debug","Screen inches : " + screenInches);

            // Any orientation other than portrait counts as landscape.
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            	Log.d("ORIENTACION","Portrait ");
                orientacion = "port";
            } else {
            	Log.d("ORIENTACION","Landscape ");
            	orientacion = "land";
            }
            // The tablet range is open at both ends. Screens of 6.5 inches or less, and of 10.5
            // inches or more, use the phone sizes.
            if(screenInches > 6.5 && screenInches <10.5){
                Log.v("INCHES","TABLET");
                
                if (orientacion.equals("port")){
                    // Portrait tablet: the width is 40% of the screen and the height is half of
                    // that. For 800 px, that is 320 x 160.
                    imgAncho =(anchoPantalla*40)/100;
                    Log.d("imgAncho","imgAncho "+ imgAncho);
                    imgAlto =(imgAncho*50)/100;
                    Log.d("imgAlto","imgAlto "+ imgAlto);
                }else{
                    // Landscape tablet: for 1280 px, 25% gives 320 and half of that is 160.
                    imgAncho =(anchoPantalla*25)/100;
                    Log.d("imgAncho","imgAncho "+ imgAncho);
                    imgAlto =(imgAncho*50)/100;
                    Log.d("imgAlto","imgAlto "+ imgAlto);
                }
            }
            else{
                Log.v("INCHES","PHONE");
                 // Phone: both sides are taken from the screen width, 55% and 35%. For 1080 px,
                 // that is 594 x 378.
                 imgAncho =(anchoPantalla*55)/100;
                 Log.d("imgAncho","imgAncho "+ imgAncho);
                 imgAlto =(anchoPantalla*35)/100;
                 Log.d("imgAlto","imgAlto "+ imgAlto);
             }
            
            
            // The ids must exist in videos_view; otherwise findViewById returns null and the
            // setText calls below throw.
            TextView titulo = (TextView)vi.findViewById(R.id.textView_titulo); // title
            TextView fecha = (TextView)vi.findViewById(R.id.textView_fecha); // description
            TextView gusta = (TextView)vi.findViewById(R.id.textView_gusta); // like url
            TextView noGusta = (TextView)vi.findViewById(R.id.textView_no_gusta); // dislike url
            TextView url = (TextView)vi.findViewById(R.id.textView_url); // share url
            TextView iphone = (TextView)vi.findViewById(R.id.textView_iphone);
            TextView playlist = (TextView)vi.findViewById(R.id.textView_playlist);
            TextView duracion = (TextView)vi.findViewById(R.id.textView_duracion); // duration
            ImageView thumb_image=(ImageView)vi.findViewById(R.id.imageView1); // thumb image
            
            HashMap<String, String> videos = new HashMap<String, String>();
            // videos is the row's own map from data, not a copy.
            videos = data.get(position);
           
            // Setting all values in listview
            titulo.setText(videos.get("titulo"));
            fecha.setText(videos.get("desc"));
            duracion.setText(videos.get("duracion"));
            gusta.setText(videos.get("gusta"));
            noGusta.setText(videos.get("nogusta"));
            url.setText(videos.get("url"));
            iphone.setText(videos.get("iphone"));
            playlist.setText(videos.get("playList"));
            
            ImageButton buttonGusta = (ImageButton)vi.findViewById(R.id.imageButton_gusta); // like button
            buttonGusta.setFocusable(false);
            // The listener captures this call's position, so a rebound row gets a listener for its
            // new index.
            buttonGusta.setOnClickListener(new View.OnClickListener() {
		    	
		    	public void onClick(View v) {
		    		// The URL is handed to the task, so a second tap before it runs keeps its own.
		    		urlGusta =   data.get(position).get("gusta");
		    		Log.d("TAG", "urlGusta "+ urlGusta);
		    		// A fresh task is made on each tap because an AsyncTask instance can be
		    		// executed only once.
		    		new sendGusta().execute(urlGusta);
		    	}

		    });
            ImageButton buttonNoGusta = (ImageButton)vi.findViewById(R.id.imageButton_no_gusta); // dislike button
            buttonNoGusta.setFocusable(false);
            buttonNoGusta.setOnClickListener(new View.OnClickListener() {
		    	
		    	public void onClick(View v) {
		    		urlNoGusta =   data.get(position).get("nogusta");
		    		Log.d("TAG", "urlNoGusta "+ urlNoGusta);
		    		// The dislike URL travels as the execute argument, as with the like button.
		    		new sendNoGusta().execute(urlNoGusta);
		    	}

		    });
            ImageButton buttonCompartir = (ImageButton)vi.findViewById(R.id.imageButton_compartir); // share button
            buttonCompartir.setFocusable(false);
            buttonCompartir.setOnClickListener(new View.OnClickListener() {
		    	
		    	public void onClick(View v) {
		    		// Must be set before shareIt runs, since shareIt reads the field and not an
		    		// argument.
		    		urlCompartir =   data.get(position).get("url");
		    		Log.d("TAG", "urlCompartir "+ urlCompartir);
		    		shareIt();
		    	}

		    });
            
            String cord= videos.get("cPivotPoint");
            // The size, pivot coordinates and image path are concatenated into the query as they
            // are. A missing key appears as the text "null".
            imageLoader.DisplayImage("http://static.media.example/crop/crop.php?width="+imgAncho+"&height="+imgAlto+"&coordinates="+cord+"&img="+videos.get("img"), thumb_image);
            
            
            
            
            return vi;
        }
        /**
         * Builds a plain-text ACTION_SEND intent whose body is urlCompartir followed by "?x=" and
         * a random number, then opens a chooser.
         */
        private void shareIt() {
      	   
        	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "";
            String shareSubject = "Canal Estrella";
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
            // Math.random() lies in [0,1), so the result ranges from 1 to 1,000,000,000. For
            // example, 0.25 gives 250000001.
            int numAleatorio = (int) ((Math.random() * 1000000000) + 1);
        	Log.i("TAG","numAleatorio "+numAleatorio);
        	shareBody = urlCompartir+"?x="+numAleatorio;
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            Log.i("COMPARTIR","urlCompartir "+ urlCompartir);
            activity.startActivity(Intent.createChooser(sharingIntent, "Comparte - Canal Estrella"));
         }
        
        /**
         * Sends a GET to the like URL given to execute behind a progress dialog. The reply is read
         * and discarded, and the result is always null.
         */
        public class sendGusta extends AsyncTask<String,Void,String> {
       	 
            ProgressDialog pd = null;
             
            @Override
            protected void onPreExecute(){
                Log.v("TAG", "onPreExecute" );
                                
                pd = ProgressDialog.show(activity,"Espere un momento", "Enviando like..", true);
                // The user can cancel the dialog with back; the request still runs, and
                // onPostExecute still dismisses it.
                pd.setCancelable(true);
            }

            @Override
            protected String doInBackground(String... params) {               
                Log.v("TAG", "doInBackground" );
                try {
                    BasicHttpParams httpParameters = new BasicHttpParams();
                    
                    HttpClient client = new DefaultHttpClient(httpParameters);
                    // Concatenation turns a null URL into the string "null".
                    String url ="" + params[0];
                    Log.i("TAG", "url "+ url);
                    HttpGet get = new HttpGet(url);
                    
                    // Runs off the UI thread. A failure anywhere in the try block goes to the
                    // catch, and null is returned as usual.
                    HttpResponse response = client.execute(get);
                    BufferedReader rd = new BufferedReader
                      (new InputStreamReader(response.getEntity().getContent()));
                    String webServiceInfo = "";
                    Log.d("TAG", "webServiceInfo ="+ webServiceInfo);
                    
                    // Reads the reply to its end and discards each line.
                    while ((webServiceInfo = rd.readLine()) != null) {
                      
                    }
                
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Exception", "doInBackground push "+ e );
                }
                  
                     
                return null;               
            }
             
            @Override
            protected void onPostExecute(String result){
                Log.v("TAG", "onPostExecute");
                // Runs on the UI thread once doInBackground returns, whether the request succeeded
                // or failed.
                pd.dismiss();
                
                
            }
             
        }
        
        /**
         * Same flow as sendGusta, but it requests the dislike URL given to execute and shows a
         * "No like" message.
         */
        public class sendNoGusta extends AsyncTask<String,Void,String> {
     	   
            ProgressDialog pd = null;
             
            @Override
            protected void onPreExecute(){
                Log.v("TAG", "onPreExecute" );
                                
                pd = ProgressDialog.show(activity,"Espere un momento", "Enviando No like..", true);
                // Cancelable as in sendGusta: the user can close the dialog early while the GET
                // continues.
                pd.setCancelable(true);
            }

            @Override
            protected String doInBackground(String... params) {               
                Log.v("TAG", "doInBackground" );
                try {
                    BasicHttpParams httpParameters = new BasicHttpParams();
                    
                    HttpClient client = new DefaultHttpClient(httpParameters);
                    // A missing "nogusta" value arrives as null and becomes the string "null"
                    // here.
                    String url ="" + params[0];
                    Log.i("TAG", "url "+ url);
                    HttpGet get = new HttpGet(url);
                    
                    HttpResponse response = client.execute(get);
                    BufferedReader rd = new BufferedReader
                      (new InputStreamReader(response.getEntity().getContent()));
                    String webServiceInfo = "";
                    Log.d("TAG", "webServiceInfo ="+ webServiceInfo);
                    
                    while ((webServiceInfo = rd.readLine()) != null) {
                      
                    }
                
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception is only logged, so the caller gets no sign that the dislike
                    // failed.
                    Log.e("Exception", "doInBackground push "+ e );
                }
                  
                     
                return null;               
            }
             
            @Override
            protected void onPostExecute(String result){
                Log.v("TAG", "onPostExecute");
                // Closes the dialog opened in onPreExecute, which is the only place pd is set.
                pd.dismiss();
                
                
            }
             
        }
        
        
        
    }
