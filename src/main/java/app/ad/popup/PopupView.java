/*
 * The contract shared by both popup views: show an ad with callbacks for clicks, shown and hidden
 * events, and dismiss it.
 */
package app.ad.popup;

import android.view.View;

import app.ad.info.PopupAdInfo;

public interface PopupView {

    void dismiss();

    void show(PopupAdInfo popupAdInfo, PopupCallback callback);

    interface PopupCallback {

        void onOpenClicked(View v);

        void onCancelClicked(View v);

        void onShown();

        void onHidden();
    }
}
