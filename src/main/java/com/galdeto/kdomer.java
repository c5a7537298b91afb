/*
 * Shows a consent screen styled as a centred dialog, with agreement text whose linked phrases open
 * pages for the company index passed in the launching intent, plus an optional age-rating image.
 * onCreate builds the views from SplashConfig values and tags each button with 1, 2 or 3 so that
 * onClick can dispatch on the tag. The agreement code from AppConfig, read through
 * getAgreementFlag, decides whether the negative button is visible and whether dismissing goes
 * straight to closeDialog or first through the confirmation dialog built by showCancelDialog.
 * Every exit reports to ReceiptHandler's callback (onFinish or onClose) before finish().
 */
package com.galdeto;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.zmcpd.mig.R;

import framework.base.activity.CacheHandler;

import app.assets.loader.DebugLog;
import app.assets.loader.DeviceUtils;
import app.core.AnalyticsUtil;
import app.config.xml.SplashConfig;
import app.config.AppConfig;
import sdk.flow.dialog.CustomDialog;
import sdk.flow.ReceiptHandler;

/**
 * Back presses are consumed and screen touches are not handled, so the only ways out are the
 * tagged buttons and the dialog built in showCancelDialog.
 */
public class kdomer extends CacheHandler implements View.OnClickListener{
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    /**
     * Assigned on each showCancelDialog call; its listeners reach it through this field, so they
     * act on the most recently created dialog.
     */
    private Dialog cancelDialog;
    private ImageView ageAppropriateTips;
    /**
     * Made INVISIBLE while the cancel dialog is showing and made VISIBLE again when the user
     * returns from it.
     */
    private View rootView = null;

    /**
     * Holds the skip-timeout value from SplashConfig, which picks the age image (1 to 3) and is
     * later passed to resolveLinkText when that image is tapped. The local variable of the same
     * name in onCreate does not change this field.
     */
    public int flag = 0;
    /**
     * Read from the intent extra, defaulting to 0, and passed unchanged to every AppConfig
     * page-opening call.
     */
    public int companyIndex = 0;
    private final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 15);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On devices running API 26 or 27 with a target SDK of 28 or more, no orientation is
        // requested and only a debug message is logged. All other devices get the orientation from
        // SplashConfig.
        if (this.getApplicationInfo().targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 28) {
            DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 227), HexDecryptUtils.decrypt(new byte[]{}, 36));
        } else {
            setRequestedOrientation(SplashConfig.getInstance().getPageIndex());
        }
        SplashConfig.getInstance().applyFullscreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am9);
        rootView = findViewById(R.id.g8l);
        // Full width, content height and centre gravity make the activity window look like a
        // dialog.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView witenticationTx = findViewById(R.id.k3f);
        TextView serviceTx = findViewById(R.id.q10);
        TextView serviceTxk = findViewById(R.id.xgy);
        // All three notice lines start hidden, and only the ones matched below are shown.
        witenticationTx.setVisibility(View.GONE);
        serviceTx.setVisibility(View.GONE);
        serviceTxk.setVisibility(View.GONE);

        String[] extraIds = SplashConfig.getInstance().getExtraIds();
        // Each id is tested against all three markers on its own, so one id can reveal more than
        // one line, and a marker that appears in several ids just sets the same text again. With
        // no ids, only serviceTx is shown, with its default text.
        if (extraIds != null && extraIds.length > 0) {
            for (int i = 0; i < SplashConfig.getInstance().getExtraIds().length; i++) {
                String id = SplashConfig.getInstance().getExtraIds()[i];
                if (id.contains(HexDecryptUtils.decrypt(new byte[]{}, 145))) {
                    serviceTx.setVisibility(View.VISIBLE);
                    serviceTx.setText(getResources().getString(R.string.mfb) + getResources().getString(R.string.iby));

                }
                if (id.contains(Base64DecryptUtils.decrypt(new byte[]{}, 49))) {
                    witenticationTx.setVisibility(View.VISIBLE);
                    witenticationTx.setText(getResources().getString(R.string.zqx) + getResources().getString(R.string.v4z));
                }
                if (id.contains(HexDecryptUtils.decrypt(new byte[]{}, 251))) {
                    serviceTxk.setVisibility(View.VISIBLE);
                    serviceTxk.setText(getResources().getString(R.string.tlc) + getResources().getString(R.string.vnc));
                }
            }
        } else {
            serviceTx.setVisibility(View.VISIBLE);
            serviceTx.setText(getResources().getString(R.string.mfb) + getResources().getString(R.string.iby));
        }
        companyIndex = getIntent().getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 238), 0);
        TextView service = (TextView) findViewById(R.id.u9b);
        // LinkMovementMethod is required for taps on the ClickableSpans to reach their onClick
        // handlers.
        service.setMovementMethod(LinkMovementMethod.getInstance());
        // Type 0 selects the main layout: spans start at 7, 14 and 21.
        service.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);
        // These tags (1 close, 2 positive, 3 negative) are the values the switch in onClick
        // dispatches on. The age image has no tag, so it is handled by the id check instead.
        closeBtn = findViewById(R.id.bdu);
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.emw);
        nagativeBtn.setTag(3);
        positiveBtn = findViewById(R.id.o1o);
        positiveBtn.setTag(2);

        ageAppropriateTips = findViewById(R.id.m7_);
        DebugLog.logDebugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 163) + SplashConfig.getInstance().getSkipTimeout());
        flag = SplashConfig.getInstance().getSkipTimeout();
        // Values 1, 2 and 3 each show a different drawable. Zero and any other value hide the
        // image.
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);

                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.p21));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.m01));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.nfn));
                break;
            case 0:
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // Negative button shows only for agreement codes 4, 5 and 6. Because -1 is mapped to 6, an
        // unset code also shows it.
        int flag = getAgreementFlag();
        if (flag == 4 || flag == 5||flag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }

        DeviceUtils.enableImmersiveMode(this);
        AnalyticsUtil.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 71));
    }

    @Override
    public void onClick(View v) {
        // A tag that is not an Integer would throw ClassCastException on the unboxing cast below.
        if (v.getTag() != null) {
            int index = (int) v.getTag();
            switch (index) {
                case 1: /* 取消 */
                    AnalyticsUtil.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 60));
                    int ret = getAgreementFlag();
                    // Close asks for confirmation for codes 2, 3, 5 and 6, including -1 mapped to
                    // 6. For example, code 4 closes at once through closeDialog.
                    if (ret == 2 || ret == 3 || ret == 5||ret==6) {
                        showCancelDialog(ret);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2: /* 确定 */
                    AnalyticsUtil.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 59));
                    // Positive path calls exit() and onFinish(), whereas the close paths call
                    // reset() and onClose().
                    ReceiptHandler.from(this).exit();
                    if (ReceiptHandler.from(this).callback != null) {
                        ReceiptHandler.from(this).callback.onFinish();
                    }
                    finish();
                    break;
                case 3:
                    AnalyticsUtil.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 7));
                    int agreementFlag = getAgreementFlag();
                    // Unlike the close button, code 2 or 3 here skips the confirmation and closes
                    // at once.
                    if (agreementFlag == 5 || agreementFlag == 6) {
                        showCancelDialog(agreementFlag);
                    } else {
                        closeDialog();
                    }
                    break;
            }
            return;
        }
        if (v.getId() == R.id.m7_) {
            // An empty or null link leaves the tap without effect.
            String url = SplashConfig.getInstance().resolveLinkText(this, flag);
            if (!TextUtils.isEmpty(url)) {
                SplashConfig.getInstance().showDetailDialog(this, url);
            }
            return;
        }
    }

    /**
     * Builds the agreement text with colour and click spans at fixed character offsets. The chosen
     * resource string must be at least as long as the last span end, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private SpannableStringBuilder createSpannableString(int type) {
        String title = SplashConfig.getInstance().getTitle();
        // A non-empty title switches to a second resource string that also carries a third link.
        String content = TextUtils.isEmpty(title) ? getResources().getString(R.string.z4f) : getResources().getString(R.string.mj9);
        // For type 0 the spans cover [7,13), [14,20) and [21,29). For type 1 they cover [2,6),
        // [7,11) and [12,18).
        int personnnFirst = 7, personnnSecond = 14, personnnThird = 21;
        int personnnFirstLength = 6, personnnSecondLength = 6, personnnThirdLength = 8;
        // Type 1 is the shorter text used inside the cancel dialog built by createMyDialog.
        if (type == 1) {
            personnnFirst = 2;
            personnnSecond = 7;
            personnnThird = 12;
            personnnFirstLength = 4;
            personnnSecondLength = 4;
            personnnThirdLength = 6;
            content = TextUtils.isEmpty(title) ? getResources().getString(R.string.r1i) : getResources().getString(R.string.gc7);
        }
        SpannableStringBuilder agreement = new SpannableStringBuilder();
        agreement.append(content);
        // Without a title, only the first two ranges are coloured and made clickable.
        if (TextUtils.isEmpty(title)) {
            agreement.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 234))), personnnFirst,
                    personnnFirst + personnnFirstLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            agreement.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 75))), personnnSecond,
                    personnnSecond + personnnSecondLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            agreement.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 51))), personnnFirst,
                    personnnFirst + personnnFirstLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            agreement.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 77))), personnnSecond,
                    personnnSecond + personnnSecondLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            agreement.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 49))), personnnThird,
                    personnnThird + personnnThirdLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        // The ClickableSpans use flag 0 and set their own colour in updateDrawState with no
        // underline, so links render as coloured text only.
        agreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                AnalyticsUtil.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 171));
                AppConfig.obtain().openWebPage(kdomer.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 230)));
                ds.setUnderlineText(false);
            }
        }, personnnFirst, personnnFirst + personnnFirstLength, 0);
        agreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppConfig.obtain().openSecondaryPage(kdomer.this, companyIndex);
                AnalyticsUtil.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 119));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 221)));
                ds.setUnderlineText(false);
            }
        }, personnnSecond, personnnSecond + personnnSecondLength, 0);
        // The third link exists only when a title is configured, which matches the third coloured
        // range above.
        if (!TextUtils.isEmpty(title)) {
            agreement.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    AppConfig.obtain().openPage(kdomer.this, companyIndex);
                    AnalyticsUtil.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 155));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 223)));
                    ds.setUnderlineText(false);
                }
            }, personnnThird, personnnThird + personnnThirdLength, 0);
        }
        return agreement;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches outside the content unhandled, so they do not dismiss the
        // screen.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed and not passed to super, so the screen cannot be left with the back
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @return the current agreement flag, or 6 when none is set (-1)
     */
    private int getAgreementFlag() {
        int flag = AppConfig.obtain().getCode();
        // Codes other than -1 are returned unchanged.
        return flag == -1 ? 6 : flag;
    }

    /**
     * 展示提示tips对话框
     *
     * @param dialogType  对话框类型
     */
    private void showCancelDialog(final int dialogType) {
        AnalyticsUtil.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 250));
        // The three listeners go to createMyDialog as positive, negative and close-icon handlers,
        // in that order.
        cancelDialog = createMyDialog(this, "", getString(R.string.ljc), getString(R.string.vbz), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 201));
                cancelDialog.cancel();
                // Confirming in this dialog takes the same exit path as the main positive button:
                // exit(), onFinish(), finish().
                ReceiptHandler.from(kdomer.this).exit();
                if (ReceiptHandler.from(kdomer.this).callback != null) {
                    ReceiptHandler.from(kdomer.this).callback.onFinish();
                }
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 50));
                // dialogType 3 can only arrive from the close button; 6 can come from either
                // button. These types close the screen through closeDialog, while the others just
                // return to the agreement view.
                if (dialogType == 3 || dialogType == 6) {
                    closeDialog();
                } else {
                    cancelDialog.cancel();
                    rootView.setVisibility(View.VISIBLE);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtil.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 239));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        // Neither back nor an outside touch can dismiss this dialog, so one of the three listeners
        // must handle leaving it.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // Hidden after show(), so the agreement view stays out of sight until a listener restores
        // it or the activity finishes.
        rootView.setVisibility(View.INVISIBLE);
    }

    private void closeDialog() {
        // reset() is called before onClose() so the callback sees the reset state, and finish()
        // comes last.
        ReceiptHandler.from(this).reset();
        if (ReceiptHandler.from(this).callback != null) {
            ReceiptHandler.from(this).callback.onClose();
        }
        finish();
    }

    private Dialog createMyDialog(Context context, String title, String positiveText, String negativeText, View.OnClickListener positiveLis, View.OnClickListener negativeLis, View.OnClickListener closeLis) {
        // The same layout passed to the constructor is set again on the next line before its views
        // are looked up.
        Dialog alertDialog = new CustomDialog(context, 330.0F, -2.0F, R.layout.e1d, R.style.oov);
        alertDialog.setContentView(R.layout.e1d);
        TextView contentTV = (TextView) alertDialog.findViewById(R.id.rmy);
        Button positiveButton = (Button) alertDialog.findViewById(R.id.btn_positive);
        Button negativeButton = (Button) alertDialog.findViewById(R.id.btn_negative);
        // The close control is found by id and cast to AppCompatImageView, so the layout must use
        // that type for this cast.
        ImageView closeImageView = (AppCompatImageView) alertDialog.findViewById(R.id.l2r);
        //内容
        contentTV.setMovementMethod(LinkMovementMethod.getInstance());//设置可点击链接
        // Type 1 gives the shorter agreement text with its own span offsets, and the movement
        // method makes its links tappable.
        contentTV.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        //确认取消
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);
        // A null listener leaves that control without a click handler.
        if (positiveLis != null) {
            positiveButton.setOnClickListener(positiveLis);
        }
        if (negativeLis != null) {
            negativeButton.setOnClickListener(negativeLis);
        }
        if (closeLis != null) {
            closeImageView.setOnClickListener(closeLis);
        }
        return alertDialog;
    }

}
