/*
 * Glide request listener that logs load failures at verbose level under the GlideUtils tag and
 * otherwise leaves Glide's normal handling untouched.
 */
package com.zx.imoa.Utils.glide;

import android.util.Log;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class GildeRequestListener implements RequestListener {
    @Override
    public boolean onResourceReady( Object resource,  Object model,  Target target,  boolean isFromMemoryCache,  boolean isFirstResource) {
        // Returning false lets Glide put the resource on the target as usual.
        return false;
    }

    @Override
    public boolean onException( Exception e,  Object model,  Target target,  boolean isFirstResource) {
        Log.v("GlideUtils", "exception:" + e);
        // Returning false means the failure is not marked as handled, so Glide's own error
        // handling still runs.
        return false;
    }
}
