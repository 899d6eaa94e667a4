/*
 * Shows the picture named by the launch extra and, on confirm, saves its square crop as the head
 * picture file. initData decodes a subsampled copy into the picture field, shows it, and finishes
 * the activity as cancelled when nothing could be decoded. The confirm click passes that field to
 * saveHeadPic, and its boolean picks the result code. Cancel only finishes as cancelled.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.jalsalia.vsdmj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture named by the "filename" extra (a file in the app's external pictures
 * directory) to its centred square, as the square frame shows it, and saves it as a 200 x 200
 * head_pic.jpg beside it: the file UserInfoActivity uploads. Answers RESULT_OK only when saved.
 */
public class GetHeadPicActivity extends BaseActivity implements View.OnClickListener {
    private static final int HEAD_PIC_SIZE = 200;
    /** Longest side the picture is decoded at; enough for a 200 px crop. */
    private static final int MAX_DECODE_SIZE = 1024;

    private ImageView ivHeadPic;
    /**
     * Set once in initData and read by saveHeadPic. When it stays null, initData finishes the
     * activity, so the buttons are not meant to be used.
     */
    private Bitmap picture;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_get_head_pic;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivHeadPic = (ImageView) findViewById(R.id.iv_head_pic);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tv_head_pic_confirm).setOnClickListener(this);
        findViewById(R.id.tv_head_pic_cancel).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String fileName = getIntent().getStringExtra("filename");
        // A missing extra leaves picture null, which is then handled like an unreadable file.
        if (fileName != null) {
            picture = decode(new File(getPicturesDir(), fileName));
        }
        if (picture == null) {
            ToastUtils.showToast(R.string.get_head_pic_unreadable);
            setResult(Activity.RESULT_CANCELED);
            finish();
            // Returning here keeps setImageBitmap from getting a null picture.
            return;
        }
        ivHeadPic.setImageBitmap(picture);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_head_pic_confirm) {
            if (saveHeadPic()) {
                setResult(Activity.RESULT_OK);
            } else {
                ToastUtils.showToast(R.string.get_head_pic_save_failed);
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        } else if (v.getId() == R.id.tv_head_pic_cancel) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    private File getPicturesDir() {
        return getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    private static Bitmap decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the size. A file that does not decode leaves no positive width
        // or height, so it returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // The sample doubles while halving again would still keep the longest side at least 1024.
        // Example: 4000 x 3000 gives 4000/2 = 2000 ≥ 1024, so sample becomes 2. Then 4000/4 = 1000
        // stops the loop, and the decode comes out about 2000 x 1500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // This full decode can still return null, and initData treats that like an unreadable
        // file.
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Centre square, scaled to HEAD_PIC_SIZE, written as JPEG over the last head_pic.jpg.
     */
    private boolean saveHeadPic() {
        // Example: for 2000 x 1500, side is 1500 and the crop starts at x 250, y 0, taking the
        // centre square.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);
        // The filter flag smooths the downscale from side to 200 px.
        Bitmap head = Bitmap.createScaledBitmap(square, HEAD_PIC_SIZE, HEAD_PIC_SIZE, true);
        FileOutputStream out = null;
        try {
            // Opening the stream replaces any earlier head_pic.jpg.
            out = new FileOutputStream(new File(getPicturesDir(), "head_pic.jpg"));
            // compress reports failure as false, which leads onClick to the toast and a cancelled
            // result.
            return head.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the file is complete or compress already failed
                }
            }
        }
    }
}
