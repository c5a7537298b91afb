/*
 * Holds one ad slot's state and forwards lifecycle events to an optional AdListener; every
 * notification is skipped while no listener is set. loadAd and loadAdIfIdle both bind an AdInfo
 * through attachAdObject. release is reached from dispose and closeAd. It unregisters the
 * controller from CacheHandler, sets the ad object to state 0 and drops both the ad object and the
 * listener.
 */
package ads.base.agent;

import com.bridge.IdBridge;

public class AdController {

    public String slotId = "";
    public int loadState = -1;
    /**
     * Set by the first loadAd call and never cleared here, not even by release, so later loadAd
     * calls on the same controller return at once.
     */
    public boolean requested = false;
    public AdListener listener = null;
    public AdInfo adObject = null;

    public interface AdListener {
        void onError(AdRequestInfo req);

        void onResult(boolean ready);

        void onComplete();

        void onFailure(AdRequestInfo req);

        void onClose();

        void onLoaded();

        void onReward();

        void onShow();
    }

    public void dispose() {
        release();
    }

    public void closeAd() {
        // onClose must go out before dispose, because release sets listener to null and the event
        // would otherwise be lost.
        if (null != listener) {
            listener.onClose();
        }
        dispose();
    }

    public int getLoadState() {
        return loadState;
    }

    public AdInfo getAdObject() {
        return adObject;
    }

    public void notifyReward() {
        if (null != listener) {
            listener.onReward();
        }
    }

    public void notifyComplete() {
        if (null != listener) {
            listener.onComplete();
        }
    }

    // Handles only the first load result, then reports whether an ad object is attached.
    public void loadAd(AdInfo paramAdInfo) {
        if (requested) {
            return;
        }
        requested = true;
        // An ad object that is already attached is kept and onResult reports true. When
        // paramAdInfo is null and nothing was attached before, onResult reports false.
        if (null != paramAdInfo && null == adObject) {
            attachAdObject(paramAdInfo);
            if (null != listener) {
                listener.onLoaded();
            }
        }
        if (null != listener) {
            listener.onResult(null != adObject);
        }
    }

    public void dispatchError(AdRequestInfo paramAdRequestInfo) {
        if (null != listener) {
            listener.onError(paramAdRequestInfo);
        }
    }

    public void dispatchFailure(AdRequestInfo paramAdRequestInfo) {
        if (null != listener) {
            listener.onFailure(paramAdRequestInfo);
        }
    }

    public void notifyShow() {
        if (null != listener) {
            listener.onShow();
        }
    }

    // Binds the ad object to this slot and marks it as in use (state 1).
    public void attachAdObject(AdInfo paramAdInfo) {
        // A call made while an ad object is bound is ignored, so the first AdInfo passed in stays
        // bound.
        if (null == adObject) {
            adObject = paramAdInfo;
            // The ad object gets both ids: the one mapped through IdBridge and the raw slotId
            // field.
            adObject.setMappedSlotId(getSlotId());
            adObject.setSlotId(slotId);
            adObject.setState(1);
        }
    }

    // Unregisters this controller and marks the ad object as released (state 0).
    public void release() {
        // Removal from CacheHandler happens even when no ad object is attached.
        CacheHandler.getInstance().remove(this);
        if (null != adObject) {
            adObject.setState(0);
        }
        // With the listener cleared, any notify or dispatch call made after release does nothing.
        adObject = null;
        listener = null;
    }

    public String getSlotId() {
        // Returns the IdBridge-mapped form, not the raw slotId field.
        return IdBridge.mapSlotId(slotId);
    }

    public void loadAdIfIdle(AdInfo paramAdInfo) {
        // Unlike loadAd, this ignores the requested flag and never calls onResult, so it can bind
        // an ad after the first load. It does nothing when an ad is already bound or paramAdInfo
        // is null.
        if (null == adObject) {
            if (null == paramAdInfo) {
                return;
            }
            attachAdObject(paramAdInfo);
            if (null != listener) {
                listener.onLoaded();
            }
        }
    }

}
