package com.calrefen.android.plugin.player;

import android.content.DialogInterface;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * The calendar dialog's Cancel.
 */
final class CalendarCancelListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		OverlayManager.calendarDialogOpen = false;
	}
}
