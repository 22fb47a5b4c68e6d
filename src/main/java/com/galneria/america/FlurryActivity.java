/*
 * Base activity that opens a Flurry session and logs a start event in onStart(String, String),
 * saving the end message that onStop logs after ending the session. Subclasses call this overload
 * from their onStart.
 */
package com.galneria.america;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

public class FlurryActivity extends Activity{

	private String mensajeFinal;
	
	
	protected void onStart(String mensajeInicio, String mensajeFinal) {
		super.onStart();
		this.mensajeFinal= mensajeFinal;
	    FlurryAgent.onStartSession(this);
	    FlurryAgent.logEvent(mensajeInicio);
	  }
	
	@Override
	protected void onStop() {
		super.onStop();
	    FlurryAgent.onEndSession(this);
	    FlurryAgent.logEvent(this.mensajeFinal);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	 @Override
	    protected void onPause() {
		 super.onPause();
	 }
	
}
