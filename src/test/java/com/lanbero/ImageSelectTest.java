/*
 * Robolectric tests of the image-picking flow that ImageSelect starts. They cover the gallery
 * request and its replies to the game, the sandbox copy engine, the crop screen's settings and
 * image loading, and the permission-denied dialog. Each test starts the game and the picker
 * afresh, then calls PictureSelector's configured engines and listeners directly instead of going
 * through its screens. It then checks the intents, files, dialogs and actions that result.
 */
package com.lanbero;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanbero.gamesdk.common.Picture.ImageSelect;
import com.lanbero.gamesdk.common.R;
import com.lanbero.gamesdk.common.action.Action;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImageSelectTest extends SdkTest {
    /**
     * The activity-for-result the picker started, kept so results can be sent back against its
     * intent.
     */
    private ShadowActivity.IntentForResult gallery;
    /**
     * The config PictureSelector holds after the picker starts, read to reach the engines
     * ImageSelect installed.
     */
    private SelectorConfig selectorConfig;

    /**
     * The game starts picking: the gallery opens for 909.
     */
    private void startSelect() throws Exception {
        startGame();
        // PictureSelector ignores a call within 600 ms of its last one (kept across tests).
        staticField(DoubleUtils.class, "lastClickTime").set(null, -1000L);
        // Starting must launch an activity for result; otherwise the next line gets null.
        ImageSelect.getInstant(game).startSelect();
        gallery = shadowOf(game).getNextStartedActivityForResult();
        selectorConfig = SelectorProviders.getInstance().getSelectorConfig();
    }

    /**
     * Engines and listeners that take a Fragment need one attached to a running activity.
     * commitNow attaches it right away, and activities they start go to this host, not the game.
     */
    private static Fragment fragmentInNewActivity() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "picker").commitNow();
        return fragment;
    }

    /**
     * Writes a real 120x80 PNG into the game's files directory, so decoders and copy engines have
     * an actual image to read.
     */
    private File imageFile() throws Exception {
        File file = new File(game.getFilesDir(), "picked.png");
        Bitmap bmp = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xff22aa66);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void pickedImageReachesTheGameAndCancelReportsError() throws Exception {
        startSelect();
        // 909 is SDKActionResponse.SELECT_IMAGE_REQUEST, the only request code that module
        // answers.
        assertEquals(909, gallery.requestCode);
        assertNotNull(selectorConfig.cropFileEngine);
        assertNotNull(selectorConfig.uriToFileTransformEngine);

        LocalMedia media = LocalMedia.generateLocalMedia(imageFile().getAbsolutePath(), "image/png");
        // Marking the media as cropped makes its available path the crop path, which the reply
        // must carry instead of the original file.
        media.setCut(true);
        media.setCutPath(game.getCacheDir() + "/Sandbox/CROP_1.png");
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        // putIntentResult builds the result intent the picker would return, and receiveResult
        // delivers it to the game activity against the gallery's request.
        shadowOf(game).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        Action reply = reply("native-reply-select-image");
        assertEquals(0, reply.meta.errCode);
        assertEquals(media.getCutPath(), reply.extra.get("path"));

        // A cancel with no data must come back as an error carrying the user_cancle text.
        shadowOf(game).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertEquals(game.getString(R.string.user_cancle), reply("native-reply-select-image").meta.errMsg);
    }

    @Test
    public void sandboxEngineAnswersTheCopyKeyedBySource() throws Exception {
        startSelect();
        String source = imageFile().getAbsolutePath();
        final Map<String, String> copies = new HashMap<>();
        // The callback records each source path against its copy, so the copy is found by the path
        // that went in. A non-empty file shows the image was written.
        selectorConfig.uriToFileTransformEngine.onUriToFileAsyncTransform(game, source, "image/png",
                (srcPath, resultPath) -> copies.put(srcPath, resultPath));
        assertTrue(new File(copies.get(source)).length() > 0);
    }

    @Test
    public void cropIsSquareIntoTheSandboxWithTheDefaultColours() throws Exception {
        startSelect();
        Fragment fragment = fragmentInNewActivity();
        Uri source = Uri.fromFile(imageFile());
        // Any request code works here; only the started intent is checked.
        selectorConfig.cropFileEngine.onStartCrop(fragment, source, Uri.fromFile(new File(game.getCacheDir(), "out.png")),
                new ArrayList<String>(), 69);
        Intent crop = shadowOf(fragment.requireActivity()).getNextStartedActivityForResult().intent;
        // The crop engine must start UCrop's own activity from the fragment's host, with the
        // source image as input.
        assertEquals(UCrop.CROP_ACTIVITY, crop.getComponent().getClassName());
        assertEquals(source, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // Both ratio extras at 1 make the crop square. The output directory is the Sandbox folder
        // under the game's cache directory.
        assertEquals(1f, crop.getFloatExtra("AspectRatioX", 0), 0);
        assertEquals(1f, crop.getFloatExtra("AspectRatioY", 0), 0);
        assertEquals(game.getCacheDir().getAbsolutePath() + "/Sandbox/", crop.getStringExtra("CropOutputPathDir"));
        // The bar colours come from PictureSelector's own grey and white resources.
        int grey = ContextCompat.getColor(game, com.luck.picture.lib.R.color.ps_color_grey);
        assertEquals(grey, crop.getIntExtra("StatusBarColor", 0));
        assertEquals(grey, crop.getIntExtra("ToolbarColor", 0));
        assertEquals(ContextCompat.getColor(game, com.luck.picture.lib.R.color.ps_color_white),
                crop.getIntExtra("ToolbarWidgetColor", 0));

        // The crop screen loads its image through the engine the crop was given.
        Field engine = UCrop.class.getDeclaredField("imageEngine");
        engine.setAccessible(true);
        // A one-element array lets the lambda hand the bitmap back to the test.
        final Bitmap[] loaded = new Bitmap[1];
        ((UCropImageEngine) engine.get(null)).loadImage(game, source, 60, 60, data -> loaded[0] = data);
        // Polls up to 200 times, 10 ms apart (about 2 s in all), idling the main looper each time
        // so a load posted there can deliver its result.
        for (int i = 0; i < 200 && loaded[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(loaded[0]);
    }

    @Test
    public void permissionDialogOpensSettingsOrRepliesDenied() throws Exception {
        startSelect();
        Fragment fragment = fragmentInNewActivity();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // Calling the listener directly shows the permission dialog; checking the title text in
        // the dialog_title view confirms it is the expected dialog.
        selectorConfig.onPermissionDeniedListener.onDenied(fragment, permissions, 1, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.permission_dialog_title),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // The action button must close the dialog and open the app's details screen in settings.
        dialog.findViewById(R.id.dialog_action).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(fragment.requireActivity()).getNextStartedActivityForResult().intent.getAction());

        // A second denial, answered with cancel this time, must reply an error to the game and
        // finish the picker's host activity.
        selectorConfig.onPermissionDeniedListener.onDenied(fragment, permissions, 1, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        assertEquals("权限被拒绝", reply("native-reply-select-image").meta.errMsg);
        assertTrue(fragment.requireActivity().isFinishing());
    }
}
