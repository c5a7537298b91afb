package app.ad.loader;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.error.ErrorInfo;

import java.util.List;

/**
 * Answer of one ad request: the parsed ads, or why none came.
 */
public interface AdLoadCallback {

    void onSuccess(List<BaseAdInfo> adList);

    void onFailed(ErrorInfo errorInfo);
}
