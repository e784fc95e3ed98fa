/*
 * Callback with one method that receives a single string result.
 */
package com.zx.imoa.Tools.image.callback;

/**
 * 返回一个字符串的回调
 */
public interface CallbackImplString {

    void onString(String msg);
}
