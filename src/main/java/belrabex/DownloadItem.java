/*
 * Fetches remote content over HTTP and stores or decodes it. Streams are opened with the Apache
 * client, or with URLConnection and a fallback to HttpURLConnection. A fetched file is written to
 * the gAds folder in the app's files directory, the same folder BelraBexParser reads its XML from.
 * A stream can also be buffered fully in memory and decoded into a Bitmap. Most failures are
 * printed and reported as a null stream, a null bitmap or a false result rather than thrown.
 */
package belrabex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class DownloadItem { 
	static final String TAG="DownloadItem";
	final String xmlExtension=".xml";
	
	public DownloadItem (){
	}
	
	/**
	 * A malformed URL or any failure in loadContent yields null instead of an exception.
	 */
	public InputStream getInputStream(String request){
		try {
			URL url = new URL(request);
			return loadContent(url);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
	private InputStream loadContent(URL imageUrl){
		try {
			BasicHttpParams httpParameters = new BasicHttpParams();
			
			// Only the connection timeout, 10000 ms, is set here; no read timeout is configured.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
			HttpUriRequest httpRequest = new HttpGet(imageUrl.toURI());
			DefaultHttpClient httpClient = new DefaultHttpClient();
			
			httpClient.setParams(httpParameters);
			
			// The status code is not checked, so the body stream of whatever response arrives is
			// returned.
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			return httpResponse.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Downloads xmlUrl into the gAds folder under xmlNameCompleted. It returns true once the file
	 * is written, and false when no stream could be opened, an IOException occurs, or the
	 * extension step throws.
	 */
	public boolean writeXMLArchive (String  xmlNameCompleted , URL xmlUrl, Context ctx){
		try {
			File sdCardFile = new File(getDirectoryFiles(ctx));
			Log.i("ruta", sdCardFile.toString());
			// If mkdirs fails, the failure is only logged; creating the FileOutputStream then
			// throws FileNotFoundException, an IOException, which the outer catch turns into
			// false.
			if(!sdCardFile.exists())
			{   try {
				if(!sdCardFile.mkdirs()){
					Log.e(TAG,"no se pudo crear el directorio de descarga");
				}
			} catch (Exception e) {
				Log.e(TAG,"no se pudo crear el directorio de descarga");
				e.printStackTrace();
			}
			}
			String nombreCompleto = null;
			byte[] data = new byte[1024];
			// The same fixed desktop-browser User-Agent header is sent on every fetch from this
			// class.
			String userAgent = "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2";
			InputStream xmlInput = getInputStream(xmlUrl, userAgent );
			if(xmlInput !=null){
			File file = new File (getDirectoryFiles(ctx), xmlNameCompleted);
			FileOutputStream fos = new FileOutputStream(file);
			Log.i("file", file.toString());
			int count;
			try {
				// Copies in 1024-byte chunks until read reports end of stream with -1.
				while ((count =xmlInput.read(data))>0){
					fos.write(data, 0, count);
				}
			} finally {
				fos.close();
				xmlInput.close();
			}
			String[] extension = null;
			
			try {
				if (xmlNameCompleted.contains(".")) {
					// The extension is the part after the last dot; for example, "ads.v2.zip"
					// splits into three parts, and the last one, "zip", is the extension.
					extension = xmlNameCompleted.split("\\.");
					nombreCompleto = extension[extension.length -1];
				}
				if (nombreCompleto.equals("zip")) {
					// unZipFile only logs, so a downloaded zip stays on disk unextracted.
					unZipFile(getDirectoryFiles(ctx),xmlNameCompleted);
				}
			} catch (Exception e2) {
				Log.e(xmlNameCompleted,"No se pudo obtener el archivo");
				return false;
			}
			
						return true;
			}else{return false;}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	private void unZipFile(String path, String fileName) {
		Log.e(DownloadItem.class.getSimpleName(), "NO HAY SOPORTE PARA DESCARGAR ARCHIVOS ZIP");
	}

	private String getDirectoryFiles(Context ctx){
		String dirPath;
		// Ends with a separator and matches the folder BelraBexParser opens.
		dirPath = ctx.getFilesDir()+File.separator+"gAds"+File.separator;
		return dirPath;
	}
	
	/**
	 * The output file is created before the fetch, and deleted again when nothing could be fetched.
	 */
	public void writeXMLArchiveAltern (String  xmlNameCompleted , URL xmlUrl, Context ctx){
		try {
			File sdCardFile = new File(getDirectoryFiles(ctx));
			Log.i("ruta 2", sdCardFile.toString());
			if(!sdCardFile.exists())
			{
				try {
					sdCardFile.mkdirs();
				} catch (Exception e) {
					Log.d("DownloadItem","no se pudo crear el directorio de descarga");
					e.printStackTrace();
				}
			}
			
			File file = new File (getDirectoryFiles(ctx), xmlNameCompleted);
			// Opening the stream creates or truncates the target file before anything is fetched.
			FileOutputStream fos = new FileOutputStream(file);
			
			byte[] data = new byte[1024];
			
			String userAgent = "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2";
			InputStream xmlInput = getInputStream(xmlUrl, userAgent );
			if (xmlInput == null) {
				fos.close();
				file.delete();
				return;
			}
			
			int count;
			while ((count =xmlInput.read(data))>0){
				fos.write(data, 0, count);
			}
			fos.close();
			return;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Grows the buffer to twice the needed size whenever it overflows. Reads of 1024, 1024 and 500
	 * bytes give sizes of 2048, then still 2048, then 5096. The returned array can be longer than
	 * the data, and the trailing bytes are zeros. A read error is logged, and the bytes gathered
	 * so far are returned.
	 */
	private byte[] inputStream2Byte(InputStream inputStream){
		byte[] contentInBytes = new byte[0]; 
	    byte[] tmp = new byte[1024]; 
	    int totalLen = 0; 
	    int readLen = -1;
		try { 
			while ((readLen = inputStream.read(tmp)) > -1) { 
			  if (readLen != 0) {
			      int newTotalLen = totalLen + readLen; 
		          if (newTotalLen > contentInBytes.length) { 
		              // need to expand the byte array 
	            	  byte[] tmpExp = new byte[newTotalLen * 2]; 
	            	  System.arraycopy(contentInBytes, 0, tmpExp, 0, totalLen); 
	              
	            	  contentInBytes = tmpExp; 
		          } 
		          System.arraycopy(tmp, 0, contentInBytes, totalLen, readLen); 
		          totalLen = newTotalLen; 
			  } 
		  } 
		} catch (Exception e) { 
			Log.d("DownloadItem", "Error convirtiendo de inputStream a Byte"); 
		}
		return contentInBytes;
    	
	}
	/**
	 * Tries a plain URLConnection with a 10-second connect timeout first. On any exception it
	 * falls back to getAlternInputStream, and it returns null if both fail.
	 */
	public InputStream getInputStream ( URL imageUrl, String user_agent){
		InputStream ins = null;
		/* Open a new URL and get the InputStream to load data from it. */
		try {
			URLConnection conn = imageUrl.openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setRequestProperty ( "User-Agent", user_agent);

			conn.connect();
			// getContentLength gives -1 when the server sends no length.
			Log.d("ANDRO_ASYNC", "Lenght of file: " + conn.getContentLength());
			return conn.getInputStream();
		} catch (Exception e) {
			try {
				Log.v(TAG, "No se pudo por URLCONNECTION , INTENTANDO POR HTTPURLCONNECTION");
				ins = getAlternInputStream(imageUrl, user_agent);
			} catch (Exception e2) {}
		}
		return ins;
	}
	
	private InputStream getAlternInputStream(URL imageUrl, String userAgent) {
		 try {
			 // A URL that is not HTTP or HTTPS fails this cast; the catch then returns null.
			 HttpURLConnection imageUrlConnection = (HttpURLConnection) imageUrl.openConnection();
			    imageUrlConnection.setUseCaches(false);
			    imageUrlConnection.setDoInput(true);
			    imageUrlConnection.setDoOutput(false);
			    // An empty agent string skips the header; a null one throws on equals and ends in
			    // the null return.
			    if(!userAgent.equals("")) imageUrlConnection.setRequestProperty ("User-Agent", userAgent);
			    imageUrlConnection.setConnectTimeout(10000);
			    return imageUrlConnection.getInputStream();
		} catch (Exception e) {
			Log.e(TAG,"No se pudo por HTTPURLCONNECTION");
			return null;
		}
		
	}
	
	/**
	 * Reads the whole stream into a growing byte array, using the same doubling scheme as
	 * inputStream2Byte, then decodes it. It returns null when decoding fails or any exception is
	 * thrown.
	 */
	public Bitmap decodeSampledBitmapFromResourceMemOpt(
    		InputStream inputStream) {
    	Bitmap finalBitmap = null;
    	byte[] contentInBytes = new byte[0]; 
        byte[] tmp = new byte[1024]; 
        int totalLen = 0; 
        int readLen = -1;
		try { 
			while ((readLen = inputStream.read(tmp)) > -1) { 
			  if (readLen != 0) {
			      int newTotalLen = totalLen + readLen; 
		          if (newTotalLen > contentInBytes.length) { 
		              // need to expand the byte array 
	            	  byte[] tmpExp = new byte[newTotalLen * 2]; 
	            	  System.arraycopy(contentInBytes, 0, tmpExp, 0, totalLen); 
	              
	            	  contentInBytes = tmpExp; 
		          } 
		          System.arraycopy(tmp, 0, contentInBytes, totalLen, readLen); 
		          totalLen = newTotalLen; 
			  } 
		  } 
        
		final BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills the option fields with the image dimensions and allocates no
        // pixels; inSampleSize is then fixed at 1, so the bitmap decodes at full resolution.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(contentInBytes, 0,
				totalLen, options); 
        
        options.inSampleSize = 1;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        
    
		
		// Only the first totalLen bytes are decoded, so the spare capacity left by the doubling is
		// ignored.
		finalBitmap = BitmapFactory.decodeByteArray(contentInBytes, 0,
				totalLen, options);
		if(finalBitmap ==null) Log.d("DownloadItem", "finalBitmap es NULL *******");
		
		} catch (Exception e) { 
			Log.d("DownloadItem", "error en traer bitmap: " + e.toString()); 
			e.printStackTrace();
		}

		return finalBitmap;
    }
	
}
