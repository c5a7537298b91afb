/*
 * Draws a pulsing round button: two ripple circles pulse behind a filled circle, a centered label
 * sits on top, and three small images move along the right side. All children are created in the
 * constructor, but nothing is sized or animated until onMeasure first sees exact, nonzero width
 * and height. It then derives the button size and calls layoutViews, which sizes the children,
 * fills the shared animators list and starts every set. Detaching cancels and clears that list.
 */
package com.dranevia.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.zmcpd.mig.R;
import com.widget.CircleImageView;

import app.util.ui.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RippleLoadingButton extends RelativeLayout {

	private CircleImageView outerRipple;//外层波纹
	private CircleImageView innerRipple;//内层波纹
	private CircleImageView buttonCircle;//按钮背景
	private TextView buttonView;//按钮
	private ImageView firstRing;//箭头1
	private ImageView secondRing;//箭头2
	private ImageView thirdRing;//箭头3

	/**
	 * Set on the first measure pass that has both sizes, so layoutViews runs once and later passes
	 * do not add more animator sets.
	 */
	private boolean laidOut;//是否布局完成
	/**
	 * Holds every looping set; layoutViews and setupRing fill it, and it is cancelled on detach.
	 */
	private List<AnimatorSet> animators = new ArrayList<>();

	private int viewWidth;
	private int viewHeight;

	public RippleLoadingButton(Context context) {
		this(context, null);
	}

	public RippleLoadingButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RippleLoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * addView order is drawing order: the ripples sit under the button circle, then comes the
	 * label, with the three images on top.
	 */
	private void initViews() {
		outerRipple = new CircleImageView(getContext());
		innerRipple = new CircleImageView(getContext());
		buttonCircle = new CircleImageView(getContext());
		buttonView = new TextView(getContext());

		firstRing = new ImageView(getContext());
		secondRing = new ImageView(getContext());
		thirdRing = new ImageView(getContext());

		addView(outerRipple);
		addView(innerRipple);
		addView(buttonCircle);
		addView(buttonView);

		addView(firstRing);
		addView(secondRing);
		addView(thirdRing);

		buttonView.setBackgroundColor(Color.TRANSPARENT);
		buttonView.setId(R.id.u4g);
		buttonView.setGravity(Gravity.CENTER);
		buttonView.setTypeface(Typeface.DEFAULT_BOLD);
		buttonView.setTextColor(Color.WHITE);
		buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(getContext(),9));
	}

	public TextView getButtonView() {
		return buttonView;
	}

	/**
	 * 设置圆形控件位置
	 */
	private void layoutCircle(CircleImageView circle, int width, int height) {
		// The cast holds because addView without params gives each child RelativeLayout's default
		// LayoutParams.
		RelativeLayout.LayoutParams layoutParams = (LayoutParams) circle.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		circle.setLayoutParams(layoutParams);
		circle.setRadius(height >> 1);
	}

	/**
	 * 设置各控件尺寸并启动动画
	 */
	private void layoutViews(int width, int height) {
		// The button circle, both ripples and the label share one size and the parent center, so
		// the ripples start out covering the button's area.
		layoutCircle(buttonCircle, width, height);

		layoutCircle(outerRipple, width, height);
		//外层波纹动画
		animators.add(createPulseAnimator(outerRipple, 0, width, height));

		// The inner ripple starts 1000 ms later, half of the 2000 ms cycle, so the two pulses
		// alternate.
		layoutCircle(innerRipple, width, height);
		//内层波纹动画
		animators.add(createPulseAnimator(innerRipple, 1000, width, height));

		//按钮
		LayoutParams layoutParams = (LayoutParams) buttonView.getLayoutParams();
		layoutParams.height = height;
		layoutParams.width = width;
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		buttonView.setLayoutParams(layoutParams);

		firstRing.setImageResource(R.drawable.efp);
		secondRing.setImageResource(R.drawable.efp);
		thirdRing.setImageResource(R.drawable.efp);

		// The images are staggered 400 ms apart. setupRing adds their sets to animators, so these
		// calls must come before the start loop below.
		setupRing(firstRing, 0, width, height);
		setupRing(secondRing, 400, width, height);
		setupRing(thirdRing, 800, width, height);

		for (AnimatorSet set1 : animators) {
			set1.start();
		}
	}


	/**
	 * 创建波纹缩放及渐隐动画
	 */
	private AnimatorSet createPulseAnimator(CircleImageView ripple, long offsetDelay, int width, int height) {
		AnimatorSet set = new AnimatorSet();
		// Example: a view 90 px high with a 240x60 button gives distance (90-60)*2/3 = 20, width
		// ratio 260/240 ≈ 1.083 and height ratio 80/60 ≈ 1.333.
		int outerToButtonDistance = ((viewHeight - height) * 2 / 3);
		float outerMaxRateWidth = (width + outerToButtonDistance) * 1.0f / width;
		float outerMaxRateHeight = (height + outerToButtonDistance) * 1.0f / height;

		// The first two animators run from 1, to two thirds of the way toward their ratio, to the
		// ratio itself; the third runs 1, 0.7, 0 over the same cycle.
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(ripple, Base64DecryptUtils.decrypt(new byte[]{}, 188), 1, 1 + (outerMaxRateWidth - 1) * 2 / 3, outerMaxRateWidth);
		ObjectAnimator animatorY = ObjectAnimator.ofFloat(ripple, HexDecryptUtils.decrypt(new byte[]{}, 202), 1, 1 + (outerMaxRateHeight - 1) * 2 / 3, outerMaxRateHeight);
		ObjectAnimator alpha = ObjectAnimator.ofFloat(ripple, HexDecryptUtils.decrypt(new byte[]{}, 141), 1, 0.7f, 0);


		// Each child animator repeats by itself. The set's start delay only offsets the first
		// cycle, and set.setDuration gives every child 2000 ms.
		animatorX.setRepeatCount(ObjectAnimator.INFINITE);
		animatorY.setRepeatCount(ObjectAnimator.INFINITE);
		alpha.setRepeatCount(ObjectAnimator.INFINITE);

		set.setDuration(2000);
		set.setStartDelay(offsetDelay);
		set.play(animatorX).with(animatorY).with(alpha);
		return set;
	}

	/**
	 * 平移及渐隐动画
	 */
	private AnimatorSet createRotateAnimator(View ring, long offsetDelay, int maxDistance) {
		AnimatorSet set = new AnimatorSet();
		// The first 35 keyframes are evenly spaced, and the last 5 climb to maxDistance. Example
		// with maxDistance 60: step 2, avgDistance ≈ 1.657, frame 34 ≈ 56.3, then 58.4, 58.8,
		// 59.2, 59.6, 60.
		float singleTranslationDistance = maxDistance / 30.0f;//单次每帧移动的距离

		float[] translationAry = new float[40];//35帧匀速移动,5帧加速复位
		float avgDistance = 29.0f * singleTranslationDistance / 35.0f;//定义一个平均移动距离
		for (int i = 0; i < 35; i++) {//35帧匀速移动
			translationAry[i] = i * avgDistance;
		}
		int offset = 1;
		float jumpDistance = singleTranslationDistance / 5.0f;//跳帧移动距离
		for (int i = 35; i < 40; i++) {
			translationAry[i] = maxDistance - singleTranslationDistance + offset * jumpDistance;//5帧加速复位
			offset++;
		}
		ObjectAnimator animatorX = ObjectAnimator.ofFloat(ring, Base64DecryptUtils.decrypt(new byte[]{}, 11), translationAry);
		// These 40 values pair one to one with the 40 translation keyframes: 0 up to 0.9 over the
		// first ten, 1 for six, then down by 1/24 each to 0.
		ObjectAnimator alpha = ObjectAnimator.ofFloat(ring, HexDecryptUtils.decrypt(new byte[]{}, 155), 0, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1f, 1f, 1f, 1f, 1f, 0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f, 0.625f, 0.5833334f, 0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f, 0.25f, 0.20833334f, 0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0f);
		animatorX.setRepeatCount(ObjectAnimator.INFINITE);
		alpha.setRepeatCount(ObjectAnimator.INFINITE);
		// Keyframes are spread evenly over 2000 ms, so each of the 39 intervals lasts about 51 ms.
		set.setDuration(2000);
		set.setStartDelay(offsetDelay);
		set.play(animatorX).with(alpha);
		return set;
	}

	/**
	 * 设置箭头初始位置
	 */
	private void setupRing(ImageView ring, long offsetDelay, int width, int height) {
		// Example: a view 300 px wide, a 240x60 button and a distance of 20 px give a square side
		// of 12, rightMargin (300-120)/2 - 15 = 75 and maxDistance 75 - 30 - 20 = 25.
		int distance = DensityUtils.dp2px(getContext(),10);
		LayoutParams layoutParams = new LayoutParams(height / 5, height / 5);
		layoutParams.rightMargin = ((viewWidth - width / 2) / 2) - height / 4;
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		ring.setLayoutParams(layoutParams);
		int maxDistance = layoutParams.rightMargin - (viewWidth - width) / 2 
				- distance;
		animators.add(createRotateAnimator(ring, offsetDelay, maxDistance));
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		try {
			// Cancelling ends the infinite repeats; any exception thrown while doing so is
			// swallowed.
			for (AnimatorSet set : animators) {
				set.cancel();
			}
			animators.clear();
		} catch (Exception e) {
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			viewWidth = widthSize;
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			viewHeight = heightSize;
		}
		// Example: an exact 300x90 gives buttonHeight 60 and buttonWidth min(300, 240) = 240.
		if (!laidOut && viewWidth > 0 && viewHeight > 0) {
			laidOut = true;
			int buttonHeight = (viewHeight * 2 / 3);
			int buttonWidth = Math.min(buttonHeight * 5, viewWidth * 4 / 5);
			layoutViews(buttonWidth, buttonHeight);
		}
	}
	/**
	 * 设置按钮颜色
	 */
	public void setButtonColor(int buttonColor) {
		ColorDrawable bgDrawable = new ColorDrawable(buttonColor);
		// The color is set as buttonCircle's image, not as its background.
		buttonCircle.setImageDrawable(bgDrawable);
	}

	/**
	 * 设置波纹颜色
	 *
	 * @param color 颜色
	 */
	public void setRipplesColor(int color) {
		ColorDrawable bgDrawable = new ColorDrawable(color);
		// Both ripples share one drawable instance.
		outerRipple.setImageDrawable(bgDrawable);
		innerRipple.setImageDrawable(bgDrawable);
	}
}
