/*
 * A TextView that picks its font size at draw time so the text fits a width recorded in onMeasure.
 * That width is the measure spec size minus margin. The chosen size is clamped between minTextSize
 * and maxTextSize, which come from XML attributes or from dp defaults set in initAttributes.
 * onMeasure must run before onDraw so that availableWidth is set.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.zmcpd.mig.R;

import app.assets.loader.DebugLog;
import app.reflect.DeviceInfo;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    /**
     * Set only in onMeasure and 0 before the first measure, so any non-empty text would be pushed
     * down to minTextSize.
     */
    public int availableWidth;

    /**
     * These pixel defaults are replaced by initAttributes in every constructor.
     */
    public float minTextSize = 4.0f;
    public float maxTextSize = 10.0f;
    public float margin = 6.0f;

    /**
     * Calls chain from one to two to three arguments, so initAttributes runs more than once here.
     * Each run starts again from the dp defaults, so the result is the same.
     */
    public AutoSizeTextView(Context context) {
        this(context, null);
        initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    /**
     * 计算文本长度（像素）
     */
    public int measureTextWidth(Paint paint, String text) {
        // Each character's width is rounded up before summing. For example, three widths of 5.2
        // give 18 rather than 15.6. Null or empty text gives 0.
        float[] widths;
        int textWidth = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                textWidth += (int) Math.ceil(widths[j]);
            }
        }
        return textWidth;
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // set default value
        minTextSize = DeviceInfo.dpToPx(context, 8.0f);
        maxTextSize = DeviceInfo.dpToPx(context, 14.0f);
        margin = DeviceInfo.dpToPx(context, 6.0f);

        if (attrs != null) {
            // The indices follow this array's order: 0 is margin, 1 is maxTextSize and 2 is
            // minTextSize. An attribute that is not set keeps the dp default.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{R.attr.margin, R.attr.maxTextSize, R.attr.minTextSize});
            minTextSize = typedArray.getDimension(2, minTextSize);
            maxTextSize = typedArray.getDimension(1, maxTextSize);
            margin = typedArray.getDimension(0, margin);
            // The TypedArray must be recycled after reading and not used afterwards.
            typedArray.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 原始文字尺寸
        float originTextSize = getTextSize();
        // 该文本的像素宽度
        float textWidth = measureTextWidth(getPaint(), getText().toString());
        float newTextSize;
        // Scales the size in proportion to the width. For example, a size of 40 with a width of
        // 400 and 300 available gives 300 / (400 / 40) = 30.
        if (textWidth > availableWidth) {
            // 文本像素宽度 : 原始尺寸 = 可用宽度 : 新尺寸
            newTextSize = availableWidth / (textWidth / originTextSize);
        } else {
            newTextSize = originTextSize;
        }
        if (newTextSize < minTextSize) {
            // 最小尺寸
            newTextSize = minTextSize;
        }
        // 如果最大尺寸大于设置最大尺寸则使用设置最大尺寸
        if (newTextSize > maxTextSize) {
            // The maximum is applied after the minimum, so if minTextSize is larger than
            // maxTextSize, maxTextSize wins.
            newTextSize = maxTextSize;
        }
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 137) + newTextSize);
        DebugLog.logDebugTagged(HexDecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 18) + maxTextSize);
        // Sets the size in pixels, matching the units of the clamped values, before the parent
        // class draws with it.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 计算文本框可用宽度
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - margin);
    }

    public void setmMargin(float margin) {
        this.margin = margin;
    }

    public void setmMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setmMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }
}
