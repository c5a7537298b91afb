package com.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * The ids the ads are counted under: the report id in use, and the slot ids that stand for others.
 */
public class IdBridge {

    private static String reportId = "";
    private static final Map<String, String> slotIds = new HashMap<String, String>();

    public static synchronized void applyReportId(String id) {
        reportId = id;
    }

    /** The slot id that stands for this one; the id itself when none does. */
    public static synchronized String mapSlotId(String slotId) {
        String mapped = slotIds.get(slotId);
        return mapped != null ? mapped : slotId;
    }
}
