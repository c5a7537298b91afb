/*
 * Resolves the SDK's storage locations and wraps common file operations. There are three families
 * of directories. One sits under getBaseDir, which lives in the external cache when available and
 * otherwise the internal cache; it holds the data, temp-file, storage-temp and extra subdirs. One
 * sits directly under the internal cache: the cache root with its splash folder, plus the
 * internal, temp, cache-sub and app-cache dirs. One sits under a private directory obtained from
 * Context.getDir. Cache keys are hashes of URLs or names from HashUtils. Most directory getters
 * create their folder on first call, but the path builders getBaseStorageDir, getFileInStorage,
 * getPathInDir, getFileInCacheDir and getPrivateCacheDir only build a File.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.constants.PluginConstants;
import com.qq.e.comm.plugin.core.AppContextHolder;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	/**
	 * Tag passed to Logger by getFileAndTouch and getCachedFile.
	 */
	public static final String logTag = HexDecryptUtils.decrypt(new byte[]{},214);
	// The folder of the splash ads' files, inside the cache root
	public static final String SPLASH_DIR_NAME = "splash";
	
	/**
	 * The mkdirs result is not checked, so the returned File may still not exist; getFileAndTouch
	 * checks exists() after calling this.
	 */
	public static File getDataSubDir() {
		File baseDir = getBaseDir();
		if (baseDir == null) {
			return null;
		}
		File dataDir = new File(baseDir, Base64DecryptUtils.decrypt(new byte[]{},140));
		if (!dataDir.exists()) {
			dataDir.mkdirs();
		}
		return dataDir;
	}
	
	/**
	 * 返回App cache目录下的子目录
	 * @param ctx android.content.Context
	 * @return 表示该子目录的File对象
	 */
	public static File getAppCacheDir(Context ctx) {
		// Goes through the application context, so any Context passed, such as an Activity, yields
		// the same path.
		File cacheDir = new File(ctx.getApplicationContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{},143));
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir;
	}
	
	/**
	 * 在key后拼接appId的md5值
	 * @param key 编号
	 * @return 拼接完成的字符串
	 */
	public static String appendDomainSuffix(String key) {
		if (TextUtils.isEmpty(key)) {
			return key;
		}
		// A null or empty key, or an empty appId, returns the key unchanged.
		String appId = AppContextHolder.getInstance().getAppInfo().getAppId();
		if (TextUtils.isEmpty(appId)) {
			return key;
		}
		// When the appId ends with this suffix, the hash is appended directly, giving key+hash;
		// otherwise a separator string is inserted, giving key+separator+hash.
		boolean isCurrentAppId = appId.endsWith(HexDecryptUtils.decrypt(new byte[]{},231));
		String retKey = key + (isCurrentAppId ? "" : HexDecryptUtils.decrypt(new byte[]{},243)) + HashUtils.getStringHash(appId);
		return retKey;
	}
	
	/**
	 * 递归删除一个文件夹
	 * @param path 文件夹
	 */
	public static void deleteRecursively(File path) {
		// A null path or a plain file is ignored, so passing a file deletes nothing.
		if (path == null || !path.isDirectory()) {
			return;
		}
		File[] children = path.listFiles();
		// Children are removed before the folder itself, because File.delete cannot remove a
		// non-empty directory; individual delete results are ignored.
		for (File child : children) {
			if (child.isDirectory()) {
				deleteRecursively(child);
			} else {
				child.delete();
			}
		}
		path.delete();
	}
	
	/**
	 * 安全关闭 InputStream
	 * @param in InputStream，可以为空
	 */
	public static void closeQuietly(InputStream in) {
		if (in != null) {
			// Close errors are swallowed so this can be called from finally blocks without masking
			// the original exception.
			try {
				in.close();
			} catch (Exception e) {
				//无动于衷
			}
		}
	}
	
	
	/**
	 * 安全关闭 OutputStream
	 * @param out OutputStream，可以为空
	 */
	public static void closeQuietly(OutputStream out) {
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {
				//无动于衷
			}
		}
	}
	
	/**
	 * 把文件移动到指定的位置
	 * @param orgFile
	 * @param targetFile
	 * @return
	 */
	public static boolean moveFile(File orgFile, File targetFile) {
		if (orgFile == null || targetFile == null || !orgFile.exists()) {
			return false;
		}

		// A rename is tried first. If it fails, for example across storage volumes, the content is
		// copied and the source deleted. True is returned only if both the copy and the delete
		// succeed, so a failed delete returns false even though the target was written.
		if (!orgFile.renameTo(targetFile)) {
			try {
				// copyStreamToFile closes the FileInputStream it is given. A missing source raises
				// FileNotFoundException, which is caught here as an IOException.
				return copyStreamToFile(new FileInputStream(orgFile), targetFile) && orgFile.delete();
			} catch (IOException e) {
				return false;
			}
		}
		return true;
	}
	
	public static boolean writeStringToFile(File file, String text) {
		// A null file or empty text returns false without touching the file; otherwise any
		// existing content is overwritten, not appended.
		if (file != null && !TextUtils.isEmpty(text)) {
			try {
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(text.getBytes(PluginConstants.DEFAULT_CHARSET));
				fos.flush();
				fos.close();
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * 将流内容保存到本地文件中
	 * @param inputStream 表示文件内容的输入流
	 * @param file 保存为这个文件
	 * @return 是否成功保存了
	 */
	public static boolean copyStreamToFile(InputStream inputStream, File file) {
		// Both streams are closed in finally on every path, so the caller gives up ownership of
		// inputStream.
		if (inputStream == null || file == null) {
			return false;
		} 
		FileOutputStream fos = null;
		try {
			File parentFile = file.getParentFile();
			// Missing parent directories are created on demand, and failing to create them aborts
			// with false.
			if (parentFile != null && !parentFile.exists()) {
				if (!parentFile.mkdirs()) {
					return false;
				}
			}
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[16 * 1024];
			int bufferCount = 0;
			// read returns -1 at end of stream, which ends the loop; with a non-empty buffer it
			// does not return 0.
			while ((bufferCount = inputStream.read(buffer)) > 0) {
				fos.write(buffer, 0, bufferCount);
			}
			return true;
		} catch (Throwable e) {
			GDTLogger.d(String.format(HexDecryptUtils.decrypt(new byte[]{},44), file.getAbsolutePath()));
			return false;
		} finally {
			FileUtil.closeQuietly(inputStream);
			FileUtil.closeQuietly(fos);
		}
	}
	
	
	/**
	 * 计算一个文件夹的大小
	 * @param folder 表示文件夹的File对象
	 * @return 表示文件大小的数字
	 */
	public static long getFolderSize(File folder) {
		// Null or a plain file returns 0, so a single file passed directly is not measured.
		if (folder == null || !folder.isDirectory()) {
			return 0;
		}
		long totalSize = 0;
		File[] children = folder.listFiles();
		for (File child : children) {
			// Sizes are summed recursively, e.g. a 100-byte file plus a subfolder holding a
			// 50-byte file gives 150.
			long subSize = child.isDirectory() ? getFolderSize(child) : child.length();
			totalSize += subSize;
		}
		return totalSize;
	}
	
	
	public static File getPrivateCacheDir() {
		// Unlike the neighbouring getters, this does not create the directory.
		return new File(AppContextHolder.getInstance().getContext().getCacheDir(),Base64DecryptUtils.decrypt(new byte[]{},75));
	}
	
	public static File getTempCacheDir(Context ctx) {
		File tempCacheDir = new File(ctx.getApplicationContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{},6));
		if (!tempCacheDir.exists()) {
			tempCacheDir.mkdirs();
		}
		return tempCacheDir;
	}
	
	/**
	 * 获取指定名字的文件，其中表示缓存目录的顶级文件夹由@code{FileUtil.getDataSubDir()}返回
	 * @param key 文件编号
	 * @return 文件File对象
	 */
	public static File getFileAndTouch(String key) {
		// Returns the File even when it does not exist, so callers can create it. An existing file
		// has its modified time refreshed to mark the access. Exceptions are logged and give null.
		try {
			File storageSubDir = FileUtil.getDataSubDir();
			if (TextUtils.isEmpty(key) || storageSubDir == null || !storageSubDir.exists()) {
				return null;
			}
			File cacheFile = new File(storageSubDir,key);
			if (cacheFile.exists()) {
				cacheFile.setLastModified(System.currentTimeMillis());
			}
			return cacheFile;
		} catch (Exception e) {
			Logger.logException(logTag, HexDecryptUtils.decrypt(new byte[]{},189), e);
		}
		return null;
	}
	/**
	 * 获取SD卡的App缓存文件夹，如果SD卡不存在，那么返回的是内部存储的App缓存文件夹
	 * @return
	 */
	public static File getExternalOrInternalCacheDir() {
		// getExternalCacheDir returns null when external storage is unavailable, which selects the
		// internal cache.
		File externalCacheDir = AppContextHolder.getInstance().getContext().getApplicationContext().getExternalCacheDir();
		File internalCacheDir = AppContextHolder.getInstance().getContext().getApplicationContext().getCacheDir();
		return externalCacheDir == null ? internalCacheDir : externalCacheDir;
	}
	
	public static File getCachedFile(String key) {
		try {
			File tmpDir= getTempFileDir();
			if (tmpDir == null) {
				return null;
			}
			String fileKey = toFileKey(key);
			if (TextUtils.isEmpty(fileKey)) {
				return null;
			}
			// A cache hit needs both the data file and a lock file named fileKey plus this suffix.
			// A missing lock means a miss even if the data exists. A lock without data is removed,
			// and on a hit both timestamps are refreshed.
			File lockFile = new File(tmpDir, fileKey + HexDecryptUtils.decrypt(new byte[]{},43));
			File cachedFile = new File(tmpDir, fileKey);
			if (!lockFile.exists()) {
				return null;
			}
			if (!cachedFile.exists()) {
				lockFile.delete();
				return null; // 锁文件存在但是缓存文件已经被删除,清理锁文件并返回null
			}
			cachedFile.setLastModified(System.currentTimeMillis());
			lockFile.setLastModified(System.currentTimeMillis());
            Logger.debugWithTag(logTag, HexDecryptUtils.decrypt(new byte[]{},44), cachedFile.getName());
            return cachedFile;
		} catch (Exception e) {
			Logger.logException(logTag, Base64DecryptUtils.decrypt(new byte[]{},103), e);
		}
		return null;
	}

	/**
	 * 将文件的内容读取为字符串
	 * @param file 源文件
	 * @return 文件内容
	 */
	public static String readFileToString(File file) {
		String result = null;
		// A null or missing file, or any IOException while reading, yields null; the bytes are
		// decoded with PluginConstants.DEFAULT_CHARSET.
		if (file != null && file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				byte[] buffer = new byte[fis.available()];
				fis.read(buffer);
				result = new String(buffer, PluginConstants.DEFAULT_CHARSET);
			} catch (IOException e) {
				result = null;
			} finally {
				try {
					if (fis != null) {
						fis.close();
					}
				} catch (IOException ignore) {
				}
			}
		}
		return result;
	}
	/**
	 * 返回缓存的顶级目录
	 * @return
	 */
	public static File getBaseDir() {
		// Never returns null; the parent is chosen by getExternalOrInternalCacheDir.
		File cacheDir = new File(getExternalOrInternalCacheDir(),Base64DecryptUtils.decrypt(new byte[]{},228));
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir;
	}
	/**
	 * 把一个url字符串转化成一个key
	 * @param url
	 * @return
	 */
	public static String toFileKey(String url) {
		// Same hashing as toFileNameHash, so a given URL always maps to the same key.
		return HashUtils.getStringHash(url);
	}
	
	public static File getPrivateFilesDir() {
		// Mode 0 is Context.MODE_PRIVATE; getDir creates the directory, and mkdirs on the copy is
		// a no-op when it exists.
		File dir = AppContextHolder.getInstance().getContext().getDir(HexDecryptUtils.decrypt(new byte[]{},158), 0);
		File pathFile = new File(dir.getAbsolutePath());
		pathFile.mkdirs();
		return pathFile;
	}
	
	public static File getHashedFile(String filename) {
		// getStorageSubDir never returns null, so null here comes only from an empty hash.
		File baseDir = getStorageSubDir();
		if (baseDir != null) {
			String fileKey = toFileKey(filename);
			if (!TextUtils.isEmpty(fileKey)) {
				return new File(baseDir, fileKey);
			}
		} 
		return null;
	}
	
	/**
	 * 返回私有目录下的子目录
	 * @return
	 */
	public static File getStorageSubDir() {
		File storageDir = new File(getPrivateDir(),HexDecryptUtils.decrypt(new byte[]{},111));
		if (!storageDir.exists()) {
			storageDir.mkdirs();
		}
		return storageDir;
	}
	
	
	public static String toFileNameHash(String url) {
		return HashUtils.getStringHash(url);
	}
	
	public static File getStorageTempDir() {
		File baseDir = getBaseDir();
		if (baseDir == null) {
			return null;
		}
		File storageTempDir = new File(baseDir,HexDecryptUtils.decrypt(new byte[]{},138));
		if (!storageTempDir.exists()) {
			storageTempDir.mkdirs();
		}
		return storageTempDir;
	}
	
	
	/**
	 * 获取getFileInStorage(name)目录中的文件
	 * @param name
	 * @return
	 */
	public static File getPathInDir(String name) {
		// Builds a fixed child path inside getFileInStorage(name) without creating anything.
		String path = getFileInStorage(name).getAbsolutePath()+File.separator+Base64DecryptUtils.decrypt(new byte[]{},89);
		return new File(path);
	}
	
	/**
	 * 返回App内部缓存目录下的子目录，不需要WRITE_EXTERNAL_STORAGE权限
	 * @return 该目录的File对象
	 */
	public static File getInternalCacheDir() {
		File internalCacheDir = new File(AppContextHolder.getInstance().getContext().getCacheDir(),HexDecryptUtils.decrypt(new byte[]{},24));
		if (!internalCacheDir.exists()) {
			internalCacheDir.mkdirs();
		}
		return internalCacheDir;
	}
	
	
	/**
	 * 获取在指定目录中的文件
	 * @param name
	 * @return
	 */
	public static File getFileInCacheDir(String name) {
		// Concatenates the File's string path, so the name may contain further separators.
		String path = getBaseStorageDir()+File.separator+name;
		return new File(path);
	}
	
	public static File getBaseStorageDir() {
		File pathFile = new File(getPrivateDir().getAbsolutePath()+File.separator+Base64DecryptUtils.decrypt(new byte[]{},73));
		return pathFile;
	} 
	
	/**
	 * 获取私有目录中指定名字的文件
	 * @param name
	 * @return
	 */
	public static File getFileInStorage(String name) {
		String path = getPrivateDir().getAbsolutePath()+File.separator+name;
		return new File(path);
	} 
	
	public static File getPrivateDir() {
		File dir = AppContextHolder.getInstance().getContext().getDir(HexDecryptUtils.decrypt(new byte[]{},159), 0);
		return dir;
	}
	
	public static File getCacheRootDir() {
		File cacheDir = new File(AppContextHolder.getInstance().getContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{},114));
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir;
	}
	
	public static File getSplashDir() {
		// Nested under getCacheRootDir, which is created first if missing.
		File splashDir = new File(getCacheRootDir(), SPLASH_DIR_NAME);
		if (!splashDir.exists()) {
			splashDir.mkdirs();
		}
		return splashDir;
	}
	
	public static File getCacheSubDir() {
		File cacheDir = new File(AppContextHolder.getInstance().getContext().getCacheDir(), Base64DecryptUtils.decrypt(new byte[]{},12));
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir;
	}
	
	public static File getTempFileDir() {
		File baseDir = getBaseDir();
		if (baseDir == null) {
			return null;
		}
		// Holds the hashed data files and their lock files read by getCachedFile.
		File tmpDir = new File(baseDir, HexDecryptUtils.decrypt(new byte[]{},172));
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}
		return tmpDir;
	}

	
	public static File getExtraSubDir() {
		File baseDir = getBaseDir();
		if (baseDir == null) {
			return null;
		}
		File extraDir = new File(baseDir, HexDecryptUtils.decrypt(new byte[]{},206));
		if (!extraDir.exists()) {
			extraDir.mkdirs();
		}
		return extraDir;
	}
	
	
}
