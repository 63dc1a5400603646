/*
 * Lets the user take or pick a photo from a popup, uploads the cropped image, and reports the
 * server's id and url back. Expected order: construct with the host activity, call init to bind
 * the ImageView and the photo type, and forward the activity's onActivityResult here. Results flow
 * from WKTakePhotoUtils to UpLoadFileUtils to the backStr parser. backStr then shows the image in
 * view and passes an UploadBean to uploadBack.
 */
package cn.wk.apps.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.telravio.app.wklib4a.utils.camera.ITakePhoto;
import cn.telravio.app.wklib4a.utils.camera.WKTakePhotoUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.IApplication;
import cn.wk.apps.bean.BaseBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UploadUtils {

    private Context ctx;
    private Activity act;
    private WKTakePhotoUtils takePhoto;
    private ImageView view;
    private PopupWindow popSelection;
    /**
     * bean holds the most recent successful upload.
     */
    public UploadBean bean, result;
    /**
     * The default applies only until init picks a type from its flag.
     */
    public String type = "AvatarPhoto";
    private UpLoadFileUtils upload;

    public class UploadBean {
        public String id, url;
        /**
         * The no-arg constructor marks a failure, and the two-arg one leaves error false.
         */
        public boolean error = false;

        public UploadBean() {
            this.error = true;
        }

        public UploadBean(String id, String url) {
            this.id = id;
            this.url = url;
        }
    }

    public interface UploadBack {
        void back(UploadBean bean);
    }

    public UploadBack uploadBack;

    private View.OnClickListener selectionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Camera and gallery start their flows. The other buttons fall to default, and every
            // click then dismisses the popup.
            int selectionId = v.getId();
            switch (selectionId) {
                case R.id.btn_selection_camera:
                    takePhoto.takePhoto(act);
                    break;
                case R.id.btn_selection_photo:
                    takePhoto.selectPhotoAndCrop(act);
                    break;
                default:
                    break;
            }
            if (popSelection != null && popSelection.isShowing()) {
                popSelection.dismiss();
            }
        }
    };

    public IApplication app() {
        return ((IApplication) ctx.getApplicationContext());
    }

    public UploadUtils(Activity act, UploadBack uploadBack) {
        this.act = act;
        this.ctx = act;
        // ctx must be assigned before initTakePhoto, because that method calls app(), which reads
        // ctx.
        initTakePhoto();
        upload = new UpLoadFileUtils(ctx);
        this.uploadBack = uploadBack;
    }

    /**
     * 可显示、不可显示
     *
     * @param v
     * @param tFlag
     * @param show
     */
    public void init(ImageView v, int tFlag, boolean show) {
        // With show true, no click listener is attached, so the view only displays images. tFlag 1
        // selects AvatarPhoto, and any other value, for example 2, selects VerifyPhoto.
        view = v;
        if (!show) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelection();
                }
            });
        }
        type = (tFlag == 1 ? "AvatarPhoto" : "VerifyPhoto");
    }

    /**
     * 显示头像设置宽高
     *
     * @param maxWidth
     * @param CROP_WIDTH
     */
    public void setWH(int maxWidth, int CROP_WIDTH) {
        // Overrides the 400 and 256 defaults set in initTakePhoto.
        takePhoto.maxWidth = maxWidth;
        takePhoto.CROP_WIDTH = CROP_WIDTH;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is offered to all three handlers in turn. Any handler that calls handle(fn)
        // starts an upload with the current type, and the list form is ignored.
        takePhoto.cropBack(requestCode, resultCode, data, act,
                new ITakePhoto() {

                    @Override
                    public void handle(ArrayList<String> fnList) {
                    }

                    @Override
                    public void handle(String fn) {
                        upload.upLoad(fn, type, backStr);
                    }
                });
        takePhoto.selectPhotoAndCropBack(requestCode, resultCode, data, act,
                new ITakePhoto() {

                    @Override
                    public void handle(ArrayList<String> fnList) {
                    }

                    @Override
                    public void handle(String fn) {
                        upload.upLoad(fn, type, backStr);
                    }
                });
        takePhoto.takePhotoBack(requestCode, resultCode, data, new ITakePhoto() {

            @Override
            public void handle(ArrayList<String> fnList) {
            }

            @Override
            public void handle(String fn) {
                upload.upLoad(fn, type, backStr);
            }
        });
    }

    UpLoadFileUtils.UploadFile backStr = new UpLoadFileUtils.UploadFile() {

        @Override
        public void back(String s) {
            // A parse error or a null data field falls into the catch and is reported as an error
            // bean; a nonzero status sends no callback at all.
            try {
                Type type = new TypeToken<BaseBean<UploadBean>>() {
                }.getType();
                Gson gson = new Gson();
                BaseBean<UploadBean> base = gson.fromJson(s, type);
                if (base.status == 0) {
                    String url = base.data.url;
                    String id = base.data.id;
                    // view is null until init is called; only the image display is skipped then,
                    // and the bean is still delivered.
                    if (view != null) {
                        app().imageLoader.displayImage(url, view);
                    }
                    bean = new UploadBean(id, url);
                    uploadBack.back(bean);
                }
            } catch (Exception e) {
                uploadBack.back(new UploadBean()); // 返回错误
            }
        }
    };

    public void showSelection() {
        View sView = View.inflate(ctx, R.layout.pop_takephoto_lay, null);
        sView.findViewById(R.id.touming).setOnClickListener(selectionListener);
        sView.findViewById(R.id.btn_selection_camera).setOnClickListener(
                selectionListener);
        sView.findViewById(R.id.btn_selection_photo).setOnClickListener(
                selectionListener);
        sView.findViewById(R.id.btn_selection_cancel).setOnClickListener(
                selectionListener);
        // The popup fills the screen, so the "touming" view receives taps around the buttons and
        // dismisses the popup.
        popSelection = new PopupWindow(sView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // A background drawable together with outside-touchable lets outside touches and the back
        // key dismiss a PopupWindow.
        popSelection.setBackgroundDrawable(new BitmapDrawable());
        popSelection.setOutsideTouchable(true);
        popSelection.setFocusable(true);
        // Needs view from init; the root view only anchors the centred popup.
        popSelection.showAtLocation(view.getRootView(), Gravity.CENTER, 0, 0);
    }

    private void initTakePhoto() {
        takePhoto = new WKTakePhotoUtils();
        // Sets a 400 max width and a 256 crop width, which setWH can change.
        takePhoto.initApp(app());
        takePhoto.maxWidth = 400;
        takePhoto.CROP_WIDTH = 256;
    }
}
