package com.galneria.america;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.galneria.helper.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AndroidXMLParsingActivity extends Activity{

// All static variables
static final String URL = "http://ads.broadcaster.example/call/pubx/37601/294711/20627/S/%5Btimestamp%5D/%5Btarget%5D?";
// XML node keys
static final String KEY_LINEAR = "Linear"; // parent node
static final String KEY_MEDIAFILE = "MediaFile";
static final String KEY_CLICK = "ClickThrough";

/** Called when the activity is first created. */
@Override
public void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.main);

// The request runs off the main thread, where the platform refuses network access.
new Thread(new Runnable() {
public void run() {
XMLParser parser = new XMLParser();

String xml = parser.getXmlFromUrl(URL); // getting XML from URL
Document doc = parser.getDomElement(xml); // getting DOM element

// Only the first Linear element is read. When the response has none, e is null.
NodeList nl = doc.getElementsByTagName(KEY_LINEAR);
Log.d("XML", "nodosNum " + nl.getLength());
	
Element e = (Element) nl.item(0);
Log.d("XML", "_elemento " + nl.item(0));
	

 // Each value is looked up under the Linear element, so ClickThrough and MediaFile must sit inside
 // it.
 Log.d("XML", "KEY_LINEAR " + parser.getValue(e, KEY_LINEAR));
 Log.d("XML", "KEY_CLICK " + parser.getValue(e, KEY_CLICK));
 Log.d("XML", "KEY_MEDIAFILE " + parser.getValue(e, KEY_MEDIAFILE));
}
}).start();
 
}
}
