/*
 * Names the bitmap effects GlideUtil applies: circle, blur, or rounded corners.
 */
package com.zx.imoa.Utils.glide;

/**
 * 图片变换类型
 */

public enum Transform {
    CIRCLE,
    BLUR,
    CUSTOM
}
