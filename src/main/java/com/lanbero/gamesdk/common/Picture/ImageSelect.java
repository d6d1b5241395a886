/*
 * Lets the user pick one image from the system gallery through PictureSelector, copies the chosen
 * file into the app sandbox, and crops it to a square with UCrop. getInstant keeps a single
 * ImageSelect tied to the activity that last asked for it. startSelect wires three helpers into
 * the selector: MeSandboxFileEngine for the sandbox copy, ImageFileCropEngine for cropping, and
 * MeOnPermissionDeniedListener for a refused permission. ImageFileCropEngine calls buildOptions,
 * which reads the shared activity and selectorStyle fields to set the crop screen's look and
 * output folder. The outcome returns to the activity's result handling under
 * SDKActionResponse.SELECT_IMAGE_REQUEST.
 */
package com.lanbero.gamesdk.common.Picture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lanbero.gamesdk.common.ActionCallback;
import com.lanbero.gamesdk.common.action.Action;
import com.lanbero.gamesdk.common.sdk.SDKActionResponse;
import com.lanbero.gamesdk.common.utils.CustomDialog;
import com.lanbero.gamesdk.common.utils.SafeMap;
import com.lanbero.gamesdk.common.utils.StrUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionDeniedListener;
import com.luck.picture.lib.permissions.PermissionUtil;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.luck.picture.lib.utils.StyleUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageSelect {

    /**
     * Holds the most recent instance, and getInstant replaces it whenever a different activity
     * asks, so only one activity's selector is kept at a time.
     */
    private static ImageSelect mInstance;
    /**
     * 单例模式
     */
    public static ImageSelect getInstant(Activity actContext){
        // A call from another activity gets a new instance for that activity.
        if(mInstance == null || mInstance.activity != actContext){
            mInstance = new ImageSelect(actContext);
        }
        return mInstance;
    }

    /**
     * Serves as the launching activity, as the identity check in getInstant, and as the source of
     * the cache directory and color resources in buildOptions and getSandboxPath.
     */
    public Activity activity;
    /**
     * Created empty in the constructor and read only by buildOptions, which uses it to decide the
     * crop screen colors.
     */
    private PictureSelectorStyle selectorStyle;

    public ImageSelect(Activity activity){
        this.activity = activity;
        selectorStyle = new PictureSelectorStyle();
    }

    public void startSelect(){
        // Opens the system gallery limited to images, in single-selection mode, and attaches the
        // crop, sandbox-copy and permission-denied handlers defined below.
        PictureSelector.create(activity).openSystemGallery(SelectMimeType.ofImage())
                .setCropEngine(new ImageFileCropEngine())
                .setSandboxFileEngine(new MeSandboxFileEngine())
                .setSelectionMode(SelectModeConfig.SINGLE) // 单选
                .setPermissionDeniedListener(new MeOnPermissionDeniedListener())
                .forSystemResultActivity(SDKActionResponse.SELECT_IMAGE_REQUEST);
    }

    /**
     * 用于自定义权限弹框时的回调处理
     */
    public static class MeOnPermissionDeniedListener implements OnPermissionDeniedListener {
        /**
         * The constructors are private, so outside code cannot create these handlers and
         * ImageSelect builds them itself, as startSelect does.
         */
        private MeOnPermissionDeniedListener() { }
        @Override
        public void onDenied(final Fragment fragment, String[] permissionArray, final int requestCode, com.luck.picture.lib.interfaces.OnCallbackListener<Boolean> call) {
            // The hosting activity supplies the dialog's strings and is the activity that gets
            // finished if the user declines.
            final Activity activity = fragment.getActivity();
            Action action = new Action();
            action.extra = new HashMap<>();
            action.extra.put("message", StrUtils.getString(activity,com.lanbero.gamesdk.common.R.string.permission_dialog_content));
            action.extra.put("title", StrUtils.getString(activity,com.lanbero.gamesdk.common.R.string.permission_dialog_title));
            action.extra.put("cancel",true);
            action.extra.put("actionTest",StrUtils.getString(activity,com.lanbero.gamesdk.common.R.string.permission_dialog_setting));
            action.extra.put("cancelTest",StrUtils.getString(activity,com.lanbero.gamesdk.common.R.string.btn_cancel));
            CustomDialog customDialog = new CustomDialog(activity, action, new ActionCallback() {
                @Override
                public void onActionCallback(Action act) {
                    // The dialog reports the user's choice under the "action" key. The value
                    // "action" opens settings; any other value counts as a refusal.
                    if(SafeMap.transformTo(act.extra,"action", "action").equals("action")){
                        // Opens the app settings screen from the selector's fragment, passing
                        // along the request code the selector supplied.
                        PermissionUtil.goIntentSetting(fragment,requestCode);
                    }else{
                        // Sends a null result with a permission-denied message to
                        // SDKActionResponse before closing the activity, so the caller gets an
                        // answer instead of nothing.
                        SDKActionResponse.getInstance().analyticalSelectResults(null,"权限被拒绝");
                        activity.finish();
                    }
                }
            });
            customDialog.show();
        }
    }

    /**
     * 将选中文件复制到沙盒的转换引擎
     */
    public static class MeSandboxFileEngine implements UriToFileTransformEngine {

        private MeSandboxFileEngine() {
        }

        @Override
        public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType, OnKeyValueResultCallbackListener call) {
            // With no listener the copy is skipped. Otherwise the listener gets the original path
            // as the key and the sandbox copy's path as the value.
            if (call != null) {
                call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
            }
        }
    }

    /**
     * GIF and WebP types, which buildOptions hands to UCrop as types whose cropping is skipped.
     */
    private String[] getNotSupportCrop(){
        return new String[]{PictureMimeType.ofGIF(), PictureMimeType.ofWEBP()};
    }

    /**
     * Not static because onStartCrop calls buildOptions, which needs this instance's activity and
     * selectorStyle.
     */
    public class ImageFileCropEngine implements CropFileEngine {
        private ImageFileCropEngine() {
        }
        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            UCrop.Options options = buildOptions();
            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Loads from a path string straight into the view, resized to 180 by 180
                    // pixels.
                    Glide.with(context).load(url).override(180, 180).into(imageView);
                }
                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, UCropImageEngine.OnCallbackListener<Bitmap> call) {
                    // Loads the image for the crop screen, bounded by the maxWidth and maxHeight
                    // that UCrop passes in, and hands the bitmap back through call.
                    Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            if (call != null) {
                                // A cleared load reports null instead of a bitmap.
                                call.onCall(null);
                            }
                        }
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (call != null) {
                                call.onCall(resource);
                            }
                        }
                    });
                }
            });
            // requireActivity throws if the fragment is no longer attached. The crop result comes
            // back to the fragment under the selector's requestCode.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * Every crop is a fixed 1:1 square with no bottom controls and no free-style resizing, saved
     * under getSandboxPath(), with GIF and WebP skipped. Only the colors change between the
     * branches below.
     */
    private UCrop.Options buildOptions() {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);//是否隐藏底部控件
        options.setFreeStyleCropEnabled(false);//是否允许自由调整裁剪框
        options.setShowCropFrame(true);//是否显示裁剪边框
        options.setShowCropGrid(false);//是否显示裁剪网格
        options.setCircleDimmedLayer(false);//是否圆形剪切
        options.withAspectRatio(1, 1);//比例
        options.setCropOutputPathDir(getSandboxPath());//裁剪图片保存在沙盒路径的文件夹
        options.isCropDragSmoothToCenter(false);//拖动后是否平滑回到中心
        options.setSkipCropMimeType(getNotSupportCrop());//跳过处理的图片类型
        options.isForbidCropGifWebp(true);//不裁剪gif/webp
        options.isForbidSkipMultipleCrop(true);//多选裁剪是否支持跳过
        // Lets the user zoom up to 100 times the starting scale.
        options.setMaxScaleMultiplier(100);//最大缩放倍数

        // selectorStyle supplies the colors only when its main style has a nonzero status bar
        // color. Otherwise the status bar and toolbar are grey and the toolbar widgets are white.
        boolean style = selectorStyle != null && selectorStyle.getSelectMainStyle().getStatusBarColor() != 0;
        if (style) {
            SelectMainStyle mainStyle = selectorStyle.getSelectMainStyle();
            boolean isDarkStatusBarBlack = mainStyle.isDarkStatusBarBlack();
            int statusBarColor = mainStyle.getStatusBarColor();
            options.isDarkStatusBarBlack(isDarkStatusBarBlack);
            if (StyleUtils.checkStyleValidity(statusBarColor)) {
                options.setStatusBarColor(statusBarColor);
                options.setToolbarColor(statusBarColor);
            } else {
                options.setStatusBarColor(ContextCompat.getColor(activity, com.luck.picture.lib.R.color.ps_color_grey));
                options.setToolbarColor(ContextCompat.getColor(activity, com.luck.picture.lib.R.color.ps_color_grey));
            }
            TitleBarStyle titleBarStyle = selectorStyle.getTitleBarStyle();
            if (StyleUtils.checkStyleValidity(titleBarStyle.getTitleTextColor())) {
                options.setToolbarWidgetColor(titleBarStyle.getTitleTextColor());
            } else {
                options.setToolbarWidgetColor(ContextCompat.getColor(activity, com.luck.picture.lib.R.color.ps_color_white));
            }
        } else {
            options.setStatusBarColor(ContextCompat.getColor(activity, com.luck.picture.lib.R.color.ps_color_grey));
            options.setToolbarColor(ContextCompat.getColor(activity, com.luck.picture.lib.R.color.ps_color_grey));
            options.setToolbarWidgetColor(ContextCompat.getColor(activity, com.luck.picture.lib.R.color.ps_color_white));
        }
        return options;
    }

    /**
     * 返回缓存目录下的沙盒目录路径
     */
    private String getSandboxPath() {
        // Uses the app's internal cache directory, not external storage.
        File externalFilesDir = activity.getCacheDir();
        File customFile = new File(externalFilesDir.getAbsolutePath(), "Sandbox");
        if (!customFile.exists()) {
            // The mkdirs result is not checked, so the path is returned whether or not the folder
            // was created.
            customFile.mkdirs();
        }
        // Adds a trailing separator: a cache directory of /x/cache gives /x/cache/Sandbox/.
        return customFile.getAbsolutePath() + File.separator;
    }
}
