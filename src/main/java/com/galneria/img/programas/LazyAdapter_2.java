/*
 * Binds each map in the list to a row of the programas_view_2 layout, showing title, time and
 * video count, and requests a thumbnail cropped to a size worked out from the screen's physical
 * diagonal and orientation. Each getView call refreshes the screen fields and the image size
 * before building the crop request. The share button stores the row's url in urlCompartir, which
 * shareIt then reads to build a plain-text send intent.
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

public class LazyAdapter_2 extends BaseAdapter {

	private Activity activity;
	/**
	 * Rows are looked up by position; each map is expected to carry titulo, hora, numVid, url,
	 * cPivotPoint and img.
	 */
	private ArrayList<HashMap<String, String>> data;
	/**
	 * The inflater of this adapter's own activity.
	 */
	private LayoutInflater inflater=null;
	public ImageLoader imageLoader;
	String urlCompartir, orientacion, device;
	/**
	 * Pixel size of the default display and the thumbnail size derived from it; all four are
	 * overwritten on each getView.
	 */
	int anchoPantalla, altoPantalla, imgAncho, imgAlto;

	public LazyAdapter_2(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Hands back the position itself, so code needing the row map must index data directly.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Only a fresh row is inflated; a recycled one keeps its views, and all of them are filled
		// again below.
		if(convertView == null)
			vi = inflater.inflate(R.layout.programas_view_2, null);

		TextView textViewTitulo = (TextView)vi.findViewById(R.id.textView_titulo);
		TextView textViewHora= (TextView)vi.findViewById(R.id.textView_hora);
		TextView textViewNumVid= (TextView)vi.findViewById(R.id.textView_numvid);

		ImageView img=(ImageView)vi.findViewById(R.id.imageView1);

		HashMap<String, String> lista = new HashMap<String, String>();
		lista = data.get(position);

		// Setting all values in listview
		textViewTitulo.setText(lista.get("titulo"));
		textViewHora.setText(lista.get("hora"));
		// The count is set, but its visibility is never changed here, so an empty numVid leaves an
		// empty text view in place.
		textViewNumVid.setText(lista.get("numVid"));

		// BOTON COMPARTIR
		ImageButton btnCompartir = (ImageButton)vi.findViewById(R.id.imageButton_compartir);
		// Turning focus off lets the surrounding list row still receive its own item clicks.
		btnCompartir.setFocusable(false);
		btnCompartir.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The url is fetched from data when the button is tapped, using the position
				// captured when the row was bound.
				urlCompartir=(data.get(position).get("url"));
				Log.d("TAG", "urlCompartir " +urlCompartir);
				shareIt();
			}
		});

		// ACTUALIZAR DATOS DISPLAY
		try {
			WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// On an exception the previous values remain, which is 0 until one lookup succeeds.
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
		// Width and height in inches from pixels over dpi, then Pythagoras: 1200 by 1920 at 240
		// dpi gives 5 and 8 inches, about 9.43, which counts as a tablet.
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
				// In portrait on a 1200-pixel-wide tablet, 1200*25/100 gives 300 wide and
				// 300*60/100 gives 180 high.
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
			imgAncho = anchoPantalla * 42/100;
			Log.d("imgAncho", "imgAncho "+imgAncho);
			// On phones the height is a quarter of the screen width, not a ratio of imgAncho: a
			// width of 720 gives 302 by 180.
			imgAlto = anchoPantalla * 25/100;
			Log.d("imgAlto", "imgAlto "+imgAlto);
		}

		// CARGA IMAGEN
		String cPivotPoint=lista.get("cPivotPoint");
		// Values are joined without encoding, and a missing cPivotPoint or img key shows up as the
		// text null.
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
		// Depends on urlCompartir having been set by the button listener just before.
		sharingIntent.putExtra(Intent.EXTRA_TEXT, urlCompartir+"?x="+numAleatorio);
		Log.i("COMPARTIR", "urlCompartir "+urlCompartir);
		// The chooser asks the user for a target app on every share.
		activity.startActivity(Intent.createChooser(sharingIntent,"Comparte - Canal Ejemplo"));
	}
}
