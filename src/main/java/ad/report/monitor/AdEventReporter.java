/*
 * Reports a bare ad event, with no monitor links and no size or playback fields, by building an
 * action and tracking it on the worker pool.
 */
package ad.report.monitor;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.util.ThreadPools;

public class AdEventReporter extends AdTrackerBase {

    public AdEventReporter(Context context, String trackerName) {
        super(context, trackerName);
    }

    /**
     * 上报AdAction
     */
    public void reportEventAsync(AdEvent event, String adPassBack) {
        ThreadPools.workExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdAction adAction = buildAdAction(adUnitId, event, null, adPassBack);
                trackAction(adAction);
            }
        });
    }

}
