/*
 * Completion callback for image compression; onFile receives the compressed file and onError
 * signals failure.
 */
package com.zx.imoa.Tools.image.callback;

import java.io.File;

/**
 * 图片压缩回调：成功返回压缩后的文件，失败时调用方上传原图
 */
public interface FileCallbackImpl {

    void onFile(File file);

    void onError();
}
