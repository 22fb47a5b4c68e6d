/*
 * Splash screen that starts analytics, locks the orientation by screen size and checks
 * connectivity. Without a connection, a dialog offers to retry, which relaunches this activity, or
 * to quit. With one, a thread waits out the splash time or a touch and then starts JsonUpdate on
 * the main thread. That task saves the ad XML and fetches the version JSON in the background. Its
 * onPostExecute then offers an update through VersionAPP or opens Webview. The fields versionName,
 * updateUrl and name carry the JSON values from the background step to onPostExecute.
 */
package com.galneria.america;

import belrabex.DownloadItem;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.galneria.helper.AnalyticsHelper;
import com.galneria.helper.ConnectionDetector;
import com.galneria.helper.JSONParser;

import java.net.URL;

import org.json.JSONObject;

public class Intro extends Activity {
	
	JSONParser jsonParser = new JSONParser();
	JSONObject json;
	PackageInfo packageInfo;
	String name,updateUrl,versionName,strVersion;

	String urlUpdate = "http://www.broadcaster.example/app/version/updateApp.json";

	/**
	 * A touch on the main thread clears this flag, and the splash thread reads it to end the wait
	 * early.
	 */
	protected boolean _active = true;
	/**
	 * Splash wait in milliseconds, counted in steps of 100.
	 */
	protected int _splashTime = 300;
	ConnectionDetector cd;
	
	// variableJson
	private static String urlFijo = "http://www.channel.example/centraljson/jsonnuevohot";
	
	//JSON node keys
    public static final String TAG_VERSIONNAME = "versionName";
    public static final String TAG_UPDATEURL = "updateURL";
    public static final String TAG_NAME = "name";
    int altoPantalla, anchoPantalla;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);

        setContentView(R.layout.intro);
        
        AnalyticsHelper.startAnalytics(getApplicationContext());

        Resolucion();
        Conexion();

    }
    
	private void Resolucion() {
		WindowManager w = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE));
		Display display = w.getDefaultDisplay();
		anchoPantalla = display.getWidth();
		Log.v("ANCHO", "ANCHO " + Integer.toString(display.getWidth()));
		altoPantalla = display.getHeight();
		Log.v("ALTO", "ALTO " + Integer.toString(display.getHeight()));

		
		@SuppressWarnings("deprecation")
		DisplayMetrics dm = new DisplayMetrics();
		@SuppressWarnings("deprecation")
		Display d = getWindowManager().getDefaultDisplay();
		d.getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		Log.d("DEBUN", "dm.widthPixels "+dm.widthPixels+" xdpi "+dm.xdpi);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		Log.d("DEBUN", "dm.heightPixels "+dm.heightPixels+" dm.heightPixels "+dm.ydpi);
		double screenInches = Math.sqrt(x + y);// Calculate the length of diagonal in inches
		Log.d("debug", "Screen inches : " + screenInches);

		// Example: a screen of 1024 by 600 pixels at 170 dpi gives sqrt(36.3 + 12.5), about 6.98
		// inches, which falls between the strict bounds and gets sensor orientation (4). Any other
		// diagonal gets portrait (1).
		if (screenInches > 6.5 && screenInches < 10.5) {

			setRequestedOrientation(4);

		} else {
			setRequestedOrientation(1);
			}

	}
    
    private void Conexion() {
    	cd = new ConnectionDetector(getApplicationContext());
        boolean isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
        	Log.v("CONEXION", "No hay Conexion");
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			// The dialog is not cancelable, so the back key leaves it open and only the two
			// buttons close it.
			dialog.setMessage("¿Intentar de nuevo?").setTitle("Error de conexión a Internet.").setCancelable(false).setIcon(R.drawable.alert).setPositiveButton(null, null)
					.setPositiveButton("Si", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// refrescar relaunches this activity, so onCreate runs the connection
							// check again.
							refrescar();
						}
					}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					finish();
				}
			});
		AlertDialog alert = dialog.create();
		alert.show();
        } else {
        	Log.v("CONEXION", "Hay Conexion");
        	TimerIntro();
        	
        }
    }
    
    
    
    // Espera el tiempo del splash (o hasta un toque) y luego descarga la publicidad
    private void TimerIntro() {
    	Log.v("JSON", "JsonPrincipal ");
    	Thread splashTread = new Thread() {
            @Override
            public void run() {
                int waited = 0;
                try {
                    // Example: with no touch the loop sleeps three times, with waited going 100,
                    // 200 and 300, and then stops. A touch during the first sleep ends the loop
                    // after that sleep, with waited still 0.
                    while (_active && (waited < _splashTime)) {
                        sleep(100);
                        if (_active) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                	Log.e("Exception", "InterruptedException splashTread1" + e);
                } finally {
                	// This runs from finally, so the download starts even after an interrupt or an
                	// early touch. The task is started on the main thread, as AsyncTask requires.
                	runOnUiThread(new Runnable() {
                		public void run() {
                			new JsonUpdate().execute(""+urlUpdate);
                		}
                	});
                }
            }
        };
        splashTread.start();
    }
    
    
    
    //Version de la app
	public void VersionAPP() {
		Log.v("VER", "VersionAPP ");
		try {
			// Only NameNotFoundException is caught here. A version string that is not a plain
			// decimal number, such as one with two dots, makes parseFloat throw
			// NumberFormatException, which passes out of this method.
			Float versionNameJsonFloat = Float.parseFloat(versionName);
			Log.i("VER", "versionNameJsonFloat "+versionNameJsonFloat);

			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			Float versionNameMovilFloat = Float.parseFloat(packageInfo.versionName);
			Log.i("TAG", "versionNameMovilFloat "+versionNameMovilFloat);

			// Versions compare as decimal numbers, so "3.2" is newer than "3.15" because 3.2 >
			// 3.15. Equal versions go on to Webview.
			if (versionNameJsonFloat > versionNameMovilFloat) {
				// Existe una nueva versión de la aplicación, preguntar si desear actualizar ahora
				AlertDialog.Builder alertbox = new AlertDialog.Builder(Intro.this);
				alertbox.setMessage("¿Deseas actualizarla ahora?").setTitle("Hay una nueva versión de " + name + ".").setCancelable(false).setIcon(R.drawable.ic_update).setPositiveButton(null, null)
						// Set text for the positive button and the corresponding OnClickListener when it is clicked
						.setPositiveButton("Si", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// updateUrl from the JSON opens in whatever app handles
								// ACTION_VIEW for that URI, and this screen then finishes.
								Uri uri = Uri.parse("" + updateUrl);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(intent);
								finish();
							}
						})
						// Set text for the negative button and the corresponding OnClickListener when it is clicked
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Declining the update goes on to Webview, the same as when no
								// newer version exists.
								dialog.cancel();
								Bundle bundle = new Bundle();
								Intent intent = new Intent(Intro.this, Webview.class);
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							}
						});
				AlertDialog alertDialog = alertbox.create();
				alertDialog.show();
			} else {
				// La versión de la app es igual o superior a la versión del Json, entonces no actualizar versión
				Bundle bundle = new Bundle();
				Intent intent = new Intent(Intro.this, Webview.class);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}

		} catch (PackageManager.NameNotFoundException e) {
			// After this failure no screen is started, so the splash stays on screen.
			e.printStackTrace();
			Log.e("NameNotFoundException", "NameNotFoundException " + e);
		}
	}
    
    
    
  //BTNSKIP
    @Override
    public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
            	Log.i("TAG", "ACTIVE");
                    _active = false;
            }
            // Returning true consumes every touch, but only ACTION_DOWN ends the wait.
            return true;
    }

	
    
    private class JsonUpdate extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			Log.v("TAG", "onPreExecute");
			
		}

		@Override
		protected Void doInBackground(String... arg0) {
			Log.v("TAG", "doInBackground");
			
			DownloadItem downloadItem = new DownloadItem();
			try{
				// A failed ad download is swallowed so that the version check still runs. The
				// publicidad_url resource must be a well-formed URL, or the constructor throws
				// inside this try.
				downloadItem.writeXMLArchive("gAds_america.xml", new URL(getString(R.string.publicidad_url)), getApplicationContext());
			}catch(Exception e){}
			try{
				// Without an answer versionName stays null, and onPostExecute skips the check.
				json = jsonParser.getJSONFromUrl(arg0[0]);
				// The three keys are read in order, so if a later key is missing, the fields
				// already read keep their values and the rest stay null.
				versionName = json.getString(TAG_VERSIONNAME);
				updateUrl = json.getString(TAG_UPDATEURL);
				name = json.getString(TAG_NAME);
			}catch(Exception e){
				Log.e("VER", "JsonUpdate " + e);
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			
			Log.v("TAG", "onPostExecute");
			if (versionName != null) {
				VersionAPP();
				return;
			}
			Bundle bundle = new Bundle();
			Intent intent = new Intent(Intro.this, Webview.class);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	}
    
    
    private void refrescar() {
		Intent intent = getIntent();
		// Zero-length transitions on both sides of finish and startActivity suppress the exit and
		// enter animations, so the relaunch looks like a refresh.
		overridePendingTransition(0, 0);
		// The launching intent is reused, so its extras carry over to the new launch.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
	}

}
