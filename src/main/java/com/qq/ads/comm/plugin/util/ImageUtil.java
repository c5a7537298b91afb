/*
 * Decodes, scales and encodes Android bitmaps and loads GIF animations from files. For a file
 * image, decodeFileScaled reads only the bounds and asks computeTargetSize for a display size from
 * the ImageView, falling back to the screen. It turns that size into a sample size with
 * computeSampleSize, decodes at the reduced size and, when the scale flag is set, resizes exactly
 * with scaleBitmap. decodeMovie checks the header with isGifFile, then buffers the whole file
 * before decoding. Most decoders log exceptions and return null.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AppContextHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class ImageUtil {

    /**
     * 将Bitmap对象转换为PNG字节数组。
     *
     * @param bitmap 待转换的Bitmap对象
     * @return 转换后的PNG字节数组
     */
    public static byte[] bitmapToPng(Bitmap bitmap, boolean autoRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        if (autoRecycle) {
            // Recycling happens only after compress has written every pixel to the stream. With
            // autoRecycle set, the caller must not use the bitmap afterwards.
            bitmap.recycle();
        }
        byte[] bytes = baos.toByteArray();
        try {
            // A failed close is only logged. The bytes were already copied, so they are still
            // returned.
            baos.close();
        } catch (Exception e) {
            Logger.log(e.getMessage(), e);
        }
        return bytes;
    }

    /**
     * 根据图片原始宽高与目标宽高计算inSampleSize，图片未超出目标大小时返回1。
     */
    public static int computeSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // Each ratio is rounded and the larger one wins: 4000x3000 against 1080x1920 gives 3.70 to
        // 4 and 1.56 to 2, so 4. A slightly oversized image can still give 1 (1400/1000 = 1.4).
        if (width > maxWidth || height > maxHeight) {
            final float ratioH = width * 1.0f / maxWidth;
            final float ratioV = height * 1.0f / maxHeight;
            return Math.max(Math.round(ratioH), Math.round(ratioV));
        }
        return inSampleSize;
    }

    /**
     * 解析drawable为Bitmap对象。
     *
     * @param context    Context对象
     * @param resourceId 资源Id
     * @return 解析得到的Bitmap对象
     */
    public static Bitmap decodeResource(Context context, int resourceId) {
        // Ids of 0 or below give null without touching context, as does any decoding exception.
        if (resourceId > 0) {
            try {
                return BitmapFactory.decodeResource(context.getResources(), resourceId);
            } catch (Exception e) {
                Logger.log(e.getMessage(), e);
            }
        }
        return null;
    }



    /**
     * Target display size produced by computeTargetSize. scaleFlag stays false unless an
     * aspect-ratio branch sets it, and it tells decodeFileScaled to resize after decoding. The
     * static setters return the value they set.
     */
    public static class ImageSize {
        public int width;
        public int height;
        public boolean scaleFlag;

        public static int getWidth(ImageSize size) {
            return size.width;
        }

        public static int setWidth(ImageSize size, int width) {
            size.width = width;
            return width;
        }

        public static boolean setScaleFlag(ImageSize size, boolean scaleFlag) {
            size.scaleFlag = scaleFlag;
            return scaleFlag;
        }

        public static int getHeight(ImageSize size) {
            return size.height;
        }

        public static int setHeight(ImageSize size, int height) {
            size.height = height;
            return height;
        }

        public static boolean isScaleFlag(ImageSize size) {
            return size.scaleFlag;
        }

        public final int getHeight() {
            return height;
        }


        public final int getWidth() {
            return width;
        }


    }

    /**
     * 将Bitmap缩放到指定的宽高。
     *
     * @param bitmap    待转换的Bitmap对象
     * @param dstWidth  期望的图片的宽度
     * @param dstHeight 期望的图片的高度
     * @return 转换后的Bitmap对象
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        // A null bitmap, a zero target side, or a bitmap already at the requested size is returned
        // unchanged.
        if (bitmap == null || dstWidth == 0 || dstHeight == 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w != dstWidth || dstHeight != h) {
            Matrix matrix = new Matrix();
            // Width and height scale independently, so the aspect ratio can change: 200x100 to
            // 100x100 gives sx 0.5 and sy 1.0. The source bitmap is not recycled here.
            float sx = (float) dstWidth / w;
            float sy = (float) dstHeight / h;
            matrix.postScale(sx, sy);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
            return bitmap;
        }
        return bitmap;
    }

    /**
     * 从图片文件解析Bitmap对象，并根据传入的ImageView，调整Bitmap的大小。
     *
     * @param file      待解析的图片文件
     * @param imageView 用于图片大小的参考
     * @return 解析后的Bitmap对象
     */
    public static Bitmap decodeFileToView(File file, ImageView imageView) {
        String filename = file.getAbsolutePath();
        return decodeFileScaled(filename, imageView);
    }

    /**
     * 从字符串文件路径加载图片，
     * 并根据传入的ImageView，调整Bitmap的大小。
     * @param filename 待解析的图片值文件路径
     * @param imageView 用于图片大小的参考
     * @return 解析后的Bitmap对象
     */
    public static Bitmap decodeFileScaled(String filename, ImageView imageView) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. On a
        // decoding error they are -1, so computeTargetSize skips its aspect branches and
        // computeSampleSize returns 1.
        options.inJustDecodeBounds = true;
        // RGB_565 drops alpha and uses two bytes per pixel instead of the four used by ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        //只读取图片的原始宽高
        BitmapFactory.decodeFile(filename, options);
        int targetWidth = options.outWidth;
        int targetHeight = options.outHeight;
        //根据imageView的宽高计算目标大小，无法确定时使用屏幕宽高
        ImageSize size = computeTargetSize(imageView, targetWidth, targetHeight);
        //根据缩放比例解码
        options.inSampleSize = computeSampleSize(options,
                ImageSize.getWidth(size), ImageSize.getHeight(size));
        // The same options object is reused, so the sample size and pixel format apply to the real
        // decode. A null result passes through scaleBitmap unchanged.
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(filename, options);
        //需要等比缩放时，缩放到目标宽高
        if (ImageSize.isScaleFlag(size)) {
            bitmap = scaleBitmap(bitmap, ImageSize.getWidth(size), ImageSize.getHeight(size));
        }
        return bitmap;
    }

    /**
     * 根据ImageView和图片的原始宽高计算目标显示大小，宽或高无法确定时使用屏幕的宽或高
     *
     * @param view        目标View
     * @param targetWidth 图片宽度
     * @param targetHeight 图片高度
     * @return 图片的大小
     */
    public static ImageSize computeTargetSize(ImageView view, int targetWidth, int targetHeight) {
        ImageSize imageSize = new ImageSize();
        int viewWidth = 0;
        int viewHeight = 0;
        if (view != null) {
            viewWidth = view.getWidth();
            viewHeight = view.getHeight();
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                if (viewWidth <= 0) {
                    // Layout params may hold MATCH_PARENT or WRAP_CONTENT, which are negative, so
                    // they still count as unknown below.
                    viewWidth = params.width;
                }
                if (viewHeight <= 0) {
                    viewHeight = params.height;
                }
                if (targetWidth > 0 && targetHeight > 0) {
                    // Fixed width with wrapped height, so the height follows the image aspect
                    // ratio. For an 800x600 image and a 400-wide view, the height becomes
                    // round(600*400/800) = 300 and scaleFlag is true because 800 > 400.
                    if (viewWidth > 0 && params.width != ViewGroup.LayoutParams.WRAP_CONTENT && params
                            .height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        //等比缩放
                        viewHeight = Math.round(targetHeight * viewWidth * 1.0f / targetWidth);
                        ImageSize.setScaleFlag(imageSize, targetWidth > viewWidth);
                    } else if (viewHeight > 0 && params.height != ViewGroup.LayoutParams.WRAP_CONTENT && params
                            .width == ViewGroup.LayoutParams.WRAP_CONTENT) {
                        // Mirror case for a fixed height with a wrapped width.
                        viewWidth = Math.round(targetWidth * viewHeight * 1.0f / targetHeight);
                        ImageSize.setScaleFlag(imageSize, targetHeight > viewHeight);
                    }
                }
            }
        }
        // Any side still unknown, including every side when view is null, falls back to the screen
        // dimension.
        Context applicationContext = AppContextHolder.getInstance().getContext();
        if (viewWidth <= 0) {
            viewWidth = DisplayUtil.getScreenWidth(applicationContext);
        }
        if (viewHeight <= 0) {
            viewHeight = DisplayUtil.getScreenHeight(applicationContext);
        }
        ImageSize.setWidth(imageSize, viewWidth);
        ImageSize.setHeight(imageSize, viewHeight);
        return imageSize;
    }


    /**
     * 将字节数组转换为Bitmap对象。
     *
     * @param data 待转换的字节数组
     * @return 转换后的Bitmap对象
     */
    public static Bitmap decodeByteArray(byte[] data) {
        // Null or empty input returns null without calling the decoder.
        if (data != null && data.length > 0) {
            try {
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception e) {
                Logger.log(e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * load gif
     */
    public static Movie decodeMovie(File file) {
        // Timing starts before the header check, so the logged time covers checking, reading and
        // decoding.
        long init = System.currentTimeMillis();
        Movie movie = null;
        if (isGifFile(file)) {
            FileInputStream fis = null;
            ByteArrayOutputStream output = null;
            try {
                fis = new FileInputStream(file);
                output = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of file, which ends the loop. The whole file is held in
                // memory because the movie is decoded from a byte array.
                while ((length = fis.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
                output.flush();
                byte[] b = output.toByteArray();
                movie = Movie.decodeByteArray(b, 0, b.length);
            } catch (Throwable e) {
                Logger.log(HexDecryptUtils.decrypt(new byte[0],
                        148) + e.getMessage(), e);
            } finally {
                // Each stream is closed in its own try, so a failure closing one still closes the
                // other.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        Logger.log(e.getMessage(), e);
                    }
                }
                if (output != null) {
                    try {
                        output.close();
                    } catch (Exception e) {
                        Logger.log(e.getMessage(), e);
                    }
                }
            }
        }
        if (null != movie) {
            long end = System.currentTimeMillis();
            float size = file.length() / 1024f;
            int width = movie.width();
            int height = movie.height();
            Logger.log(String.format(Base64DecryptUtils.decrypt(new byte[0],
                            89), size, width, height,
                    movie.duration(), (end - init),
                    file.getAbsoluteFile()), new Object[0]);
            // A movie with zero width or height is logged and discarded, so callers get null just
            // as for a failed decode.
            if (width == 0 || height == 0) {
                Logger.log(Base64DecryptUtils.decrypt(new byte[0], 127) + width +
                        HexDecryptUtils.decrypt(new byte[0], 189) + height);
                movie = null;
            }
        }
        return movie;
    }


    /**
     * 判断文件是否为gif文件
     */
    public static boolean isGifFile(File file) {
        boolean gif = false;
        String error;
        // Null, missing or shorter-than-6-byte files only set an error message, which is logged
        // after the chain before returning false.
        if (file == null) {
            error = Base64DecryptUtils.decrypt(new byte[0],
                    133);
        } else if (!file.exists()) {
            error =
                    file.getAbsolutePath() + Base64DecryptUtils.decrypt(new byte[0],
                            140);
        } else if (file.length() < 6) {
            error = file.getAbsolutePath() +
                    Base64DecryptUtils.decrypt(new byte[0],
                            142) + file.length();
        } else {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                byte[] header = new byte[6];
                int length = fis.read(header);
                // The six bytes must match the GIF signature GIF87a or GIF89a. A short read is
                // logged and leaves the result false.
                if (length >= 6) {
                    gif = header[0] == 0x47
                            && header[1] == 0x49
                            && header[2] == 0x46
                            && header[3] == 0x38
                            && (header[4] == 0x37 || header[4] == 0x39)
                            && header[5] == 0x61;
                } else {
                    Logger.log(file.getAbsolutePath() +
                            HexDecryptUtils.decrypt(new byte[0],
                                    197) +
                            length + Base64DecryptUtils.decrypt(new byte[0], 14));
                }
            } catch (Exception e) {
                Logger.log(e.getMessage(), e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Exception e) {
                        Logger.log(e.getMessage(), e);
                    }
                }
            }
            // A readable file returns here, so the error log below runs only for the three
            // rejection cases.
            return gif;
        }
        Logger.log(error);
        return gif;
    }
}
