/*
 * Builds one POST request that bundles device, system and task configuration JSON, runs it, and
 * reports the outcome to analytics. start stores the context and payload and records the start
 * time, then runs the inherited execute through buildTask. The overridden hooks buildRequest,
 * onResponseReceived and parseResponse all read those fields, so start must set them before the
 * request runs. Results are split into three events: success, failure with no status, and failure
 * carrying a nonzero server status.
 */
package app.ad.loader;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.net.client.ApiClient;
import app.net.client.ApiResult;
import app.net.client.HttpResponse;
import app.download.model.ResponseData;
import app.download.model.TaskPayload;
import app.util.AppContext;
import app.util.DebugLog;
import app.analytics.AnalyticsReporter;
import device.info.DeviceInfoCollector;
import app.deviceinfo.DeviceJsonBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportTask extends ApiClient<ResponseData> {
    /**
     * Set only by start and null until then, yet used by every request-building method.
     */
    public Context context;
    /**
     * Its name tags every analytics event, while its name, version and path fill parts of the
     * request body.
     */
    public TaskPayload config;
    /**
     * Wall-clock milliseconds taken in start, passed as the time argument of the events from start
     * and parseResponse.
     */
    public long startTime;

    public ReportTask(String baseUrl) {
        super(baseUrl);
    }

    @Override
    public String getTag() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 209);
    }
    @Override
    public void onResponseReceived(HttpResponse response, long spendTime) {
        super.onResponseReceived(response, spendTime);
        // A null response or an OK status returns early, so only non-OK responses are logged and
        // reported, with the status code appended to the event detail.
        if (response == null || response.isOk()) {
            return;
        }
        DebugLog.logError(HexDecryptUtils.decrypt(new byte[]{}, 245), HexDecryptUtils.decrypt(new byte[]{}, 81));
        String name = this.config.name;
        AnalyticsReporter.reportEvent(name, HexDecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 208), spendTime, HexDecryptUtils.decrypt(new byte[]{}, 186) + response.getStatusCode());
    }

    @Override
    public HttpRequest buildRequest() {
        // The body JSON holds six entries: hardware info, system info, all collected device info,
        // a one-element config array, a base object and the payload-path device JSON; it is
        // serialized once and passed to the request along with the task name and the string "2.1".
        HttpRequest httpRequest = HttpRequest.a(this.baseUrl);
        httpRequest.a(HttpRequest.Method.POST);
        try {
            JSONObject json = new JSONObject();
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 91), buildDeviceJson());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 158), DeviceInfoCollector.collectSystemInfo(this.context));
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 133), DeviceInfoCollector.collectAll(this.context));
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), buildConfigJson());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 115), buildBaseJson());
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 246), DeviceJsonBuilder.build(this.context, this.config.path));
            httpRequest.b(Base64DecryptUtils.decrypt(new byte[]{}, 181), json.toString());
            httpRequest.b(Base64DecryptUtils.decrypt(new byte[]{}, 223), this.config.name);
            httpRequest.b(Base64DecryptUtils.decrypt(new byte[]{}, 253), String.valueOf(2.1d));
            httpRequest.a(Base64DecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 94));
            // Both branches return the same request; debug mode only adds logging of the body and
            // the request.
            if (AppContext.isDebugEnabled()) {
                DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 98), Base64DecryptUtils.decrypt(new byte[]{}, 46), json.toString());
                DebugLog.logDebugValues(HexDecryptUtils.decrypt(new byte[]{}, 161), HexDecryptUtils.decrypt(new byte[]{}, 8), httpRequest.toString());
                return httpRequest;
            }
            return httpRequest;
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 13), e);
        }
        return httpRequest;
    }

    /**
     * Wraps the payload name and version in a one-element array; if adding either fails, the array
     * comes back empty.
     */
    public final JSONArray buildConfigJson() {
        JSONArray array = new JSONArray();
        try {
            JSONObject json = new JSONObject();
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 237), this.config.name);
            json.put(HexDecryptUtils.decrypt(new byte[]{}, 233), this.config.version);
            array.put(json);
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 183), e);
        }
        return array;
    }

    /**
     * Adds one fixed entry to the hardware info object; a JSONException propagates to the catch in
     * buildRequest.
     */
    public final JSONObject buildDeviceJson() throws JSONException {
        JSONObject json = DeviceInfoCollector.collectHardwareInfo(this.context);
        json.put(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 59));
        return json;
    }

    public ApiResult<ResponseData> start(Context context, TaskPayload taskPayload) {
        this.context = context;
        this.config = taskPayload;
        this.startTime = System.currentTimeMillis();
        ApiResult<ResponseData> result = buildTask();
        // A null result produces no event at all.
        if (result != null) {
            if (result.isSuccess()) {
                AnalyticsReporter.reportEvent(this.config.name, Base64DecryptUtils.decrypt(new byte[]{}, 4), Base64DecryptUtils.decrypt(new byte[]{}, 22), this.startTime, "");
            } else if (result.getValue() == null || result.getValue().getStatus() == 0) {
                AnalyticsReporter.reportEvent(this.config.name, Base64DecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 184), this.startTime, result.getError().name());
            } else {
                AnalyticsReporter.reportEvent(this.config.name, HexDecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 106), this.startTime, "" + result.getValue().getStatus());
            }
        }
        return result;
    }

    public ApiResult<ResponseData> buildTask() {
        return execute(this.context, Base64DecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 8));
    }

    @Override
    public ResponseData parseResponse(String body) {
        try {
            ResponseData responseData = ResponseData.parse(body);
            if (responseData.isSuccess() && responseData.getData() != null) {
                // A successful response with data turns analytics on or off from a boolean flag in
                // that data, defaulting to true when the flag is absent.
                AnalyticsReporter.setEnabled(responseData.getData().optBoolean(HexDecryptUtils.decrypt(new byte[]{}, 183), true));
            }
            return responseData;
        } catch (Exception e) {
            DebugLog.logErrorWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 219), Base64DecryptUtils.decrypt(new byte[]{}, 158), e);
            String name = this.config.name;
            AnalyticsReporter.reportEvent(name, Base64DecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 112), this.startTime, e.getMessage());
            return null;
        }
    }

    public final JSONObject buildBaseJson() {
        JSONObject json = new JSONObject();
        try {
            // A failure to add the single entry is ignored, leaving an empty object.
            json.put(Base64DecryptUtils.decrypt(new byte[]{}, 71), Base64DecryptUtils.decrypt(new byte[]{}, 222));
        } catch (Exception e) {
        }
        return json;
    }

}
