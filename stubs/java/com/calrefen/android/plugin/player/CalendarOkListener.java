package com.calrefen.android.plugin.player;

import android.content.DialogInterface;

/**
 * Part of the stand-in for the YuMe video-ad SDK's player core (com.calrefen.android.plugin.player),
 * an ad service that no registry serves.
 * The calendar dialog's OK. There is no calendar here: the events are logged.
 */
final class CalendarOkListener implements DialogInterface.OnClickListener {
	private final Placement placement;
	private final String events;

	CalendarOkListener(Placement placement, String events) {
		this.placement = placement;
		this.events = events;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Logger.getInstance().info("Calendar event(s): " + events);
		OverlayManager.calendarDialogOpen = false;
		placement.alertDialog = null;
	}
}
