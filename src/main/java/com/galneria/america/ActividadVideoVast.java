/*
 * Plays either a single video or a JSON playlist in a VideoFragment, with the mode chosen by
 * extras on the launching intent. In playlist mode P_position indexes the array: startPlayList
 * builds a VideoNoticia for that entry and swaps in a new fragment. onEvent moves the index on and
 * calls startPlayList again each time content playback completes. Every fragment reports to a
 * StreamSenseVideos listener built from the same VideoInfo and to this activity. Once the index
 * reaches the entry count, the activity leaves through onBackPressed.
 */
package com.galneria.america;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.cyvirix.adsdoubleclickpublishers.model.VideoVast;
import com.cyvirix.analytics.activities.AnalyticsAppCompatActivity;
import com.cyvirix.video.model.VideoInfo;
import com.cyvirix.video.view.PlayerEvent;
import com.cyvirix.video.view.PlayerEvents;
import com.cyvirix.video.view.VideoFragment;
import com.cyvirix.video.view.VideoPlayer;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActividadVideoVast extends AnalyticsAppCompatActivity implements PlayerEvents {

    //Claves para serialización
    public static final String KEY_URL_VIDEO = "urlZipVideo";
    public static final String KEY_PLAY_LIST = "IsPlayList";
    public static final String KEY_JSON_PLAY_LIST = "jsonPlayList";
    public static final String KEY_CONTADOR = "jsonContador";
    /**
     * Video passed by the launching intent. In playlist mode the intent must carry it too, because
     * every entry copies its section and VAST tag.
     */
    private VideoNoticia mVideoNoticia;

    private VideoVast videoVast;
    private boolean isPlayList;
    private String jsonPlayList;
    private VideoFragment mVideoFragment;

    private View mProgress;

    /**
     * Zero-based index of the playlist entry now playing. It starts from the intent's
     * KEY_CONTADOR, is restored after recreation and grows by one each time a content video
     * completes.
     */
    private int P_position = 0;
    private int numVideos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toggleHideyBar();
        setContentView(R.layout.actividad_video_vast);

        mProgress = findViewById(R.id.progress_espera);
        //Obtenemos la url que necesitamos para reproducir nuestro video
        mVideoNoticia = getIntent().getParcelableExtra(KEY_URL_VIDEO);
        isPlayList = getIntent().getBooleanExtra(KEY_PLAY_LIST, false);
        jsonPlayList = getIntent().getStringExtra(KEY_JSON_PLAY_LIST);
        P_position = getIntent().getIntExtra(KEY_CONTADOR, 0);
        // A recreated screen goes on with the part it was playing; its fragment replaces the
        // restored one.
        if (savedInstanceState != null) {
            P_position = savedInstanceState.getInt(KEY_CONTADOR, P_position);
        }

        // A single video needs only the parcelable, while the playlist branch needs both the flag
        // and the JSON. If neither holds, no fragment is added and only the layout shows.
        if ( mVideoNoticia != null && !isPlayList ) { //simple
            iniciarVideo(mVideoNoticia);
        } else if ( isPlayList && jsonPlayList != null ) { // playlist
            //parsear json y comenzar reproducir mas videos
            startPlayList();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onCreate reads only the counter back from this bundle; the video, flag and JSON are read
        // from the intent again on recreation.
        outState.putParcelable(KEY_URL_VIDEO,mVideoNoticia);
        outState.putBoolean(KEY_PLAY_LIST,isPlayList);
        outState.putString(KEY_JSON_PLAY_LIST,jsonPlayList);
        outState.putInt(KEY_CONTADOR,P_position);
        super.onSaveInstanceState(outState);
    }

    //Ocultar elementos de UI
    @TargetApi(11)
    private void toggleHideyBar() {
        // The UI options currently enabled are represented by a bitfield.
        // getSystemUiVisibility() gives us that bitfield.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        // The OR leaves uiOptions unchanged only when the immersive bit is already set, and the
        // result only picks the log message below.
        boolean isImmersiveModeEnabled =
                ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE) == uiOptions);
        if (isImmersiveModeEnabled) {
            Log.i("VIDEO", "Turning immersive mode mode off. ");
        } else {
            Log.i("VIDEO", "Turning immersive mode mode on.");
        }

        // Navigation bar hiding:  Backwards compatible to ICS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // XOR flips each bit, so a flag that is already set on the window is cleared rather
            // than set.
            newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // Status bar hiding: Backwards compatible to Jellybean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        // Immersive mode: Backward compatible to KitKat.
        // Note that this flag doesn't do anything by itself, it only augments the behavior
        // of HIDE_NAVIGATION and FLAG_FULLSCREEN. All three flags are toggled together.
        if (Build.VERSION.SDK_INT >= 19) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    private void iniciarVideo(VideoNoticia videoNoticia) {
        FragmentManager fm = getSupportFragmentManager();

        // Once the fragment manager is destroyed the transaction is skipped, so a late call adds
        // nothing.
        if (!fm.isDestroyed()) {
            //Configuración del video
            VideoInfo info = new VideoInfo.Builder()
                    .setUrlContent(videoNoticia.getUrlVideo())
                    .setTitle(videoNoticia.getTitulo())
                    .setPartnerId(459791)
                    .setContentPlayer("KalturaV3")
                    .setPresenterLogic("ImaPresenter")
                    .setVastTag(videoNoticia.getUrlTagVideo())
                    .build();
            // Registering this activity as a listener is what lets onEvent see content completion
            // and advance the playlist.
            mVideoFragment = VideoFragment.newInstance(info);
            mVideoFragment.addPlayerEvents(new StreamSenseVideos(info));
            mVideoFragment.addPlayerEvents(this);
            //Agregaos el fragmento al contenedor
            fm.beginTransaction().replace(R.id.app_frame_fragmento_video,mVideoFragment).commitAllowingStateLoss();
        }

    }

    //Inicio de reproducción de playlist
    private void startPlayList(){
        try {
            JSONArray jsonArray = new JSONArray(jsonPlayList);
            this.numVideos = jsonArray.length();
            // Example: with three entries, positions 0, 1 and 2 play in turn. After the third
            // completes P_position is 3, this test fails, and the activity backs out.
            if (P_position < numVideos){
                JSONObject obj = jsonArray.getJSONObject(P_position);
                // Each entry needs the strings "iphone" and "titulo". A missing key throws
                // JSONException, which is caught below, and nothing plays.
                String urlVideo = obj.getString("iphone");
                String titulo = obj.getString("titulo");
                VideoNoticia videoNoticia = new VideoNoticia();
                videoNoticia.setUrlVideo(urlVideo);
                videoNoticia.setTitulo(titulo);
                videoNoticia.setSeccionVideo(mVideoNoticia.getSeccionVideo());
                videoNoticia.setUrlTagVideo(mVideoNoticia.getUrlTagVideo());

                // Later entries build their fragment here. The first goes through iniciarVideo,
                // which adds the destroyed-manager check; both build the same VideoInfo.
                if(P_position > 0 ){
                    //Configuración del video
                    VideoInfo info = new VideoInfo.Builder()
                            .setUrlContent(videoNoticia.getUrlVideo())
                            .setTitle(videoNoticia.getTitulo())
                            .setPartnerId(459791)
                            .setContentPlayer("KalturaV3")
                            .setPresenterLogic("ImaPresenter")
                            .setVastTag(videoNoticia.getUrlTagVideo())
                            .build();
                    mVideoFragment = VideoFragment.newInstance(info);
                    mVideoFragment.addPlayerEvents(new StreamSenseVideos(info));
                    //Agregaos el fragmento al contenedor
                    mVideoFragment.addPlayerEvents(this);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.app_frame_fragmento_video,mVideoFragment)
                            .commitAllowingStateLoss();
                }
                else {
                    iniciarVideo(videoNoticia);
                }





            } else {
                onBackPressed();
            }

        } catch (Exception e) {
            // Any failure, including malformed JSON or a negative start index, is only printed,
            // and no new fragment is added.
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(VideoPlayer player, PlayerEvent event, Map<String, ?> data) {
        // Only the content player counts. Events from any other player type, and every event in
        // single-video mode, leave the screen as it is.
        if (player.getPlayerType() == VideoPlayer.PlayerType.Content) {
            if (event == PlayerEvent.COMPLETED && isPlayList) {
                // The finished fragment is removed before the index advances.
                // commitAllowingStateLoss lets this run even after state is saved, though the
                // change is then not kept across recreation.
                getSupportFragmentManager().beginTransaction().remove(mVideoFragment).commitAllowingStateLoss();
                P_position++;
                startPlayList();
            }
        }
    }
}
