/*
 * Forwards a video request to ActividadVideoVast. onCreate reads section, program and title extras
 * and checks connectivity; without a connection, a retry dialog either restarts the activity with
 * the same intent or closes it. With a connection, GetVariables reads the URL, playlist JSON,
 * start position and playlist flag from the VideoAux singleton. PlayVideo or PlayVideoPlayList
 * then packs them into a VideoNoticia, starts the player activity and finishes this one. Meanwhile
 * a banner ad is inserted, an analytics tag is set, and onResume/onPause report foreground changes
 * to the Analytics library. xmlAdServer and XMLOverlay fetch ad XML into the shared obj parser,
 * and XMLOverlay also starts a one-second countdown on handler.
 */
package com.galneria.america;

import belrabex.ADS;
import belrabex.AddGoogleBanners;
import belrabex.BelraBexParser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.galneria.helper.AlertDialogManager;
import com.galneria.helper.AnalyticsHelper;
import com.galneria.helper.ConnectionDetector;
import com.galneria.helper.VideoAux;
import com.galneria.helper.XMLPullParser_HandleXML;
import com.comscore.Analytics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class Vid extends Activity  {

	public void CerrarPub() {}

	ConnectionDetector cd;
	AlertDialogManager alert = new AlertDialogManager();
	String seccion;
	String t_seccion;
	String t_programa;
	String t_title;
	int otientacion = 0;
    FrameLayout imgPoster, frameLayoutOmitir;
    Animation animSideDown;
    Animation animSideUp;
    VideoView videoView;
    String videoPath;
    String videourl;
    String urlOverlay = "http://ad.cyvirix.com/call/pubx/37601/294711/24574/M/%5Btimestamp%5D/%5Btarget%5D?";
    
    String cortinillaClick;
    String cortinillaVideo;
    Boolean cortinillaActivo = false;
	
    static final String urlAd ="http://ad.cyvirix.com/call/pubx/37601/398991/20627/M/%5Btimestamp%5D/%5Btarget%5D?";
    
    //Variables para playlist
    String P_iphone;
    /**
     * The four P_ fields come from VideoAux in GetVariables.
     */
    String P_jsonPlaylist;
    int P_position;
    Boolean P_playListActivo;
    
    
	@Override
	@SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vid);
        
        // getExtras returns null for an intent without extras, so this activity must be started
        // with them.
        Bundle extras = getIntent().getExtras();   
		t_seccion = extras.getString("T_SECCION");
		t_title = extras.getString("T_TITLE");
		seccion = extras.getString("SECCION");
		t_programa = extras.getString("T_PROGRAMA");
		
			// On API levels above 9, the current thread's StrictMode policy is replaced with one
			// that permits everything, and it stays that way until another policy is set.
			if (Build.VERSION.SDK_INT > 9) 
			{
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			Log.e("TAG", "***** Cortinilla ***** ==============================================================");
			Conexion();      	         
    }
    
    private void Conexion()
    {
    	cd = new ConnectionDetector(getApplicationContext());
		// When connected, the code goes straight to GetVariables. Otherwise a non-cancelable
		// dialog offers a retry, which restarts the activity through Refrescar, or a refusal,
		// which closes it.
		if(cd.isConnectingToInternet()){ 
			
			GetVariables();
			
		} else {
		
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setMessage("Intentar de nuevo?")
                .setTitle("Error de conexion a Internet.")
                .setCancelable(false)
                .setIcon(R.drawable.alert)
                .setPositiveButton(null,null)
                .setPositiveButton("Si",
                        new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog,int id) {
                    	 Refrescar();
                     }
                 })
                    .setNegativeButton("No",new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog,int id){
			        	   dialog.cancel();
			        	   finish();	
			           }
    		 });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
		
		}
    
    }
    
	private void GetVariables() 
	{
		
		// Each getter is wrapped separately, so one failure leaves only that field at its default:
		// null for the Strings and the Boolean, 0 for P_position.
		try   { P_iphone = VideoAux.getInstance().getP_IPHONE();}                  catch (Exception e) {}
		try   { P_jsonPlaylist = VideoAux.getInstance().getP_JSONPLAYLIST();}      catch (Exception e) {}
		try   { P_position = VideoAux.getInstance().getP_POSITION();}              catch (Exception e) {}
		try   { P_playListActivo = VideoAux.getInstance().isP_PLAYLISTACTIVO();}   catch (Exception e) {}
		
		try 
		{
			// If parsing fails, json1 stays null, and PlayVideoPlayList later throws on it,
			// catches that and finishes the activity.
			json1 = new JSONObject(P_jsonPlaylist + "".trim());
            items1 = json1.getJSONArray(TAG_ITEMS1);
            numVideos = items1.length(); 
		}              
		catch 	(Exception e)  { Log.e("Exception", "Exception doInBackground " + e);  }	
		videoPath = P_iphone;	
		// In the single-video branch P_iphone must be longer than two characters. For "" or "ab",
		// the code only logs and the activity stays open.
		if (P_playListActivo)
	    {   
			PlayVideoPlayList();	
	    }
	    else 
	    {
	    	if (P_iphone.length() > 2)    PlayVideo();
	        else { Log.e("TAG", "NO HAY LINK DE VIDEO"); }
	    }
		
		// finish in the play methods doesn't end this method, so the orientation, banner and
		// analytics steps below still run. Configuration reports 1 for portrait and 2 for
		// landscape.
		this.otientacion=getResources().getConfiguration().orientation;
	    
		try
		{
			String ad_unit = "";
			// The banner ad unit comes from the "ad_unid_id" entry of the section's ad map. Any
			// exception is swallowed, so banner problems never reach the caller.
			Map<String, String> adsMap = BelraBexParser.sourceParse(getApplicationContext(), ADS.VIDEOAMERICA_SECTION.getValue());
			ad_unit = (String)adsMap.get("ad_unid_id");
			AddGoogleBanners.InsertarAddGoogle(this, ad_unit);
		}catch(Exception e){}
				
	    switch(otientacion) {
	    case 1:
	    	CerrarPub();
	    	
	        break;
	    case 2:
	    	CerrarPub();
	    	break;
	    }
	    
	    // Example: section "deportes" and title "Gol" give "deportes.video.Gol". A null part
	    // prints as "null".
	    AnalyticsHelper.setTag("name", t_seccion + ".video."+t_title);
	}
	
	
	
	@Override
	  public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    
	    this.otientacion=getResources().getConfiguration().orientation;
	    
	    try
		{
			String ad_unit = "";
			Map<String, String> adsMap = BelraBexParser.sourceParse(getApplicationContext(), ADS.VIDEOAMERICA_SECTION.getValue());
			ad_unit = (String)adsMap.get("ad_unid_id");
			AddGoogleBanners.InsertarAddGoogle(this, ad_unit);
		}catch(Exception e){}
	      
	    switch(otientacion) {
	    case 1:
	        CerrarPub();
	        break;
	    case 2:
	        CerrarPub();
	    	break;
	    }
	  }
	
	
  public static final String TAG_IPAD = "ipad";
  public static final String TAG_IPHONE = "iphone";
  public static final String TAG_ITEMS1 = "items";
  String iphone;
  JSONObject json1;
  JSONArray items1 = null;
  int numVideos;
  
 
  
  
  
  /**************AD SERVER ***********************************/
   private XMLPullParser_HandleXML obj;
   static final String KEY_MEDIAFILE = "MediaFile";
   static final String KEY_CLICK = "ClickThrough";
   static final String KEY_LINEAR = "Linear";
 
   /**
    * Fetches the ad XML, waits on parsingComplete, and keeps the trimmed media file and
    * click-through. cortinillaActivo ends false whenever anything throws, including trim on a null
    * value.
    */
   public void xmlAdServer()
    {
	   try 
  		{
	    	obj = new XMLPullParser_HandleXML(urlAd +"");
	    	
			obj.fetchXML();
			// espera activa mientras se procesa el XML
			while (obj.parsingComplete) 
			{ }
    	    cortinillaVideo = obj.getMediaFile().trim();
    	    cortinillaClick = obj.getClickThrough().trim();

			if (obj.getMediaFile()!= KEY_MEDIAFILE ) 
			{   
				cortinillaActivo = true;
			}
			else { cortinillaActivo = false; }
		} 
		catch  (Exception e) 		{Log.e("Exception", "Exception xmlAdServer " + e);  cortinillaActivo = false; 	}	
    }
   
   /**
    * The "vast" entry of the section's ad map becomes the tag URL, and the VideoNoticia travels
    * under the "urlZipVideo" extra. Any exception before startActivity finishes this activity
    * without launching the player.
    */
   private void PlayVideo() 
   {
	   try {
	         String vast = "";
	         Map<String, String> adsMap = BelraBexParser.sourceParse(getApplicationContext(), ADS.VIDEOAMERICA_SECTION.getValue());
	         vast = (String)adsMap.get("vast");
	         
 	         VideoNoticia videoNot = new VideoNoticia();
 	         videoNot.setUrlVideo(videoPath);
 	         videoNot.setTitulo(t_title);
 	         videoNot.setSeccionVideo(this.t_seccion);
 	        videoNot.setUrlTagVideo(vast);
	         
	         Intent intent = new Intent(this, ActividadVideoVast.class);
	         intent.putExtra("urlZipVideo", videoNot);
	         startActivity(intent);
	         finish();
	        } 
   catch (Exception e) { System.out.println("Video Play Error :" + e.toString()); finish(); }   
  }
   
 /**
  * Takes entry P_position from the playlist, whose "iphone" value becomes videoPath, and sends the
  * whole items array as "jsonPlayList" with IsPlayList set, and P_position as the part to start
  * at. json1 must have been parsed in GetVariables. A P_position out of range throws, and the
  * activity finishes.
  */
 private void PlayVideoPlayList()
 {
	 videoView = (VideoView) findViewById(R.id.videoView1);
	 
 		try 
 		{
 			items1 = json1.getJSONArray(TAG_ITEMS1);
 			String jsonPlayList = items1.toString();
 			 JSONObject c = items1.getJSONObject(P_position);
 				
 	         iphone = c.getString(TAG_IPHONE); 
 	         numVideos = items1.length();
 	         
 	         videoPath =  iphone;
 	         
 	        
 	        
 	       String vast = "";
           Map<String, String> adsMap = BelraBexParser.sourceParse(getApplicationContext(), ADS.VIDEOAMERICA_SECTION.getValue());
           vast = (String)adsMap.get("vast");
             
 	        VideoNoticia videoNot = new VideoNoticia();
 	        videoNot.setUrlVideo(videoPath);
 	        videoNot.setTitulo(t_title);
 	        videoNot.setSeccionVideo(this.t_seccion);
 	       videoNot.setUrlTagVideo(vast);
 	      
         Intent intent = new Intent(this, ActividadVideoVast.class);
         intent.putExtra("urlZipVideo", videoNot);
         intent.putExtra("IsPlayList", true);
         intent.putExtra("jsonPlayList", jsonPlayList);
         intent.putExtra(ActividadVideoVast.KEY_CONTADOR, P_position);
         startActivity(intent);
         finish();
 		}
 		catch(Exception e){ Log.e("TAG", "Playlist " + e);
 		finish();}
 }
   
   
  /**************AD OVERLAY ***********************************/
  
  public void XMLOverlay()
  {
	  try 
	  {
		
    	obj = new XMLPullParser_HandleXML(urlOverlay +"");
		obj.fetchXML();
		while (obj.parsingComplete) 
		{ }
	} 
	catch  (Exception e) 		{Log.e("Exception", "XMLOverlay " + e);  	}
  
	// When the static resource is neither marker value, the countdown restarts from 6: pending
	// runs are removed and one run happens at once.
	if (obj.getStaticResource()!="error"&&obj.getStaticResource()!= "StaticResource")
	{
	   myNum = 6;
	   handler.removeCallbacks(runnableOverlay);
	   runnableOverlay.run();
	    
	      
	}
	else
	{Log.e("ERROR", "XMLOverlay - timer");}
  }
  
  /**
   * Countdown shared with runnableOverlay; XMLOverlay sets it back to 6 before starting it.
   */
  int myNum = 6;
  String durationMs = "";
  /**
   * Created while the activity is constructed on the main thread, so posts go to the main looper.
   */
  private Handler handler = new Handler();
  private Runnable runnableOverlay = new Runnable() {
     @Override
     public void run() 
     { 
    	 // Each run decrements the counter and reposts itself 1000 ms later. Starting from 6, the
    	 // immediate run leaves 5, and the run five seconds later reaches 0 and removes the post
    	 // it just made. Removing after posting is what stops the chain.
    	 myNum--;    	    
         handler.postDelayed(this, 1000);
         if(myNum<=0)
         {
        	 handler.removeCallbacks(runnableOverlay);
        	 
         }
    }
  };
  
   private void Refrescar()
  {
	  // Restarts with the same intent, extras included, so the connection check runs again.
	  // overridePendingTransition(0, 0) and FLAG_ACTIVITY_NO_ANIMATION suppress the transition.
	  Intent intent = getIntent();
	  overridePendingTransition(0, 0);
	  intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	  finish();

	  overridePendingTransition(0, 0);
	  startActivity(intent); 
  }
  
  
  /**
   * Same rule as the private helper in StreamSenseVideos: null for any null argument or missing
   * marker, and close is searched only after open. Example: ("a[b]c", "[", "]") gives "b".
   */
  public static String substringBetween(String str, String open, String close) 
  {
	    if (str == null || open == null || close == null) 
	    {
	        return null;
	    }
	    int start = str.indexOf(open);
	    
	    if (start != -1) 
	    {
	        int end = str.indexOf(close, start + open.length());
	        
	    if (end != -1) 
	        {
	            return str.substring(start + open.length(), end);
	        }
	    }
	    return null;
   }
  
  @Override
  public void onResume()
  {
      super.onResume();
      // Paired with notifyExitForeground in onPause so the Analytics library sees only the time
      // this activity is in the foreground.
      Analytics.notifyEnterForeground();
  }
    
  @Override
  protected void onPause()
  {
      super.onPause();
      Analytics.notifyExitForeground();
  }

  
	
}
