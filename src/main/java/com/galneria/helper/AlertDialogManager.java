package com.galneria.helper;

/**
 * Held by the screens beside their ConnectionDetector; they build their dialogs themselves.
 */
public class AlertDialogManager {
}
