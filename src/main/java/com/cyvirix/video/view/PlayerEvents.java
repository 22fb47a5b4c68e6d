package com.cyvirix.video.view;

import java.util.Map;

/**
 * Listener of the players of a {@link VideoFragment}.
 */
public interface PlayerEvents {
    void onEvent(VideoPlayer player, PlayerEvent event, Map<String, ?> data);
}
