/*
 * Reads pending event batches from EventDatabase, turns each batch's JSONArray into a string,
 * gzip-compresses it, AES-encrypts it with a key decoded from the first entry of RemoteConfig's
 * ids, and posts it to the upload URL from AppConfig. The singleton is built through a holder
 * class, and its constructor starts a HandlerThread whose looper drives a NetworkRetryHandler;
 * dispatch passes requests to that handler. uploadBatch deletes a batch's rows only after the
 * server answers with code 0, then moves on to the next batch.
 */
package com.xiaomi.onetrack.database2;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.RemoteConfigManager;
import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.ByteCodec;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.util.AppConfig;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志批量打包上传器。
 *
 * <p>核心流程：
 * <ol>
 *   <li>从数据库批量读取待上传记录
 *   <li>组装为 JSON 数组 → GZIP 压缩 → 加密
 *   <li>发送到服务器
 *   <li>解析响应，成功后删除已上传记录
 *   <li>如果还有更多数据，继续循环上传
 * </ol>
 */
public class EventUploader {

    public static final String EVENT_KEY = null;
    public static final String DATA_KEY = null;
    public static final String CODE_KEY = null;
    private static final String TAG = null;
    private static final String CHARSET = null;
    private static final String THREAD_NAME = null;

    /**
     * The JVM initializes the holder class only on the first getInstance call, and class
     * initialization is thread-safe, so INSTANCE and its worker thread are created exactly once
     * and only when first needed.
     */
    public static class InstanceHolder {
        private static final EventUploader INSTANCE = new EventUploader();

        private InstanceHolder() {
        }

        public static EventUploader getInstance() {
            return INSTANCE;
        }
    }

    public static EventUploader getInstance() {
        return InstanceHolder.getInstance();
    }

    private NetworkRetryHandler mNetworkRetryHandler;

    private EventUploader() {
        startWorker();
    }

    /**
     * The thread must be started before getLooper is called, because a HandlerThread has no looper
     * until it runs; only after that can the handler be bound to it.
     */
    private void startWorker() {
        HandlerThread handlerThread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[0], 118));
        handlerThread.start();
        mNetworkRetryHandler = new NetworkRetryHandler(handlerThread.getLooper());
    }

    /**
     * 将上传请求交给后台线程处理。
     */
    public synchronized void dispatch(int retryType, boolean uploadAllData) {
        // The handler is assigned in the constructor, so this null check only guards dispatch;
        // when the handler is missing, the request is logged and dropped.
        if (mNetworkRetryHandler != null) {
            mNetworkRetryHandler.requestCheck(retryType, uploadAllData);
        } else {
            Logger.error(HexDecryptUtils.decrypt(new byte[0], 178), Base64DecryptUtils.decrypt(new byte[0], 190));
        }
    }

    /**
     * Returns true only when the code field is 0, which means the server accepted the batch. On -3
     * it asks RemoteConfig to fetch its config again and returns false, so the batch stays stored.
     * Other codes, and responses that are not valid JSON, also return false.
     */
    private boolean handleResponse(String response) {
        boolean retryGranted = false;
        try {
            JSONObject jSONObject = new JSONObject(response);
            int i = jSONObject.optInt(Base64DecryptUtils.decrypt(new byte[0], 89));
            if (i == 0) {
                Logger.debug(Base64DecryptUtils.decrypt(new byte[0], 28), HexDecryptUtils.decrypt(new byte[0], 159));
                RemoteConfigManager.handleResponseAsync(jSONObject);
                retryGranted = true;
            } else if (i == -3) {
                Logger.error(HexDecryptUtils.decrypt(new byte[0], 188), Base64DecryptUtils.decrypt(new byte[0], 137));
                RemoteConfig.getInstance().fetchConfig();
            } else {
                Logger.error(HexDecryptUtils.decrypt(new byte[0], 102), new StringBuilder().append(HexDecryptUtils.decrypt(new byte[0], 208)).append(i).toString());
            }
        } catch (Exception e2) {
            Logger.error(HexDecryptUtils.decrypt(new byte[0], 130), HexDecryptUtils.decrypt(new byte[0], 11), e2);
        }
        return retryGranted;
    }

    /**
     * 批量上传日志。
     *
     * @return false 表示发送失败需重试；其余情况返回 true
     */
    public boolean uploadBatch(int policyValue) {
        // Loops one batch per pass. For example, with three batches where the third has lastBatch
        // set, it sends and deletes three times and then returns true. If the second send fails,
        // it returns false: the first batch is already deleted and the second stays in the
        // database for a retry.
        Logger.debug(Base64DecryptUtils.decrypt(new byte[0], 235), Base64DecryptUtils.decrypt(new byte[0], 104));
        while (true) {
            EventBatch queryBatch = EventDatabase.getInstance().queryBatch(policyValue);
            if (queryBatch == null) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[0], 27), HexDecryptUtils.decrypt(new byte[0], 139) + policyValue);
                return true;
            }
            ArrayList<Long> arrayList = queryBatch.ids;
            boolean sendRecords = sendRecords(queryBatch.events);
            Logger.debug(HexDecryptUtils.decrypt(new byte[0], 253), HexDecryptUtils.decrypt(new byte[0], 60) + sendRecords);
            if (!sendRecords) {
                return false;
            }
            // Stops with true when nothing was deleted, so the loop does not keep reading and
            // resending rows it could not remove.
            if (EventDatabase.getInstance().deleteByIds(arrayList) == 0) {
                Logger.error(HexDecryptUtils.decrypt(new byte[0], 211), HexDecryptUtils.decrypt(new byte[0], 39), new Throwable());
                return true;
            } else if (queryBatch.lastBatch) {
                Logger.debug(HexDecryptUtils.decrypt(new byte[0], 71), HexDecryptUtils.decrypt(new byte[0], 137) + policyValue);
                return true;
            }
        }
    }

    /**
     * 发送记录：JSON序列化→GZIP压缩→加密→发送→处理响应。
     */
    private boolean sendRecords(JSONArray jSONArray) {
        // Returns false on an empty response, on a rejected code, or on any exception. A failed
        // compress gives null, encrypt passes that null on, and reading encrypt.length then
        // throws, which the catch block turns into false.
        boolean handleResponse = false;
        try {
            String b = AppConfig.getInstance().getUploadUrl();
            String jSONArrayString = jSONArray.toString();
            Logger.debug(HexDecryptUtils.decrypt(new byte[0], 58), HexDecryptUtils.decrypt(new byte[0], 164) + jSONArrayString);
            byte[] encrypt = encrypt(compress(jSONArrayString));
            Logger.debug(HexDecryptUtils.decrypt(new byte[0], 16), HexDecryptUtils.decrypt(new byte[0], 36) + jSONArrayString.length() + HexDecryptUtils.decrypt(new byte[0], 40) + encrypt.length);
            String postData = HttpClient.postData(b, encrypt);
            Logger.debug(HexDecryptUtils.decrypt(new byte[0], 210), Base64DecryptUtils.decrypt(new byte[0], 14) + postData);
            if (!TextUtils.isEmpty(postData)) {
                handleResponse = handleResponse(postData);
            }
        } catch (Exception e2) {
            Logger.error(Base64DecryptUtils.decrypt(new byte[0], 66), HexDecryptUtils.decrypt(new byte[0], 159), e2);
        }
        return handleResponse;
    }

    /**
     * The output buffer is sized to the encoded input length, which is enough for most text that
     * compresses well. finish writes the gzip trailer before toByteArray; without it the
     * compressed data would be cut short.
     */
    private static byte[] compress(String str) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        GZIPOutputStream gZIPOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream(str.getBytes(Base64DecryptUtils.decrypt(new byte[0], 208)).length);
            gZIPOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gZIPOutputStream.write(str.getBytes(Base64DecryptUtils.decrypt(new byte[0], 128)));
            gZIPOutputStream.finish();
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e2) {
            Logger.error(HexDecryptUtils.decrypt(new byte[0], 1), Base64DecryptUtils.decrypt(new byte[0], 210) + e2.toString());
            return null;
        } finally {
            IoUtils.closeQuietly(byteArrayOutputStream);
            IoUtils.closeQuietly(gZIPOutputStream);
        }
    }

    /**
     * The key comes from the first element of getIds, and an empty array throws there; sendRecords
     * catches that exception and reports failure.
     */
    private byte[] encrypt(byte[] bArr) {
        if (bArr == null) {
            Logger.error(HexDecryptUtils.decrypt(new byte[0], 138), HexDecryptUtils.decrypt(new byte[0], 71));
            return null;
        }
        return AesCipher.encrypt(bArr, ByteCodec.decode(RemoteConfig.getInstance().getIds()[0]));
    }
}
