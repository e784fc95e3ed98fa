/*
 * Builder entry point for the image picker. builder() collects the single-select flag and the max
 * count, and start launches ImageSelectorActivity for a result from an activity or a fragment. The
 * constants are the extra keys shared by both sides, including the result keys the picker writes.
 */
package com.zx.imoa.Tools.image.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zx.imoa.Tools.image.activity.ImageSelectorActivity;

/**
 * 打开相册选图页面，结果以select_result(图片路径)和is_original返回
 */
public class ImageSelector {
    public static final String MAX_SELECT_COUNT = "max_select_count";
    public static final String IS_SINGLE = "is_single";
    public static final String SELECT_RESULT = "select_result";
    public static final String IS_ORIGINAL = "is_original";

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean isSingle = false;
        /**
         * Stays 0 unless set, and the picker then shows 0 as its limit.
         */
        private int maxSelectCount = 0;

        public Builder setSingle(boolean isSingle) {
            this.isSingle = isSingle;
            return this;
        }

        public Builder setMaxSelectCount(int maxSelectCount) {
            this.maxSelectCount = maxSelectCount;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(getIntent(activity), requestCode);
        }

        public void start(Fragment fragment, int requestCode) {
            // The result goes to the fragment's onActivityResult; getActivity() supplies the
            // intent's context, so the fragment must be attached to an activity.
            fragment.startActivityForResult(getIntent(fragment.getActivity()), requestCode);
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(context, ImageSelectorActivity.class);
            intent.putExtra(MAX_SELECT_COUNT, maxSelectCount);
            intent.putExtra(IS_SINGLE, isSingle);
            return intent;
        }
    }
}
