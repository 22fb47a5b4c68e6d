package com.calrefen.android.plugin.player;

import android.app.AlertDialog;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * An ad's calendar offer and its dialog.
 */
final class Placement {
	AlertDialog alertDialog;
}
