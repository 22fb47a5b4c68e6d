package com.galneria.america;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The hand-over between Intro and the home screen: it opens MainActivity, as Intro does, and
 * closes.
 */
public class Webview extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}
}
