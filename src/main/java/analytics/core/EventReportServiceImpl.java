package analytics.core;

import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.plugin.lifecycle.MapReporter;

/**
 * The report service of the registry (ServiceRegistry.cacheService): hands each reported event to the analytics fan-out.
 */
@ServiceImpl
public class EventReportServiceImpl implements MapReporter {
    @Override
    public void reportMap(Context context, String event, HashMap<String, String> map) {
        AnalyticsManager.getInstance().event(event, map);
    }
}
