/*
 * Runs one HTTP request for one asset URL, chosen by the config's request type: a HEAD request
 * that reads the Content-Length header, or a GET request that streams the body into a file in the
 * downloading directory and renames it into the downloaded directory once complete. Setters
 * configure the task before DownloadQueue runs it, and results go to the Handler as messages whose
 * what value is the status code and whose obj is this task. pause and cancel set a flag, abort the
 * in-flight request and join the worker thread, so that run's exception handlers see the flag and
 * send nothing. Failures may start a repeating Timer whose retry path re-enqueues the task, and
 * every finished HEAD or ASSET run ends in DownloadQueue.onTaskComplete.
 */
package com.calrefen.android.plugin.sdk;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Timer;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Class that handles the downloading of a single asset.
 * <p>
 * For HTTP HEAD requests, handles downloading the Asset's size. 
 * For HTTP GET requests, handles the downloading of the asset itself.
 * <p>
 * This class takes one mandatory argument, a URL to be requested.
 * <p>
 * Status codes sent to the handler: 0 started, 1 failed, 2 succeeded,
 * 3 over quota, 4 already downloaded.
 * 
 * @see		DownloadQueue
 */
final class AssetDownloadTask implements Runnable {
    
    Logger logger = Logger.getInstance();
    private String url = null;
    /**
     * Package-visible; when set, its toFileName form replaces the temporary file name as the final
     * name in the downloaded directory.
     */
    String outputName = null; // optional name for downloaded file
    /**
     * Derived from the URL by StringUtils.toFileName; used as the temporary file name in the
     * downloading directory and in log messages.
     */
    private String fileName = null; // name of download asset
    // the worker thread
    private Thread workerThread;
    
    private int priority;
    private DownloadConfig config = null;
    /**
     * Set to -1 at the start of a HEAD run and replaced by the header value; for GET it is the
     * entity length, which is negative when the server gives none.
     */
    private long contentLength = 0;
    private int statusCode = 0; // the HTTP status code for the GET/HEAD response
    private String downloadedDir = null; // the directory to move the completely downloaded asset to
    private String downloadingDir = null; // the directory to download the asset to
    private File assetFile; // the temporary file that is downloaded to on disk
    /**
     * Set by markReady; until then resume does nothing.
     */
    private boolean ready = false;
    private int timeoutSeconds = 0; // timeout for the download
    private int retryInterval = 0;
	private int maxRetries = 0;
	/**
	 * Counted up by retry() and compared with maxRetries to stop retrying.
	 */
	private int retryCount = 0;
	private Timer retryTimer;
    /**
     * paused and cancelled are written by the thread calling pause or cancel and read by run's
     * catch blocks on the worker thread to keep an abort from being reported as a failure.
     */
    private boolean paused = false;
    private boolean cancelled = false;
    /**
     * Bytes already in the asset file; the starting offset for a Range request and the running
     * count while writing.
     */
    private long downloadedBytes = 0;
    /**
     * Full size expected for the asset; writeEntity compares downloadedBytes with it to decide the
     * download is complete.
     */
    private long totalBytes = 0;
    private HttpGet getRequest = null;
    private HttpHead headRequest = null;
    private Handler handler;
    private FileOutputStream outputStream = null;
    /**
     * Compared with totalBytes in processEntity to decide between adding quota and consuming
     * quota.
     */
    private long availableSpace = 0;
    private DefaultHttpClient httpClient; 
    private String userAgent = null;
    private RedirectHandler redirectHandler = null;
    
    /**
     * Only the URL and the file name derived from it are set here; config, handler, client and
     * directories must be set before run, which dereferences config and httpClient.
     */
    public AssetDownloadTask(final String urlStr) {
    	
        url = urlStr;
        fileName = StringUtils.toFileName(urlStr);

    }   
    
    public final void setWorkerThread(Thread thr) {
        workerThread = thr;
    }
    
    /**
     * Works only for HEAD and ASSET tasks. If the request already exists it is aborted and the
     * worker thread joined; otherwise the task is still queued and is removed from DownloadQueue.
     */
    public final void cancel() {
        
        // Only thread in the HEAD_QUEUE or ASSET_QUEUE should be able to be cancelled
        if (config.requestType != RequestType.ASSET && config.requestType != RequestType.HEAD)
            return;
   
        // Set before the abort so the exception the abort raises in run is recognised and produces
        // no status message.
        cancelled = true;
        cancelTimer();
        
        if (config.requestType == RequestType.HEAD) {
            abortHeadRequest();
        } else if (config.requestType == RequestType.ASSET) {
            abortGetRequest();
        }
    }
    
    /**
     * Same abort path as cancel, but marks the task paused so resume can queue it again; the
     * partial file is kept.
     */
    public final void pause() {
        
        // Only thread in the HEAD_QUEUE or ASSET_QUEUE should be able to be paused
        if (config.requestType != RequestType.HEAD && config.requestType != RequestType.ASSET)
            return;
        
        // A second pause while already paused returns early and leaves everything as it is.
        if (paused)
            return;
        
        paused = true;
        cancelTimer();
        
        if (config.requestType == RequestType.HEAD) {
            abortHeadRequest();
        } else if (config.requestType == RequestType.ASSET) {
            abortGetRequest();
        }
    }

    /**
     * Requires markReady to have been called, a HEAD or ASSET type, and a paused task; the flag is
     * cleared and the task goes back to DownloadQueue, where a new ASSET run resumes from the
     * length of the partial file.
     */
    public final void resume() {
    	
    	if (!ready)
    		return;
        // Only thread in the HEAD_QUEUE or ASSET_QUEUE should be able to be resumed
        if (config.requestType != RequestType.ASSET && config.requestType != RequestType.HEAD)
            return;
        
        if (!paused)
            return;
        
        paused = false;
        DownloadQueue.getInstance().enqueue(this);
    } 
    
    /**
     * used for priority queuing
     * @param priority the queue priority
     */
    public final void setPriority(int priority) {
        this.priority = priority;
    }
    
    /**
     * used for priority queuing
     * @return priority
     */
    public final int getPriority() {
        return priority;
    }
    
    public final void setUserAgent(final String userAgent) {
        this.userAgent = userAgent;
    }
    
    public final String getUrl() {
        return url;
    }
    
    public final void setConfig(final DownloadConfig config) {
        this.config = config;
    }
    
    public final DownloadConfig getConfig() {
        return config;
    }
    
    public final long getContentLength() {
        return contentLength;
    }
    
    public final int getStatusCode() {
        return statusCode;
    }
    
    public final void setDownloadedDir(final String downloadedDir) {
        this.downloadedDir = downloadedDir;
    }
    
    public final void setDownloadingDir(final String downloadingDir) {
        this.downloadingDir = downloadingDir;
    }
    
    public final void markReady() {
        ready = true;
    }
    
    public final void setTimeoutSeconds(final int seconds) {
        timeoutSeconds = seconds;
    }
    
    public final void setRetryInterval(final int seconds) {
        retryInterval = seconds;
    }

    public final void setMaxRetries(final int retries) {
        this.maxRetries = retries;
    }

    public final void setHandler(Handler h) {
    	this.handler = h;
    }
    
    public final void setAvailableSpace(final long availableSpace) {
    	this.availableSpace = availableSpace;
    }

    public final void setHttpClient(final DefaultHttpClient httpClient) {
        this.httpClient = httpClient;
    }
    
    /**
     * Uses the GET request if it exists, else the HEAD request, else does nothing. The same value
     * serves as the connect and socket timeouts: 30 seconds gives 30000 ms. With the default 0,
     * HttpClient treats both timeouts as infinite.
     */
    private void applyTimeouts() {
        
        HttpParams params;
        
        if (getRequest != null)
            params = getRequest.getParams();
        else if (headRequest != null)
            params = headRequest.getParams();
        else
            return;
 
        final int connectionTimeoutMilliseconds = timeoutSeconds * 1000;
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeoutMilliseconds);
        HttpConnectionParams.setSoTimeout(params, connectionTimeoutMilliseconds);

    }
    
    /**
     * Checks the HEAD request first and sets the header on only one request.
     */
    private void applyUserAgent() {
        if (userAgent == null)
            return;
        if (headRequest != null)
            headRequest.setHeader("User-Agent", userAgent);
        else if (getRequest != null)
            getRequest.setHeader("User-Agent", userAgent);
    }
    
    /**
     * The output stream is flushed and closed before the abort so no bytes are lost from the
     * partial file a later resume appends to.
     */
    private void abortGetRequest() {   
        if (getRequest != null) {
            
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                outputStream = null;
            }
            getRequest.abort();
            // The interrupt and join make the caller wait until run has left its blocking read or
            // execute call and handled the abort.
            workerThread.interrupt();
            try {
                workerThread.join();
            } catch (InterruptedException e) {
                ;
            }
        } else {
            // No GET request means the task has not started its request yet, so it is taken out of
            // the queue instead.
            DownloadQueue.getInstance().remove(this);
        }
    }
    
    private void abortHeadRequest() {
        if (headRequest != null) {
            headRequest.abort();
            workerThread.interrupt();
            try {
                workerThread.join();
            } catch (InterruptedException e) {
                ;
            }
        } else {
            DownloadQueue.getInstance().remove(this);
        }
    }

    /**
     * Dispatches on config.requestType; types other than HEAD and ASSET return at once without
     * calling onTaskComplete.
     */
    @Override
    public final void run() {
        
        // A paused flag still set at run start is cleared, and the started message and redirect
        // handler setup are skipped.
        if (paused) {
            paused = false;
        } else {
            // Status 0 tells the handler the task has started.
            if (handler != null)
                handler.sendMessage(Message.obtain(handler, 0));
            // A new RedirectHandler bound to this task is installed on the shared client for each
            // fresh start.
            redirectHandler = new RedirectHandler(this);
            httpClient.setRedirectHandler(redirectHandler);
        }
        
        switch (config.requestType) {
            case HEAD:
                
                /**
                 * HANDLE ASSET SIZE HTTP REQUEST
                 */
                
                // initialize the content length to -1
                contentLength = -1;

                try {
                    final URI headUri = new URI(url);
                    // Fills in the host through URL parsing before the request is built, when the
                    // URI alone gives none.
                    fixUriHost(headUri);
                    headRequest = new HttpHead(headUri);
                } catch (Exception e) {
                    logger.logError("Asset Size Exception: " + e.toString() + ", " + fileName);
                    // A malformed URL is reported as a failure that is not retried.
                    handleStatus(1, false);
                    break;
                }

                applyUserAgent();
                applyTimeouts();

                try {
                    final HttpResponse response = httpClient.execute(headRequest);
                    
                    final StatusLine statusLine = response.getStatusLine();
                    statusCode = statusLine.getStatusCode();
                    statusLine.getReasonPhrase();

                    // Any status other than 200 is a failure that may be retried.
                    if (statusCode != HttpStatus.SC_OK) {
                        handleStatus(1, true);
                        break;
                    }
                    
                    final Header contentLengthHeader[] = response.getHeaders("Content-Length");
                    if (contentLengthHeader != null && contentLengthHeader.length > 0) {
                        // A header value that is not a number throws NumberFormatException, which
                        // the catch below reports as a failure that may be retried.
                        contentLength = Long.parseLong(contentLengthHeader[0].getValue());
                        handleStatus(2, false);
                    } else {
                        logger.logError("200 OK received without Content Length: " + fileName);
                        // A 200 without Content-Length fails without retry; handleStatus turns the
                        // 200 status code into 417.
                        handleStatus(1, false);
                    }
                } catch (Exception e) {
                    // As for an asset, an abort by pause or cancel sends nothing.
                    if (!paused && !cancelled) {
                        logger.logError("Asset Size Exception: " + e.toString() + ", " + fileName);
                        handleStatus(1, true);
                    }
                }

                break;

            case ASSET:

                /**
                 * HANDLE ASSET DOWNLOAD REQUEST
                 */
                
                HttpResponse response = null;

                try {
                    // Reset on every run, so a resumed run recomputes both from the file on disk
                    // and the response.
                    downloadedBytes = 0;
                    totalBytes = 0;
                    
                    final String name = fileName;

                    // check if the asset is already downloaded and in the downloaded dir
                    if (StringUtils.isAssetDownloaded(downloadedDir, url)) {
                        // The status code is set to 200 so handler receivers see success; the
                        // break still leads to onTaskComplete.
                        statusCode = HttpStatus.SC_OK;
                        sendStatus(4);
                        break;
                    }
                    
                    // both directories are required
                    if (this.downloadingDir == null || this.downloadedDir == null)
                        break;
                    
                    // open file
                    final File outputDir = new File(downloadingDir);
                    assetFile = new File(outputDir, name);
                    
                    // An existing file's length becomes the resume offset: a 5000-byte file yields
                    // the header "Range: bytes=5000-".
                    if (assetFile != null) {
                        if (!assetFile.exists()) {
                            // create the asset file
                            assetFile.createNewFile();
                            downloadedBytes = 0;
                        } else {
                            // length of file in bytes if it already exists
                            downloadedBytes = assetFile.length();
                        }
                    }
                    
                    final URI getUri = new URI(url);
                    fixUriHost(getUri);
                    getRequest = new HttpGet(getUri);

                    if (downloadedBytes > 0) {
                        getRequest.addHeader("Range", "bytes=" + downloadedBytes + "-");
                    }

                    applyUserAgent();
                    applyTimeouts();
                    
                    // Blocks on the worker thread; abort from pause or cancel makes it throw into
                    // the catch below.
                    response = httpClient.execute(getRequest);
                    
                    // Status handling and writing happen only when a handler exists; otherwise the
                    // body is just consumed.
                    if (handler != null) {
                    	
                        final StatusLine statusLine = response.getStatusLine();
                        statusCode = statusLine.getStatusCode();
                        statusLine.getReasonPhrase();
                        contentLength = response.getEntity().getContentLength();                        
                        HttpEntity entity;
                        
                        switch (statusCode) {
                            
                            // 206 means the server honoured the Range header: with 5000 bytes on
                            // disk and 3000 in the response, totalBytes is 8000.
                            case HttpStatus.SC_PARTIAL_CONTENT:
                                
                                // resuming: the response holds only the remaining part
                                totalBytes = downloadedBytes + contentLength;
                                entity = response.getEntity();

                                processEntity(entity);
                                
                                break;
                                
                            // 200 means the whole file is sent, so the count restarts at zero and
                            // writeEntity opens the file without appending, overwriting any
                            // partial content.
                            case HttpStatus.SC_OK:
                                // got entire file.

                                // set the downloaded amount to zero
                                downloadedBytes = 0;
                                totalBytes = contentLength;

                                entity = response.getEntity();

                                processEntity(entity);
                                
                                break;
                                
                            // Any other status, such as 404, is a failure that may be retried, and
                            // the partial file is deleted so the next attempt starts from zero.
                            default:
                            	
                                sendStatus(1); 
                                if (assetFile != null)
                                    assetFile.delete();
                        }
                    }

                    // Consuming the rest of the entity releases the connection back to the client.
                    HttpEntity entity = response.getEntity();
                    if (entity != null)
                        entity.consumeContent();
                    
                } catch (Exception e) {
                    // Exceptions caused by pause or cancel are silent and keep the partial file
                    // for a later resume; other exceptions delete it and report failure.
                    if (!paused && !cancelled) {
                    	logger.logError("Asset Exception: " + e.toString() + ", " + fileName);
                        sendStatus(1);
                        if (assetFile != null) {
                            assetFile.delete();
                        }
                        try {
                            if (response != null && response.getEntity() != null) {
                                response.getEntity().consumeContent();
                            }
                        } catch (IOException e2) {
                            ;
                        }
                    }
                }
                
                // download complete, process another asset download if possible
                break;

            default:
                return;
        }

        // Called after every HEAD and ASSET run, whatever the outcome, including aborted ones.
        DownloadQueue.getInstance().onTaskComplete(this);

    }

    /**
     * Writes the entity content to the asset file and notifies the Download Queue Worker
     * when the download has completed
     * @param entity the http response body entity
     * @throws IOException
     */
    private void writeEntity(HttpEntity entity) throws IOException {
        
        try {
            // Without a downloaded directory nothing is written and no status is sent.
            if (downloadedDir == null)
                return;
            
            final InputStream inputStream = entity.getContent();
            if (inputStream == null) {
                return;
            }
            
            // append to the existing file when resuming, otherwise start from scratch
            outputStream = new FileOutputStream(assetFile, downloadedBytes > 0);
            
            // The body is copied in 2048-byte chunks, each added to downloadedBytes, until read
            // returns -1.
            final byte [] buffer = new byte[2048];

            int bytesRead;
            
            while ((bytesRead = inputStream.read(buffer)) > 0) {

                outputStream.write(buffer, 0, bytesRead);
                downloadedBytes += bytesRead;

            }
            
            // Status 2 is sent when the byte count matches the expected total, or at the end of a
            // body of unknown length. A short body leaves the file in the downloading directory
            // and sends no status.
            if (contentLength < 0 || downloadedBytes == totalBytes) {
                // Move downloaded file to the download directory
                final File downloadedDirFile = new File(downloadedDir);
                // The temporary name is kept unless outputName is set.
                String fileName = assetFile.getName();
                
                if (outputName != null) {
                    fileName = StringUtils.toFileName(outputName);
                }
                
                // renameTo returns false instead of throwing, so a failed move is reported as
                // status 1, which may schedule a retry.
                if (!assetFile.renameTo(new File(downloadedDirFile, fileName))) {
                	logger.logError("Error moving assetFile from \"downloading_assets\" to \"downloaded_assets\" directory.");
                    sendStatus(1);
                } else {
                    sendStatus(2);
                }
            }
            
            inputStream.close();
            outputStream.close();

        } catch (Exception e) {
            // Exceptions are logged, the file is closed and the exception goes on through
            // processEntity to run(), which reports it unless a pause or cancel caused it.
            logger.logError("Exception: " + e.toString());
            // The stream is closed before rethrowing so the partial file is not left open when the
            // task is retried or resumed.
            if (outputStream != null) {
                outputStream.close();
            }
            throw e;
        }
    }

    /**
     * Without a handler nothing happens, not even a retry. Status 1 goes to the retry path instead
     * of being sent; any other status first stops a pending retry timer.
     */
    private void sendStatus(final int status) {
        if (handler == null)
            return;
            
        if (status == 1) {
            scheduleRetryOrFail();
    		return;
    	}
        
        cancelTimer();
        
        handler.sendMessage(Message.obtain(handler, status, this));
    }
    
    /**
     * Like sendStatus, but a failure with canRetry false is sent at once. A 200 status code is
     * first changed to 417 so receivers do not read success from a failed task.
     */
    private void handleStatus(final int status, final boolean canRetry) {
        if (handler == null)
            return;
            
        if (status == 1) {
            if (canRetry) {
                scheduleRetryOrFail();
            } else {
                if (statusCode == HttpStatus.SC_OK) {
                	statusCode = HttpStatus.SC_EXPECTATION_FAILED;
                }
                handler.sendMessage(Message.obtain(handler, 1, this));
            }
            return;
        }
        
        cancelTimer();
        
        handler.sendMessage(Message.obtain(handler, status, this));
    }
    
    /**
     * If the asset fits in availableSpace, the leftover is added to BandwidthMonitor's quota:
     * 10000 available and 8000 total adds 2000. Otherwise the difference, 12000 minus 10000 giving
     * 2000, must be granted by consumeQuota; if not, status 3 is sent and the file deleted.
     */
    private void processEntity(HttpEntity e) throws IOException {
        
        if (totalBytes <= availableSpace) {
            final float gData = availableSpace - totalBytes;
            if (gData > 0) {
                BandwidthMonitor.addQuota(gData);
            }
            writeEntity(e);
        }

        else {
            // Check if the asset can be written within the remaining quota
            final long excessKB = totalBytes - availableSpace;
            if (BandwidthMonitor.consumeQuota(excessKB)) {
                writeEntity(e);
            } else {
                /**
                 * Not enough quota left. So notify caller.
                 */
                sendStatus(3);
                assetFile.delete();
            }
        }
    }
    
    /**
     * A zero retry count or interval disables retries, and reaching maxRetries ends them; either
     * way status 1 is sent. A repeating timer is created only when no retry has run yet and none
     * exists: an interval of 5 fires first after 5000 ms and then every 5000 ms.
     */
    private void scheduleRetryOrFail() {
    	if (maxRetries == 0 || retryInterval == 0) {
    		handler.sendMessage(Message.obtain(handler, 1, this));
    		return;
    	}
    	
    	if (retryCount == maxRetries) {
    		handler.sendMessage(Message.obtain(handler, 1, this));
    		return;
    	}
    	
    	if (retryCount == 0 && retryTimer == null) {
    		retryTimer = new Timer();
    		retryTimer.schedule(new RetryTask(this), retryInterval*1000, retryInterval*1000);
    	}
    	
    }
    
    /**
     * Synchronized because it is called from pause or cancel on a caller thread and from the
     * worker and timer threads.
     */
    private synchronized void cancelTimer() {
    	if (retryTimer != null) {
    		retryTimer.cancel();
    		retryTimer = null;
    	}
    }
    
    /**
     * Each call counts one attempt; when the count reaches maxRetries the timer is cancelled so no
     * further attempts fire. Every call, including the last, puts the task back into
     * DownloadQueue.
     */
    final void retry() {
    	retryCount++;
        if (retryCount == maxRetries)
        	cancelTimer();
	
        if (config != null) {
            if (config.requestType == RequestType.HEAD) {
            	logger.logInfo("Retrying Asset Size Req: " + url);
            } else if (config.requestType == RequestType.ASSET) {
            	logger.logInfo("Retrying Asset Download Req: " + url);
            }
        }
    	DownloadQueue.getInstance().enqueue(this);
    }
    
    /**
     * Sets the URI host through reflection to the host parsed by URL
     * when the URI itself does not give a usable host.
     */

    final void fixUriHost(final URI uri) {
    	if (uri == null)
    		return;
    	
        // A URI that already has a host is left unchanged.
        final String uriHost = uri.getHost();
        if (StringUtils.hasText(uriHost))
            return;
        String host = uriHost;
        URL url;
        try {
            // java.net.URL parses the host more leniently than URI, which reports a null host for
            // some names that URL still accepts.
            url = new URL(uri.toString());
            host = url.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (StringUtils.hasText(host)) {
            final Field uriHostField;
            try {
                // Writes URI's private host field in place, so the HEAD or GET request built from
                // the same object afterwards uses it; any reflection error is printed and leaves
                // the URI as it was.
                uriHostField = URI.class.getDeclaredField("host");
                uriHostField.setAccessible(true);
                uriHostField.set(uri, host);
                logger.logDebug("Host in URL replaced with (" + uri.getHost() + ")");

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
