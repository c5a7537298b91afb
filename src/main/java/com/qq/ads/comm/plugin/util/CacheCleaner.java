/*
 * Keeps the SDK's on-disk cache under a configured size by deleting old files. cleanCache sums the
 * sizes of three cache directories from FileUtil, compares the total with the configured maximum,
 * and when the total has reached it asks trimFiles to free the excess. trimFiles walks the
 * directories in order, giving each a shared filter that admits only entries older than the expiry
 * age and a comparator that puts the oldest first. deleteRecursively then removes files until the
 * requested bytes are freed. Configuration is reread from AppContextHolder on every call.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CacheCleaner {
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 142);

    public void cleanCache() {
        Logger.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 89));
        try {
            long totalCacheSize;
            long maxAllowedCacheSize;
            //必要数据初始化
            List<File> cacheDirs = getCacheDirs();
            totalCacheSize = getTotalSize(cacheDirs);
            maxAllowedCacheSize = getMaxCacheSize();
            // 超出上限的部分即需要删除的大小
            long availableFreeSize = totalCacheSize - maxAllowedCacheSize;
            // hasEnoughSpace returns true when the cache is at or over the limit, which is the
            // case that triggers trimming.
            if (hasEnoughSpace(totalCacheSize, maxAllowedCacheSize)) { // 缓存总量达到上限时删除过期文件
                trimFiles(cacheDirs, availableFreeSize);
            } else {
                Logger.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 202), new Object[]{FileSizeFormatter.formatMegabytes(totalCacheSize), FileSizeFormatter.formatMegabytes(maxAllowedCacheSize)});
            }
        } catch (Exception e) {
            Logger.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 214), e);
        }
    }

    public static String getTag(){
        return TAG;
    }

    /**
     * The config value is in megabytes and defaults to 500, giving 524,288,000 bytes. The L suffix
     * makes the multiplication long.
     */
    public long getMaxCacheSize() {
        // 默认500M
        return AppContextHolder.getInstance().getSdkConfig().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 156), 500) * 1024L * 1024L;
    }

    public long getTotalCacheSize() {
        List<File> cacheDirs = getCacheDirs();
        return getTotalSize(cacheDirs);
    }

    public long getTotalSize(List<File> cacheDirs) {
        long total = 0;
        if (cacheDirs != null && !cacheDirs.isEmpty()) {
            for (File tmp : cacheDirs) {
                total += FileUtil.getFolderSize(tmp);
            }
        }
        return total;
    }

    /**
     * trimFiles visits the directories in this order, so the temp directory is trimmed first, then
     * the cache root, then the splash directory.
     */
    public List<File> getCacheDirs() {
        List<File> cacheDirs = new ArrayList<File>();
        cacheDirs.add(FileUtil.getTempFileDir());
        cacheDirs.add(FileUtil.getCacheRootDir());
        cacheDirs.add(FileUtil.getSplashDir());
        return cacheDirs;
    }
    
    /**
     * 递归删除文件。对于文件来说，应该直接删除；对于目录来说，需要先递归删除子文件，目录为空时再删除自身。
     *
     * @param fileOrDir 要删除的文件或目录路径
     * @return 已删除空间的总字节数
     */
    public long deleteRecursively(File fileOrDir, long remainSize, FileFilter fileFilter, Comparator<File> fileComparator) {
        long totalFreeSize = 0;
        if (fileOrDir != null && fileOrDir.exists()) {
            if (fileOrDir.isDirectory()) {
                // An already empty directory is deleted and counts as zero bytes, even when it is
                // one of the top-level cache directories.
                if(fileOrDir.listFiles().length == 0){
                    Logger.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 172) + fileOrDir.getAbsolutePath());
                    fileOrDir.delete();
                    return totalFreeSize;
                }else{
                    // The filter applies to subdirectories too, so a recently modified
                    // subdirectory is skipped together with everything under it.
                    File[] listFiles = fileOrDir.listFiles(fileFilter);
                    if(null == listFiles){
                        return totalFreeSize;
                    }
                    Arrays.sort(listFiles, fileComparator);//排序
                    for (File child : listFiles) {
                        if (totalFreeSize < remainSize) {
                            // Each child gets only the bytes still owed, so the walk stops once
                            // the target is met. For example, a 100 MB target with 70 MB already
                            // freed leaves 30 MB for the next child.
                            totalFreeSize += deleteRecursively(child,remainSize - totalFreeSize,fileFilter, fileComparator);
                        }else{
                            break;
                        }
                    }
                    // Rechecked after the loop so that a directory emptied by this pass is removed
                    // too. A directory that still holds fresh or skipped files stays.
                    if(fileOrDir.listFiles().length == 0){
                        Logger.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 92) + fileOrDir.getAbsolutePath());
                        fileOrDir.delete();
                    }
                }
            } else if (fileOrDir.isFile()) {
                try {
                    // The length is read before deleting and is counted only when delete succeeds,
                    // so freed bytes are never overstated.
                    long length = fileOrDir.length();
                    if (fileOrDir.delete()) {
                        Logger.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 38) + fileOrDir.getAbsolutePath());
                        totalFreeSize = length;
                    }
                } catch (Exception e) {
                    Logger.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 181) + fileOrDir.getAbsolutePath(), e);
                }
            }
        }
        return totalFreeSize;
    }

    public void trimFiles(final List<File> cacheDirs, long remainSize) {
        if (cacheDirs != null && !cacheDirs.isEmpty() && remainSize>0) {
            Logger.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 250) + FileSizeFormatter
                    .formatMegabytes(remainSize));

            final long expireTime = getExpireTime();
            final int expireHours = getExpireHours();
            Comparator<File> fileComparator = getOldestFirstComparator();
            FileFilter fileFilter = new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // An entry must be strictly older than the cutoff. With the default 72 hours,
                    // a file touched 71 hours ago is kept and logged.
                    if (pathname.lastModified() < expireTime) {
                        return true;
                    } else {
                        Logger.log(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 102) + expireHours + HexDecryptUtils.decrypt(new byte[]{}, 106) + pathname.getAbsolutePath());
                        return false;
                    }
                }
            };
            long totalFreeSize = 0;
            // The loop stops as soon as the freed total reaches the target, so later directories
            // may be left untouched.
            for (File cacheDir : cacheDirs) {
                if (totalFreeSize < remainSize) {
                    long freeSize = deleteRecursively(cacheDir, remainSize - totalFreeSize, fileFilter, fileComparator);
                    totalFreeSize += freeSize;
                }else{
                    break;
                }
            }
            Logger.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 156), new Object[]{FileSizeFormatter.formatMegabytes(totalFreeSize)});
        }
    }

    public Comparator<File> getOldestFirstComparator() {
        return new Comparator<File>() {
            @Override
            public int compare(File one, File two) {
                long lhs = one.lastModified();
                long rhs = two.lastModified();
                // Sorts in ascending order of modification time, so deletion starts with the
                // oldest entries.
                return (lhs < rhs) ? -1 : ((lhs == rhs) ? 0 : 1);
            }
        };
    }

    public long getExpireTime() {
        // The default 72 hours gives 72 * 3,600,000 = 259,200,000 ms before now.
        return System.currentTimeMillis() - getExpireHours() * 60 * 60 * 1000;
    }

    public int getExpireHours() {
        // 默认3天
        return AppContextHolder.getInstance().getSdkConfig().getInt(HexDecryptUtils.decrypt(new byte[]{}, 143), 72);
    }

    public boolean hasEnoughSpace(long totalCacheSize, long maxAllowedCacheSize) {
        // A zero or negative configured limit turns trimming off rather than deleting everything.
        if (maxAllowedCacheSize <= 0) {
            Logger.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 44), new Object[]{maxAllowedCacheSize});
            return false;
        }
        return totalCacheSize >= maxAllowedCacheSize;
    }
}
