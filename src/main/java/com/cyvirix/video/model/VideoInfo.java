/*
 * Carries the settings of one video: content URL, title, optional pre-roll VAST tag, partner id
 * and player names. It is Serializable so it can travel in a fragment's arguments. Instances come
 * only from Builder, because the constructor is private.
 */
package com.cyvirix.video.model;

import java.io.Serializable;

/**
 * What {@link com.cyvirix.video.view.VideoFragment} plays: the content URL, its title, the VAST
 * tag of its pre-roll (none when empty) and the names of the players.
 */
public class VideoInfo implements Serializable {

    private String urlContent;
    private String title;
    /**
     * Null or blank means there is no pre-roll, and VideoFragment then goes straight to the
     * content.
     */
    private String vastTag;
    private int partnerId;
    private String contentPlayer;
    private String presenterLogic;

    private VideoInfo() {
    }

    public String getUrlContent() {
        return urlContent;
    }

    public String getTitle() {
        return title;
    }

    public String getVastTag() {
        return vastTag;
    }

    public String getContentPlayer() {
        return contentPlayer;
    }

    public String getPresenterLogic() {
        return presenterLogic;
    }

    public static class Builder {
        /**
         * Each Builder owns exactly one VideoInfo, and build returns that same object rather than
         * a copy. Setters called after build still change it, and two calls to build return the
         * same instance.
         */
        private final VideoInfo info = new VideoInfo();

        public Builder setUrlContent(String urlContent) {
            info.urlContent = urlContent;
            return this;
        }

        public Builder setTitle(String title) {
            info.title = title;
            return this;
        }

        public Builder setVastTag(String vastTag) {
            info.vastTag = vastTag;
            return this;
        }

        public Builder setPartnerId(int partnerId) {
            info.partnerId = partnerId;
            return this;
        }

        public Builder setContentPlayer(String contentPlayer) {
            info.contentPlayer = contentPlayer;
            return this;
        }

        public Builder setPresenterLogic(String presenterLogic) {
            info.presenterLogic = presenterLogic;
            return this;
        }

        public VideoInfo build() {
            return info;
        }
    }
}
