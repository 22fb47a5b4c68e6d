package com.calrefen.android.plugin.player;

import com.calrefen.android.plugin.sdk.YuMePluginException;
import com.calrefen.android.plugin.sdk.YuMePluginPlayerInterface;
import com.calrefen.android.plugin.sdk.YuMeSurveyStatus;

/**
 * SurveyHandler forwards survey status events to the plugin interface.
 */
public class SurveyHandler {
    /**
     * Static, so every instance shares these. Each constructor call overwrites them with the
     * current values.
     */
    private static YuMePluginPlayerInterface pluginInterface;
    private Logger logger = Logger.getInstance();
    private static PlayController playController;

    /**
     * Constructor to initialise the plugin interface and play controller
     */
    public SurveyHandler() {
        pluginInterface = YuMePlayerInterfaceImpl.pluginInterface;
        playController = YuMePlayerInterfaceImpl.playController;
    }

    /**
     * This method is called from the Javascript interface and is used to get back status of the survey
     */
    public void setSurveyStatus(String eventString) {
        logger.debug("Survey Event Received from JS Interface: " + eventString);
        // Requires a non-null string. Unrecognised events are only logged.
        if (eventString.equals("SURVEY_SHOWN")) {
            sendSurveyStatus(YuMeSurveyStatus.SURVEY_SHOWN);
        } else {
            if (eventString.equals("SURVEY_COMPLETE")) {
                // Order on completion: views are torn down and surveyShowing is cleared before the
                // controller is notified and the status is reported.
                PlayController.playerActivity.dismissAdView();
                playController.hideSurveyView();
                playController.restorePlayerView();
                playController.surveyShowing = false;
                playController.onSurveyCompleted();
                sendSurveyStatus(YuMeSurveyStatus.SURVEY_COMPLETE);
            } else {
                if (eventString.equals("SURVEY_USER_EVENT")) {
                    sendSurveyStatus(YuMeSurveyStatus.SURVEY_USER_EVENT);
                }
            }
        }
    }


    /**
     * Logs the cleanup request
     */
    public void performCleanup() {
        logger.info("SurveyHandler: performCleanup()");
    }


    /**
     * Reports a survey error to the plugin interface
     */
    public void handleSurveyError() {
        PlayController.playerActivity.dismissAdView();
        playController.hideSurveyView();
        playController.restorePlayerView();
        sendSurveyStatus(YuMeSurveyStatus.SURVEY_ERROR);
    }


    /**
     * Dismisses the survey view
     */
    public void closeSurvey() {
        PlayController.playerActivity.dismissAdView();
    }

    private static void sendSurveyStatus(YuMeSurveyStatus surveyStatus) {
        try {
            // A null interface means nothing is reported. Exceptions are printed, not rethrown.
            if (pluginInterface != null) {
                pluginInterface.YuMePluginPlayer_SetSurveyStatus(surveyStatus);
            }
        } catch (YuMePluginException e) {
            e.printStackTrace();
        }
    }

}
