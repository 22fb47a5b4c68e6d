/*
 * Binds each map in the list to a videos_view row, showing only the title, description and
 * duration and loading a cropped thumbnail through ImageLoader. Every getView call measures the
 * screen again, works out the diagonal in inches and writes the shared size fields before it
 * builds the crop request. checkScreenSize is a separate static test of the screen diagonal
 * against a minimum and is not called from getView.
 */
package com.galneria.img.videos;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galneria.america.R;
import com.galneria.unaimg.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapterVideos extends BaseAdapter {
	
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader; 
    
    /**
     * Written by each getView call; on tablets the width field is then replaced by a value taken
     * from the height.
     */
    int anchoPantalla;
    int altoPantalla;
    int imgAlto;
    
    
    public LazyAdapterVideos(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data=d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Fills the reused or newly inflated row and requests a thumbnail whose size depends on the
     * screen measured during this call.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        if(convertView==null)
            vi = inflater.inflate(R.layout.videos_view, null);


        TextView textView_titulo			= (TextView) vi.findViewById(R.id.textView_titulo);
        TextView textView_fecha      		= (TextView) vi.findViewById(R.id.textView_fecha);
        TextView textView_duracion			= (TextView) vi.findViewById(R.id.textView_duracion);

        ImageView image 					= (ImageView) vi.findViewById(R.id.imageView1);

        HashMap<String, String> variables = new HashMap<String, String>();
        variables = data.get(position);

        // Setting all values in listview
        textView_titulo.setText(variables.get("titulo"));
        textView_fecha.setText(variables.get("desc"));
        textView_duracion.setText(variables.get("duracion"));

        
    
        // SIZE IMAGENE

        try {

        	final Display display = ((WindowManager)activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
        	anchoPantalla = display.getWidth();
            Log.v("ANCHO", "ANCHO "+Integer.toString(display.getWidth()));
        	altoPantalla = display.getHeight();
            Log.v("ALTO", "ALTO "+Integer.toString(display.getHeight()));


		}catch(Exception e){
            Log.e("Exception", "DISPLAY "+e);
    	}

        
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example 800 by 1280 px at 213 dpi gives about 3.76 and 6.01 in, a diagonal near 7.1
        // in, so the tablet branch is taken.
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        Log.d("DEBUN", "dm.widthPixels "+dm.widthPixels+" xdpi "+dm.xdpi);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        Log.d("DEBUN", "dm.heightPixels "+dm.heightPixels+" dm.heightPixels "+dm.ydpi);
        double screenInches = Math.sqrt(x+y);
        
        Log.d("debug", "Screen inches : " + screenInches);
	        
	        
		    if(screenInches > 6.5 && screenInches < 10.5){
		    	Log.v("INCHES", "TABLET");

		    	// Uses 80% of the screen height as the base width, for example a height of 1280
		    	// gives 1280 - 256 = 1024.
		    	anchoPantalla = altoPantalla - (altoPantalla * 20/100);

		    }else{
		    	Log.v("INCHES", "PHONE");
		}

        	// With a base of 1024 this gives 563 by 358 in integer arithmetic; a 720 px phone
        	// gives 396 by 252.
        	int imgAncho = anchoPantalla * 55/100; 
        	Log.d("imgAncho", "imgAncho "+imgAncho);
        	imgAlto = anchoPantalla * 35/100; 
        	Log.d("imgAlto", "imgAlto "+imgAlto);
 
        
	    String cPivotPoint = variables.get("cPivotPoint");
				
        imageLoader.DisplayImage("http://static.media.example/crop/crop.php?width="+imgAncho+"&height="+imgAlto+"&coordinates="+cPivotPoint+"&img=" + variables.get("img"), image);
        return vi;
        
        
        
    }
    
    /**
     * Returns whether the screen diagonal in whole inches per axis reaches minimumInches.
     */
    public static boolean checkScreenSize(Activity context, double minimumInches) {

        // Find out the screen size
        Display display = context.getWindowManager().getDefaultDisplay();
        Log.v("X", "display " + display);

        DisplayMetrics dm = new DisplayMetrics();
        Log.v("X", "displayMetrics " + dm);
        display.getMetrics(dm);


        // densityDpi is an int, so each side is truncated to whole inches; for example 1080 by
        // 1920 at 480 dpi gives 2 and 4, so the diagonal is sqrt(20), about 4.47.
        int width = dm.widthPixels/dm.densityDpi;
        Log.v("X", "width " + width);
        int height = dm.heightPixels/dm.densityDpi;
        Log.v("X", "height " + height);

        // Length of the diagonal
        double screenDiagonal = Math.sqrt(width * width + height * height);
        Log.v("X", "screenDiagonal " + screenDiagonal);
        return (screenDiagonal >= minimumInches);
    }


	

}
