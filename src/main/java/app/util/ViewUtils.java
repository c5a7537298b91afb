/*
 * Inflates and finds views, optionally tagging them with a ClickAreaType stored as a String tag
 * under a resource ID looked up by name, and reads that tag back. It also checks whether a view is
 * attached, in a visible window and shown to a given vertical fraction. Finally it shortens a
 * TextView's text to six characters plus a suffix when the text does not fit, waiting for layout
 * first if the width is still zero.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import app.reflect.DeviceInfo;

public class ViewUtils {

    public static View inflateView(ViewGroup parent, int layoutId) {
        return inflateViewWithAttachAndClickArea(parent, layoutId, false, null);
    }

    public static View inflateViewWithAttach(ViewGroup parent, int layoutId, boolean attach) {
        return inflateViewWithAttachAndClickArea(parent, layoutId, attach, null);
    }

    public static View inflateViewWithAttachAndClickArea(ViewGroup parent, int layoutId, boolean attach, ClickAreaType clickAreaType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // With attach true LayoutInflater returns the parent rather than the inflated root, so the
        // click-area tag goes on the parent; with false the parent only supplies layout params.
        View view = inflater.inflate(layoutId, parent, attach);
        if (view != null && clickAreaType != null) {
            setClickAreaTag(view, clickAreaType);
        }
        return view;
    }

    public static View inflateViewFromContext(Context context, int layoutId) {
        return inflateViewWithClickAreaInGroup(context, layoutId, null, null);
    }

    public static View inflateViewIntoGroup(Context context, int layoutId, ViewGroup viewGroup) {
        return inflateViewWithClickAreaInGroup(context, layoutId, viewGroup, null);
    }

    public static View inflateViewWithClickArea(Context context, int layoutId, ClickAreaType clickAreaType) {
        return inflateViewWithClickAreaInGroup(context, layoutId, null, clickAreaType);
    }

    public static View inflateViewWithClickAreaInGroup(Context context, int layoutId, ViewGroup group, ClickAreaType clickAreaType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The two-argument inflate attaches whenever group is non-null and then returns group, so
        // the tag lands on the group.
        View view = inflater.inflate(layoutId, group);
        if (view != null && clickAreaType != null) {
            setClickAreaTag(view, clickAreaType);
        }
        return view;
    }

    public static <T extends View> T findViewInActivity(Activity activity, int layoutId) {
        return (T) activity.findViewById(layoutId);
    }

    public static <T extends View> T findViewInView(View view, int layoutId) {
        return (T) view.findViewById(layoutId);
    }

    public static <T extends View> T findViewInActivityWithClickArea(Activity activity, int layoutId, ClickAreaType clickAreaType) {
        T view = (T) activity.findViewById(layoutId);
        if (view != null && clickAreaType != null) {
            setClickAreaTag(view, clickAreaType);
        }
        return view;

    }

    public static <T extends View> T findViewWithClickArea(View container, int layoutId, ClickAreaType clickAreaType) {
        T view = (T) container.findViewById(layoutId);
        if (view != null && clickAreaType != null) {
            setClickAreaTag(view, clickAreaType);
        }
        return view;
    }

    public static <T extends View> void setClickAreaTag(T clickArea, ClickAreaType clickAreaType) {
        // Tag keys must be application resource IDs; a name resolving to 0 makes setTag throw
        // IllegalArgumentException. getClickAreaType reads its tag under a key resolved the same
        // way.
        clickArea.setTag(ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 253)), clickAreaType.getTag());
    }

    public static <T extends View> ClickAreaType getClickAreaType(T clickArea) {
        if (clickArea == null) {
            return null;
        }
        Object tag = clickArea.getTag(ResourceIds.getResIdFirst(HexDecryptUtils.decrypt(new byte[]{}, 17)));
        if (tag instanceof String) {
            // Only String tags are converted; any other tag, or none, gives null.
            return ClickAreaType.typeOf((String) tag);
        }
        return null;
    }

    /**
     * 检测控件是否完全显示
     *
     * @param thisView        希望检测是否显示的View
     * @param minPercentShown 出现的面积达到多少认为展示完全
     * @return 返回true检查控件展示的恰到好处，反之返回false
     */
    public static boolean isVisibleEnough(View thisView, double minPercentShown) {
        if (thisView == null) {
            return false;
        }

        // Both branches check window visibility and attachment; below KitKat attachment falls back
        // to the window token.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (thisView.getWindowVisibility() != View.VISIBLE) {
                return false;
            }
            if (!thisView.isAttachedToWindow()) {
                return false;
            }
        } else {
            if (thisView.getWindowVisibility() != View.VISIBLE) {
                return false;
            }
            if (!ViewUtils.isAttached(thisView)) {
                return false;
            }
        }

        Rect currentViewRect = new Rect();
        // False when no part of the view is on screen; otherwise the rect is the visible part.
        boolean hasRect = thisView.getGlobalVisibleRect(currentViewRect);
        if (!hasRect) {
            return false;
        }
        int width = thisView.getMeasuredWidth();
        int height = thisView.getMeasuredHeight();

        // Only height counts: e.g. measured height 200 with minPercentShown 0.5 needs 100 visible
        // pixels, whatever the visible width. A view with zero measured size is never enough.
        if (height > 0 && width > 0) {
            // Y轴方向上的可视高度达到minPercentShown比例
            int currentViewActualHei = currentViewRect.bottom - currentViewRect.top;
            return currentViewActualHei >= height * minPercentShown;
        }
        return false;
    }

    /**
     * 判断view是否attached
     */
    public static boolean isAttached(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isAttachedToWindow();
        } else {
            return view.getWindowToken() != null;
        }
    }

    // 文本放不下时截断为前6个字符加后缀, 并按新文本调整宽度
    public static void ellipsize(final TextView tv) {

        final CharSequence sequence = tv.getText();

        if (sequence == null) {
            return;
        }

        String origin = sequence.toString();
        if (TextUtils.isEmpty(origin)) {
            return;
        }

        TextPaint paint = tv.getPaint();
        if (paint == null) {
            return;
        }

        int origWidth = (int) paint.measureText(origin);
        // Width left for text after padding; it must exceed the text width, so an exact fit still
        // gets shortened.
        int viewWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight() /* 预留TextView的内边距*/;

        if (viewWidth > origWidth) {
            return;
        }

        String now = origin;
        // Text of six characters or fewer stays whole but the view is still resized below; e.g.
        // "Downloads" becomes "Downlo" plus the decoded suffix.
        if (origin.length() > 6) {
            now = origin.substring(0, 6) + HexDecryptUtils.decrypt(new byte[]{}, 193);
        }

        int newWidth = (int) paint.measureText(now);
        ViewGroup.LayoutParams params = tv.getLayoutParams();
        if (params != null) {
            // New width is text width plus horizontal padding plus 6 dp converted to pixels;
            // without LayoutParams the width is left unchanged.
            params.width = newWidth + tv.getPaddingLeft() + tv.getPaddingRight() + DeviceInfo.dpToPx(tv.getContext(), 6.0F);
        }
        tv.setLayoutParams(params);
        tv.setText(now);
    }

    public static void ellipsizeText(TextView tv) {
        ellipsize(tv);
    }

    // 宽度尚未确定时, 等布局完成后再截断
    public static void ellipsizeWhenLaidOut(final TextView originView) {
        // A positive width means layout is done, so shortening runs now.
        if (originView.getWidth() > 0) {
            ellipsize(originView);
            return;
        }

        // Listener of layout draw event
        final TextView textView = originView;
        ViewTreeObserver vto = originView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout callbacks can fire before the view has a size; the listener stays until
                // width is positive.
                if (textView.getWidth() <= 0) { // 判断View是否被layout了
                    return;
                }

                // Removed before shortening, so the relayout caused by setLayoutParams does not
                // run it again.
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 给TextView裁剪
                ellipsizeText(textView);
            }
        });
    }
}
