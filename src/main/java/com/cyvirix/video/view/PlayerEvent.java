package com.cyvirix.video.view;

/**
 * What a {@link VideoPlayer} tells its listeners: READY once prepared, PLAYED when it starts,
 * PAUSED when paused, COMPLETED at the end of its video.
 */
public enum PlayerEvent {
    READY,
    PLAYED,
    PAUSED,
    COMPLETED
}
