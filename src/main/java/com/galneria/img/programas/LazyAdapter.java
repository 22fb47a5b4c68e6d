/*
 * Fills each row of a list with a program's title, time and video count from a map of strings,
 * then loads a thumbnail cropped to a size worked out from the screen. getView reads the display
 * size and orientation on every call and stores them, with the derived image size, in the
 * adapter's fields before building the image request. The share button's listener writes the row's
 * url into urlCompartir and only then calls shareIt, which reads that field, so those two steps
 * must stay in that order.
 */
package com.galneria.img.programas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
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

import java.util.ArrayList;
import java.util.HashMap;

public class LazyAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Each row map is read for the keys titulo, hora, numVid, url, cPivotPoint and img, and rows
     * are looked up by list position.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * The inflater of this adapter's own activity.
     */
    private LayoutInflater inflater=null;
    public ImageLoader imageLoader;
    /**
     * urlCompartir is written by the share listener and read by shareIt; orientacion holds either
     * "port" or "land".
     */
    String urlCompartir, orientacion, device;
    /**
     * Screen size in pixels and the derived thumbnail size, all refreshed on every getView call.
     */
    int anchoPantalla, altoPantalla, imgAncho, imgAlto;

    public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
        activity = a;
        data = d;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader=new ImageLoader(activity.getApplicationContext());
        
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the row map, so callers wanting the row's data
        // must index data with it.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;       
        // A recycled row is reused as it is; every view in it is set again below, so no old values
        // carry over.
        if(convertView == null)
            vi = inflater.inflate(R.layout.programas_view, null);

        TextView textViewTitulo = (TextView)vi.findViewById(R.id.textView_titulo);
        TextView textViewHora= (TextView)vi.findViewById(R.id.textView_hora);
        TextView textViewNumVid= (TextView)vi.findViewById(R.id.textView_numvid);        
        
        ImageView img=(ImageView)vi.findViewById(R.id.imageView1);
        
        HashMap<String, String> lista = new HashMap<String, String>();
        lista = data.get(position);

        // Setting all values in listview
        textViewTitulo.setText(lista.get("titulo"));
        textViewHora.setText(lista.get("hora"));
        textViewNumVid.setText(lista.get("numVid"));
        
        // Every row needs a numVid entry: a missing key throws here, and an empty one hides the
        // count. A recycled row shows it again.
        if (lista.get("numVid").equals("")){
        	Log.d("TAG", "TAG_NUMVID +++++++++++++++++++++++++++++ numVid");
        	textViewNumVid.setVisibility(View.GONE);
        } else {
        	textViewNumVid.setVisibility(View.VISIBLE);
        }

        // BOTON COMPARTIR
        ImageButton btnCompartir = (ImageButton)vi.findViewById(R.id.imageButton_compartir);
        // A focusable button inside a list row keeps the row from taking item clicks, so focus is
        // turned off here.
        btnCompartir.setFocusable(false);
        btnCompartir.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The url is read at click time through the captured position, not at bind time.
				urlCompartir=(data.get(position).get("url"));
				Log.d("TAG", "urlCompartir " +urlCompartir);
				shareIt();
			}
		});
        
     // ACTUALIZAR DATOS DISPLAY
		try {
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// If the display lookup throws, these fields keep their last values, 0 before any
			// success, and the image size below then comes out 0.
			anchoPantalla = display.getWidth();
			Log.v("ANCHO", "ANCHO "+Integer.toString(anchoPantalla));
			altoPantalla = display.getHeight();
			Log.v("ALTO", "ALTO "+Integer.toString(altoPantalla));
		} catch (Exception e) {
			Log.e("Exception", "DISPLAY "+e);
		}

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		Log.d("DEBUN","dm.widthPixels "+dm.widthPixels+" xdpi "+dm.xdpi);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		Log.d("DEBUN","dm.heightPixels "+dm.heightPixels+" dm.heightPixels "+dm.ydpi);
		// Diagonal in inches from pixels over density: 1080 by 1920 pixels at 432 dpi gives 2.5
		// and 4.44 inches, sqrt(6.25 + 19.75) ≈ 5.1, so a phone.
		double screenInches = Math.sqrt(x + y);
		Log.d("debug", "Screen inches : " + screenInches);
		
// DETECTAR ORIENTACION		 
		int orientation = activity.getResources().getConfiguration().orientation;
				
		if(orientation == Configuration.ORIENTATION_PORTRAIT){
			Log.d("ORIENTACION", "Portrait ");
			orientacion = "port";
		}else{
			Log.d("ORIENTACION", "Landscape ");
			orientacion = "land";
		}	
// CALCULAR ANCHO Y ALTO IMG
		if (screenInches>6.5 && screenInches<10.5) { //DETECTAR PANTALLA TABLET
			Log.v("INCHES", "TABLET");
			if (orientacion.equals("port")) {
			// Multiplying before dividing keeps integer precision: a portrait width of 800 gives
			// 200 by 120, and a landscape width of 1280 gives 256 by 153.
			imgAncho = anchoPantalla * 25/100;
			Log.d("imgAncho", "imgAncho "+imgAncho);
			imgAlto = imgAncho *60 /100;
			Log.d("imgAlto", "imgAlto "+imgAlto);
			}else{
			imgAncho = anchoPantalla * 20/100;
			Log.d("imgAncho", "imgAncho "+imgAncho);
			imgAlto = imgAncho *60 /100;
			Log.d("imgAlto", "imgAlto "+imgAlto);
			}
		} else {// SOLO PARA TELEFONOS
			Log.v("INCHES", "PHONE");
			// A width of 1080 gives 453 by 270 after integer division; the height here follows the
			// screen width, not imgAncho.
			imgAncho = anchoPantalla * 42/100;
			Log.d("imgAncho", "imgAncho "+imgAncho);
			imgAlto = anchoPantalla * 25/100;
			Log.d("imgAlto", "imgAlto "+imgAlto);
		}    
        
// CARGA IMAGEN                
        String cPivotPoint=lista.get("cPivotPoint");
        // All values are appended as they are, with no encoding, and a missing cPivotPoint or img
        // key adds the text null.
        String url_imagen="http://static.media-cdn.example/crop/crop.php?width="+imgAncho+"&height="+imgAlto+"&coordinates="+cPivotPoint+"&img="+lista.get("img");
        imageLoader.DisplayImage(url_imagen, img);   
        return vi;
    }
    
    //COMPARTIR METODO
    private void shareIt() {
		Intent sharingIntent =new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String tituloCompartir = "Canal Ejemplo";
		
		// PARAMETRO ALEATORIO PARA LA URL COMPARTIDA:
		int numAleatorio =  (int) (Math.random() * 1000000000 + 1);
		Log.i("TAG", "numAleatorio "+numAleatorio);

		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, tituloCompartir);
		// urlCompartir must have been set by the click listener first; if it is null, the shared
		// text starts with null.
		sharingIntent.putExtra(Intent.EXTRA_TEXT, urlCompartir+"?x="+numAleatorio);
		Log.i("COMPARTIR", "urlCompartir "+urlCompartir);
		// The chooser asks the user to pick a target app on every share.
		activity.startActivity(Intent.createChooser(sharingIntent,"Comparte - Canal Ejemplo"));
	}
}
