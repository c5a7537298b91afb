/*
 * Decides whether an ad item may be used by running it through an ordered list of filters and
 * stopping at the first rejection. The list is fixed in the static initializer: a null check on
 * the app info, then a version-range check, a field check on entities and a registry lookup. Each
 * of the last three is gated by its own per-placement setting. Because the null check runs first,
 * the later filters read getAppInfo() without guarding it.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.app.AppRegistry;
import com.qq.e.comm.plugin.app.AppReporter;
import com.qq.e.comm.plugin.entity.AdEntity;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.plugin.model.AdData;
import com.qq.e.comm.plugin.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class FilterChain {
    public static final String logTag;
    /**
     * Shared list filled once in the static block; passesAllFilters walks it in insertion order,
     * so the order of add calls matters.
     */
    public static final List<Filter> filters = new ArrayList();

    public static class ValidityFilter implements Filter {
        public ValidityFilter() {
        }

        @Override
        public boolean accept(AdData adData) {
            // With the placement setting at 0 or the app info disabled, the item is accepted
            // without further checks; items that are not AdEntity are accepted as well.
            if (AppContextHolder.getInstance().getSettings().getPlacementInt(HexDecryptUtils.decrypt(new byte[0], 135), adData.getPlacementId(), 0) != 0 && adData.getAppInfo().isEnabled()) {
                if (adData instanceof AdEntity) {
                    AdEntity entity = (AdEntity) adData;
                    String name = entity.getName();
                    if (TextUtils.isEmpty(name)) {
                        return false;
                    }
                    String label = entity.getLabel();
                    int type = entity.getType();
                    boolean notPrimary = !entity.isPrimary();
                    boolean isTypeFortySixJson = AdPluginUtil.isTypeFortySixJson(entity.getDetail());
                    boolean restricted = entity.getDetail() != null && entity.getDetail().isRestricted();
                    Logger.debugWithTag(FilterChain.getLogTag(), HexDecryptUtils.decrypt(new byte[0], 204) + name + HexDecryptUtils.decrypt(new byte[0], 212) + type + Base64DecryptUtils.decrypt(new byte[0], 118) + label + Base64DecryptUtils.decrypt(new byte[0], 29) + notPrimary + HexDecryptUtils.decrypt(new byte[0], 138) + isTypeFortySixJson);
                    // Accepted only when type is 30 or 1000, the label is empty, the entity is
                    // primary, the detail check is false and it is not restricted; for example
                    // type 30 with label "x" is rejected.
                    return !((type != 30 && type != 1000) || !TextUtils.isEmpty(label) || notPrimary || isTypeFortySixJson || restricted);
                }
                return true;
            }
            return true;
        }
    }

    public static class FrequencyFilter implements Filter {
        public FrequencyFilter() {
        }

        @Override
        public boolean accept(AdData adData) {
            if (AppContextHolder.getInstance().getSettings().getPlacementInt(HexDecryptUtils.decrypt(new byte[0], 236), adData.getPlacementId(), 0) != 0) {
                AppInfo appInfo = adData.getAppInfo();
                int maxVersion = appInfo.getMaxVersion();
                int minVersion = appInfo.getMinVersion();
                int version = AppContextHolder.getInstance().getDeviceInfo().getVersion();
                // A maxVersion of 0 or less means no upper bound; for example min 5, max 0 and
                // device version 7 passes, while max 6 would reject it.
                if (version < minVersion || (maxVersion > 0 && version > maxVersion)) {
                    return false;
                }
            }
            return true;
        }
    }

    public interface Filter {
        boolean accept(AdData adData);
    }

    public static class NotNullFilter implements Filter {
        public NotNullFilter() {
        }

        @Override
        public boolean accept(AdData adData) {
            return adData.getAppInfo() != null;
        }
    }

    static {
        filters.add(new NotNullFilter());
        filters.add(new FrequencyFilter());
        filters.add(new ValidityFilter());
        filters.add(new ExposureFilter());
        logTag = HexDecryptUtils.decrypt(new byte[0], 1);
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Stops at the first filter that returns false, so later filters, including the reports
     * ExposureFilter sends, are skipped for an item already rejected.
     */
    public static boolean passesAllFilters(AdData adData) {
        for (Filter filter : filters) {
            if (!filter.accept(adData)) {
                return false;
            }
        }
        return true;
    }

    public static class ExposureFilter implements Filter {
        public ExposureFilter() {
        }

        @Override
        public boolean accept(AdData adData) {
            // The default here is 1, so unlike the other gates this check runs unless the setting
            // is explicitly 0.
            if (AppContextHolder.getInstance().getSettings().getPlacementInt(HexDecryptUtils.decrypt(new byte[0], 231), adData.getPlacementId(), 1) == 0) {
                return true;
            }
            AppInfo appInfo = adData.getAppInfo();
            String state = appInfo.getState();
            // A non-empty state decides the result by itself and sends no report: the item is
            // rejected only when the state equals one fixed string.
            if (!TextUtils.isEmpty(state)) {
                return !HexDecryptUtils.decrypt(new byte[0], 86).equals(state);
            }
            // Event 0 is reported before the lookup and event 1 only on a miss, so a miss produces
            // both reports.
            AppReporter.report(0, adData.getAdType(), appInfo);
            boolean found = AppRegistry.getInstance().find(appInfo) != null;
            if (!found) {
                AppReporter.report(1, adData.getAdType(), appInfo);
            }
            return found;
        }
    }
}
