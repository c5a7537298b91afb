package com.qq.e.comm.plugin.fullscreen;

import android.widget.FrameLayout;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.rewardvideo.RewardInfo;

/**
 * The controller of one full-screen video ad. The ad object that shows it supplies what a reward,
 * a click and the close do; events go to the listener the ad activity sets.
 */
public abstract class AdController {

    private final DataController dataController;
    private final int objectId;
    private FrameLayout container;
    private ADListener listener;
    private boolean renderFailed;

    public AdController(DataController dataController) {
        this.dataController = dataController;
        dataController.setAdController(this);
        this.objectId = AdControllerFactory.add(this);
    }

    public int getObjectId() {
        return objectId;
    }

    public DataController getDataController() {
        return dataController;
    }

    public void setContainer(FrameLayout container) {
        this.container = container;
    }

    public void setListener(ADListener listener) {
        this.listener = listener;
    }

    public boolean isRenderFailed() {
        return renderFailed;
    }

    /** Hands an event to the ad activity; a render failure (110) is remembered. */
    public void dispatchEvent(ADEvent event) {
        if (event.getType() == 110) {
            renderFailed = true;
        }
        if (listener != null) {
            listener.onADEvent(event);
        }
    }

    public abstract void notifyClicked();

    public abstract void onReward(AdData adData, RewardInfo rewardInfo);

    /** The ad is closed: it leaves the factory, then the ad object is told. */
    public void onClose() {
        AdControllerFactory.remove(objectId);
        container = null;
        onClosed();
    }

    public abstract void onClosed();
}
