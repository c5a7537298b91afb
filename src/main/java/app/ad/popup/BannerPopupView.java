/*
 * Shows a popup ad as an overlay view on the current top activity and closes it on request or when
 * told of a successful result. Constructing an instance registers it with
 * ActivityListenerRegistry. It is unregistered by dismiss and also when the overlay view detaches
 * from its window. Clicks on the open and cancel buttons, and the view's attach and detach, are
 * forwarded to the PopupCallback.
 */
package app.ad.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.activate.view.ActivatePopupStyleViewB;

import app.util.ActivityUtils;
import app.core.AppSdkManager;
import ads.sdk.core.internal.common.lifecycle.ActivityListener;
import ads.sdk.core.internal.common.lifecycle.ActivityListenerRegistry;
import app.ad.overlay.OverlayWindow;
import app.ad.info.PopupAdInfo;

public class BannerPopupView implements PopupView, ActivityListener {

    public OverlayWindow controller;

    /**
     * Registration happens at construction, before show, so the registry holds this instance even
     * if show later returns early without displaying anything.
     */
    public BannerPopupView() {
        ActivityListenerRegistry.getInstance().register(this);
    }

    /**
     * Only a successful result closes the popup; a failed one leaves it on screen.
     */
    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Unregisters first so no further results arrive, then removes the overlay and clears
        // controller; a second call only repeats the unregister.
        ActivityListenerRegistry.getInstance().unregister(this);
        if (controller != null) {
            controller.remove();
            controller = null;
        }
    }

    @Override
    public void show(PopupAdInfo adInfo, PopupCallback callback) {
        // When there is no top activity, or it is dead, nothing is shown and no callback fires.
        Activity activity = AppSdkManager.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }

        if (ActivityUtils.isActivityDead(activity)) {
            return;
        }

        ActivatePopupStyleViewB popupStyleView = ActivatePopupStyleViewB.a(activity);
        popupStyleView.setImage(adInfo.getIconUrl());
        popupStyleView.setTitle(buildTitle(adInfo));
        popupStyleView.setClickOpenBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onOpenClicked(v);
                }
            }
        });
        popupStyleView.setClickCancelBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelClicked(v);
                }
            }
        });
        popupStyleView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (callback != null) {
                    callback.onShown();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Unregistering here as well as in dismiss releases the listener whenever the
                // overlay view leaves its window, even if dismiss was never called.
                ActivityListenerRegistry.getInstance().unregister(BannerPopupView.this);
                if (callback != null) {
                    callback.onHidden();
                }
            }
        });

        // The overlay gets the exposure duration from getPopExposedDuration, and controller keeps
        // the overlay so dismiss can remove it later.
        controller = OverlayWindow.create(popupStyleView, adInfo.getPopExposedDuration());
        controller.show();
    }

    /**
     * Joins two decoded fixed pieces, the brand, and two more decoded pieces, in that order; a
     * null or empty brand contributes empty text.
     */
    public final String buildTitle(PopupAdInfo adInfo) {
        return new StringBuilder(HexDecryptUtils.decrypt(new byte[]{}, 20)).append(HexDecryptUtils.decrypt(new byte[]{}, 152))
                .append(TextUtils.isEmpty(adInfo.getBrand()) ? "" : adInfo.getBrand())
                .append(HexDecryptUtils.decrypt(new byte[]{}, 132))
                .append(HexDecryptUtils.decrypt(new byte[]{}, 97)).toString();

    }
}
