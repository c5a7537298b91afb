package com.qq.e.comm.plugin.fullscreen;

import android.view.View;

import com.qq.e.comm.adevent.ADEvent;

/**
 * The native renderer of a full-screen video ad, used when the template render fails or the
 * device is low-end. The concrete delegate supplies it.
 */
public interface Renderer {

    void setListener(Listener listener);

    View getView();

    DataController.VideoController getPlayer();

    void resume();

    void pause();

    void reset();

    void destroy();

    interface Listener {

        void onShowRewardView(boolean show);

        void onAdEvent(ADEvent adEvent);

        void onStart();

        void onRewardReached();

        void onClose();

        int getPlayState();

        boolean isResumed();

        void onVideoComplete();

        void onClick(String msg);
    }
}
