/*
 * Uploads events cached in the local EventDatabase in batches. uploadCachedEvents first runs
 * checkUploadPrerequisites, then loops over batches. Each pass drops expired rows, queries a batch
 * and runs each record through HttpClient. Ids that succeed are deleted and the rest are passed to
 * updateByIds. The loop ends when a query returns nothing, when the result reports no more rows,
 * or at the page limit; any Throwable is logged rather than rethrown.
 */
package com.xiaomi.onetrack.cache.upload;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.EventDatabase;
import com.xiaomi.onetrack.maintenance.model.EventRecord;
import com.xiaomi.onetrack.database.query.EventQueryResult;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.network.NetworkChecker;
import com.xiaomi.onetrack.util.ConfigValidator;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;

public class CacheUploader {
    private static final String TAG = null;

    public static void uploadCachedEvents() {
        try {
            if (!checkUploadPrerequisites()) {
                return;
            }
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{-54, 71, -12, 17, -95, 39, -49, 96, -37, 62, -79, 39, -63, 84, -28, 2, -113, 33, -60, 126, -19, 8, -79, 7, -29, 91, -47, 53, -119, 41, -49, 90, -22, 12, -127, 47}, 47));
            int page = 0;

            // page starts at 0 and is tested before each batch, so at most 21 batches run per call
            // (pages 0 to 20), which bounds the work even when hasMore stays true.
            while(page <= 20) {
                // 查询缓存的事件
                EventDatabase.getInstance().deleteExpired();
                EventQueryResult queryResult = EventDatabase.getInstance().queryEvents();
                // A null result, a null record list or an empty list all mean nothing is left to
                // send, which ends the loop.
                if (queryResult == null || queryResult.records == null || queryResult.records.size() <= 0) {

                    Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 141));
                    break;
                }

                // 上传事件 成功则删除 否则修改上传状态
                ArrayList<Integer> deleteIds = new ArrayList<>();
                ArrayList<Integer> uploadIds = new ArrayList<>();
                // Each record goes into exactly one list by the result of the reachability call;
                // collecting ids first means the database gets at most one delete and one update
                // per batch.
                for (EventRecord eventRecord : queryResult.records) {
                    boolean success = HttpClient.isUrlReachable(eventRecord.getEventName());
                    int eventId = eventRecord.getEventId();
                    if (success) {
                        deleteIds.add(eventId);
                    } else {
                        uploadIds.add(eventId);
                    }
                }


                // 删除成功的数据
                if (deleteIds.size() > 0) {
                    EventDatabase.getInstance().deleteByIds(deleteIds);
                }

                // 更新失败数据的上传状态
                if (uploadIds.size() > 0) {
                    EventDatabase.getInstance().updateByIds(uploadIds);
                }

                page++;
                // page is advanced before this check; when hasMore is false the method returns
                // right after the batch just handled.
                if (!queryResult.hasMore) {
                    Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 41));
                    return;
                }

            }
        } catch (Throwable e) {
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 64) + e.getMessage());
        }
    }

    /**
     * Returns false at the first failing check, in this order: disabled switch, no network, zero
     * stored events; true only when all three pass.
     */
    private static boolean checkUploadPrerequisites() {
        // 检查开关
        if (ConfigValidator.isDisabled(Base64DecryptUtils.decrypt(new byte[]{}, 61))) {
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 166), Base64DecryptUtils.decrypt(new byte[]{}, 18));
            return false;
        }

        // 检查网络状态
        if (!NetworkChecker.isNetworkAvailable()) {
            Logger.info(Base64DecryptUtils.decrypt(new byte[]{}, 43), HexDecryptUtils.decrypt(new byte[]{}, 175));
            return false;
        }

        // 检查事件数量
        long eventCount = EventDatabase.getInstance().getEventCount();
        if (eventCount == 0) {
            Logger.info(HexDecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 249));
            return false;
        }

        return true;
    }
}
