/*
 * Shows a dialog sized to most of the screen, with a title, HTML content and two price-labelled
 * pay buttons. Builder stores title, content, price and a PayClickListener through chained
 * setters. create() inflates the layout, fills it and wires one shared click listener that closes
 * the dialog or calls payWX or payAli. show() builds and displays a new dialog each time, and
 * dismiss() closes the one last built.
 */
package cn.wk.apps.act.adview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.telravio.appserver.R;

public class ShowTalkDialog extends Dialog {

    /**
     * Called by the builder's shared click listener, one method per pay button.
     */
    public interface PayClickListener {
        public void payWX();

        public void payAli();
    }

    public ShowTalkDialog(Context context) {
        super(context);
    }

    public ShowTalkDialog(Context context, int theme, PayClickListener payClickListener) {
        this(context, theme);
    }

    public ShowTalkDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShowTalkDialog(Context context, boolean cancelable,
                             DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizing runs after super.onCreate, which happens the first time the dialog is shown, so
        // the window already exists.
        setSize();
    }

    private void setSize() {
        Window dialogWindow = getWindow();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int mWidth = mDisplayMetrics.widthPixels;
        int mHeight = mDisplayMetrics.heightPixels;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Height is 80% and width 90% of the display, truncated to ints: a 1080 x 1920 display
        // gives 972 x 1536.
        lp.height = (int) (mHeight * 0.8);
        lp.width = (int) (mWidth * 0.9);
        dialogWindow.setAttributes(lp);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        private Context mContext;
        private int mTheme;

        private String title;
        private String content;
        private String price;

        /**
         * Points at the last dialog create() built; the close button and dismiss() act on it.
         */
        ShowTalkDialog dialog;

        private PayClickListener payClickListener;

        /**
         * Constructor using a context for this builder and the {@link Dialog}
         * it creates.
         */
        public Builder(Context context,
                       int theme) {
            this.mContext = context;
            this.mTheme = theme;
        }

        public Builder setMessage(String title, String content) {
            this.title = title;
            this.content = content;
            return this;
        }

        public Builder setPrice(String price, PayClickListener payClickListener) {
            this.price = price;
            this.payClickListener = payClickListener;
            return this;
        }

        /**
         * Shared by the close image and both pay buttons, which it tells apart by view id. The pay
         * buttons get it only when a price is set, and only setPrice sets a price, storing the
         * listener in the same call.
         */
        View.OnClickListener btnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.imageView_close:
                        dialog.dismiss();
                        break;
                    case R.id.textView_pay_wx:
                        payClickListener.payWX();
                        break;
                    case R.id.textView_pay_ali:
                        payClickListener.payAli();
                        break;
                }
            }
        };

        /**
         * Create the custom dialog
         */
        public ShowTalkDialog create() {
            // Each call inflates a new layout and dialog. The local dialog shadows the field,
            // which is set to the most recently created dialog.
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            ShowTalkDialog dialog = new ShowTalkDialog(mContext, mTheme);
            this.dialog = dialog;
            View layout = inflater.inflate(R.layout.c_act_daka_talk_lay, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(cn.wk.libs4a.R.id.textView_title))
                    .setText(title);
            // set the message
            if (!TextUtils.isEmpty(content)) {
                TextView dlgMsg = ((TextView) layout.findViewById(cn.wk.libs4a.R.id.textView_content));
                
                // content is parsed as HTML, so tags in it are rendered; an empty or null content
                // leaves the layout's text unchanged.
                dlgMsg.setText(Html.fromHtml(content));
            }

            // Without a price, both pay buttons are hidden and get no listener, so only the close
            // button works.
            if (!TextUtils.isEmpty(price)) {
                TextView wxButton = ((TextView) layout.findViewById(R.id.textView_pay_wx));
                TextView aliButton = ((TextView) layout.findViewById(R.id.textView_pay_ali));
                wxButton.setOnClickListener(btnClickListener);
                aliButton.setOnClickListener(btnClickListener);

                // Labels insert the price string as given; for example, price "99" puts "￥99元"
                // before each button's own suffix.
                wxButton.setText("￥" + price + "元，去微信支付");
                aliButton.setText("￥" + price + "元，支付宝支付");
            } else {
                layout.findViewById(R.id.textView_pay_wx)
                        .setVisibility(View.GONE);
                layout.findViewById(R.id.textView_pay_ali)
                        .setVisibility(View.GONE);
            }
            layout.findViewById(R.id.imageView_close)
                    .setOnClickListener(btnClickListener);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Each call builds and shows a fresh dialog; an earlier one stays open unless it was
         * dismissed first.
         */
        public ShowTalkDialog show() {
            dialog = create();
            dialog.show();
            return dialog;
        }

        /**
         * Does nothing if neither create() nor show() was ever called.
         */
        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
