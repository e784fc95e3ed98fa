/*
 * Fades a view from fully transparent to opaque over 300 ms; Glide calls animate when it shows a
 * loaded image.
 */
package com.zx.imoa.Utils.glide;

import android.animation.ObjectAnimator;
import android.view.View;

import com.bumptech.glide.request.animation.ViewPropertyAnimation;

/**
 * 图片加载完成后的淡入动画
 */
public class GlideAnimator implements ViewPropertyAnimation.Animator {

    @Override
    public void animate(View view) {
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        fadeIn.setDuration(300);
        fadeIn.start();
    }
}
