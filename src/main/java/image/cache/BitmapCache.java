/*
 * Downloads images with OkHttp, shrinks large ones, stores them as files in an app-private
 * directory, and remembers each source path's file in an LRU map of at most 500 entries. load2
 * picks one of three routes. A path with a decodable cached file is read back by a DiskLoadTask. A
 * path already being downloaded just gains another listener. Anything else starts a request.
 * pendingCallbacks, keyed by the caller's path, holds the listeners of each download in flight.
 * deliverBitmap or deliverError drains that set on the main handler and removes the key, so a
 * later call starts afresh.
 */
package image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;

import app.async.TaskExecutor;
import app.assets.loader.DebugLog;
import app.assets.loader.HashUtils;
import app.assets.loader.MainHandler;
import app.cache.Singleton;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

public class BitmapCache extends Singleton {

    public OkHttpClient httpClient;
    /**
     * Maps a source path to the absolute path of its saved file. LruCache counts each entry as one
     * by default, so the limit is 500 paths, and a path that has been evicted counts as not
     * cached.
     */
    public LruCache<String,String> filePaths;
    /**
     * Listener sets for downloads in progress, keyed by the caller's untouched path rather than by
     * the encoded request URL.
     */
    public ConcurrentHashMap<String,Set<ImageLoadListener>> pendingCallbacks;



    @Deprecated
    public BitmapCache() {
        httpClient=new OkHttpClient();
        filePaths=new LruCache<String,String>(500);
        pendingCallbacks = new ConcurrentHashMap<String, Set<ImageLoadListener>>();
        new LruCache<String,Bitmap>(500);
    }

    /**
     * Casts what Singleton.getInstance returns for this class. The constructor is public, so
     * separate instances with their own maps can also exist.
     */
    public static BitmapCache getDefault(){
        return (BitmapCache) getInstance(BitmapCache.class);
    }

    public final boolean isFileCached(String path){
        // Needs both a map entry and a successful full decode of the file, so a damaged or deleted
        // file counts as uncached and is fetched again. The check itself costs one complete
        // decode.
        return filePaths.get(path)!=null && BitmapFactory.decodeFile(filePaths.get(path)) != null;
    }

    public final void loadFromFileCache(String path,ImageLoadListener listener){
        // On a miss the listener's onError runs at once on the calling thread. On a hit the
        // DiskLoadTask goes to the shared TaskExecutor and reports later.
        if(filePaths!=null && filePaths.get(path)!=null) {
            TaskExecutor.getInstance().executeCached(new BitmapCache$DiskLoadTask(this, path, listener));
        }else{
            listener.onError(path, Base64DecryptUtils.decrypt(new byte[]{}, 77));
        }
    }

    public boolean containsNonAscii(String url){
        // Uses find, so a single match anywhere in the segment is enough to trigger encoding. The
        // pattern is compiled again on every call.
        return Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 50)).matcher(url).find();
    }

    public void load2(Context context, String path, ImageLoadListener listener){
        String url=path;
        // First route: the file on disk decodes, so no network request is made.
        if(isFileCached(path)){
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 229),Base64DecryptUtils.decrypt(new byte[]{}, 190)+path);
            loadFromFileCache(path,listener);
        }else if(pendingCallbacks.containsKey(url)){
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 78),Base64DecryptUtils.decrypt(new byte[]{}, 38)+url);
            Set<ImageLoadListener> listeners=pendingCallbacks.get(url);
            if(listeners == null){
                listeners=new HashSet<ImageLoadListener>();
            }
            listeners.add(listener);
        }else{
            try {
                // only the part after the last separator is encoded
                int i = url.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 147)) + 1;
                // When the separator is absent, lastIndexOf gives -1, so i becomes 0 and the URL
                // goes out unchanged. A trailing separator leaves an empty tail.
                if(i > 0) {
                    String str = url.substring(i);
                    if(containsNonAscii(str)) {
                        // Only the tail is encoded, so the scheme, the host and earlier separators
                        // keep their literal form. The charset is named by a string.
                        String encodeUrl = URLEncoder.encode(str, Base64DecryptUtils.decrypt(new byte[]{}, 92));
                        url = url.substring(0, i) + encodeUrl;
                    } else {
                        url = url.substring(0, i) + str;
                    }
                }
                Request.Builder builder=new Request.Builder();
                builder.get();
                builder.url(url);
                Request request=builder.build();
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 28),Base64DecryptUtils.decrypt(new byte[]{}, 234)+path);
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 124),HexDecryptUtils.decrypt(new byte[]{}, 210)+url);
                // The listener is registered before enqueue because deliverBitmap and deliverError
                // skip any path missing from this map. Registering first guarantees the callback
                // finds the entry, whichever thread finishes first.
                pendingCallbacks.put(path,new HashSet<ImageLoadListener>(){{
                    add(listener);
                }});
                // The callback runs on an OkHttp worker thread. Decoding, compressing and disk
                // writes below therefore happen off the main thread, and only delivery is posted
                // back.
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure reaches every listener that has joined so far, with
                        // the exception text appended to the message.
                        deliverError(path,Base64DecryptUtils.decrypt(new byte[]{}, 132)+ e.getMessage());
                    }
                    @Override
                    public void onResponse(Call call, Response response){
                        try {
                            // The whole body is read into memory once and reused by each decode
                            // pass below.
                            byte[] bytes = response.body().bytes();
                            BitmapFactory.Options opts=new BitmapFactory.Options();
                            // This pass fills only opts.outWidth and opts.outHeight and allocates
                            // no pixels.
                            opts.inJustDecodeBounds=true;
                            ByteArrayInputStream bais=new ByteArrayInputStream(bytes);
                            BitmapFactory.decodeStream(bais,null,opts);
                            bais.close();
                            // rough count of 80 KB blocks beyond the first, after sampling
                            int scale=bytes.length/(80*1024)-1;
                            // Caps the decode at about 256 K pixels, with no side-length bound.
                            // Example: a 2048×1536 image has 3,145,728 pixels, twelve times the
                            // budget. sqrt 12 ≈ 3.46 rounds up to 4, which is already a power of
                            // two, so the image decodes at 512×384.
                            opts.inSampleSize=calculateInSampleSize(opts,-1,256*1024);
                            if(opts.inSampleSize>1){
                                // Sampling divides the pixel count by the square of the factor, so
                                // the byte count is scaled the same way before counting 80 KB
                                // blocks. Example: 512,000 bytes at sample 4 gives 32,000, which
                                // is under one block, so scale is -1. Unsampled, the same download
                                // gives 6 - 1 = 5.
                                scale=bytes.length/(opts.inSampleSize*opts.inSampleSize)/(80*1024)-1;
                            }
                            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 35),Base64DecryptUtils.decrypt(new byte[]{}, 248)+formatSize(bytes.length));
                            if(scale > 1){
                                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 70),Base64DecryptUtils.decrypt(new byte[]{}, 5)+opts.inSampleSize);
                            }
                            opts.inJustDecodeBounds=false;
                            // Sampled images, and unsampled ones of at least 80 KB (scale 0 or
                            // more), are decoded and recompressed. Smaller unsampled downloads go
                            // to the else branch and are saved byte for byte.
                            if(opts.inSampleSize>=2 || scale>=0){
                                ByteArrayInputStream bais2=new ByteArrayInputStream(bytes);
                                Bitmap bitmap = BitmapFactory.decodeStream(bais2, null, opts);
                                bais2.close();
                                if(bitmap !=null){
                                    DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 97),Base64DecryptUtils.decrypt(new byte[]{}, 182));
                                    // Writes the recompressed bytes to disk and records the path,
                                    // so a later load2 finds the file through isFileCached.
                                    // Listeners get copies of the bitmap decoded just above.
                                    compressBitmap(context, 90, path, bitmap);
                                    if(bitmap != null){
                                        deliverBitmap(path,bitmap);
                                        return;
                                    }
                                }
                            }else{
                                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 153),HexDecryptUtils.decrypt(new byte[]{}, 133));
                                // The raw bytes go to disk unchanged, so the cached file keeps the
                                // server's original format.
                                saveToDisk(context,path, bytes);
                                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 21),Base64DecryptUtils.decrypt(new byte[]{}, 17)+filePaths.get(path));
                                File file=new File(filePaths.get(path));
                                DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 80),file.exists()+Base64DecryptUtils.decrypt(new byte[]{}, 240)+filePaths.get(path)+HexDecryptUtils.decrypt(new byte[]{}, 199)+file.getTotalSpace());
                                if(BitmapFactory.decodeFile(filePaths.get(path))==null){
                                    DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 154),Base64DecryptUtils.decrypt(new byte[]{}, 114));
                                    decodeBitmap(bytes);
                                }
                                ByteArrayInputStream bais2=new ByteArrayInputStream(bytes);
                                // Default options keep full resolution. This branch only handles
                                // unsampled downloads under 80 KB.
                                Bitmap bitmap =BitmapFactory.decodeStream(bais2);
                                bais2.close();
                                if(bitmap != null){
                                    deliverBitmap(path,bitmap);
                                    return;
                                }else{
                                    // Last resort: Glide loads the original path itself, and
                                    // future.get blocks this OkHttp thread until that load ends. A
                                    // failure leaves bitmap2 null and falls through to the error
                                    // below.
                                    Future<Bitmap> future = Glide.with(context).asBitmap().load(path).submit();
                                    Bitmap bitmap2 = null;
                                    try{
                                        bitmap2 = future.get();
                                    }catch (Throwable tr){
                                        tr.printStackTrace();
                                    }
                                    if(bitmap2!=null){
                                        deliverBitmap(path,bitmap2);
                                        return;
                                    }
                                }
                            }
                            // Reached when a decode in either branch returned null; every
                            // successful route returns before this line.
                            deliverError(path,Base64DecryptUtils.decrypt(new byte[]{}, 58));
                        }catch (Throwable t){
                            t.printStackTrace();
                            // Any exception while reading, decoding or saving ends as an error for
                            // all listeners of this path.
                            deliverError(path,HexDecryptUtils.decrypt(new byte[]{}, 237)+ t.getMessage());
                        }
                    }
                });
            }catch(Throwable t){
                // Failures while building the request land here, for example a URL string that
                // Request.Builder rejects.
                deliverError(path,Base64DecryptUtils.decrypt(new byte[]{}, 229)+ t.getMessage());
            }
        }
    }


    public final void removePending(String path) {
        pendingCallbacks.remove(path);
    }

    public final void saveToDisk(Context context, String path, byte[] bytes){
        // Mode 0 is Context.MODE_PRIVATE, so the directory is private to this app.
        File cacheDir = context.getDir(HexDecryptUtils.decrypt(new byte[]{}, 151),0);
        prepareDirectory(cacheDir);
        try {
            // Naming the file by the hex digest of the source path means that saving the same path
            // again overwrites one file instead of adding another.
            String fileName = HashUtils.digestToHex(path);
            File file = new File(cacheDir.getAbsolutePath(), fileName);
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 98),Base64DecryptUtils.decrypt(new byte[]{}, 112) + file.getAbsolutePath());
            FileOutputStream os = new FileOutputStream(file);
            os.write(bytes);
            DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 221),HexDecryptUtils.decrypt(new byte[]{}, 254) + formatFileSize(file.length()));
            os.flush();
            os.close();
            // The map entry is added only after the write and close finish. An IOException leaves
            // the path unmapped, so it counts as not cached.
            filePaths.put(path,file.getAbsolutePath());
        } catch (IOException e) {
            DebugLog.logDebugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 157),Base64DecryptUtils.decrypt(new byte[]{}, 67) + e.getMessage());
        }
    }


    public final void prepareDirectory(File cacheDir) {
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }else if(filePaths.size()== 0){
            File[] files = cacheDir.listFiles();
            if(files != null && files.length>0){
                for(File file: files){
                    file.delete();
                }
            }
        }
    }

    /**
     * @param minSideLength the minimum size of the compressed image I want
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int minSideLength, int maxNumOfPixels) {
        int initialSize = computeRawSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        // Up to 8 the factor rounds up to a power of two, so 3 becomes 4 and 8 stays 8. Above 8 it
        // becomes a multiple of 8, so 10 becomes (10 + 7) / 8 * 8 = 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    public static int computeRawSampleSize(BitmapFactory.Options options,
                                            int minSideLength, int maxNumOfPixels) {
        // outWidth and outHeight must already hold the image size from a bounds-only decode.
        double w = options.outWidth;
        double h = options.outHeight;
        // lowerBound is the smallest factor whose square brings w*h within maxNumOfPixels. A value
        // of -1 means no pixel limit and gives 1.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
                .ceil(Math.sqrt(w * h / maxNumOfPixels));
        // upperBound is the largest factor that keeps both sides at least minSideLength. A value
        // of -1 means no side limit and gives 128.
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // When both limits are given, the side limit wins. With only a pixel limit, as in every
        // call in this class, lowerBound is returned.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    /**
     * Writes a smaller encoding of bitmap to disk under path. Opaque bitmaps are encoded as JPEG
     * and those with an alpha channel as PNG. The bitmap returned is a resampled one when the PNG
     * branch shrinks it.
     */
    public final Bitmap compressBitmap(Context context,int options,String path,Bitmap bitmap){
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if(!bitmap.hasAlpha()) {
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 222),HexDecryptUtils.decrypt(new byte[]{}, 193));
                Bitmap.CompressFormat pf=Bitmap.CompressFormat.JPEG;
                // the first pass runs at quality 90, then the quality drops while the data stays too large
                while ((baos.toByteArray().length > 80 * 1024 && options > 5) || options==90) {
                    baos.reset();
                    bitmap.compress(pf, options, baos);
                    options -= 5;
                }
            }else{
                DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 99),Base64DecryptUtils.decrypt(new byte[]{}, 114));
                // PNG is lossless, so the quality argument does not change the output size; only
                // resampling can shrink it.
                bitmap.compress(Bitmap.CompressFormat.PNG, options, baos);
                if(baos.toByteArray().length > 80 * 1024){
                    DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 95),HexDecryptUtils.decrypt(new byte[]{}, 105)+formatFileSize(baos.toByteArray().length));
                    BitmapFactory.Options opts=new BitmapFactory.Options();
                    opts.inJustDecodeBounds=true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()),null,opts);
                    // Resamples to about 64 K pixels. For a 1024×1024 image that is sqrt(16) = 4,
                    // giving 256×256.
                    opts.inSampleSize=calculateInSampleSize(opts,-1,64*1024);
                    opts.inJustDecodeBounds=false;
                    // Asks the decoder for two bytes per pixel instead of four.
                    opts.inPreferredConfig= Bitmap.Config.RGB_565;
                    bitmap=BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()),null,opts);
                    baos.reset();
                    bitmap.compress(Bitmap.CompressFormat.PNG,options,baos);
                }
            }
            // Saves whatever the chosen branch left in the buffer; saveToDisk also records the
            // path in filePaths.
            saveToDisk(context,path,baos.toByteArray());
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    public final void deliverError(final String path, final String message) {
        // Does nothing when no download is pending for path. The listener set is read only when
        // the posted runnable runs, so a listener that joins in the meantime is still told.
        if(pendingCallbacks.containsKey(path)) {
            MainHandler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<ImageLoadListener> listeners=pendingCallbacks.get(path);
                    if(listeners != null && listeners.size()>0) {
                        for(ImageLoadListener listener:listeners){
                            listener.onError(path, message);
                        }
                        listeners.clear();
                    }
                    // Removing the key lets the next load2 for this path start a new request
                    // instead of joining a finished one.
                    removePending(path);
                }
            });
        }
    }

    public final void deliverBitmap(final String path, final Bitmap bitmap) {
        // Like deliverError, this silently drops a result for a path that is no longer pending.
        if(pendingCallbacks.containsKey(path)) {
            MainHandler.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<ImageLoadListener> listeners=pendingCallbacks.get(path);
                    if(listeners != null && listeners.size()>0) {
                        for(ImageLoadListener listener:listeners){
                            try{
                                // Each listener gets its own mutable RGB_565 copy, so the shared
                                // original can be recycled afterwards. If one copy fails, only
                                // that listener gets an error; the others still get their copies.
                                Bitmap cpy = bitmap.copy(Bitmap.Config.RGB_565,true);
                                if(cpy != null){
                                    listener.onSuccess(path, cpy);
                                }else{
                                    listener.onError(path, HexDecryptUtils.decrypt(new byte[]{}, 253));
                                }
                            }catch (Exception e){
                                listener.onError(path, HexDecryptUtils.decrypt(new byte[]{}, 135));
                            }
                        }
                        listeners.clear();
                        // Recycling happens only when at least one listener was waiting. With an
                        // empty set, the original is left alone.
                        if(bitmap != null && !bitmap.isRecycled()){
                            bitmap.recycle();
                        }
                    }
                    removePending(path);
                }
            });
        }
    }

    /**
     * Decodes at full size with default options and returns null when the bytes do not decode. The
     * SoftReference is read back at once, so the caller holds an ordinary strong reference.
     */
    public static Bitmap decodeBitmap(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize=1;
        ByteArrayInputStream bais=new ByteArrayInputStream(bytes);
        SoftReference<Bitmap> softReference = new SoftReference<>(BitmapFactory.decodeStream(bais, null, options));
        Bitmap bitmap = softReference.get();
        try {
            bais.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String formatFileSize(long size){
        DecimalFormat df = new DecimalFormat(HexDecryptUtils.decrypt(new byte[]{}, 65));
        String fileSizeString = Base64DecryptUtils.decrypt(new byte[]{}, 169);
        // Zero returns the initial string with no number formatted into it.
        if (size == 0) {
            return fileSizeString;
        }else if (size < 1024) {
            fileSizeString = df.format((double) size) + Base64DecryptUtils.decrypt(new byte[]{}, 69);
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + Base64DecryptUtils.decrypt(new byte[]{}, 6);
        } else if (size < 1048576*1024) {
            fileSizeString = df.format((double) size / 1048576) + Base64DecryptUtils.decrypt(new byte[]{}, 208);
        } else{
            fileSizeString = df.format((double) size / (1048576*1024)) + Base64DecryptUtils.decrypt(new byte[]{}, 14);
        }
        return fileSizeString;
    }

    public static String formatSize(long size){
        return formatFileSize(size);
    }




    /**
     * load2 sends outcomes through deliverBitmap or deliverError, which run on the main handler.
     * loadFromFileCache and DiskLoadTask can also call onError directly from their own threads.
     */
    public interface ImageLoadListener {
        void onSuccess(String path, Bitmap bitmap);
        void onError(String path, String message);
    }
}
