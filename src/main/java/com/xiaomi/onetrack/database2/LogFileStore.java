/*
 * Buffers records as encrypted lines in files under a subdirectory of the app's files directory
 * and later hands them to a RecordCallback. appendRecord adds one encoded line to the file named
 * from the current time; reportRecords posts a LogReportTask, which calls readRecords and then
 * purgeLogFiles. The volatile flags available and uploading gate reporting: writes and non-empty
 * reads set available, an empty or missing directory clears it, and uploading is raised before the
 * task is posted and lowered by that task. appendRecord, reportRecords, purgeLogFiles and
 * readRecords are synchronized on the class, so they never interleave.
 */
package com.xiaomi.onetrack.database2;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.RecordCallback;
import com.xiaomi.onetrack.crypto.ByteCodec;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.ad.common.io.IoUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.maintenance.executor.TaskExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LogFileStore {
    public static final long STATE_ACTIVE = 1;
    public static final long STATE_IDLE = 0;
    public static final long STATE_PENDING = 2;
    /**
     * Takes the dateFormat text of the current time. appendRecord, purgeLogFiles and readRecords
     * all build the file name this way, so they agree on which file is current.
     */
    private static String fileNameFormat = HexDecryptUtils.decrypt(new byte[]{}, 174);
    /**
     * SimpleDateFormat is not thread-safe; every use here sits in a method synchronized on the
     * class, which serializes access.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(Base64DecryptUtils.decrypt(new byte[]{}, 238));
    private static boolean enabled = false;
    /**
     * Whether records may be waiting in the log directory
     */
    private static volatile boolean available = true;
    private static volatile boolean uploading = false;

    private static final String fileSuffix = Base64DecryptUtils.decrypt(new byte[]{}, 211);
    private static final String fileMarker = HexDecryptUtils.decrypt(new byte[]{}, 186);

    public final static String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 12);
    public static final String LOG_DIR = Base64DecryptUtils.decrypt(new byte[]{}, 152);

    public static boolean isEnabled() {
        return enabled;
    }

    public static void writeRecord(String type, String data) {
        appendRecord(type, data);
    }

    private synchronized static void appendRecord(String type, String data) {
        String fileNameArg = dateFormat.format(new Date());
        String formatArg = String.format(fileNameFormat, fileNameArg);
        File logFile = new File(getLogDir(), formatArg);
        FileWriter fileWriter = null;
        BufferedWriter writer = null;
        try {
            // A missing parent directory is created first; if mkdirs fails, createNewFile throws
            // and the record is dropped with an error log.
            if (!logFile.exists()) {
                File parentDir = logFile.getParentFile();
                if (parentDir.exists()) {
                    logFile.createNewFile();
                } else {
                    parentDir = logFile.getParentFile();
                    String path = parentDir.getAbsolutePath();
                    parentDir = new File(path);
                    parentDir.mkdirs();
                    logFile.createNewFile();
                }

            }
            JSONObject payload = new JSONObject();
            payload.put(HexDecryptUtils.decrypt(new byte[]{}, 81), type);
            payload.put(Base64DecryptUtils.decrypt(new byte[]{}, 73), data);
            // Each record is a JSON object encrypted by EventDatabase and then encoded by
            // ByteCodec into one line. readRecords reverses this line by line, so an encoded
            // record has to stay on one line.
            byte[] encryptedBytes = EventDatabase.encrypt(payload.toString());
            fileWriter = new FileWriter(logFile, true);
            writer = new BufferedWriter(fileWriter);
            String encodedData = ByteCodec.encode(encryptedBytes);
            writer.write(encodedData);
            writer.newLine();
            // Reached only when nothing above threw, so a failed write leaves the flag unchanged.
            available = true;
        } catch (Exception ex) {
            String errorTag = Base64DecryptUtils.decrypt(new byte[]{}, 205);
            String errorMsg = Base64DecryptUtils.decrypt(new byte[]{}, 14);
            Logger.e(errorTag, errorMsg + ex.toString());
            ex.printStackTrace();
        } finally {
            IoUtils.closeQuietly(writer);
            IoUtils.closeQuietly(fileWriter);
        }
    }

    public static boolean setUploading(boolean state) {
        uploading = state;
        return state;
    }

    /**
     * The path is rebuilt on every call from AppContext's files directory, so AppContext must be
     * set before any file operation.
     */
    private static String getLogDir() {
        Context context = AppContext.getInstance();
        File filesDir = context.getFilesDir();
        String basePath = filesDir.getAbsolutePath();
        return basePath + File.separator + HexDecryptUtils.decrypt(new byte[]{}, 131);
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Looks in the root of the files directory, not in the log directory; reportRecords reports
     * only while this file is absent.
     */
    public static boolean isMarkerMissing() {
        Context context = AppContext.getInstance();
        File filesDir = context.getFilesDir();
        File markerFile = new File(filesDir, HexDecryptUtils.decrypt(new byte[]{}, 38));
        return !markerFile.exists();
    }

    public static boolean canReport() {
        return !uploading && available;
    }

    public static void enqueueRecord(String tag, String value) {
        TaskExecutor.post(new WriteRecordTask(tag, value));
    }

    /**
     * Because the method is synchronized, the canReport check and the raising of uploading happen
     * together. Another call therefore returns early until the posted task lowers the flag. If the
     * marker file exists, nothing is posted and uploading stays false.
     */
    public synchronized static void reportRecords(RecordCallback callback) {
        if (!canReport() || callback == null) {
            return;
        }
        if (isMarkerMissing()) {
            setUploading(true);
            TaskExecutor.post(new LogReportTask(callback));
        }

    }

    /**
     * true creates the active marker and deletes the inactive one, and false does the reverse.
     * createNewFile on a file that already exists only returns false, so repeated calls do no
     * harm; only an IOException is logged.
     */
    public static void updateMarkers(boolean shouldCreateActive) {
        Context context = AppContext.getInstance();
        File filesDir = context.getFilesDir();
        String activeMarkerName = HexDecryptUtils.decrypt(new byte[]{}, 48);
        File activeFile = new File(filesDir, activeMarkerName);
        String inactiveMarkerName = Base64DecryptUtils.decrypt(new byte[]{}, 163);
        File inactiveFile = new File(filesDir, inactiveMarkerName);
        try {
            if (shouldCreateActive) {
                activeFile.createNewFile();
                if (inactiveFile.exists()) {
                    inactiveFile.delete();
                }
            } else {
                inactiveFile.createNewFile();
                if (activeFile.exists()) {
                    activeFile.delete();
                }
            }
        } catch (IOException e) {
            String logTag = HexDecryptUtils.decrypt(new byte[]{}, 56);
            String logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 251) + shouldCreateActive + Base64DecryptUtils.decrypt(new byte[]{}, 95);
            Logger.e(logTag, logMsg, e);
        }
    }

    /**
     * For example, with the current file and an older one, purgeLogFiles(false) deletes only the
     * older one. purgeLogFiles(true) deletes both and clears available if nothing remains.
     * Subdirectories are never deleted, and one left behind keeps available set.
     */
    public synchronized static void purgeLogFiles(boolean forceClean) {
        try {
            File dir = new File(getLogDir());
            if (!dir.exists() || !dir.isDirectory()) {
                available = false;
                return;
            }
            String dateStr = dateFormat.format(new Date());
            String excludeFile = String.format(fileNameFormat, dateStr);
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.isFile() && (forceClean || !file.getName().equalsIgnoreCase(excludeFile))) {
                    files[i].delete();
                }
            }
            File[] remainingFiles = dir.listFiles();
            if (remainingFiles.length == 0) {
                available = false;
            }
        } catch (Exception e) {
            String errorTag = HexDecryptUtils.decrypt(new byte[]{}, 210);
            String errorMessage = HexDecryptUtils.decrypt(new byte[]{}, 48);
            Logger.e(errorTag, errorMessage + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file named for the current time does not exist; an existing empty file
     * yields an empty list.
     */
    public synchronized static List<JSONObject> readRecords() {
        String dateStr = dateFormat.format(new Date());
        String filename = String.format(fileNameFormat, dateStr);
        File file = new File(getLogDir(), filename);
        if (!file.exists()) {
            return null;
        }
        List<JSONObject> records = new ArrayList<>();
        BufferedReader reader = null;
        FileReader fileReader = null;
        try {
            String line;
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            // A line that fails to decode, decrypt or parse ends the loop through the catch;
            // records read before it are still returned and later lines are skipped.
            while ((line = reader.readLine()) != null) {
                String decrypted = EventDatabase.decrypt(ByteCodec.decode(line));
                JSONObject record = new JSONObject(decrypted);
                records.add(record);
            }
        } catch (Exception e) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 98), HexDecryptUtils.decrypt(new byte[]{}, 228) + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
            IoUtils.closeQuietly(fileReader);
        }
        // Keep only the latest 100 records
        if (records.size() > 100) {
            // Lines are appended in order, so the view holds the newest ones: with 250 records it
            // keeps indexes 150 to 249.
            records = records.subList(records.size() - 100, records.size());
        }
        if (records.size() > 0) {
            available = true;
        }
        return records;
    }
}
