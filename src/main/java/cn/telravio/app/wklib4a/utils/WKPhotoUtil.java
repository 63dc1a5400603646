/*
 * Gets a square profile picture from the gallery or camera via the system crop screen. clickPhoto
 * or clickCamera starts the first activity; the host must forward its onActivityResult here, which
 * sends a picked or captured image to the crop activity and, on the crop result, saves the
 * returned bitmap as JPEG and passes it to IImageCallBack with its file path. The camera capture
 * and the saved crop share one file name, in the storage root and in a crop folder.
 */
package cn.telravio.app.wklib4a.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 从相册或相机获取头像裁剪
 */
public class WKPhotoUtil {
    private static final String WK_CROP_FILE = "WK_CROP_FILE.jpg";
    /**
     * Built once when the class loads, from the external storage root.
     */
    private static final String SavePath = Environment.getExternalStorageDirectory().toString() + "/crop/";

    /**
     * Set when the last crop file could not be opened for writing.
     */
    private boolean mCropSaveFailed;

    /**
     * The host must pass requestCode through unchanged and keep its own requests off 1, 2 and 3.
     */
    private static final int Code_PHOTO = 1, Code_CAMERA = 2, Code_CROP = 3;

    public void clickPhoto(Activity activity) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(pickIntent, Code_PHOTO);
    }

    public void clickCamera(Activity activity) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to a fixed file, so the Code_CAMERA result reads it back from that
        // path rather than from the intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), WK_CROP_FILE)));
        activity.startActivityForResult(cameraIntent, Code_CAMERA);
    }

    /***
     * 页面重写回调里面写 mPhotoUtil.onActivityResult(this, requestCode, resultCode,
     * data, new IImageCallBack() { //该回调接口返回图片结果，路径结果，用来页面加载图片和在页面赋值获取上传图片路径地址处理
     * 
     * @Override public void onResult(Bitmap bitmap, String photoPath) {
     *           tv_photo.setText("裁剪结构 ");
     *           iv_photo.setImageBitmap(bitmap); mPhotoPath =
     *           photoPath; } });
     */
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data,
            IImageCallBack callback) {
        // Other codes fall to default, so every result can be forwarded here.
        switch (requestCode) {
        case Code_PHOTO:
            if (resultCode == Activity.RESULT_OK) {
                Uri photoCameraUri = data.getData();
                cropPhoto(activity, photoCameraUri);
            }
            break;
        case Code_CAMERA:
            if (resultCode == Activity.RESULT_OK) {
                File f = new File(Environment.getExternalStorageDirectory(), WK_CROP_FILE);
                Uri photoUri = Uri.fromFile(f);
                cropPhoto(activity, photoUri);
            }
            break;
        case Code_CROP:
            // resultCode is not checked here; the bitmap comes from the data extra that
            // cropPhoto's return-data requests.
            if (data != null) {
                Bundle extras = data.getExtras();
                Bitmap bmp_result = extras.getParcelable("data");
                setPicToSD(bmp_result);
                // If storage is not mounted, setPicToSD returns with the flag cleared, so the path
                // is still passed.
                callback.onResult(bmp_result, mCropSaveFailed ? null : SavePath + WK_CROP_FILE);
            }
            break;
        default:
            break;
        }
    }

    private void cropPhoto(Activity activity, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // Asks for a 1:1 crop scaled to 150 by 150 pixels.
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, Code_CROP);
    }

    /**
     * 把bitMap写入SD卡
     * 
     * @param mBitmap
     */
    private void setPicToSD(Bitmap mBitmap) {
        // Reset first so an earlier failure does not null this call's path.
        mCropSaveFailed = false;
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        FileOutputStream b = null;
        File file = new File(SavePath);
        // If the folder cannot be made, the open below throws FileNotFoundException and sets the
        // flag.
        if (!file.exists())
            file.mkdirs();
        String imageName = SavePath + WK_CROP_FILE;
        L.wj("imageName : " + imageName);
        try {
            b = new FileOutputStream(imageName);
            // Quality 100 means the least JPEG compression. A FileNotFoundException leaves no
            // file, and the callback then gets a null path.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b); // 把数据写入文件
        } catch (FileNotFoundException e) {
            mCropSaveFailed = true;
            e.printStackTrace();
        } finally {
            try {
                if (b != null) {
                    // Runs whether or not compress succeeded; a close failure is only logged and
                    // leaves the flag unchanged.
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public interface IImageCallBack {
        /***
         * @param bitmap
         *            返回bitmap
         * @param photoPath
         *            返回图片路径
         */
        void onResult(Bitmap bitmap, String photoPath);
    }
}
