/*
 * Shows a SurfaceView and plays one VideoInfo through VideoPlayer. On the first start it fetches
 * and parses the VAST tag on a background thread; then, on the main thread, it plays the ad and,
 * once the ad ends, the content. A blank tag, a failed fetch or a VAST without a MediaFile goes
 * straight to the content. The fragment keeps one current player and releases the old one when
 * another starts. The surface holder is shared state, set by the surface callbacks and handed to
 * each player as it starts.
 */
package com.cyvirix.video.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.cyvirix.video.model.VideoInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Plays a {@link VideoInfo}: first the linear ad of its VAST tag, when it has one, then the
 * content. A tag that can't be fetched or has no MediaFile goes straight to the content.
 */
public class VideoFragment extends Fragment implements SurfaceHolder.Callback {

    private static final String ARG_INFO = "videoInfo";

    /**
     * Copy-on-write, so a listener can be added while a player is iterating the list in send. The
     * same list object is passed to every player, so listeners added later still reach them.
     */
    private final List<PlayerEvents> listeners = new CopyOnWriteArrayList<>();
    /**
     * Brings the VAST result back to the main thread, where players are created and current is
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoInfo info;
    private VideoPlayer current;
    private SurfaceHolder holder;
    /**
     * Guards onStart so the ad and the content are set up once for each fragment instance, not
     * again each time the fragment becomes visible.
     */
    private boolean started;
    /**
     * Set in onDestroy; the posted VAST result and playContent both check it, so no player is
     * created after the fragment is gone.
     */
    private boolean destroyed;

    public static VideoFragment newInstance(VideoInfo info) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_INFO, info);
        fragment.setArguments(args);
        return fragment;
    }

    public void addPlayerEvents(PlayerEvents playerEvents) {
        listeners.add(playerEvents);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; without those arguments getArguments returns null
        // and this line throws.
        info = (VideoInfo) getArguments().getSerializable(ARG_INFO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SurfaceView surface = new SurfaceView(inflater.getContext());
        surface.getHolder().addCallback(this);
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (started) {
            return;
        }
        started = true;
        final String vastTag = info.getVastTag();
        // A tag made only of spaces counts as no ad.
        if (vastTag == null || vastTag.trim().isEmpty()) {
            playContent();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs the network read off the main thread. The result is either null or
                // {MediaFile URL, Ad id, AdTitle}.
                final String[] ad = readVast(vastTag.trim());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        if (ad == null) {
                            playContent();
                        } else {
                            // The ad player is named after the presenter logic, and its metadata
                            // type is 0, a pre-roll. Its OnEnd, called on completion or on error,
                            // starts the content.
                            play(new VideoPlayer(VideoPlayer.PlayerType.Ad, ad[0], info.getPresenterLogic(),
                                    new VideoPlayer.AdMetadata(ad[1], ad[2], 0), listeners,
                                    new VideoPlayer.OnEnd() {
                                        public void onEnd(VideoPlayer player) {
                                            playContent();
                                        }
                                    }));
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (current != null) {
            current.resume();
        }
    }

    @Override
    public void onPause() {
        if (current != null) {
            current.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Set first, so a VAST result still in flight sees it and plays nothing.
        destroyed = true;
        if (current != null) {
            current.release();
            current = null;
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        // Gives a player that started before the surface existed its display now.
        if (current != null) {
            current.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The current player keeps whatever display it had. A player started while holder is null
        // gets no display until surfaceCreated runs again.
        holder = null;
    }

    private void playContent() {
        if (destroyed) {
            return;
        }
        // The content has no ad metadata and no OnEnd, so nothing is played after it ends.
        play(new VideoPlayer(VideoPlayer.PlayerType.Content, info.getUrlContent(), info.getContentPlayer(),
                null, listeners, null));
    }

    private void play(VideoPlayer player) {
        // Releases the ad player before the content takes over, so only one MediaPlayer stays
        // alive.
        if (current != null) {
            current.release();
        }
        current = player;
        // holder may still be null here; setDisplay then does nothing, and surfaceCreated attaches
        // the surface later.
        player.play(holder);
    }

    /**
     * The linear MediaFile URL, the Ad id and the AdTitle of a VAST, or null when it can't be
     * read or has no MediaFile.
     */
    private static String[] readVast(String tag) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(tag).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            // Slot 0 gets the first non-empty MediaFile text, slot 1 the id attribute of the first
            // Ad, and slot 2 the first AdTitle text.
            String[] ad = new String[3];
            String name = null;
            // name is cleared at every end tag, so text is taken only when it sits directly after
            // an element's start tag, and whitespace between child elements is ignored.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getName();
                    if (name.equals("Ad") && ad[1] == null) {
                        ad[1] = parser.getAttributeValue(null, "id");
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    name = null;
                } else if (event == XmlPullParser.TEXT && name != null) {
                    String text = parser.getText().trim();
                    // An empty MediaFile does not fill slot 0, which leaves room for a later one.
                    // An empty AdTitle is kept as "".
                    if (name.equals("MediaFile") && ad[0] == null && !text.isEmpty()) {
                        ad[0] = text;
                    } else if (name.equals("AdTitle") && ad[2] == null) {
                        ad[2] = text;
                    }
                }
            }
            in.close();
            // Without a MediaFile the whole ad is dropped, even when an id and a title were found.
            return ad[0] == null ? null : ad;
        } catch (Exception e) {
            Log.e("VideoFragment", "VAST " + tag + " " + e);
            return null;
        }
    }
}
