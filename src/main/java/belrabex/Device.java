package belrabex;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class Device {
	/**
	 * Funcion que define cuando el dispositivo es o no tablet
	 * @param ctx
	 * @return true si es un tablet
	 */
	public static boolean isTablet (Context ctx){
		return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
		       >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * Index 0 is width and 1 is height, in pixels for the current orientation, so the two swap on
	 * rotation.
	 */
	public static int[] getSizeScreen(Context ctx){
		int[] size = new int[2];
		
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		
		int alto=metrics.heightPixels;
		int ancho=metrics.widthPixels;
		
		size[0]=ancho;
		size[1]=alto;
		
		return size;
	}

}
