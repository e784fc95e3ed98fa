/*
 * Loads images into ImageViews through Glide, mostly from a server address built out of a
 * parameter map. The Builder gathers options, and launch creates a GlideUtil and calls start.
 * start writes token and api_num into the map, builds the GlideUrl with fixed headers, fills in
 * defaults and picks a transformation; init then runs the request. The static getImagefromUri
 * overloads repeat the same address and header build without the builder. Both paths retry once
 * when check_flag is "2", by changing it to "1" in the caller's own map and loading again.
 */
package com.zx.imoa.Utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zx.imoa.HttpConnect.Config.BasicConfig;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.profitcard.callback.CallbackInterface;
import com.zx.imoa.R;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Glide工具，加载网络图片
 */

public class GlideUtil {

    public Context mContext;
    public GlideListener glideListener = null;
    /**
     * 是否跳过决策内存
     */
    public boolean skipMemoryCache = true;
    /**
     * 设置网络缓存策略
     */
    public DiskCacheStrategy diskCacheStrategy = null;
    /**
     * 优先级，未设置时为HIGH
     */
    public Priority priority = null;
    /**
     * 缩率图 范围[0,1]
     */
    public float thumbnail = 1.0f;
    /**
     * 网络请求地址
     */
    public GlideUrl glideUrl = null;
    /**
     * 处理bitmap用的。
     * 效果调用.transform()来实现。有圆角，高斯模糊动画默认两种效果。
     */
    public BitmapTransformation bitmapTransformation = null;

    /**
     * 圆角的位置可随意构造 默认四个角都是圆角
     */
    public boolean isLeftTop = true;
    public boolean isRightTop = true;
    public boolean isLeftBottom = true;
    public boolean isRightBottom = true;
    /**
     * 圆角的半径，单位是dp
     */
    public int radius;
    /**
     * 变换类型
     */
    public Transform transform;
    /**
     * 加载/网络请求失败 默认图片源
     */
    public int errorImgSourceId;
    /**
     * 网络请求参数
     * 这个一般由业务层传递过来
     */
    public Map<String, Object> paramMap;

    /**
     * Kept so that a failed first attempt can call start again with the same target.
     */
    public ImageView view;

    /**
     * 建造者模式，便于扩展
     */
    private GlideUtil(Builder builder) {
        // Every option is copied from the builder, so the builder's defaults win over the
        // initialisers above: skipMemoryCache becomes false and thumbnail becomes 0 unless their
        // setters are called.
        this.mContext = builder.mContext;
        this.glideListener = builder.glideListener;
        this.skipMemoryCache = builder.skipMemoryCache;
        this.diskCacheStrategy = builder.diskCacheStrategy;
        this.paramMap = builder.paramMap;
        this.priority = builder.priority;
        this.thumbnail = builder.thumbnail;
        this.transform = builder.transform;
        this.errorImgSourceId = builder.errorImgSourceId;
        this.radius = builder.radius;
        this.isLeftTop = builder.isLeftTop;
        this.isRightTop = builder.isRightTop;
        this.isLeftBottom = builder.isLeftBottom;
        this.isRightBottom = builder.isRightBottom;
    }

    /**
     * Usual chain: with(context), then setParamMap and any other setters, then launch(view).
     */
    public static GlideUtil.Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * 配置参数
     */
    private void start(final ImageView view) {
        /**
         * 参数及接口号在此处设置
         */
        paramMap.put("token", MySharedPreferences.getInstance().getToken());
        // start writes into the map from setParamMap, so that map must be given and must accept
        // puts. Each call, the retry included, overwrites token and api_num with current values.
        paramMap.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_GetImgInfo);

        // Stored before the request is built, because the failure listener calls start(view) again
        // with this field.
        this.view = view;

        /**
         * 构建网络请求
         */
        glideUrl = new GlideUrl(getParamMap(paramMap), new LazyHeaders.Builder()

//                默认添加的
                .addHeader("version", "2.0.14")
                .addHeader("sso_module", "IMOA")
                .addHeader("sso_system", "android")
                .addHeader("Accept-Charset", "UTF-8")
                .addHeader("sso_plat_code", BasicConfig.SSO_PLAT_CODE)
                .build());

        // 0 means no error image was set, since the builder's int field starts at 0. These
        // defaults are written back into the fields, so a retry finds them already filled.
        if (errorImgSourceId == 0) {
            errorImgSourceId = R.mipmap.icon_zanwu;
        }
        if (diskCacheStrategy == null) {
            diskCacheStrategy = DiskCacheStrategy.NONE;
        }
        if (priority == null) {
            priority = Priority.HIGH;
        }

        /**
         * 外界没有配置时，默认不做图片处理
         */
        if (transform == Transform.CUSTOM) {
            // CUSTOM builds rounded corners from radius in dp and the four flags. With all four
            // true, both constructors draw the same thing, because the longer one only sets the
            // flags.
            if (isLeftTop && isRightTop
                    && isLeftBottom && isRightBottom) {
                bitmapTransformation = new GlideRoundTransform(mContext, radius);
            } else {
                bitmapTransformation = new GlideRoundTransform(mContext, radius,
                        isLeftTop, isRightTop, isLeftBottom, isRightBottom);
            }
        }
        // The three checks are independent. A null transform leaves bitmapTransformation
        // unchanged, which is null on a first call, so init then adds no transformation.
        if (transform == Transform.BLUR) {
            bitmapTransformation = new BlurTransformation(mContext);
        }
        if (transform == Transform.CIRCLE) {
            bitmapTransformation = new GlideCircleTransform(mContext);
        }

        // The range check runs after the setup above. When it fails, it only shows a toast and
        // returns, so no request starts and no listener method is called. The builder's unset
        // value of 0 passes.
        if (thumbnail < 0.0f || thumbnail > 1.0f) {
            ToastUtils.getInstance().showShortToast("缩略设置范围必须在0到1之间");
            return;
        }

        init();
    }

    /**
     * 创建图片
     */
    private void init() {
        // Must run after start, because glideUrl, errorImgSourceId, diskCacheStrategy, priority
        // and bitmapTransformation are only settled there.
        BitmapRequestBuilder<GlideUrl, Bitmap> request = Glide.with(mContext)
                .load(glideUrl)
                .asBitmap()
                .error(errorImgSourceId)
                .listener(new RequestListener<GlideUrl, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<Bitmap> target, boolean isFirstResource) {
                        // When check_flag reads "2", one retry is allowed. Setting it to "1" in
                        // the same map means a second failure skips this branch and reaches
                        // onError. Any other value, or no key at all, reports the error at once.
                        if ("2".equals(CommonUtils.getO(paramMap, "check_flag"))) {
                            /**
                             * check_flag为2时失败，则改为1重试一次
                             */
                            paramMap.put("check_flag", "1");
                            // The retry goes through start again, so the URL is rebuilt with the
                            // changed check_flag.
                            start(view);
                        } else {
                            /**
                             * 若只试一次且失败时，就回调失败
                             */
                            if (glideListener != null) {
                                glideListener.onError();
                            }
                        }
                        // Returning false leaves the failure to Glide, so the error image is still
                        // set on the view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, GlideUrl model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (glideListener != null) {
                            glideListener.onSuccess();
                        }
                        // false lets Glide put the bitmap into the view and run the GlideAnimator
                        // animation.
                        return false;
                    }
                });
        if (bitmapTransformation != null) {
            request = request.transform(bitmapTransformation);
        }
        // Unlike the static loaders, this path applies the builder's memory cache, disk cache,
        // priority and thumbnail settings.
        request.skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(diskCacheStrategy)
                .priority(priority)
                .thumbnail(thumbnail)
                .animate(new GlideAnimator())
                .into(view);
    }

    /**
     * 图片请求的结果回调
     */
    public interface GlideListener {
        void onSuccess();

        void onError();
    }

    public GlideListener getGlideCallBackListener() {
        return glideListener;
    }

    /**
     * The listener callbacks read this field when they fire, so a listener set after launch still
     * hears the result.
     */
    public void setGlideCallBackListener(GlideListener glideListener) {
        this.glideListener = glideListener;
    }

    /**
     * 加载网络图片
     */
    public static void getImagefromUri(final Context context, final ImageView view, final Map<String, Object> map) {
        // Same address and header build as start, but with a fixed error image, no transformation,
        // and no cache, priority or thumbnail settings of its own.
        map.put("token", MySharedPreferences.getInstance().getToken());
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_GetImgInfo);

        GlideUrl url = new GlideUrl(getParamMap(map),
                new LazyHeaders.Builder()
                        .addHeader("version", "2.0.14")
                        .addHeader("sso_module", "IMOA")
                        .addHeader("sso_system", "android")
                        .addHeader("Accept-Charset", "UTF-8")
                        .addHeader("sso_plat_code", BasicConfig.SSO_PLAT_CODE)
                        .build());

        Glide.with(context)
                .load(url)
                .asBitmap()
                .error(R.mipmap.icon_zanwu)
                .listener(new RequestListener<GlideUrl, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<Bitmap> target, boolean isFirstResource) {
                        if ("2".equals(CommonUtils.getO(map, "check_flag"))) {
                            /**
                             * check_flag为2时失败，则改为1重试一次
                             */
                            map.put("check_flag", "1");
                            // The retry calls this same overload, so after a second failure, with
                            // check_flag now "1", only the error image is shown and nothing is
                            // reported.
                            getImagefromUri(context, view, map);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, GlideUrl model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        return false;
                    }
                })
                .animate(new GlideAnimator())
                .into(view);
    }

    /**
     * 加载网络图片，且加载失败后显示的资源为指定id资源
     */
    public static void getImagefromUri(final Context context, final ImageView view, final Map<String, Object> map, int sourceId) {
        // Like the overload above, but the first attempt shows sourceId when loading fails.
        map.put("token", MySharedPreferences.getInstance().getToken());
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_GetImgInfo);

        GlideUrl url = new GlideUrl(getParamMap(map),
                new LazyHeaders.Builder()
                        .addHeader("version", "2.0.14")
                        .addHeader("sso_module", "IMOA")
                        .addHeader("sso_system", "android")
                        .addHeader("Accept-Charset", "UTF-8")
                        .addHeader("sso_plat_code", BasicConfig.SSO_PLAT_CODE)
                        .build());

        Glide.with(context)
                .load(url)
                .asBitmap()
                .error(sourceId)
                .listener(new RequestListener<GlideUrl, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<Bitmap> target, boolean isFirstResource) {
                        if ("2".equals(CommonUtils.getO(map, "check_flag"))) {
                            /**
                             * check_flag为2时失败，则改为1重试一次
                             */
                            map.put("check_flag", "1");
                            getImagefromUri(context, view, map);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, GlideUrl model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        return false;
                    }
                })
                .animate(new GlideAnimator())
                .into(view);
    }

    /**
     * 加载网络图片，并在加载成功或失败后回调
     */
    public static void getImagefromUri(final Context context, final ImageView view, final Map<String, Object> map, final CallbackInterface callback) {
        // The caller's callback hears one result per load chain: onSuccess from any attempt, or
        // onError once no retry is left.
        map.put("token", MySharedPreferences.getInstance().getToken());
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_GetImgInfo);

        GlideUrl url = new GlideUrl(getParamMap(map),
                new LazyHeaders.Builder()
                        .addHeader("version", "2.0.14")
                        .addHeader("sso_module", "IMOA")
                        .addHeader("sso_system", "android")
                        .addHeader("Accept-Charset", "UTF-8")
                        .addHeader("sso_plat_code", BasicConfig.SSO_PLAT_CODE)
                        .build());

        Glide.with(context)
                .load(url)
                .asBitmap()
                .error(R.mipmap.icon_zanwu)
                .listener(new RequestListener<GlideUrl, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<Bitmap> target, boolean isFirstResource) {
                        if ("2".equals(CommonUtils.getO(map, "check_flag"))) {
                            /**
                             * check_flag为2时失败，则改为1重试一次
                             */
                            map.put("check_flag", "1");
                            // The retry passes the callback on, so it hears the retried result.
                            getImagefromUri(context, view, map, callback);
                        } else {
                            callback.onError();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, GlideUrl model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        callback.onSuccess();
                        return false;
                    }
                })
                .animate(new GlideAnimator())
                .into(view);
    }

    /**
     * 加载资源图片
     */
    public void getImageFromRes(Context context, ImageView view, int resourceId) {
        // Loads a drawable resource, with the launcher icon shown until it is ready.
        Glide.with(context)
                .load(resourceId)
                .placeholder(R.mipmap.ic_launcher)
                .into(view);
    }

    /**
     * 加载本地图片
     */
    public static void getImageFromFile(Context context, ImageView view, String fileName) {
        File file = new File(fileName);
        // SOURCE keeps the original file data in Glide's disk cache rather than resized results.
        Glide.with(context)
                .load(file)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.icon_zanwu)
                .into(view);
    }

    /**
     * 加载本地图片
     */
    public static void getImageFromFile(Context context, ImageView view, String fileName, float thumbnail) {
        File file = new File(fileName);
        // thumbnail first loads a copy at that fraction of the view's size; for example, 0.1 gives
        // a tenth-size preview that is shown until the full image arrives.
        Glide.with(context)
                .load(file)
                .thumbnail(thumbnail)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.icon_zanwu)
                .into(view);
    }

    /**
     * Builds the request address as the upload server base plus key=value pairs, each followed by
     * &, in the map's iteration order. For example, with token=abc and api_num=N and no ? in the
     * base, it gives base?token=abc&api_num=N&. A null or empty map gives the base followed by ?.
     */
    public static String getParamMap(Map<String, Object> paramMap) {
        String url = BasicConfig.SERVER_NAME_UPLOADFILE;
        StringBuffer sbf = new StringBuffer();
        Map<String, Object> backMap = null != paramMap ? paramMap : new HashMap<String, Object>();
        for (Map.Entry<String, Object> entry : backMap.entrySet()) {
            sbf.append(entry.getKey());
            sbf.append("=");
            sbf.append(entry.getValue());
            sbf.append("&");
        }
        // If the base already has a query, the pairs are joined with & instead of a second ?.
        if (url.indexOf("?") > -1) {
            url += "&" + sbf;
        } else {
            url += "?" + sbf;
        }
        return url;
    }

    /**
     * Holds options until launch. build is private, so launch is the only way to use it, and each
     * launch makes a new GlideUtil from the values held at that moment.
     */
    public static class Builder {

        /**
         * 是否跳过决策内存
         */
        private boolean skipMemoryCache;
        /**
         * 设置网络缓存策略
         */
        private DiskCacheStrategy diskCacheStrategy;
        /**
         * 优先级
         */
        private Priority priority;
        /**
         * 缩率图
         */
        private float thumbnail;

        /**
         * 圆角的位置可随意构造 默认四个角都是圆角
         */
        private boolean isLeftTop = true;
        private boolean isRightTop = true;
        private boolean isLeftBottom = true;
        private boolean isRightBottom = true;
        /**
         * 圆角的半径，单位是dp
         */
        private int radius;
        /**
         * Left null, no transformation is applied.
         */
        private Transform transform;

        /**
         * 加载/网络请求失败图片
         */
        private int errorImgSourceId;

        /**
         * 网络请求参数
         */
        private Map<String, Object> paramMap;

        /**
         * 请求结果回调
         */
        private GlideListener glideListener = null;
        /**
         * 上下文
         */
        private Context mContext;

        Builder(Context context) {
            this.mContext = context;
        }

        private GlideUtil build() {
            return new GlideUtil(this);
        }

        /**
         * Only read when the transform is CUSTOM; a false flag keeps that corner square.
         */
        public Builder setRoundCorners(boolean isLeftTop, boolean isRightTop, boolean isLeftBottom, boolean isRightBottom) {
            this.isLeftTop = isLeftTop;
            this.isRightTop = isRightTop;
            this.isLeftBottom = isLeftBottom;
            this.isRightBottom = isRightBottom;
            return this;
        }

        /**
         * In dp; GlideRoundTransform converts it to pixels, and it is only read for CUSTOM.
         */
        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setErrorImgSourceId(int errorImgSourceId) {
            this.errorImgSourceId = errorImgSourceId;
            return this;
        }

        public Builder setTransform(Transform transform) {
            this.transform = transform;
            return this;
        }

        /**
         * Must be within 0 to 1, or start stops with a toast and loads nothing.
         */
        public Builder setThumbnail(float thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public Builder setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }


        /**
         * The map is kept as given. start and the retry write token, api_num and check_flag into
         * it, so the caller sees those changes.
         */
        public Builder setParamMap(Map<String, Object> paramMap) {
            this.paramMap = paramMap;
            return this;
        }

        public Builder setSkipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public Builder setListener(GlideListener glideListener) {
            this.glideListener = glideListener;
            return this;
        }

        /**
         * Each call starts a fresh load into view.
         */
        public void launch(ImageView view) {
            build().start(view);
        }
    }

}
