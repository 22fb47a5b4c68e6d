package com.calrefen.android.plugin.player;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

final class PlayerActivity extends Activity{

    Logger logger = Logger.getInstance();

    boolean hasHandler = false;
    volatile ArrayList<Integer> pendingEventIds;
    volatile ArrayList<Integer> activeEventIds;

    public PlayerActivity()
    {
    }

    final void runPendingUiUpdates()
    {
        // Only posts the task; clearing happens on the UI thread.
        runOnUiThread(new ClearViewsTask());
    }



    /**
     * Displays the given text
     * @param errorText
     */
    public final synchronized void showText(String errorText)
    {
        runOnUiThread(new ShowTextTask(errorText));
    }

    /**
     * Attaches the given layouts
     * @param overlayLayout
     * @param animationLayout
     */
    public final synchronized void attachLayouts(FrameLayout overlayLayout, RelativeLayout animationLayout)
    {
        runOnUiThread(new AttachLayoutsTask(PlayerActivity.this, animationLayout, overlayLayout));
    }

    /**
     * Hands the given layout over to the UI thread
     * @param controlbarLayout
     */
    public final synchronized void attachLayout(FrameLayout controlbarLayout)
    {
        runOnUiThread(new AttachLayoutTask(PlayerActivity.this, controlbarLayout));
    }

    /**
     * Queues the event id and processes it on the UI thread
     * @param id
     */
    final synchronized void queueEventId(int id)
    {
        try
        {
            // The list is created lazily under this object's lock. volatile covers only the
            // reference, not the list contents.
            if(pendingEventIds == null)
            {
                pendingEventIds = new ArrayList<Integer>();
            }
            pendingEventIds.add(id);

            //execute on UI thread
            runOnUiThread(new QueueEventTask(PlayerActivity.this));
        }
        catch (Exception ex)
        {
            // Failures are printed, so callers never see an exception.
            ex.printStackTrace();
        }

    }

    final void attachPlayHandler(PlayHandler playHandler)
    {
        try
        {
            // Set before the task is posted, so it is already true even if posting throws.
            hasHandler = true;

            runOnUiThread(new AttachHandlerTask(PlayerActivity.this, playHandler));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public final void dismissAdView() {
        runOnUiThread(new DismissTask(PlayerActivity.this));
    }
}
