/*
 * Wraps one MediaPlayer for one URL and turns its callbacks into PlayerEvent notices sent to the
 * shared listener list. play sets the callbacks and the source, then prepares asynchronously;
 * onPrepared starts playback and sends READY, then PLAYED. Completion sends COMPLETED. Completion,
 * a MediaPlayer error and a failure inside play each call the OnEnd callback, when there is one.
 * release frees the MediaPlayer and sets it to null, so each instance plays only once.
 */
package com.cyvirix.video.view;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Collections;
import java.util.List;

/**
 * One video played by a {@link VideoFragment} on Android's MediaPlayer: the ad or the content. It
 * sends READY, PLAYED, PAUSED and COMPLETED to the fragment's listeners.
 */
public class VideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public enum PlayerType {Ad, Content}

    public enum VideoType {OnDemand, Live}

    /**
     * What the VAST says of an ad: its id, its title and where it plays (0 pre-roll, 1 mid-roll,
     * 2 post-roll).
     */
    public static class AdMetadata {
        private final String id;
        private final String title;
        private final int type;

        public AdMetadata(String id, String title, int type) {
            this.id = id;
            this.title = title;
            this.type = type;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }
    }

    /** Called when this player has finished, by its end or by an error. */
    interface OnEnd {
        void onEnd(VideoPlayer player);
    }

    private final PlayerType playerType;
    private final String url;
    private final String playerName;
    private final AdMetadata adMetadata;
    private final List<PlayerEvents> listeners;
    private final OnEnd onEnd;
    /**
     * Created together with the object, so each VideoPlayer holds a MediaPlayer from construction
     * until release.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Set only in onPrepared; getLenght, getVideoType and pause check it because duration and
     * isPlaying are not meaningful before preparation.
     */
    private boolean prepared;
    /**
     * Set only by pause, so resume restarts only a player that this class paused itself, never one
     * that has not started yet.
     */
    private boolean paused;

    VideoPlayer(PlayerType playerType, String url, String playerName, AdMetadata adMetadata,
                List<PlayerEvents> listeners, OnEnd onEnd) {
        this.playerType = playerType;
        this.url = url;
        this.playerName = playerName;
        this.adMetadata = adMetadata;
        this.listeners = listeners;
        this.onEnd = onEnd;
    }

    public PlayerType getPlayerType() {
        return playerType;
    }

    /** A stream whose length MediaPlayer can't tell is live. */
    public VideoType getVideoType() {
        // MediaPlayer reports a negative duration when the length is unknown. Before preparation,
        // OnDemand is returned.
        return prepared && mediaPlayer.getDuration() < 0 ? VideoType.Live : VideoType.OnDemand;
    }

    /** In milliseconds; -1 until prepared. */
    public int getLenght() {
        return prepared ? mediaPlayer.getDuration() : -1;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getUrl() {
        return url;
    }

    public AdMetadata getAdMetadata() {
        return adMetadata;
    }

    void play(SurfaceHolder holder) {
        try {
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            // The listeners are set before prepareAsync so onPrepared cannot be missed. A bad URL
            // throws here and ends the player at once, which for an ad moves on to the content.
            mediaPlayer.setDataSource(url);
            setDisplay(holder);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e("VideoPlayer", playerType + " " + url + " " + e);
            end();
        }
    }

    void setDisplay(SurfaceHolder holder) {
        // Skips a released player and a missing or invalid surface; the fragment calls this again
        // from surfaceCreated.
        if (mediaPlayer != null && holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            mediaPlayer.setDisplay(holder);
        }
    }

    void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
            send(PlayerEvent.PAUSED);
        }
    }

    void resume() {
        if (paused) {
            paused = false;
            mediaPlayer.start();
            send(PlayerEvent.PLAYED);
        }
    }

    void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        send(PlayerEvent.READY);
        // Playback starts as soon as preparation finishes; there is no separate start step.
        mp.start();
        send(PlayerEvent.PLAYED);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        send(PlayerEvent.COMPLETED);
        end();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e("VideoPlayer", playerType + " " + url + " error " + what + "/" + extra);
        end();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion, and end runs only once.
        return true;
    }

    private void end() {
        if (onEnd != null) {
            onEnd.onEnd(this);
        }
    }

    private void send(PlayerEvent event) {
        for (PlayerEvents listener : listeners) {
            // Every event carries an empty map; this player never fills in data.
            listener.onEvent(this, event, Collections.<String, Object>emptyMap());
        }
    }
}
