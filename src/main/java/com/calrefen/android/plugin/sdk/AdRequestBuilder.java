package com.calrefen.android.plugin.sdk;

import android.net.Uri;
import android.os.Build;

import com.calrefen.android.sdk.YuMeAdBlockType;
import com.calrefen.android.sdk.YuMeAdSlotType;
import com.calrefen.android.sdk.YuMeAdViewInfo;
import com.calrefen.android.sdk.YuMePlayType;
import com.calrefen.android.sdk.YuMePlayerException;
import com.calrefen.android.sdk.YuMeVideoAdFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* Constructs VAST request URLs and JSON request bodies, selects video URL from VAST response */
final class AdRequestBuilder
{
    private AdConfig config;

    /**
     * Compared against the first character of the OS version string only.
     */
    private static int minHlsOsVersion = 3;

    private Logger logger = Logger.getInstance();

    private List<YuMeVideoAdFormat> videoFormats = new ArrayList<YuMeVideoAdFormat>();

    /**
     * Band limits compared against MediaFile.getBitrate(), in the same units. Low is [minBitrate,
     * lowBitrateMax], mid is (lowBitrateMax, midBitrateMax] and high is (midBitrateMax,
     * highBitrateMax].
     */
    public static int minBitrate = 100;
    public static int lowBitrateMax = 130;
    public static int midBitrateMax = 150;
    public static int highBitrateMax = 384;

    private int tvLowBitrate = 440;
    private int tvMidBitrate = 840;
    private int tvHighBitrate = 1600;
    private int tvMinBitrate = 300;

    private static String prerollPath = "dynamic_preroll_playlist";
    private static String midrollPath = "dynamic_midroll_playlist";
    private static String postrollPath = "dynamic_postroll_playlist";
    private static String pathSuffix = ".vast2xml";

    private String unfilledRequestPath = "static_register_unfilled_request.gif";

    private String requestUrl = null;

    String lastRequestUrl = null;
    private List<String> queryKeys = null;
    private List<String> queryValues = null;
    private String updatedQsParams = null;
    private String viewPortParams = "";

    private List<String> excludeAdIds = new ArrayList<String>(0);

    /**
     * Leaves config null. Every method except removeDuplicates and the static helpers dereferences
     * it.
     */
    public AdRequestBuilder() {
    }

    public AdRequestBuilder(AdConfig config) {
        this.config = config;

        // Default order HLS, MP4, 3GPP. HLS is later filtered out on the priority path.
        videoFormats.add(YuMeVideoAdFormat.VIDEO_HLS);
        videoFormats.add(YuMeVideoAdFormat.VIDEO_MP4);
        videoFormats.add(YuMeVideoAdFormat.VIDEO_3GPP);

    }

    /**
     * The bitrate fields are static, so on a television every instance in the process switches to
     * the TV ranges. Nothing here restores the defaults.
     */
    public final void applyTvBitrates(){
        if (config.device.getDeviceInfo().eType == YuMeDeviceType.TELEVISION ) {
            logger.info("Setting Bitrate Range for Google TV...");
            minBitrate = tvMinBitrate;
            lowBitrateMax = tvLowBitrate;
            midBitrateMax = tvMidBitrate;
            highBitrateMax = tvHighBitrate;
        }
    }

    /**
     * Also records the returned URL in lastRequestUrl.
     */
    public final String getRequestUrl() {
        lastRequestUrl = requestUrl;
        return lastRequestUrl;
    }

    public final void clearRequestUrl() {
        requestUrl = null;
    }

    /**
     * Builds the base request URL. Path segments become, for example,
     * dynamic_preroll_playlist.vast2xml; NONE keeps "/" and gets no suffix.
     */
    public final void buildPlaylistUrl(YuMeAdBlockType adBlock) {

        String path = "/";
        switch (adBlock) {
            case PREROLL:
                path = prerollPath;
                break;
            case MIDROLL:
                path = midrollPath;
                break;
            case POSTROLL:
                path = postrollPath;
                break;
            case NONE:
            default:
                //still keep the path "/"
        }
        if (adBlock != YuMeAdBlockType.NONE)
            path += pathSuffix;

        Uri.Builder builder = Uri.parse(config.settings.adServerUrl).buildUpon();

        // appendPath would encode the slash of NONE's "/"; an empty encoded segment gives it.
        if (adBlock != YuMeAdBlockType.NONE)
            builder.appendPath(path);
        else
            builder.appendEncodedPath("");
        builder.appendQueryParameter("domain", config.settings.domainId);

        //append device param 'uuid' to the request url
        String uuid = config.device.getUuid();

        // The uuid parameter is omitted when empty rather than being sent as an empty value.
        if (StringUtils.isNotEmpty(uuid)) {
            builder.appendQueryParameter("uuid", uuid);
        }
        requestUrl = builder.build().toString();

    }

    /**
     * Builds the JSON ad request body. Each section (impression, app, device, user, ext) has its
     * own try/catch, so a failure drops only that section from the request. Only a failure in
     * query parsing or in the outer puts makes the method return null.
     */
    public final JSONObject buildRequestJson(YuMeAdBlockType adBlock, boolean bPrefetch) {

        JSONObject requestObj = null;
        try {

            requestObj = new JSONObject();
            queryKeys = new ArrayList<String>();
            queryValues = new ArrayList<String>();

            //save the updated querystring parameters
            try
            {
                // Any failure from the adapter is treated as having no overrides, and app values
                // are then used unchanged.
                updatedQsParams = config.pluginHost.adapter.YuMePluginAdapter_GetUpdatedQSParams();
                logger.info("Updated QS Params = " + updatedQsParams);
            } catch (Exception e) {
                //just handle the exception here.
                updatedQsParams = null;
            }

            // Order matters here. The updated plugin parameters must be read first, because
            // parsing consults them to override app values. Every popQueryParam below then removes
            // its key from the lists. At the end of the method, whatever was not popped is
            // appended to requestUrl, so any key popped into the JSON never also appears in the
            // URL. buildPlaylistUrl must have run before this method, otherwise the leftover pairs
            // are dropped.
            parseQueryParams();

            //----------------------------------------
            // Append Request Params as JSON Elements
            //----------------------------------------

            //#### Start of Request Params ####
            requestObj.put("id", "NA");

            //#1 impArray Array Object in Request
            JSONArray impArray = new JSONArray();
            //#2 impObj JSON Object in impArray of Request
            JSONObject impObj  = new JSONObject();
            /*Set the Mandatory params only*/

            impObj.put("id", "NA");
            // Starts as 1 and is overwritten to 0 after the banner block, so only video slots send
            // 1.
            impObj.put("instl", 1);

            //append banner or video in impression object
            if (config.slotType.equals(YuMeAdSlotType.BANNER)) {

                try {
                    //creating banner object under imp object
                    JSONObject bannerObj = new JSONObject();
                    int protocolApi[]         = {1, 2, 3, 5};

                    //prepare parameterized mime
                    List<String> mimes = new ArrayList<String>();
                    // Banner mimes are all known mime types minus the ones the player supports.
                    mimes.addAll(config.playerState.getAllMimeTypes());
                    mimes.removeAll(config.playerState.getSupportedMimeTypes());

                    YuMeAdViewInfo viewInfo = config.pluginHost.adapter.YuMePluginAdapter_GetAdViewInfo();

                    bannerObj.put("id", "NA");
                    if (viewInfo != null) {
                        bannerObj.put("w", viewInfo.width);
                        bannerObj.put("h", viewInfo.height);
                    } else {
                        bannerObj.put("w", 0);
                        bannerObj.put("h", 0);
                    }
                    putStringArray(bannerObj, "mimes", mimes);
                    putIntArray(bannerObj, "api", protocolApi);

                    // create JSON object ext for parsing imu string and append it to bannerObj.ext optional keyword.
                    JSONObject ext = new JSONObject();
                    ext.put("imu", popQueryParam("imu"));
                    bannerObj.put("ext", ext);

                    //append the bannerObj to ImpObj
                    impObj.put("banner", bannerObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                    logger.error("Exception appending Banner Params to JSON Object.");
                    // let the display continue under such conditions.
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //Set the instl state, if slot type SDK setting is banner to indicate not a video
                impObj.put("instl", 0);
            } else {
                //creating video object under imp object
                try {
                    JSONObject videoObj = new JSONObject();
                    int protocolApi[]         = {1, 2, 4, 5};
                    int playbackMethodApi[]   = {1, 3};
                    int videoFrameworks[]    = {1, 2, 3, 5};
                    int videoDelivery[]       = {1, 2};

                    List<String> mimes = config.playerState.getSupportedMimeTypes();

                    YuMeAdViewInfo viewInfo = config.pluginHost.adapter.YuMePluginAdapter_GetAdViewInfo();

                    //create 'start delay' parameter
                    int startDelay;
                    // Midroll sends -1 and postroll sends -2. Preroll and NONE both send 0.
                    switch (adBlock) {
                        case MIDROLL:
                            startDelay = -1;
                            break;
                        case POSTROLL:
                            startDelay = -2;
                            break;
                        default:
                            startDelay = 0;
                            break;
                    }

                    // When the player reports no mime list, an empty array is still sent under the
                    // key.
                    if (mimes != null)
                        putStringArray(videoObj, "mimes", mimes);
                    else
                        putCsvArray(videoObj, "mimes", "");

                    videoObj.put("linearity", 1 );

                    videoObj.put("minduration", 0 );
                    videoObj.put("maxduration", 0 );

                    putIntArray( videoObj, "protocols", protocolApi);

                    if (viewInfo != null) {
                        videoObj.put("w", viewInfo.width);
                        videoObj.put("h", viewInfo.height);
                    } else {
                        videoObj.put("w", 0);
                        videoObj.put("h", 0);
                    }


                    videoObj.put("startdelay",  startDelay);
                    putIntArray( videoObj, "playbackmethod", playbackMethodApi);
                    putIntArray( videoObj, "delivery", videoDelivery);

                    // An empty CSV still writes an empty JSON array, so these keys are always
                    // present.
                    putCsvArray(videoObj, "companionad", "");
                    putCsvArray(videoObj, "companiontype", "");

                    putIntArray( videoObj, "api", videoFrameworks);

                    //appending the videoObj to ImpObj
                    impObj.put("video", videoObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                    logger.error("Exception appending Video Params to JSON Object.");
                    // let the display continue under such conditions.
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //appending the impObj to impArray
            impArray.put(impObj);

            //appending the impArray to Request
            requestObj.put("imp", impArray);

            // Append App Params as JSON Elements
            try {
                //creating app object under site object
                JSONObject appObj = new JSONObject();

                //create parameterized app element
                appObj.put("id",  "NA");
                appObj.put("bundle",  "");
                appObj.put("name", config.platform.YuMeBSP_GetAppName());
                appObj.put("domain", config.settings.domainId);
                appObj.put("ver", config.platform.YuMeBSP_GetAppVersion());

                try {
                    //creating content object under appObj object
                    JSONObject contentObj = new JSONObject();

                    //create parameterized content elements
                    contentObj.put("id",  "NA");
                    contentObj.put("title",  popQueryParam("title"));

                    //create parameterized extended content elements
                    JSONObject ext = new JSONObject();
                    ext.put("guid",  popQueryParam("guid"));

                    //add breakId element
                    try {
                        // A missing parameter pops as "", and parseInt then throws, so the value
                        // falls back to 0. Any non-integer value falls back to 0 in the same way.
                        ext.put("ad_break", Integer.parseInt(popQueryParam("ad_break")));
                    } catch (Exception e) {
                        ext.put("ad_break", 0);
                    } // default to 0.

                    //add duration element
                    try {
                        ext.put("duration", Integer.parseInt(popQueryParam("duration")));//map to duration element
                    } catch (Exception e) {
                        ext.put("duration", 0);
                    } //default to 0.

                    //default to empty string
                    putCsvArray(ext, "tags", popQueryParam("tags"));
                    putCsvArray(ext, "categories", popQueryParam("categories"));

                    // append ext object keyword to contentObj
                    contentObj.put("ext", ext);

                    //assign contentObj to key content in appObj.
                    appObj.put("content", contentObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                    logger.error("Exception appending Content Params to JSON Object.");
                } catch (Exception e) {
                    e.printStackTrace();
                }



                //create parameterized extended app elements
                JSONObject extObj = new JSONObject();
                extObj.put("appInForeground", true);

                // append ext object keyword to appObj
                appObj.put("ext", extObj);

                //assign appObj to key app in requestObj.
                requestObj.put("app", appObj);

            } catch (JSONException e) {
                e.printStackTrace();
                logger.error("Exception appending App Params to JSON Object.");
                // let the display continue under such conditions.
            } catch (Exception e) {
                e.printStackTrace();
            }
            // App block Ends here //

            // Append Device Params as JSON Elements
            try {

                StorageInfo storageInfo = config.device.getStorageInfo();
                YuMeDeviceInfo deviceInfo = config.device.getDeviceInfo();
                YuMeNetworkInfo networkInfo = config.device.getNetworkInfo();

                //creating device object
                JSONObject deviceObj = new JSONObject();

                // dnt is 1 only when the flag string equals "true" ignoring case; any other string
                // gives 0.
                deviceObj.put("dnt",  config.platform.YuMeBSP_GetIsLimitAdTrackingEnabledFlag().equalsIgnoreCase("true") ? 1 : 0);
                deviceObj.put("ua",  config.platform.YuMeBSP_GetUserAgent());
                String clientIp = popQueryParam("client_ip");
                deviceObj.put("ip",  clientIp != "" ? clientIp : "127.0.0.1");

                //creating geo object
                JSONObject geoObj = new JSONObject();

                //latitude and longitude
                try {
                    // Parsed as an int, so a decimal value such as 37.5 also falls back to 0.
                    geoObj.put("lat",  Integer.parseInt(popQueryParam("lat")));
                } catch (Exception e) {
                    geoObj.put("lat",  0);
                } //default to 0.

                try {
                    geoObj.put("lon",  Integer.parseInt(popQueryParam("lon")));
                } catch (Exception e) {
                    geoObj.put("lon",  0);
                }

                String country = popQueryParam("country");
                geoObj.put("country",  country != "" ? country : "USA");
                String city = popQueryParam("city");
                geoObj.put("city",  city != "" ? city :  deviceInfo.city);
                String zip = popQueryParam("zip");
                geoObj.put("zip",  zip != "" ? zip :  deviceInfo.postalCode);
                geoObj.put("type",  3);

                //create parameterized extended geo elements
                JSONObject ext = new JSONObject();

                //local date and local time
                Calendar calendar = Calendar.getInstance();
                // Time is sent as, for example, "14:05:09 +0530", and the date below as
                // "07/04/2021" in month/day/year order. Both use the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss Z");
                String localTime = sdf.format(calendar.getTime());
                sdf = new SimpleDateFormat("MM/dd/yyyy");
                String localDate = sdf.format(calendar.getTime());

                ext.put("local_time",  localTime);
                ext.put("local_date",  localDate);

                //state
                String state = popQueryParam("state");
                if (state == "")
                    ext.put("state",  deviceInfo.state);
                else
                    ext.put("state",  state);

                //appending extended geo object
                geoObj.put("ext", ext);

                deviceObj.put("geo",  geoObj);

                deviceObj.put("make",  deviceInfo.make);
                deviceObj.put("model",  deviceInfo.model);

                deviceObj.put("os", deviceInfo.osPlatform);
                deviceObj.put("osv",  deviceInfo.swVersion);
                deviceObj.put("js",  1);
                // Sends the enum ordinal, so reordering the constants of the connection type
                // changes the number sent.
                deviceObj.put("connectiontype",  networkInfo.connectionType.ordinal());

                //set the device type.
                if (config.device.getDeviceInfo().eType == YuMeDeviceType.TELEVISION) {
                    // The device type follows the same TELEVISION check that applyTvBitrates uses.
                    deviceObj.put("devicetype", 3); //set device type as TV
                } else {
                    deviceObj.put("devicetype", 1); //set device type as Mobile/Tablet.
                }

                deviceObj.put("flashver", "");

                //JSON object ext and fill all the parameters
                JSONObject extObj = new JSONObject();

                //IFA
                deviceObj.put("ifa", "");

                //hardware
                JSONObject hwObj = new JSONObject();

                //hardware optional fields
                hwObj.put("hardware_version", deviceInfo.hwVersion);

                hwObj.put("cpu_usage", 0);
                hwObj.put("supports_32bit_processes", true);
                hwObj.put("supports_64bit_processes", true);
                if (storageInfo == null) {
                    // A missing storage info sends an empty string instead of a number.
                    hwObj.put("storage_quota_in_mb", "");
                } else {
                    hwObj.put("storage_quota_in_mb", Float.toString(storageInfo.quotaMb));
                }

                //accelerometer
                JSONObject hwAccelerometerObj = new JSONObject();
                // All three axes share one try. If yaxis fails, xaxis is reset to 0 as well, and
                // zaxis is never popped. An unpopped key stays in the list and ends up appended to
                // the request URL.
                try {
                    hwAccelerometerObj.put("xaxis", Integer.parseInt(popQueryParam("xaxis")));
                    hwAccelerometerObj.put("yaxis", Integer.parseInt(popQueryParam("yaxis")));
                    hwAccelerometerObj.put("zaxis", Integer.parseInt(popQueryParam("zaxis")));

                } catch (Exception e) {
                    hwAccelerometerObj.put("xaxis", 0);
                    hwAccelerometerObj.put("yaxis", 0);
                    hwAccelerometerObj.put("zaxis", 0);
                } //default to 0.

                hwObj.put("accelerometer", hwAccelerometerObj);

                //add other params
                hwObj.put("proximity_sensor", false);
                hwObj.put("battery_status",  Integer.toString(config.platform.YuMeBSP_GetBatteryLevel()));

                hwObj.put("current_device", "");
                hwObj.put("magnetic_field", true);
                hwObj.put("gps", true);
                hwObj.put("gyroscope", true);

                //getting system volume
                hwObj.put("system_volume",  config.platform.YuMeBSP_GetDeviceVolume());
                hwObj.put("ram_size",  config.platform.YuMeBSP_GetTotalRAMSizeMB());
                hwObj.put("disk_usage", "");

                //add display object
                JSONObject displayObj = new JSONObject();

                //add display parameters
                displayObj.put("touch_screen_type", "capacitive");
                displayObj.put("screen_dpi", deviceInfo.displayDpi);
                displayObj.put("screen_height", deviceInfo.displayHeight);
                displayObj.put("screen_width", deviceInfo.displayWidth);
                displayObj.put("viewport", "");

                //add display object to hardware
                hwObj.put("display", displayObj);

                //add hardware object to extended device object
                extObj.put("hardware", hwObj);

                //add connection object
                JSONObject connectionlObj = new JSONObject();
                connectionlObj.put("type", networkInfo.connectionType.toString());
                connectionlObj.put("bandwidth", Integer.toString(networkInfo.bandwidth));
                connectionlObj.put("service_provider", deviceInfo.serviceProvider);

                //add connection object to extended device object
                extObj.put("connection", connectionlObj);


                //set IFA SHA1 and MD5
                extObj.put("ifasha1", config.platform.YuMeBSP_GetSHA1AdvertisingId());
                extObj.put("ifamd5", config.platform.YuMeBSP_GetMD5AdvertisingId());

                //add user agent
                extObj.put("yume_user_agent", config.platform.YuMeBSP_GetYuMeUserAgent());
                extObj.put("uuid", deviceInfo.uuid);

                //resolution
                extObj.put("height", deviceInfo.displayHeight);
                extObj.put("width", deviceInfo.displayWidth);

                //at present provide the default values.
                extObj.put("child_frame", "");
                extObj.put("pixel_aspect_ratio", "");
                extObj.put("embed_auto_detect", false);
                putCsvArray(extObj, "installed_browsers", "");

                //create 'embedded in' elements
                String appScreen = popQueryParam("app_screen");
                appScreen = appScreen == "" ?  "main" : appScreen;
                String embedded  = "app://" + config.platform.YuMeBSP_GetAppName() + "/" + appScreen + "/" + config.platform.YuMeBSP_GetAppVersion();
                extObj.put("embedded_in", embedded);

                try {
                    //create 'system language' parameterized element.
                    extObj.put("system_language", Locale.getDefault().toString());
                    // Locale.toString holds no comma (e.g. "en_US"), so this array has exactly one
                    // entry.
                    putCsvArray(extObj, "preferred_languages", Locale.getDefault().toString());
                } catch (Exception e) {
                    extObj.put("system_language", "");
                    putCsvArray(extObj, "preferred_languages", "");
                }

                extObj.put("local_file_read_disable", "");
                extObj.put("windowless_disabled", false);
                extObj.put("character_encoding", "UTF-16");
                extObj.put("bits_per_pixel", 32);

                //add browser parameters
                JSONObject browserObj = new JSONObject();
                browserObj.put("browser_home_page", "");
                browserObj.put("browser_height", 0);
                browserObj.put("browser_width", 0);
                browserObj.put("browser_version", "");
                browserObj.put("browser_vendor", "");
                browserObj.put("web_engine", "");
                browserObj.put("cookie_life", "");
                browserObj.put("cookie_value", "");
                browserObj.put("cookie_enabled", false);
                browserObj.put("javascript_version", "");

                //add browser object to  extended device object
                extObj.put("browser", browserObj);

                //add other parameters
                extObj.put("product_sub", "");
                putCsvArray(extObj, "plugins", "");
                extObj.put("platform", deviceInfo.osPlatform);

                // Split on commas into three entries: https, http and ftp.
                putCsvArray(extObj, "hypertext_protocols", "https,http,ftp");
                extObj.put("network_status", true);
                extObj.put("network_name", "");
                extObj.put("has_tls", true);

                //create 'ad tracking' element.
                JSONObject adObj = new JSONObject();
                adObj.put("id", config.platform.YuMeBSP_GetAdvertisingId());
                adObj.put("type", config.platform.YuMeBSP_GetAdvertisingIdType());
                // The raw flag string is sent here, while dnt above carries its 0/1 form.
                adObj.put("limit", config.platform.YuMeBSP_GetIsLimitAdTrackingEnabledFlag());

                //append ad object to extended device object.
                extObj.put("ad_tracking", adObj);

                // append ext_device object keyword to deviceObj
                deviceObj.put("ext", extObj);

                //assign deviceObj to key device in requestObj.
                requestObj.put("device", deviceObj);
            } catch (JSONException e) {
                e.printStackTrace();
                logger.error("Exception appending Device Params to JSON Object.");
                // let the display continue under such conditions.
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Device Params End here //

            //** Start of User Objects **

            try {
                JSONObject userObj = new JSONObject();

                userObj.put("id", "NA");
                String gender = popQueryParam("gender");
                // Defaults to "O" when no gender parameter is given.
                userObj.put("gender", ((gender != "") ? gender : "O"));
                userObj.put("buyeruid", "1");
                try {
                    userObj.put("yob", Integer.parseInt(popQueryParam("yob")));
                } catch (Exception e) {
                    // Falls back to 1000 when yob is missing or not an integer.
                    userObj.put("yob", 1000);
                } //default to 1000.

                //create JSON Extention for demography params.
                JSONObject extObj = new JSONObject();
                JSONObject demogObj = new JSONObject();
                try {
                    demogObj.put("age", Integer.parseInt(popQueryParam("age")));
                } catch (Exception e) {
                    demogObj.put("age", 0);
                } //default to 0.
                demogObj.put("income", popQueryParam("income"));
                putCsvArray(demogObj, "keywords",  popQueryParam("keywords"));
                putCsvArray(demogObj, "interests",  popQueryParam("interests"));
                demogObj.put("education", popQueryParam("education"));
                //assign demography object to demography keyword in extObj.
                extObj.put("demography", demogObj);
                //assign extObj to key 'ext' in userObj
                userObj.put("ext", extObj);

                //assign userObj to key user in requestObj.
                requestObj.put("user", userObj);
            } catch (JSONException e) {
                e.printStackTrace();
                logger.error("Exception appending User Params to JSON Object.");
                // let the display continue under such conditions.
            } catch (Exception e) {
                e.printStackTrace();
            }
            //*** End of User Objects ***


            //*** Start of YuME Platform Extension objects ***
            try  {
                JSONObject extObj = new JSONObject();

                //Player Extended Parameters
                try {
                    JSONObject playerObj = new JSONObject();


                    YuMeDeviceInfo deviceInfo = config.device.getDeviceInfo();

                    // Cached player info is used first. The player call is only a fallback, and if
                    // it throws, the rethrow below drops the whole ext section.
                    YuMePlayerInfo pInfo = config.playerState.playerInfo;
                    if(pInfo == null)
                        pInfo = config.player.YuMePlayer_GetPlayerInfo();

                    if (pInfo != null) {
                        playerObj.put("version", pInfo.version);
                    }

                    //creating flash object(default empty)
                    JSONObject flashObj = new JSONObject();
                    flashObj.put("flash_major_version", "");
                    flashObj.put("flash_minor_version", "");
                    flashObj.put("flash_major_revision", "");
                    flashObj.put("flash_minor_revision", "");
                    flashObj.put("flash_version", "");
                    playerObj.put("flash", flashObj);


                    //clientAdPosition is used to send the Top and Left on Native Platfom.
                    YuMeAdViewInfo viewInfo = config.pluginHost.adapter.YuMePluginAdapter_GetAdViewInfo();
                    // Stays "," when no view info is available. It then fills the left and top
                    // slots of the viewport string with empty fields.
                    String clientAdPosition = ",";

                    if (viewInfo != null) {
                        playerObj.put("width", viewInfo.width);
                        playerObj.put("height", viewInfo.height);
                        playerObj.put("max_width", viewInfo.width);
                        playerObj.put("max_height", viewInfo.height);

                        clientAdPosition = Integer.toString(viewInfo.left) + "," + Integer.toString(viewInfo.top);

                    } else {
                        logger.info("Setting empty ViewPort params for Player.");
                        playerObj.put("width", 0);
                        playerObj.put("height", 0);
                        playerObj.put("max_width", 0);
                        playerObj.put("max_height", 0);
                    }

                    //0,0,width,height,left,top,width,height
                    int contentArea[] = new int[2];
                    config.platform.YuMeBSP_GetContentViewSize(contentArea);

                    int contentAreaWidth = contentArea[0];
                    int contentAreaHeight = contentArea[1];

                    if (viewInfo != null) {
                        //note: subtracting top, title bar height on android
                        contentAreaHeight = contentAreaHeight - viewInfo.statusBarAndTitleBarHeight;
                    }

                    // Format is 0,0,W,H,left,top,W,H. A 1080x1920 content area with 75 px of bars
                    // and the ad at left 0, top 200 gives "0,0,1080,1845,0,200,1080,1845". Without
                    // view info the bars are not subtracted, giving "0,0,1080,1920,,,1080,1920".
                    viewPortParams = "0,0," + Integer.toString(contentAreaWidth) + "," + Integer.toString(contentAreaHeight) + "," + clientAdPosition + "," + Integer.toString(contentAreaWidth) + ","  + Integer.toString(contentAreaHeight);

                    //set the mandatory parameters
                    String ytp = "none";

                    if (config.settings != null) {
                        if (config.settings.ePlayType == YuMePlayType.CLICK_TO_PLAY) {
                            ytp = "click_to_play";
                        } else if (config.settings.ePlayType == YuMePlayType.AUTO_PLAY) {
                            ytp = "auto_play";
                        }
                    }



                    //Set Streaming audio and video flag based on OS version and mobile platform.
                    if (deviceInfo != null) {
                        String osVersion = deviceInfo.swVersion;
                        logger.debug("isHLSSupportedByDevice OS Version " + osVersion);

                        //on android we support HLS on OS version > 2
                        boolean isSupported = false;
                        if (StringUtils.isNotEmpty(osVersion)) {

                            if (StringUtils.isNotEmpty(Character.toString(osVersion.charAt(0)))) {

                                // The major OS version is parsed, so "4.4.2" gives 4 and "10"
                                // gives 10, and both pass the check against minHlsOsVersion. A
                                // non-numeric major version throws, and the rethrow below then
                                // drops the ext section.
                                isSupported = Integer.parseInt(osVersion.split("\\.")[0]) >= minHlsOsVersion ? true : false;
                            }
                        }
                        if (isSupported) {

                            playerObj.put("streaming_audio", true);
                            playerObj.put("streaming_video", true);
                        } else {
                            playerObj.put("streaming_audio", false);
                            playerObj.put("streaming_video", false);
                        }

                    } else {
                        playerObj.put("streaming_audio", false);
                        playerObj.put("streaming_video", false);
                    }

                    playerObj.put("has_video_encoder",  false);
                    playerObj.put("is_debug",  false);
                    playerObj.put("max_level_idc",  "0");
                    //get volume
                    playerObj.put("volume",  config.platform.YuMeBSP_GetDeviceVolume());
                    playerObj.put("type",  "");
                    playerObj.put("color",  "");
                    playerObj.put("ovp_type_id",  "");
                    playerObj.put("ovp_type_name",  "");
                    playerObj.put("ovp_type_description",  "");

                    // Key "ytp" carries the viewport string and key "ypt" carries the play type.
                    playerObj.put("ytp",  viewPortParams);
                    playerObj.put("ypt",  ytp);
                    playerObj.put("window_active", true);

                    //window parameters
                    if (deviceInfo != null) {
                        playerObj.put("window_depth", deviceInfo.displayDpi);
                        playerObj.put("window_width", deviceInfo.displayWidth);
                        playerObj.put("window_height", deviceInfo.displayHeight);
                    } else {
                        playerObj.put("window_depth", 0);
                        playerObj.put("window_width", 0);
                        playerObj.put("window_height", 0);
                    }

                    //set empty for as nothing to send
                    playerObj.put("window_url", "");
                    playerObj.put("window_referrer_url", "");
                    playerObj.put("domain_url", "");

                    playerObj.put("mouse_inside_frame", "0,0");

                    // append player_Ext object keyword to extObj
                    extObj.put("player", playerObj);

                } catch (JSONException e) {
                    logger.error("Exception appending Player Params to JSON Object.");
                    // Unlike the other sections, player errors are rethrown, so the sdk part is
                    // also skipped and no "ext" key is sent.
                    throw e;
                } catch (Exception e) {
                    throw e;
                }

                //SDK Extended Parameters

                //creating sdk object under ext object
                JSONObject sdkObj = new JSONObject();

                //set the mandatory parameters
                String playlistVersion = popQueryParam("playlist_version");
                // When not overridden by query parameters, the defaults are "v2" and "2.0".
                sdkObj.put("playlist_version",  playlistVersion != "" ? playlistVersion : "v2");
                String protocolVersion = popQueryParam("protocol_version");
                sdkObj.put("protocol_version",  protocolVersion != "" ? protocolVersion : "2.0");
                putCsvArray(sdkObj, "exclude_placements",  popQueryParam("exclude_placements"));

                sdkObj.put("version",  SdkVersionProvider.getVersion());
                sdkObj.put("sdk_url",   "");
                // The empty pre_fetch and ad_guids are written first so the keys always exist.
                // putCsvArray appends to the existing array rather than replacing it.
                sdkObj.put("pre_fetch",   false); //default setting.
                putCsvArray(sdkObj, "ad_guids", "");
                if (bPrefetch) {
                    sdkObj.put("pre_fetch",  true);
                    // Sends only the GUIDs of entries registered for this ad block.
                    putCsvArray(sdkObj, "ad_guids", buildAdGuids(adBlock));
                }

                sdkObj.put("is_embedded_in_acrobat",  false);

                try {
                    JSONObject surveyObj = new JSONObject();
                    //set survey flag
                    if (config.survey != null) {
                        // Sent as the strings "true"/"false", not as JSON booleans.
                        surveyObj.put("enabled",  "true");
                        surveyObj.put("type",  "html");
                    } else {
                        surveyObj.put("enabled",  "false");
                        surveyObj.put("type",  "");
                    }
                    sdkObj.put("survey",  surveyObj);

                } catch (JSONException e) {
                    logger.error("Exception appending Survey Params to JSON Object.");
                    throw e;
                } catch (Exception e) {
                    throw e;
                }

                //create JSON extension client_data for survey
                if (config.survey == null) {
                    sdkObj.put("client_data",  new JSONObject());
                } else {
                    // An app without client data still sends an empty object, never null.
                    JSONObject clientDataObj = config.survey.YuMeSurvey_GetClientDataJSONObj();

                    try {
                        if (clientDataObj == null) {
                            clientDataObj = new JSONObject(); //set empty object to request when there is no client data for App.
                        }

                        sdkObj.put("client_data",  clientDataObj);

                    } catch (JSONException e) {
                        logger.error("Exception appending survey client data Params to JSON Object.");
                        throw e;
                    } catch (Exception e) {
                        throw e;
                    }
                }


                putCsvArray(sdkObj, "mediation_sdks", "");

                // Sends every ad id added so far through addExcludeAdId. Nothing in this class
                // removes them.
                if (excludeAdIds != null) {
                    logger.info("Ad Ids to be excluded: " + excludeAdIds);
                    putStringArray(sdkObj, "exclude_ads", excludeAdIds);
                } else {
                    logger.info("***** excludeAdArray is empty ******");
                    putCsvArray(sdkObj, "exclude_ads", "");
                }

                sdkObj.put("config_file_version", config.getConfigFileVersion());
                // append sdkObj object keyword to extObj
                extObj.put("sdk", sdkObj);

                //assign extObj to key ext in requestObj
                requestObj.put("ext", extObj);

            } catch (JSONException e) {
                e.printStackTrace();
                logger.error("Exception appending Extension Params to JSON Object.");
            } catch (Exception e) {
                e.printStackTrace();
            }


            //*** End of YuMe Platform Extension objects ***

            //append the remaining query parameters to the request url
            applyQueryParams();

        } catch (JSONException e) {
            e.printStackTrace();
            logger.error("Exception creating Request JSON Object.");

            //nullify the Request variable in case of exception.
            requestObj = null;

        } catch (Exception e) {
            e.printStackTrace();

            //nullify the Request variable in case of exception.
            requestObj = null;

        }

        return requestObj;
    }

    // =========================================================================
    //	Function  :  parseQueryParams
    //	Purpose   :  This function is a part of Build Request functionality. It
    //							 parses query parameter list set in Config file and storing
    //							 the keys and values in two lists for later use.
    //
    //	Parameters:  None.
    //
    //	Returns   :
    // =========================================================================
    private void parseQueryParams() throws Exception {
        // Fills queryKeys and queryValues as parallel lists. The value at index i always belongs
        // to the key at index i.
        try {

            String queryParams = config.settings.qsParams;
            if (queryParams != null) {
                // Empty segments are skipped. A segment needs both a key and a value; "c" or "c="
                // is ignored. Only the first value of "a=b=c" is kept, giving "b". "a=1&&b=2&c"
                // yields keys [a, b] and values [1, 2].
                String[] allParams = queryParams.split("&");
                if (allParams != null) {

                    //loop the query parameters and store its key-values in lists
                    int validParams = 0;
                    for (int index = 0; index < allParams.length; index++) {
                        if (!allParams[index].equals(""))
                        {
                            String[] paramPair = allParams[index].split("=");
                            if (paramPair != null && paramPair.length > 1) {

                                // The key keeps the app's spelling even when the plugin supplies
                                // its value.
                                queryKeys.add(validParams, paramPair[0]);

                                //if value is not updated by plugin then use the key-value pairs from app.
                                if (!extractUpdatedParam(paramPair[0], validParams))
                                    queryValues.add(validParams, paramPair[1]);

                                validParams++;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            //clear the list
            queryKeys = null;
            // Nulling both lists makes popQueryParam return "" and applyQueryParams append
            // nothing. The rethrow still makes buildRequestJson return null.
            queryValues = null;

            //inform the system.
            throw ex;
        }
    }

    // =========================================================================
    //   Function  :  extractUpdatedParam
    //   Purpose   :  This function extracts the updated key-value pair from plugin
    //	  						and add it to the list.
    //
    //   Parameters:  @1 key
    //								key to be search in plugin provided querystring.
    //
    //							@2 intKey index at which the value should be added in the list.
    //
    //   Returns   :  true or false.
    // =========================================================================
    private boolean extractUpdatedParam(String key, int intKey) throws Exception {
        //make sure the qsParams available and have proper values
        if (updatedQsParams != null) {
            // The first pair whose key matches ignoring case wins, and its value is inserted at
            // the same index as the key. Returns false when there are no overrides or no match, so
            // the caller then stores the app's value.
            try {
                String[] allParams = updatedQsParams.split("&");
                if (allParams != null) {

                    //loop through the params to extract the value
                    for (int index = 0; index < allParams.length; index++) {
                        if (!allParams[index].equals(""))
                        {
                            String[] paramValues = allParams[index].split("=");
                            if (paramValues != null && paramValues.length > 1) {

                                //compare keys and extract the value
                                if (paramValues[0].equalsIgnoreCase(key)) {
                                    queryValues.add(intKey, paramValues[1]);
                                    return true;
                                }
                            }

                        }
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
        }
        return false;
    }

    // =========================================================================
    //	Function  :  popQueryParam
    //	Purpose   :  This function is a part of Build Request functionality. It
    //							 finds and returns the value for parameter passed by search
    //							 for it in query parameter list set in Config file. It also
    //							 removes the parameter found from the list.
    //
    //	Parameters:  1. strKey: Key of the query parameter.
    //
    //	Returns   :  An empty string if the parameter is not found in the query
    //							 parameter list or if there are no parameters in the list.
    //							 Else, returns the corresponding value from the querystring
    //							 parameter list.
    //
    // =========================================================================
    private String popQueryParam(String strKey) {
        //Make sure the list containing query parameters is not empty
        //and has a string for which search is initiated.

        if (strKey != null && queryKeys != null && queryValues != null){

            //Find the key in the query parameters list
            if (queryKeys.contains(strKey)) {

                //search key and acquire its index for fetching the value
                for (int key = 0; key < queryKeys.size(); key++) {

                    //if key is matching return the value associated with querystring key
                    String theKey = queryKeys.get(key);
                    // The contains check above is exact, so a key stored only with different case,
                    // such as "Title" for "title", is not found here and stays in the lists for
                    // the URL. Only the first match is removed; a duplicate key stays for a later
                    // pop or for the URL.
                    if (theKey.equalsIgnoreCase(strKey)) {
                        String theValue = queryValues.get(key);
                        //before returning, remove the key-value of the parameter from the list
                        queryKeys.remove(key);
                        queryValues.remove(key);

                        return theValue;
                    }
                }
            }
        }

        // "" means not found and is what callers test for to apply their defaults.
        return "";
    }

    // =========================================================================
    //	Function  :  applyQueryParams
    //	Purpose   :  This function is a part of Build Request functionality. It
    //							 appends the query parameters that are still in the list
    //							 to the request url.
    //
    //	Parameters:  None.
    //
    //	Returns   :  None.
    // =========================================================================
    private void applyQueryParams() {

        //make sure the qsParams available and have proper values
        if (requestUrl != null) {
            // Appends only the pairs no popQueryParam consumed, through Uri.Builder, which encodes
            // them. If requestUrl was never built, they are dropped.
            if (queryKeys != null && queryValues != null) {
                Uri.Builder builder = Uri.parse(requestUrl).buildUpon();
                if (builder != null) {
                    //loop through querystring parameters and add them to URL
                    for (int iKey = 0; iKey < queryKeys.size(); iKey++) {
                        builder.appendQueryParameter(queryKeys.get(iKey),queryValues.get(iKey));
                    }

                    requestUrl = builder.build().toString();
                }
            }
        }
    }



    // =========================================================================
    //	Function  :  putIntArray
    //	Purpose   :  This function is a part of Build Request functionality. It
    //							 takes an array of integers as input and puts them as JSON
    //							 Array with the key specified.
    //
    //	Parameters:  1. jRequest - a JSON Object.
    //             Reference of the JSON Object in which to add the array.
    //
    //             2. key - a string.
    //                Acts as key for the entry in JSON Object.
    //
    //             3. values - an array of integers
    //             Stores the list of integers given for an element key
    //
    //	Returns   :  Throws exceptions to the caller if any and
    //							 also logs the exceptions.
    //
    // =========================================================================
    private void putIntArray(JSONObject jRequest, String key, int[] values) throws JSONException, Exception {
        try {
            //If key is there in JSON Object, then continue to add values
            //else, create an empty array and add values
            JSONArray jArray = jRequest.optJSONArray(key);
            // Values are appended to an existing array under the key. Calling twice with {1,2}
            // leaves [1,2,1,2].
            if (jArray == null) {
                jArray = new JSONArray();
            }
            // Loop through values passed in as parameter and add it to JSON Array
            if (jArray != null) {
                if (values != null) {
                    for (int count = 0; count < values.length; count++) {
                        jArray.put(values[count]);
                    }
                }
                jRequest.put(key, jArray);
            }
        } catch (JSONException e) {
            logger.error("Exception appending " + key + " JSON Array.");
            throw e;
        } catch (Exception e) {
            throw e;
        }
    }



    // =========================================================================
    //	Function  :  putCsvArray
    //	Purpose   :  This function is a part of Build Request functionality. It
    //							 extracts values passed as comma separated string, populates
    //							 the values in JSON Array and assigns the Array to the keyword
    //							 given in the JSON Object.
    //
    //	Parameters:  1. jRequest - a JSON Object.
    //             Reference of the JSON Object in which to add the array.
    //
    //             2. key - a string.
    //                Acts as key for the entry in JSON Object.
    //
    //             3. strCsv - a string.
    //             Storing comma separated values for specified key
    //
    //	Returns   :  Throws exceptions to the caller if any and
    //							 also logs the exceptions.
    //
    // =========================================================================
    private void putCsvArray(JSONObject jRequest, String key, String strCsv) throws JSONException, Exception {
        try {
            //If key is there in JSON Object, then continue to add values
            //else, create an empty array and add values
            JSONArray jArray = jRequest.optJSONArray(key);
            if (jArray == null) {
                jArray = new JSONArray();
            }
            // Loop through values passed as comma separated values and add to JSON Array
            if (jArray != null) {
                // A null or empty CSV still writes the key, as an empty array.
                if (strCsv != null && strCsv != ""){
                    String[] values = strCsv.split(",");
                    if (values != null) {
                        for (int i = 0; i < values.length; i++) {
                            // Empty tokens are dropped and others are not trimmed, so "a,,b" gives
                            // [a, b] and "a, b" gives [a, " b"].
                            if (!values[i].equals("")) {
                                jArray.put(values[i]);
                            }
                        }
                    }
                }
                jRequest.put(key, jArray);
            }
        } catch (JSONException e) {
            logger.error("Exception appending " + key + " JSON Array.");
            throw e;
        } catch (Exception e) {
            throw e;
        }
    }

    // =========================================================================
    //	Function  :  putStringArray
    //	Purpose   :  This function is a part of Build Request functionality. It
    //							 extracts values passed in an array, populates
    //							 the values in JSON Array and assigns the Array to the keyword
    //							 given in the JSON Object.
    //
    //	Parameters:  1. jRequest - a JSON Object.
    //             Reference of the JSON Object in which to add the array.
    //
    //             2. key - a string.
    //                Acts as key for the entry in JSON Object.
    //
    //             3. strArray - an array of string
    //             Stores the list of strings given for an element key
    //
    //	Returns   :  Throws exceptions to the caller if any and
    //							 also logs the exceptions.
    //
    // =========================================================================
    private void putStringArray(JSONObject jRequest, String key, Collection<String> strArray) throws JSONException,Exception  {
        try {
            // Check key and array are not NULL. Otherwise log exception and exit
            if (key != null && strArray != null) {
                // Unlike the two helpers above, this replaces any existing array under the key. A
                // null collection only logs and leaves the key unset.
                JSONArray jArray = new JSONArray();
                for (String value : strArray) {
                    // Loop through values in array and add it to JSON Array
                    if (value != null && value != "") {
                        jArray.put(value);
                    }
                }
                jRequest.put(key, jArray);
            } else {
                //log exception
                logger.error("Exception appending " + key + " JSON Array.");
            }
        } catch (JSONException e) {
            logger.error("Exception appending " + key + " JSON Array.");
            throw e;
        } catch (Exception e) {
            throw e;
        }
    }


    /**
     * Uses the raw app query string without plugin overrides. Every pair is appended, including
     * ones a JSON request would have consumed. NONE sends an empty slot_type.
     */
    public final String buildUnfilledRequestUrl(YuMeAdBlockType adBlock) {

        Uri.Builder builder = Uri.parse(config.settings.adServerUrl).buildUpon();
        builder.appendPath(this.unfilledRequestPath);
        builder.appendQueryParameter("domain", config.settings.domainId);


        int videoWidth = 0;
        int videoHeight = 0;
        // Width and height stay 0 when no player info can be obtained.
        YuMePlayerInfo pInfo = config.playerState.playerInfo;
        if(pInfo == null){
            try {
                pInfo = config.player.YuMePlayer_GetPlayerInfo();
            } catch (YuMePlayerException e) {
                e.printStackTrace();
            }
        }

        if (pInfo != null) {

            videoWidth = pInfo.width;
            videoHeight = pInfo.height;

        }
        builder.appendQueryParameter("width", Integer.toString(videoWidth));
        builder.appendQueryParameter("height", Integer.toString(videoHeight));
        builder.appendQueryParameter("sdk_ver", SdkVersionProvider.getVersion());
        builder.appendQueryParameter("platform", "Android");
        builder.appendQueryParameter("make", Build.MANUFACTURER);
        builder.appendQueryParameter("model", Build.MODEL);
        builder.appendQueryParameter("sw_ver", Build.VERSION.RELEASE);

        //parse and append all the querystring parameters
        String queryParams = config.settings.qsParams;
        if (queryParams != null) {
            String[] allParams = queryParams.split("&");
            for (int index = 0; index < allParams.length; index++) {
                if (!allParams[index].equals(""))
                {
                    String[] paramPair = allParams[index].split("=");
                    if (paramPair.length > 1) {
                        builder.appendQueryParameter(paramPair[0], paramPair[1]);
                    }
                }
            }
        }


        String slotTypeStr = "";
        if ( adBlock == YuMeAdBlockType.PREROLL) {
            slotTypeStr = "PREROLL";
        } else if ( adBlock == YuMeAdBlockType.MIDROLL) {
            slotTypeStr = "MIDROLL";
        } else if ( adBlock == YuMeAdBlockType.POSTROLL) {
            slotTypeStr = "POSTROLL";
        }
        builder.appendQueryParameter("slot_type", slotTypeStr);


        return builder.build().toString();
    }


    // =========================================================================
    //	Function  :  appendDeviceParams
    //	Purpose   :  This function is a part of Build Request Empty Playlist functionality.
    //
    //	Parameters:  url - base url, adBlock - slot type to append.
    //
    //	Returns   :  String, or null if url is null.
    //
    // =========================================================================
    public final String appendDeviceParams(String url, YuMeAdBlockType adBlock) {

        // Each parameter is prefixed with "&", so url must already carry a query part. Keys and
        // values are URL-encoded.
        if (url == null )
            return null;

        int videoWidth = 0;
        int videoHeight = 0;
        YuMePlayerInfo pInfo = config.playerState.playerInfo;
        if(pInfo == null){
            try {
                pInfo = config.player.YuMePlayer_GetPlayerInfo();
            } catch (YuMePlayerException e) {
                e.printStackTrace();
            }
        }

        if (pInfo != null) {

            videoWidth = pInfo.width;
            videoHeight = pInfo.height;

        }
        url += "&domain=" + Uri.encode(config.settings.domainId);
        url += "&width=" + Integer.toString(videoWidth);
        url += "&height=" + Integer.toString(videoHeight);
        url += "&sdk_ver=" + SdkVersionProvider.getVersion();
        url += "&platform=Android";
        url += "&make=" + Uri.encode(Build.MANUFACTURER);
        url += "&model=" + Uri.encode(Build.MODEL);
        url += "&sw_ver=" + Uri.encode(Build.VERSION.RELEASE);


        //parse and append all the querystring parameters
        String queryParams = config.settings.qsParams;
        if (queryParams != null) {
            String[] allParams = queryParams.split("&");
            for (int index = 0; index < allParams.length; index++) {
                if (!allParams[index].equals(""))
                {
                    String[] paramPair = allParams[index].split("=");
                    if (paramPair.length > 1) {
                        // Pairs follow the same rules as parseQueryParams: a value is required and
                        // only the first "=" part is used.
                        url += "&" + Uri.encode(paramPair[0]) + "=" + Uri.encode(paramPair[1]);
                    }
                }
            }
        }

        String slotTypeStr = "";
        if ( adBlock == YuMeAdBlockType.PREROLL) {
            slotTypeStr = "PREROLL";
        } else if ( adBlock == YuMeAdBlockType.MIDROLL) {
            slotTypeStr = "MIDROLL";
        } else if ( adBlock == YuMeAdBlockType.POSTROLL) {
            slotTypeStr = "POSTROLL";
        }
        url += "&slot_type=" + slotTypeStr;

        return url;
    }


    // =========================================================================
    //	Function  :  buildAdGuids
    //	Purpose   :  to generate the csv string of guids of entries already registered with block
    //
    //	Parameters:  adBlock - block type whose entries are collected.
    //
    //	Returns   :  String.
    //
    // =========================================================================
    private String buildAdGuids(YuMeAdBlockType adBlock) {
        // Builds a CSV of the GUIDs of registry entries for adBlock only. It returns "" when there
        // are none.
        String strCsv = "";
        ArrayList<BlockEntry> entries = config.blockRegistry.getEntries();

        if (entries != null) {

            int nEntries = entries.size();
            for (int count = 0; count < nEntries; count++) {
                BlockEntry entry = entries.get(count);
                if (entry != null) {
                    if (entry.getAdBlockType() == adBlock) {
                        strCsv += entry.getGuid();
                        // The comma depends on the position among all entries, not among matching
                        // ones. A trailing comma can therefore appear only when the last match is
                        // not the last entry. For [PRE a, MID b, PRE c] on PREROLL the result is
                        // "a,c". For [PRE a, MID b] it is "a," before trimming.
                        if (count < nEntries - 1) {
                            strCsv += ",";
                        }
                    }
                }
            }
        }

        //Remove trailing commas
        if (strCsv != "") {
            // At most one trailing comma can exist, so removing a single character is enough.
            int strCsvLen = strCsv.length();
            int foundIdx  = strCsv.lastIndexOf(",");
            if (foundIdx == strCsvLen - 1) {
                strCsv = strCsv.substring(0, strCsvLen - 1);
            }
        }

        return strCsv;
    }


    /**
     * Picks one playable video URL from the media set, or returns null. A locally stored copy of a
     * file is preferred over its remote URL.
     */
    public final String selectVideoUrl( MediaSet mediaSet, String adSpotId) {
        String videoUrl = null;
        ArrayList<MediaFile> mediaFiles = null;

        if(mediaSet != null){
            mediaFiles = mediaSet.getMediaFiles();
        }
        if (mediaFiles != null) {
            // The priority path adds network-based ranking and the mp4 fallback.
            if (config.priorityEnabled) {
                boolean hdvRank = config.settings.bSupportHighBitRate;
                if (config.settings.bSupportAutoNetworkDetect) {
                    boolean isWifi = false;
                    boolean isMobile = false;
                    YuMeConnectionType netType = YuMeConnectionType.NONE;
                    try {
                        netType = config.platform.YuMeBSP_GetConnectionType();
                    } catch (YuMeBSPException e) {
                        e.printStackTrace();
                    }
                    if (netType == YuMeConnectionType.WIFI){
                        isWifi = true;
                    } else if (netType == YuMeConnectionType.CELLULAR) {
                        isMobile =true;
                    }
                    // Cellular without Wi-Fi turns off the high-bitrate preference. If the
                    // connection lookup fails, the type stays NONE and the configured preference
                    // is kept.
                    if (!isWifi && isMobile) {
                        hdvRank = false;
                    }
                }
                //Note:  based on HDV mode
                int index[] = pickMediaIndices(mediaFiles, false);
                if (index != null) {
                    if (hdvRank) {
                        if (index[0] != -1) {
                            videoUrl = resolveMediaUrl(mediaFiles.get(index[0]));
                        }
                        if (videoUrl == null && index[1] != -1) {
                            videoUrl = resolveMediaUrl(mediaFiles.get(index[1]));
                        }
                        if (videoUrl == null && index[2] != -1) {
                            videoUrl = resolveMediaUrl(mediaFiles.get(index[2]));
                        }
                    } else {
                        if (index[2] != -1) {
                            videoUrl = resolveMediaUrl(mediaFiles.get(index[2]));
                        }
                        if (videoUrl == null && index[1] != -1) {
                            videoUrl = resolveMediaUrl(mediaFiles.get(index[1]));
                        }
                        if (videoUrl == null && index[0] != -1) {
                            videoUrl = resolveMediaUrl(mediaFiles.get(index[0]));
                        }
                    }
                    // Last resort on the priority path: the first file typed video/mp4 that has a
                    // URL, regardless of bitrate. The non-priority path below has no such
                    // fallback.
                    if (videoUrl == null) {
                        int bestProgressiveIndex = -1;
                        if (mediaFiles != null) {
                            int size = mediaFiles.size();
                            for (int i = 0; i < size; i++) {
                                MediaFile media = mediaFiles.get(i);
                                if (media != null) {
                                    String type = media.getType();
                                    if (StringUtils.isNotEmpty(media.getUrl())) {
                                        if (type != null && type.equalsIgnoreCase("video/mp4")) {
                                            bestProgressiveIndex = i;
                                            break;
                                        }
                                    }
                                }
                            }
                            if (bestProgressiveIndex != -1) {
                                MediaFile media = mediaFiles.get(bestProgressiveIndex);
                                if (media != null) {
                                    videoUrl = resolveMediaUrl(mediaFiles.get(bestProgressiveIndex));
                                }
                            }
                        }
                    }
                }
            } else {
                // Without priority the order is fixed at high, then mid, then low, and there is no
                // network check.
                int[] index = pickMediaIndices(mediaFiles, false);
                if (index != null) {
                    if (index[0] != -1) {
                        videoUrl = resolveMediaUrl(mediaFiles.get(index[0]));
                    }
                    if (videoUrl == null && index[1] != -1) {
                        videoUrl = resolveMediaUrl(mediaFiles.get(index[1]));
                    }
                    if (videoUrl == null && index[2] != -1) {
                        videoUrl = resolveMediaUrl(mediaFiles.get(index[2]));
                    }
                }
            }
        }

        if (StringUtils.isNotEmpty(videoUrl)) {
            logger.info("Selected Video Url" + (adSpotId == null ? ": " : " (Slate Id: " + adSpotId + "): ")
                     + videoUrl);
        }
        return videoUrl;
    }

    /** get the progressive url for pf **/
    public final String selectPfVideoUrl( MediaSet mediaSet, String adSpotId) {
        String videoUrl = null;
        ArrayList<MediaFile> mediaFiles = null;

        if(mediaSet != null){
            mediaFiles = mediaSet.getMediaFiles();
        }

        if (mediaFiles != null) {
            // Prefetch selection only considers progressive files and always tries high, then mid,
            // then low.
            int index[] = pickMediaIndices(mediaFiles, true);
            if (index != null) {
                if (index[0] != -1) {
                    videoUrl = resolveMediaUrl(mediaFiles.get(index[0]));
                }
                if (videoUrl == null && index[1] != -1) {
                    videoUrl = resolveMediaUrl(mediaFiles.get(index[1]));
                }
                if (videoUrl == null && index[2] != -1) {
                    videoUrl = resolveMediaUrl(mediaFiles.get(index[2]));
                }
            }
        }
        if (StringUtils.isNotEmpty(videoUrl)) {
            logger.info("Selected PF Video Url" + (adSpotId == null ? ": " : " (Slate Id: " + adSpotId + "): ")
                     + videoUrl);
        }
        return videoUrl;
    }

    /**
     * Picks the widest image, or returns null when the set has no image with a URL.
     */
    public final String selectImageUrl( MediaSet mediaSet, String adSpotId) {
        String imageUrl = null;
        ArrayList<MediaFile> mediaFiles = null;

        if(mediaSet != null){
            mediaFiles = mediaSet.getMediaFiles();
        }

        if (mediaFiles != null) {
            int bestImageIndex = findImageIndex(mediaFiles);
            if (bestImageIndex != -1) {
                imageUrl = resolveMediaUrl(mediaFiles.get(bestImageIndex));
            }
        }

        if (StringUtils.isNotEmpty(imageUrl)) {
            logger.info("Selected Image Url" + (adSpotId == null ? ": " : " (Slate Id: " + adSpotId + "): ")
                     + imageUrl);
        }
        return imageUrl;
    }

    public final String selectRichMediaUrl(MediaSet mediaSet) {
        String mediaUrl = null;
        ArrayList<MediaFile> mediaFiles = null;

        if (mediaSet != null) {
            mediaFiles = mediaSet.getMediaFiles();
        }

        if (mediaFiles != null) {
            // Takes the first media file only. The list must not be empty, or get(0) throws.
            mediaUrl = resolveMediaUrl(mediaFiles.get(0));
        }

        if (StringUtils.isNotEmpty(mediaUrl)) {
            logger.info("Selected RichMedia Url: " + mediaUrl);
        }

        return mediaUrl;
    }

    private static String resolveMediaUrl(MediaFile mediaFile) {

        String mediaUrl = null;
        if (mediaFile != null) {
            // A local copy is preferred; the remote URL is used only when the local URL is empty.
            mediaUrl = mediaFile.getLocalUrl();
            if (StringUtils.isNotEmpty(mediaUrl)) {
            } else {
                mediaUrl = mediaFile.getUrl();
            }
        }

        return mediaUrl;
    }

    private int[] pickMediaIndices(ArrayList<MediaFile> mediaFiles, boolean pfOnly) {
        int index[] =  null;
        List<String> videoFormatsList = null;

        // With priority enabled, the publisher's formats come first and the three defaults are
        // appended after them. HLS is dropped from both, so it can never be selected on this path.
        if (config.priorityEnabled) {

            List<YuMeVideoAdFormat> publisherFormats  = config.settings.videoAdFormatsPriorityList;

            logger.debug("Video Ad Formats Priority List set by the publisher: " + publisherFormats);

            if (publisherFormats != null) {
                int listSize = publisherFormats.size();
                if (listSize > 0) {
                    for (int count = 0; count < listSize; count++) {
                        if(videoFormatsList == null )
                            videoFormatsList = new ArrayList<String>();
                        YuMeVideoAdFormat format = publisherFormats.get(count);
                        if (!format.equals(YuMeVideoAdFormat.VIDEO_HLS))
                            videoFormatsList.add(format.getValue());
                        else
                            logger.debug("HLS video format is not supported by this device");
                    }
                }
            }

            //Append the default video formats at the end of the list
            for (int i = 0; i < videoFormats.size(); i++) {
                if(videoFormatsList == null )
                    videoFormatsList = new ArrayList<String>();
                YuMeVideoAdFormat videoFormatItem = videoFormats.get(i);
                if (!videoFormatItem.equals(YuMeVideoAdFormat.VIDEO_HLS))
                    videoFormatsList.add(videoFormatItem.getValue());
                else
                    logger.debug("HLS video format is not supported by this device");
            }

            // Duplicates are removed keeping the first position. A publisher list of MP4, HLS
            // followed by the defaults HLS, MP4, 3GPP ends as the values of MP4 then 3GPP.
            videoFormatsList = removeDuplicates(videoFormatsList);

            logger.debug("List of priority Video Ad Formats: " + videoFormatsList);
            //VideoAdFormats in this list are priorities as given by the developer. Use the formats from the list
            //for picking index.

        }

        // Only reached when priority is off. In that case the player's supported mime types decide
        // the order instead.
        if (videoFormatsList == null) {
            //get the format based on device.

            videoFormatsList = config.playerState.getSupportedMimeTypes();

        }

        //process -> pick index; with no list at all, index stays null as for an empty one
        int listSize = videoFormatsList != null ? videoFormatsList.size() : 0;
        for (int count = 0; count < listSize; count++) {
            index = pickIndicesForFormat(mediaFiles, pfOnly, videoFormatsList.get(count));
            // Formats are tried in list order, and the first one giving any band index ends the
            // search. A format earlier in the list always beats a better bitrate in a later
            // format. If the list is empty, index stays null, and every caller checks for null.
            if (index[0] != -1 || index[1] != -1 || index[2] != -1)
                break;
        }

        return index;
    }

    /**
     * Sorts the files of one mime type into three bitrate bands. index[0] holds the high band
     * (midBitrateMax, highBitrateMax], index[1] the mid band (lowBitrateMax, midBitrateMax] and
     * index[2] the low band [minBitrate, lowBitrateMax]. Within a band the file with the largest
     * bitrate wins, and on a tie the earlier file stays. With the defaults 100/130/150/384 and
     * bitrates 120, 140, 300 and 500, the result is index[2] at 120, index[1] at 140 and index[0]
     * at 300. The 500 file falls outside every band.
     */
    private int[] pickIndicesForFormat(ArrayList<MediaFile> mediaFiles, boolean pfOnly, String videoFormat) {
        int index[] = new int[]{-1, -1, -1};
        int bestHttpIndex = -1;
        String type = null;
        String mediaUrl = null;
        int bitrate = 0;

        int size = mediaFiles.size();

        for (int i = 0; i < size; i++) {
            MediaFile media = mediaFiles.get(i);

            if (media != null) {

                type = media.getType();
                if (type != null) {
                    bitrate = media.getBitrate();
                    mediaUrl = media.getUrl();
                    if (StringUtils.isNotEmpty(mediaUrl)) {
                        if (pfOnly) {
                            String deliveryType = media.getDelivery();
                            // Only used for prefetch, where a file is skipped only when its
                            // delivery is set and is not "progressive". An empty or missing
                            // delivery still passes.
                            if (StringUtils.isNotEmpty(deliveryType)) {
                                if (!deliveryType.equalsIgnoreCase("progressive")) {
                                    logger.debug("Delivery Type not suitable for downloading: " + StringUtils.abbreviate(mediaUrl));
                                    continue;
                                }
                            }
                        }
                        // The mime type is compared ignoring case against the format string, so
                        // "VIDEO/MP4" matches "video/mp4".
                        if (type.equalsIgnoreCase(videoFormat)) {
                            if (bestHttpIndex == -1) {
                                bestHttpIndex = i;
                            }
                            if (bitrate >= minBitrate && bitrate <= lowBitrateMax) {
                                if (index[2] == -1) {
                                    index[2] = i;
                                } else {
                                    MediaFile bestMedia = mediaFiles.get(index[2]);
                                    if (bestMedia.getBitrate() < bitrate) {
                                        index[2] = i;
                                    }
                                }
                            } else if (bitrate > lowBitrateMax && bitrate <= midBitrateMax) {
                                if (index[1] == -1) {
                                    index[1] = i;
                                } else {
                                    MediaFile bestMedia = mediaFiles.get(index[1]);
                                    if (bestMedia.getBitrate() < bitrate) {
                                        index[1] = i;
                                    }
                                }
                            } else if (bitrate > midBitrateMax && bitrate <= highBitrateMax) {
                                if (index[0] == -1) {
                                    index[0] = i;
                                } else {
                                    MediaFile bestMedia = mediaFiles.get(index[0]);
                                    if (bestMedia.getBitrate() < bitrate)
                                        index[0] = i;
                                }
                            }
                        }
                    }
                }
            }
        }
        // When no file of this type lands in any band, the first file of the matching type is
        // placed in the high slot, whatever its bitrate. In the example above, a list holding only
        // the 500 file returns {0, -1, -1}. Callers therefore get a usable index whenever any file
        // of the type has a URL.
        if (index[0] == -1 && index[1] == -1 && index[2] == -1) {
            index[0] = bestHttpIndex;
        }
        return index;
    }

    /**
     * Returns the index of the image with the largest width, or -1. Width must be strictly
     * greater, so ties keep the earlier image. Images whose widths are all 0 or less fall back to
     * the first image.
     */
    private static int findImageIndex(ArrayList<MediaFile> mediaFiles) {
        int bestIndex = -1;
        int firstIndex = -1;
        int width, maxWidth = 0;
        int size = mediaFiles.size();
        String type = null;

        for (int i = 0; i < size; i++) {
            MediaFile media = mediaFiles.get(i);

            if (media != null) {

                type = media.getType();
                if (type != null) {
                    if (StringUtils.isNotEmpty(media.getUrl())) {
                        // Matches any type containing "image", case-sensitive, e.g. "image/png".
                        if (type.contains("image")) {
                            width = media.getWidth();
                            if (firstIndex == -1) {
                                firstIndex = i;
                            }
                            if (width > maxWidth) { // Image picked with largest width
                                bestIndex = i;
                                maxWidth = width;
                            }
                        }
                    }
                }
            }
        }

        if (bestIndex == -1 && firstIndex >= 0) {
            bestIndex = firstIndex;
        }

        return bestIndex;

    }

    /**
     * For a non-image ad, true when any band index is found, or, if allowImage, when only an image
     * exists. For an image ad, only an image counts.
     */
    private boolean hasPlayableMedia(MediaSet mediaSet, boolean pfOnly, boolean allowImage, boolean imageAd ) {
        int index[] =  null;
        int imageIndex;
        ArrayList<MediaFile> mediaFiles = null;

        if(mediaSet != null){
            mediaFiles = mediaSet.getMediaFiles();
        }

        if (mediaFiles != null) {
            index = pickMediaIndices(mediaFiles, pfOnly);
            imageIndex = findImageIndex(mediaFiles);

            if (index == null && imageIndex == -1) {
                return false;
            } else if (!imageAd && (index != null && (index[0] != -1 || index[1] != -1 || index[2] != -1))) {
                return true;
            }
            if (imageAd && imageIndex != -1) {
                return true;
            } else {
                return (!imageAd && imageIndex != -1 && allowImage);
            }
        }

        return false;
    }

    /* Checks whether the placement carries a playable creative;
     reports CREATIVE_ABSENT when it does not. */
    public final boolean checkCreative(Placement placement, boolean pfOnly){

        boolean hasPlayable = false;
        if(placement == null)
            return hasPlayable;

        // Only the first group in redirect order is checked. The order list must hold at least one
        // id.
        if(placement.isVideo){
            Map<String,CreativeGroup> creativeGroupMap = null;
            if(placement.groups != null){
                creativeGroupMap = placement.groups.getGroupMap();
            }
            if(creativeGroupMap != null){
                ArrayList<String> mRedirectedGroupsOrder =  placement.groups.getGroupOrder();
                if(mRedirectedGroupsOrder != null){
                    String groupId = mRedirectedGroupsOrder.get(0);
                    CreativeGroup group = creativeGroupMap.get(groupId);
                    if(group != null) {
                        hasPlayable = (group.media != null && hasPlayableMedia(group.media, pfOnly, true, false));
                    }
                }
            }
        }

        else if(!placement.isMraid && !placement.isVpaid){
            // Image placements are checked for an image, and other plain placements for a video
            // band index. Images are not accepted as a fallback here.
            hasPlayable = hasPlayableMedia(placement.media, pfOnly, false, placement.isImage);
        }

        else {
            logger.debug("Inside RichMedia Ad check " + (placement.isMraid || placement.isVpaid));
            ArrayList<MediaFile> mediaFiles = null;
            if(placement.media != null){
                mediaFiles = placement.media.getMediaFiles();
            }
            if(mediaFiles != null){
                int mediaFilesSize = mediaFiles.size();
                for(int i=0;i<mediaFilesSize;i++){
                    MediaFile mediaFile = mediaFiles.get(i);
                    if(mediaFile != null){
                        String mimeType = mediaFile.getType();
                        String mediaFileUrl = mediaFile.getUrl();
                        String apiFramework = mediaFile.getApiFramework();

                        logger.debug("InteractiveAd type : " + mimeType + " : url : " + mediaFileUrl + " : apiFrameWork : "+apiFramework);

                        if(StringUtils.isNotEmpty(mimeType) && StringUtils.isNotEmpty(apiFramework)
                           && StringUtils.isNotEmpty(mediaFileUrl)){
                            // A rich media placement is playable when any file is
                            // application/x-javascript with the mraid or vpaid framework. All
                            // three fields must be non-empty.
                            if(mimeType.equalsIgnoreCase("application/x-javascript") && (apiFramework.equalsIgnoreCase("mraid") || apiFramework.equalsIgnoreCase("vpaid"))){
                                hasPlayable = true;
                            }
                        }
                    }
                }
            }

        }

        if(!hasPlayable){
            String placementId = "";
            if(placement.slot != null){
                placementId = placement.slot.getPlacementId();
            }
            if(placement.isVideo)
                logger.error("No appropriate Video (or) Logo Url(s) Received: Placement: " + placementId);
            else {
                if(placement.isImage)
                    logger.error("No appropriate Image Url(s) Received: Placement: " + placementId);
                if(placement.isMraid)
                    logger.error("No appropriate MRAID Url(s) Received: Placement: " + placementId);
                if(placement.isVpaid)
                    logger.error("No appropriate VPAID Url(s) Received: Placement: " + placementId);
                else
                    logger.error("No appropriate Video Url(s) Received: Placement: " + placementId);
            }
            // Each failed check emits one CREATIVE_ABSENT event for the placement.
            config.device.reportEvent(AdEventType.CREATIVE_ABSENT, placement.entryId, placement.slot != null ? placement.slot.getSlotId() : null);
        }
        return hasPlayable;
    }

    /*
     Collect creatives for previously checked response and Ad Pod
     */
    public final void collectCreatives(AdResponse response){

        // Adds the downloadable creatives of a placement that passed checkCreative. Rich media
        // placements add nothing here.
        Placement placement = response.getPlacement();
        if(placement == null)
            return;

        // Image placements pass imageAd=true, so only the widest image is added, never a video.
        if(placement.isImage){
            addVideoCreatives(response, placement.media, null ,true);
        }

        else if(!placement.isMraid && !placement.isVpaid){
            if(placement.isVideo){
                if(placement.groups == null)
                    return;
                Map<String,CreativeGroup> creativeGroupMap = placement.groups.getGroupMap();
                ArrayList<String> redirectedGroupOrder = placement.groups.getGroupOrder();

                // Unlike checkCreative, every group in redirect order contributes creatives. Each
                // one is tagged with its group id.
                if (creativeGroupMap != null && redirectedGroupOrder != null) {
                    int redirectedSize = redirectedGroupOrder.size();
                    for(int i=0; i<redirectedSize; i++){
                        String grpId = redirectedGroupOrder.get(i);
                        CreativeGroup group = creativeGroupMap.get(grpId);
                        if (group != null) {
                            addVideoCreatives(response, group.media, grpId, false);
                            HashMap<Integer,CompanionAd> companionAds = group.getCompanionAds();
                            if(companionAds != null){
                                Iterator<Map.Entry<Integer,CompanionAd>> iterator = companionAds.entrySet().iterator();
                                while(iterator.hasNext()){
                                    Map.Entry<Integer,CompanionAd> entry = iterator.next();
                                    CompanionAd companionAd = entry.getValue();
                                    if(companionAd != null){
                                        // Companion ads are added as images with bitrate 0 and
                                        // order 0, while other creatives get order -1.
                                        addCreative(response, companionAd.getUrl(), MediaType.IMAGE,companionAd.getDuration(),0,grpId,0);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else{
                addVideoCreatives(response, placement.media, null ,false);
            }
        }
    }

    /**
     * Uses the prefetch selection, so only progressive files are considered. The remote URL is
     * stored rather than any local copy.
     */
    private void addVideoCreatives(AdResponse response,MediaSet media, String placementId, boolean imageAd){
        int index[] =  null;
        int imageIndex = -1;
        ArrayList<MediaFile> mediaFiles = null;

        if(media != null){
            mediaFiles = media.getMediaFiles();
        }

        if(mediaFiles != null){
            index = pickMediaIndices(mediaFiles, true);
            imageIndex = findImageIndex(mediaFiles);

            if(index == null && imageIndex == -1)
                return;

            if(!imageAd){
                for(int i=0;i<index.length;i++){
                    if(index[i] != -1){
                        String url = mediaFiles.get(index[i]).getUrl();
                        int bitrate = mediaFiles.get(index[i]).getBitrate();
                        // The high slot records highBitrateMax instead of the file's own bitrate.
                        // This also applies when that slot holds the out-of-band fallback file.
                        if(i==0)
                            bitrate = highBitrateMax;
                        int minDuration = mediaFiles.get(index[i]).getDuration();
                        addCreative(response, url, MediaType.VIDEO,minDuration,bitrate,placementId,-1);
                    }
                }
            }
            if (imageIndex != -1) {
                String url = mediaFiles.get(imageIndex).getUrl();
                int minDuration = mediaFiles.get(imageIndex).getDuration();
                addCreative(response, url, MediaType.IMAGE,minDuration,0,placementId,-1);
            }
        }
    }

    /**
     * Skips a null URL and any URL already present, so the first creative added for a URL is kept.
     */
    private static void addCreative(AdResponse response, String url, MediaType type, int duration,int bitrate, String placementId, int order){
        if(url == null)
            return;

        ArrayList<Creative> creatives = response.getCreatives();
        if(creatives != null){
            int creativeSize = creatives.size();
            for(int i = 0;i<creativeSize;i++){
                Creative creative = creatives.get(i);
                if(creative != null){
                    String creativeUrl = creative.getUrl();
                    if(url.equals(creativeUrl))
                        return;
                }
            }
        }
        Creative creative = new Creative();
        creative.setUrl(url);
        creative.setMediaType(type);
        creative.setDuration((long) duration);
        creative.setBitrate(bitrate);
        creative.setPlacementId(placementId);
        creative.setDownloaded(false);
        creative.setOrder(order);

        response.addCreative(creative);
    }



    /** Generic Method to remove duplicates if any in the arrayList passed.. **/
    private static List<String> removeDuplicates(List<String> array) {

        // Keeps the first occurrence of each value in the original order: [a, b, a, c] gives [a,
        // b, c].
        if (array == null) {
            return null;
        }
        if (array.size() <= 0) {
            return array;
        }
        Map<String, String> uniqueMap = new LinkedHashMap<String, String>();
        for (int i = 0; i < array.size(); i++) {
            uniqueMap.put(array.get(i), array.get(i));
        }

        return new ArrayList<String>(uniqueMap.values());
    }

    /**
     * Null or empty ids are ignored, and an id already in the list is not added twice.
     */
    public final void addExcludeAdId(String adId) {
        if (!StringUtils.isNotEmpty(adId)) {
            return;
        }
        if (!excludeAdIds.contains(adId)) {
            logger.info("Appending Ad Id to Exclude Ad Ids List: " + adId);
            excludeAdIds.add(adId);
        }
        else {
            logger.info("Ad Id not appended as it already exists in Exclude Ad Ids List: " + adId);
        }
    }

    /**
     * Returns the live list, so changes by the caller affect the next request.
     */
    public final List<String> getExcludeAdIds(){
        return excludeAdIds;
    }
}
