/*
 * Reads gAds/gAds_america.xml from the app's files directory with a pull parser and returns, as an
 * insertion-ordered map, the ad settings for the current device class and the requested section.
 * Three flags follow the parser's position: inside the tablet or phone block, inside the matching
 * section, and after a VIDEO section. They are set on start tags and cleared on end tags.
 * Candidate widths gather in a list, and one is chosen for the screen only when the matching
 * seccion tag closes. The other methods are an HTTP GET stream helper and two sorting routines.
 */
package belrabex;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;

public class BelraBexParser {
	String TAG= this.getClass().getSimpleName();		
	/**
	 * Refreshed from the display metrics at every start tag; size[0], the screen width in pixels,
	 * caps the chosen ad width.
	 */
	static int[] size;
	static String[] tamanos;
	
	
	
	public static LinkedHashMap<String, String> sourceParse(Context ctx,String section) 
	{
		String device;
		
		// The XML block to read is picked by tag name: the tablet value on large or bigger
		// screens, otherwise the phone value.
		device=Device.isTablet(ctx)? ADS.DEVICE_TABLET.getValue() :ADS.DEVICE_PHONE.getValue();
		Boolean is_tipo=false;
		Boolean is_seccion_name=false;
		Boolean is_cortinilla=false;
		tamanos= new String[2];
		List<Integer> numbers= new ArrayList<Integer>();
		
		// Stays null until a device tag opens, so a file with no matching block, or one that
		// cannot be opened, gives a null result.
		LinkedHashMap<String, String> ad_data = null;
		int event;
		
		XmlPullParser parser = Xml.newPullParser();
		
		File c = new File(ctx.getFilesDir() + File.separator + "gAds"+ File.separator + "gAds_america.xml");
		FileInputStream is = null;
		try {
			is = new FileInputStream(c);
			InputStreamReader isr = new InputStreamReader(is);
			
			parser.setInput(new BufferedReader(isr));
			event = parser.getEventType();
			String temp="";
			int[] contenedor = null;
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event) 
				{
					case XmlPullParser.START_DOCUMENT: 
	
						break;
					case XmlPullParser.START_TAG: 
						
						String name = parser.getName();
	
						size=Device.getSizeScreen(ctx);	
						
						try {
							// Each opening device tag starts a new map, so values gathered from an
							// earlier block with the same name are dropped.
							if(name.equals(device)) {
								is_tipo = true;
								 ad_data = new LinkedHashMap<String, String>();
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						try {
						if(is_tipo){
							if (name.equals("tipo")){
								String tipo=parser.nextText();
								
								if (tipo.equals(section)){
									is_seccion_name=true;
									if (tipo.equals("VIDEO")){
										is_cortinilla=true;		
									}
								}
								
							} 
							
							// temp is never reset, so only the first ad_unid_id found in a
							// matching section during the whole scan is stored.
							if (name.equals("ad_unid_id") && is_seccion_name && "".equals(temp)) {
								temp = parser.nextText();
								 ad_data.put(name, temp);
							}
														 
							 // Widths accumulate across the section and are sorted descending
							 // after each add, so the selection at the section's end tries the
							 // largest first.
							 if (name.equals("ancho") && is_seccion_name) {
								 numbers.add(Integer.parseInt(parser.nextText()));							
								 contenedor=new int[numbers.size()];
								 for (int y=0;y<numbers.size();y++){
									if (numbers.get(y) <1000){
								 		
									 contenedor[y]=numbers.get(y);
									}
								}
								 ordenarArreglo(numbers);
					    	}	
							 
							if (name.equals("alto") && is_seccion_name) {
								// The text passes through parseInt, so a non-numeric height
								// throws, the catch below prints it, and "alto" is left unset
								// while parsing goes on.
								ad_data.put(name, Integer.parseInt(parser.nextText())+"");
							}
							// encuentra parte "vast" de la respuesta de publicidad
							if (name.equals("vast") && is_cortinilla) {
							    // Only the first vast after a VIDEO tipo is kept, because the flag
							    // is cleared here.
							    ad_data.put(name, parser.nextText());
							    // flag de cortinilla apagada
							    is_cortinilla=false;
							}
							if (name.equals("splash")) {
							    ad_data.put(name, parser.nextText());
							    
							}
							
						}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case XmlPullParser.END_TAG: 
						 name = parser.getName();
						try {
							if(name.equals(device)) {
								is_tipo = false;
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// The first width, largest first, that fits the screen and the device
							// cap wins. For example, with widths [728, 468, 320] on a 720-pixel
							// phone, 728 exceeds the screen, and 468 is at most 720 and below 600,
							// so ancho is 468. On an 800-pixel tablet, 728 fits under both 800 and
							// 1020.
							if(name.equals("seccion")){
								if (is_seccion_name){
									is_seccion_name = false;
									burbuja(contenedor);
									for (int k=0;k<numbers.size();k++){
										if (numbers.get(k)<=size[0]){
											if (Device.isTablet(ctx)){
												if (numbers.get(k) <= 1020){
													ad_data.put("ancho",numbers.get(k)+"");
													break;
												}
												
											}else{
												if (numbers.get(k) <600){
													ad_data.put("ancho",numbers.get(k)+"");
													break;
												}	
											}
										}
									}
								}								
							}	
						}
						catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}		
				event = parser.next();
			}
		} catch (Exception e) {
			// A failure opening or reading the file leaves whatever map was built so far, or null,
			// as the result.
			Log.e(BelraBexParser.class.getSimpleName(),"Error al parsear la publicidad");
			e.printStackTrace();
		} finally {
			if (is != null) {
				try { is.close(); } catch (IOException e) {}
			}
		}
				
		return ad_data;
	}
	public static LinkedHashMap<String, String> source(Context ctx,String section) 
	{
		new DownloadItem();
		return null;
	}

		/**
		 * Exceptions propagate to the caller, which receives the live response body and must close
		 * it.
		 */
		public static InputStream getUrlData(String url) throws URISyntaxException, ClientProtocolException, IOException {

		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet method = new HttpGet(new URI(url));
		HttpResponse res = client.execute(method);
		return res.getEntity().getContent();

		}
	/**
	 * Sorts the array in place in ascending order and returns the same array; an empty or
	 * one-element array comes back unchanged.
	 */
	public static int[] burbuja(int[] A) {
		for (int i = 0; i < A.length - 1; i++)
			for (int j = 0; j < A.length - i - 1; j++)
				if (A[j + 1] < A[j]) {
					 int temp;
					 temp=A[j+1];
					 A[j+1]=A[j];
					 A[j]=temp;
				}
		return A;
	}public static void ordenarArreglo(List<Integer> x) {
	    // The reversed comparator sorts the list in place in descending order; for example, [320,
	    // 728, 468] becomes [728, 468, 320].
	    Collections.sort(x, new Comparator<Integer>() {
	        @Override
	        public int compare(Integer lhs, Integer rhs) {
	            return rhs.compareTo(lhs);
	        }
	    });
	}
	

	
	
	
	
}
