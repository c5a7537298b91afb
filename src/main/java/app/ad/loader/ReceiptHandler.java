/*
 * Runs ad-loading tasks on a background pool with at most 10 in flight, and holds the rest in a
 * FIFO wait queue. Each task calls a report task, turns a valid response into a list of BaseAdInfo
 * objects, and passes either that list or an ErrorInfo to the payload's request callback. Both
 * queues are guarded by this object's lock. Every task ends in onTaskFinished, which frees its
 * slot and starts the next waiting payload.
 */
package app.ad.loader;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.download.model.ResponseData;
import app.download.model.TaskPayload;
import app.error.ErrorInfo;
import app.net.client.ApiResult;
import app.util.AppContext;
import app.util.DebugLog;
import app.util.ThreadPools;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptHandler {

    /**
     * Payloads over the limit, in arrival order; onTaskFinished polls from the head.
     */
    public final Deque<TaskPayload> waitingQueue = new ArrayDeque<>();

    /**
     * Payloads currently running; its size is what enforces the cap of 10.
     */
    public final Deque<TaskPayload> activeQueue = new ArrayDeque<>();

    /**
     * 最多同时执行 10 个任务，其余进入等待队列
     */
    public synchronized void submit(TaskPayload payload) {
        // Example: with 10 active, the 11th submit goes to waitingQueue and starts only after one
        // running task finishes.
        if (activeQueue.size() < 10) {
            activeQueue.add(payload);
            execute(payload);
        } else {
            waitingQueue.add(payload);
        }
    }

    public final void execute(TaskPayload payload) {
        // Runs off the caller's thread, so callbacks arrive on a pool thread. This method holds no
        // lock, and both callers already hold it.
        ThreadPools.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ReportTask creator = ReportTaskFactory.create();
                    ApiResult<ResponseData> response = creator.start(AppContext.getAppContext(),payload);
                    // Success needs a non-null response, a success flag and a valid value;
                    // anything else builds an ErrorInfo for onFailed.
                    if (response != null && response.isSuccess() && response.getValue().isValid()) {
                        List<BaseAdInfo> baseAdInfos = parseAds(response.getValue());
                        payload.request.onSuccess(baseAdInfos);
                    } else {
                        ErrorInfo errorInfo = new ErrorInfo();
                        if (response != null) {
                            if (response.getValue() != null && response.getValue().getStatus() != 0) {
                                int status = response.getValue().getStatus();
                                String errorMsg = response.getValue().getMessage();
                                // Status 300255 is reported as code 2002, with a message built
                                // from the payload's name and path instead of the server message;
                                // other non-zero statuses pass through unchanged.
                                if (status == 300255) {
                                    errorInfo.setErrorCode(2002);
                                    errorMsg = buildUrl(payload.name,payload.path);
                                } else {
                                    errorInfo.setErrorCode(status);
                                }
                                errorInfo.setErrorMsg(errorMsg);
                                DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 246) + status);
                            } else {
                                // A null value or status 0 falls back to the response's error enum
                                // value.
                                errorInfo.setErrorCode(response.getError().value());
                                DebugLog.logError(Base64DecryptUtils.decrypt(new byte[]{}, 25), Base64DecryptUtils.decrypt(new byte[]{}, 6) + errorInfo.getErrorCode());
                            }
                        } else {
                            // With no response at all, the ErrorInfo keeps its default code.
                            DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 190) + errorInfo.getErrorCode());
                        }
                        payload.request.onFailed(errorInfo);
                    }
                } catch (Exception e) {
                    ErrorInfo errorInfo = new ErrorInfo();
                    errorInfo.setErrorMsg(Base64DecryptUtils.decrypt(new byte[]{}, 65));
                    payload.request.onFailed(errorInfo);
                    DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 190), e);
                } finally {
                    // Runs on success, failure or exception, so the slot is always released and a
                    // waiting payload can start.
                    onTaskFinished(payload);
                }
            }
        });
    }


    /**
     * 加载完成
     */
    public final synchronized void onTaskFinished(TaskPayload payload) {
        // Removes the first equal payload. Promoting one waiting payload afterwards keeps the
        // active count at or below 10.
        activeQueue.remove(payload);
        int waitingSize = waitingQueue.size();
        if (waitingSize > 0) {
            TaskPayload waitingPayload = waitingQueue.poll();
            activeQueue.add(waitingPayload);
            execute(waitingPayload);
        }
    }


    /**
     * 循环播放设置
     */
    public final void applyRefreshConfig(JSONObject dataJson, BaseAdInfo info) {
        if (dataJson == null || info == null) {
            return;
        }
        try {
            // optLong and optInt return 0 for missing keys, so absent settings become 0 rather
            // than throwing.
            long refreshInterval = dataJson.optLong(HexDecryptUtils.decrypt(new byte[]{}, 20));
            int circulationMaxTime = dataJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 189));
            info.setRefreshInterval(refreshInterval);
            info.setCirculationMaxTime(circulationMaxTime);
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt(new byte[]{}, 50), e);
        }
    }

    /**
     * 广告内容解析
     */
    public final List<BaseAdInfo> parseAds(ResponseData data) {
        List<BaseAdInfo> baseAdInfos = new ArrayList<>();
        // Null or invalid data yields an empty list, not null.
        if (data == null || !data.isValid()) {
            return baseAdInfos;
        }
        JSONArray items = data.getItems();
        JSONObject dataJson = data.getData();
        // The same data object supplies the refresh settings for every item.
        for (int i = 0; i < items.length(); i++) {
            try {
                JSONObject json = items.getJSONObject(i);
                BaseAdInfo baseAdInfo = GsonHolder.b().fromJson(json.toString(), BaseAdInfo.class);
                applyRefreshConfig(dataJson, baseAdInfo);
                baseAdInfos.add(baseAdInfo);
            } catch (JSONException e) {
                DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 221), e);
            }
        }
        return baseAdInfos;
    }

    public final String buildUrl(String identifier, String placementId) {
        // TextUtils.equals accepts null, so a null placementId matches neither "0" nor "1" and
        // falls through to the fixed string.
        if (TextUtils.equals(placementId, String.valueOf(0))) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 196) + identifier + Base64DecryptUtils.decrypt(new byte[]{}, 145);
        } else if (TextUtils.equals(placementId, String.valueOf(1))) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 0) + identifier + HexDecryptUtils.decrypt(new byte[]{}, 244);
        } else {
            return HexDecryptUtils.decrypt(new byte[]{}, 134);
        }
    }
}
