package cn.telravio.app.wklib4a.utils.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.telravio.app.wklib4a.utils.L;
import cn.telravio.app.wklib4a.utils.WKPhotoUtil;
import cn.wk.libs4a.WKApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照、从相册选图并裁剪 <br>
 * The same steps as {@link WKPhotoUtil} (camera into a file, gallery pick, the crop intent) with
 * sizes of one's own: every picture handed back is at most maxWidth pixels wide, saved as a JPEG
 * in the app's cache folder, and its path given to {@link ITakePhoto#handle(String)}. <br>
 * The host Activity passes each onActivityResult to takePhotoBack, selectPhotoAndCropBack and
 * cropBack; each one only acts on its own request code. The codes are WKPhotoUtil's (1 gallery,
 * 2 camera, 3 crop), so the host must not use 1 to 3 for its own requests.
 */
public class WKTakePhotoUtils {

	/** WKPhotoUtil's codes: 1 gallery, 2 camera, 3 crop. */
	private static final int CODE_PHOTO = 1, CODE_CAMERA = 2, CODE_CROP = 3;
	/** Where the camera writes the picture: one file, overwritten by each new photo. */
	private static final String CAMERA_FILE = "wk_take_photo.jpg";
	private static final int JPEG_QUALITY = 90;

	/** Widest picture handed back, in pixels; a wider one is scaled down. 0: no limit. */
	public int maxWidth = 800;
	/** Side of the square the crop asks for, in pixels. */
	public int CROP_WIDTH = 300;

	private Context context;

	/**
	 * Gives the application whose cache folder the pictures go to. Must come before the *Back
	 * calls (takePhotoBack has no Activity to fall back on).
	 */
	public void initApp(WKApplication app) {
		this.context = app;
	}

	/**
	 * Opens the camera; the photo is written into the cache file that takePhotoBack reads.
	 */
	public void takePhoto(Activity activity) {
		setContext(activity);
		File file = cameraFile();
		if (file.exists()) {
			file.delete();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		start(activity, intent, CODE_CAMERA, "无法打开相机");
	}

	/**
	 * Opens the gallery to pick one picture, which selectPhotoAndCropBack then crops.
	 */
	public void selectPhotoAndCrop(Activity activity) {
		setContext(activity);
		try {
			new WKPhotoUtil().clickPhoto(activity);
		} catch (RuntimeException e) {
			// No gallery app on this device.
			e.printStackTrace();
			WKApplication.showToast("无法打开相册");
		}
	}

	/**
	 * Camera result: the photo, turned upright and scaled to maxWidth, is saved and handed back.
	 * A cancelled camera hands nothing back.
	 */
	public void takePhotoBack(int requestCode, int resultCode, Intent data, ITakePhoto back) {
		if (requestCode != CODE_CAMERA || resultCode != Activity.RESULT_OK || context == null) {
			return;
		}
		Bitmap bitmap = null;
		File file = cameraFile();
		if (file.exists() && file.length() > 0) {
			bitmap = decode(Uri.fromFile(file));
			bitmap = rotate(bitmap, orientation(file));
		} else {
			// A camera that ignores EXTRA_OUTPUT returns a thumbnail instead.
			bitmap = bitmapExtra(data);
		}
		deliver(bitmap, back);
	}

	/**
	 * Gallery result: the picked picture goes to the crop screen, whose result cropBack handles.
	 * Without a crop screen on the device the picture is handed back uncropped, scaled to
	 * maxWidth.
	 */
	public void selectPhotoAndCropBack(int requestCode, int resultCode, Intent data, Activity activity, ITakePhoto back) {
		if (requestCode != CODE_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		setContext(activity);
		Uri uri = data.getData();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_WIDTH);
		intent.putExtra("outputY", CROP_WIDTH);
		intent.putExtra("scale", true);
		intent.putExtra("noFaceDetection", true);
		// The square comes back inside the result Intent, as in WKPhotoUtil.
		intent.putExtra("return-data", true);
		try {
			activity.startActivityForResult(intent, CODE_CROP);
		} catch (RuntimeException e) {
			L.wj("no crop activity, picture used as picked: " + e);
			deliver(decode(uri), back);
		}
	}

	/**
	 * Crop result: the square is saved and handed back. A cancelled crop hands nothing back.
	 */
	public void cropBack(int requestCode, int resultCode, Intent data, Activity activity, ITakePhoto back) {
		if (requestCode != CODE_CROP || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		setContext(activity);
		Bitmap bitmap = bitmapExtra(data);
		if (bitmap == null && data.getData() != null) {
			// Some crop screens write a file and return its Uri instead of the bitmap.
			bitmap = decode(data.getData());
		}
		deliver(bitmap, back);
	}

	private void setContext(Activity activity) {
		if (context == null && activity != null) {
			context = activity.getApplicationContext();
		}
	}

	private void start(Activity activity, Intent intent, int requestCode, String failTip) {
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (RuntimeException e) {
			// No app for the intent, or the system refused the file Uri.
			e.printStackTrace();
			WKApplication.showToast(failTip);
		}
	}

	/**
	 * The camera writes into the external cache folder (another app can write there), or the
	 * internal one when there is no external storage.
	 */
	private File cameraFile() {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		return new File(dir, CAMERA_FILE);
	}

	private static Bitmap bitmapExtra(Intent data) {
		if (data == null) {
			return null;
		}
		Bundle extras = data.getExtras();
		if (extras == null) {
			return null;
		}
		Object bitmap = extras.get("data");
		return bitmap instanceof Bitmap ? (Bitmap) bitmap : null;
	}

	/**
	 * Reads the picture at uri, subsampled by a power of two as long as it stays at least
	 * maxWidth wide; null when it can't be read.
	 */
	private Bitmap decode(Uri uri) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				BitmapFactory.decodeStream(in, null, bounds);
			} finally {
				in.close();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			if (maxWidth > 0) {
				while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth) {
					options.inSampleSize *= 2;
				}
			}
			in = context.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The EXIF turn of a camera photo, in degrees. */
	private static int orientation(File file) {
		try {
			int o = new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (o) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	private static Bitmap rotate(Bitmap bitmap, int degrees) {
		if (bitmap == null || degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Scales the picture to maxWidth, saves it as a new JPEG in the cache folder and hands its
	 * path back; a picture that couldn't be read or saved is told with a toast.
	 */
	private void deliver(Bitmap bitmap, ITakePhoto back) {
		if (bitmap == null) {
			WKApplication.showToast("读取图片失败");
			return;
		}
		if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
			int height = Math.max(1, Math.round(bitmap.getHeight() * (float) maxWidth / bitmap.getWidth()));
			bitmap = Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
		}
		File dir = context.getCacheDir();
		dir.mkdirs();
		// A new name each time, so a path already handed back keeps its picture.
		File file = new File(dir, "wk_photo_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			WKApplication.showToast("保存图片失败");
			return;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		L.wj("photo saved: " + file.getPath());
		if (back != null) {
			back.handle(file.getPath());
		}
	}
}
