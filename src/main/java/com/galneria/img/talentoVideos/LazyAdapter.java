/*
 * Binds a list of string maps to list-view rows that each show a name, a share URL and a
 * thumbnail, fetched through ImageLoader from a cropping service. getView reuses or inflates the
 * row, wires its share button, fills the text fields from the row's map, then measures the screen
 * to choose the thumbnail's pixel size and requests the cropped image at that size. A share click
 * stores the row's "url" in the field urlCompartir before shareIt reads it, so that field must be
 * set first. Two AsyncTask inner classes send a GET to the URL held in urlGusta or urlNoGusta
 * behind a progress dialog.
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

public class LazyAdapter extends BaseAdapter {
         
        /**
         * Supplies system services, window metrics, resources and the context for the dialogs and
         * the share chooser.
         */
        private Activity activity;
        String urlGusta;
        String urlNoGusta;
        /**
         * Shared between the click listener and shareIt: the listener writes the row's URL here,
         * and shareIt reads it right after, in the same call.
         */
        String urlCompartir;
        /**
         * Each row is a map read by key ("nombre", "url", "img", "cPivotPoint"). getView and the
         * click listeners index it by position, so it should not shrink while rows are shown.
         */
        private ArrayList<HashMap<String, String>> data;
        /**
         * The inflater of this adapter's own activity.
         */
        private LayoutInflater inflater=null;
        /**
         * Created once per adapter from the application context and reused for every row's
         * thumbnail.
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
         * Returns the position itself rather than the row map, like getItemId, so callers must
         * look the row up in data themselves.
         */
        public Object getItem(int position) {
            return position;
        }
     
        public long getItemId(int position) {
            return position;
        }
     
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi=convertView;
            // A recycled row is kept as it is, and every field and listener on it is overwritten
            // below.
            if(convertView==null)
                vi = inflater.inflate(R.layout.prog_talento_view, null);
     
            TextView nombre = (TextView)vi.findViewById(R.id.textView_nombre); // title
            TextView url = (TextView)vi.findViewById(R.id.textView_url); // share url
            ImageView thumb_image=(ImageView)vi.findViewById(R.id.imageView1); // thumb image
            
            ImageButton buttonCompartir = (ImageButton)vi.findViewById(R.id.imageButton_compartir); // share button
            buttonCompartir.setFocusable(false);
            // The listener captures this call's position and reads data only when tapped, so it
            // shares whatever map is at that index at click time.
            buttonCompartir.setOnClickListener(new View.OnClickListener() {
		    	
		    	public void onClick(View v) {
		    		urlCompartir =   data.get(position).get("url");
		    		Log.d("TAG", "urlCompartir "+ urlCompartir);
		    		shareIt();
		    	}

		    });
            
           
            HashMap<String, String> programas = new HashMap<String, String>();
            // programas refers to the row's own map from data, not a copy.
            programas = data.get(position);
           
            // Setting all values in listview
            nombre.setText(programas.get("nombre"));
            url.setText(programas.get("url"));
            
//          **************** CALCULAR TAMAÑO PANTALLA *****************//
            try{
                // If this throws, anchoPantalla keeps its value from the previous call, which is 0
                // on the first call.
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

            // Diagonal in inches is sqrt((widthPixels/xdpi)^2 + (heightPixels/ydpi)^2), a float
            // division. For example, 1280x800 at 160 dpi gives 8 and 5 inches, and sqrt(64+25) ≈
            // 9.43, which counts as a tablet below.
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
            // inches or more, both take the phone sizes.
            if(screenInches > 6.5 && screenInches <10.5){
                Log.v("INCHES","TABLET");
                
                if (orientacion.equals("port")){
                    // Portrait tablet: the width is 30% of the screen and the height is 60% of
                    // that. For 800 px, that is 240 x 144, with integer division truncating.
                    imgAncho =(anchoPantalla*30)/100;
                    Log.d("imgAncho","imgAncho "+ imgAncho);
                    imgAlto =(imgAncho*60)/100;
                    Log.d("imgAlto","imgAlto "+ imgAlto);
                }else{
                    // Landscape tablet: for 1280 px, 20% gives 256, and 256*60/100 = 153.6
                    // truncates to 153.
                    imgAncho =(anchoPantalla*20)/100;
                    Log.d("imgAncho","imgAncho "+ imgAncho);
                    imgAlto =(imgAncho*60)/100;
                    Log.d("imgAlto","imgAlto "+ imgAlto);
                }
            }
            else{
                Log.v("INCHES","PHONE");
                 // Phone: both sides are taken from the screen width. For 720 px, that is 396 x
                 // 252.
                 imgAncho =(anchoPantalla*55)/100;
                 Log.d("imgAncho","imgAncho "+ imgAncho);
                 imgAlto =(anchoPantalla*35)/100;
                 Log.d("imgAlto","imgAlto "+ imgAlto);
             }
            // The size, pivot coordinates and image path are concatenated into the query as they
            // are. A missing key puts the text "null" in the request.
            String cord= programas.get("cPivotPoint");
            imageLoader.DisplayImage("http://static.media.example/crop/crop.php?width="+imgAncho+"&height="+imgAlto+"&coordinates="+cord+"&img="+programas.get("img"), thumb_image);
            
            return vi;
        }
        
        /**
         * Builds a plain-text ACTION_SEND intent whose body is urlCompartir followed by "?x=" and
         * a random number, then lets the user pick a target app through a chooser.
         */
        private void shareIt() {
 
          	Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "";
            String shareSubject = "Canal Estrella";
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
            // Math.random() is in [0,1), so this yields 1 to 1,000,000,000. For example, 0.5 gives
            // 500000001. Each shared text therefore differs.
            int numAleatorio = (int) ((Math.random() * 1000000000) + 1);
        	Log.i("TAG","numAleatorio "+numAleatorio);
        	shareBody = urlCompartir+"?x="+numAleatorio;
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            Log.i("COMPARTIR","urlCompartir "+ urlCompartir);
            activity.startActivity(Intent.createChooser(sharingIntent, "Comparte - Canal Estrella"));
         }
        
        /**
         * onPreExecute shows an indeterminate dialog on the UI thread. doInBackground runs the GET
         * off the UI thread and returns null. onPostExecute then dismisses the dialog.
         */
        public class sendGusta extends AsyncTask<String,Void,String> {
       	 
            ProgressDialog pd = null;
             
            @Override
            protected void onPreExecute(){
                Log.v("TAG", "onPreExecute" );
                                
                pd = ProgressDialog.show(activity,"Espere un momento", "Enviando like..", true);
                // The user can dismiss the dialog with back; the task keeps running, and
                // onPostExecute still calls dismiss.
                pd.setCancelable(true);
            }

            @Override
            protected String doInBackground(String... params) {               
                Log.v("TAG", "doInBackground" );
                try {
                    BasicHttpParams httpParameters = new BasicHttpParams();
                    HttpClient client = new DefaultHttpClient(httpParameters);
                    // Concatenating turns a null urlGusta into the string "null".
                    String url ="" + urlGusta;
                    Log.i("TAG", "url "+ url);
                    HttpGet get = new HttpGet(url);
                    HttpResponse response = client.execute(get);
                    BufferedReader rd = new BufferedReader
                      (new InputStreamReader(response.getEntity().getContent()));
                    String webServiceInfo = "";
                    Log.d("TAG", "webServiceInfo ="+ webServiceInfo);
                    
                    // Reads the body to its end and drops each line.
                    while ((webServiceInfo = rd.readLine()) != null) {
                      
                    }
                
                } catch (Exception e) {
                    // Every exception is caught here, so the task still reaches onPostExecute and
                    // the dialog closes.
                    e.printStackTrace();
                    Log.e("Exception", "doInBackground push "+ e );
                }
                  
                     
                return null;               
            }
             
            @Override
            protected void onPostExecute(String result){
                Log.v("TAG", "onPostExecute");
                pd.dismiss();
                
                
            }
             
        }
        
        /**
         * Same flow as sendGusta, but it requests urlNoGusta and shows a "No like" message.
         */
        public class sendNoGusta extends AsyncTask<String,Void,String> {
     	   
            ProgressDialog pd = null;
             
            @Override
            protected void onPreExecute(){
                Log.v("TAG", "onPreExecute" );
                                
                pd = ProgressDialog.show(activity,"Espere un momento", "Enviando No like..", true);
                pd.setCancelable(true);
            }

            @Override
            protected String doInBackground(String... params) {               
                Log.v("TAG", "doInBackground" );
                try {
                    BasicHttpParams httpParameters = new BasicHttpParams();
                    HttpClient client = new DefaultHttpClient(httpParameters);
                    // Concatenating turns a null urlNoGusta into the string "null".
                    String url ="" + urlNoGusta;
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
                    Log.e("Exception", "doInBackground push "+ e );
                }
                  
                     
                return null;               
            }
             
            @Override
            protected void onPostExecute(String result){
                Log.v("TAG", "onPostExecute");
                pd.dismiss();
                
                
            }
             
        }
        
    }
