/*
 * Manages the binding of three social accounts through the WKUmShareUtils wrapper: Sina Weibo,
 * Tencent/QZone and WeChat. At startup it reads the stored tokens and marks a platform as bound
 * when its value is non-empty. A tap on a platform button starts OAuth, or logs out if that
 * platform is already bound. The wrapper reports back through one of two Handlers, with the button
 * id in msg.what and a Boolean success flag in msg.obj. On success, setChecked or setUnChecked
 * updates the bound flag, the button background and the status text of that row.
 */
package cn.wk.apps.act.user.setting;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.telravio.app.wklib4a.utils.WKAccessTokenKeeper;
import cn.telravio.app.wklib4a.utils.WKUmShareUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.libs4a.WKApplication;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import net.tsz.afinal.annotation.view.ViewInject;

public class UserSettingOAuthAct extends BaseActivity {

    /**
     * These three labels show each platform's binding status. afinal's ViewInject fills them
     * together with the buttons, whose click attribute routes taps to onClick.
     */
    @ViewInject(id = R.id.sina_o)
    private TextView sina_o;
    @ViewInject(id = R.id.tencent_o)
    private TextView qq_o;
    @ViewInject(id = R.id.weixin_o)
    private TextView weixin_o;

    @ViewInject(id = R.id.sina_oauth,click = "onClick")
    private Button sina;
    @ViewInject(id = R.id.tencent_oauth,click = "onClick")
    private Button qq;
    @ViewInject(id = R.id.weixin_oauth,click = "onClick")
    private Button weixin;


    /**
     * Bound flags for Sina, Tencent and WeChat, in that order; they decide whether the next tap
     * binds or unbinds.
     */
    private boolean sinaBool = false;
    private boolean qqBool = false;
    private boolean weixinBool = false;
    /**
     * Stays null until initLayoutView runs, and onClick, both handlers and onActivityResult all
     * rely on it.
     */
    public WKUmShareUtils uMeng = null;

    @Override
    public int getLayoutId() {
        return R.layout.h_bk_act_user_setting_oauth;
    }

    /**
     * Handles OAuth results. msg.what must be one of the three button ids that onClick passes to
     * oAuthAction. On success it asks for the platform's info, reusing this handler, and marks the
     * row as bound.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            // msg.obj must be a non-null Boolean, because unboxing a null value throws; a false
            // value is ignored.
            if ((Boolean) msg.obj) {
                String plat = "";
                int id = msg.what;
                switch (id){
                    case R.id.sina_oauth:
                        uMeng.getPlatformInfo(SHARE_MEDIA.SINA, handler);
                        plat = "新浪微博";
                        setChecked(0);
                        break;
                    case R.id.tencent_oauth:
                        plat = "腾讯空间";
                        uMeng.getPlatformInfo(SHARE_MEDIA.TENCENT, handler);
                        setChecked(1);
                        break;
                    case R.id.weixin_oauth:
                        uMeng.getPlatformInfo(SHARE_MEDIA.WEIXIN, handler);
                        plat = "微信";
                        setChecked(2);
                        break;
                }
                // When msg.what matches no case, plat stays empty and the toast shows only the
                // suffix.
                WKApplication.showToast(plat+" 授权成功");
            }
        }
    };

    /**
     * Handles logout results with the same message shape. On success it deletes the stored token
     * under the key that initLayoutView reads, so the platform shows as unbound on the next visit
     * as well.
     */
    private Handler handlerLogout = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            if ((Boolean) msg.obj) {
                String plat = "";
                int id = msg.what;
                switch (id){
                    case R.id.sina_oauth:
                        plat = "新浪微博";
                        WKAccessTokenKeeper.clear("wiki_sina_sdk_android", ctx);
                        setUnChecked(0);
                        break;
                    case R.id.tencent_oauth:
                        plat = "腾讯空间";
                        WKAccessTokenKeeper.clear("wiki_qzone_sdk_android", ctx);
                        setUnChecked(1);
                        break;
                    case R.id.weixin_oauth:
                        plat = "微信";
                        WKAccessTokenKeeper.clear("wiki_weixin_sdk_android", ctx);
                        setUnChecked(2);
                        break;
                }
                WKApplication.showToast("已取消 "+plat+" 授权");
            }
        }
    };

    @Override
    public void initLayoutView() {

        this.uMeng = new WKUmShareUtils(ctx, IApplication.weixinAppID, IApplication.weixinAppSecret, IApplication.tencentAppID, IApplication.tencentAppKEY);
        this.uMeng.setQZoneSDK(this);

        // These keys must match the ones cleared in handlerLogout. Sina and QZone are checked by
        // access_token and WeChat by unionid; each get(...) must return non-null, or toString
        // throws.
        String sinaUid =  WKAccessTokenKeeper.readAccessTokenUM("wiki_sina_sdk_android", ctx).get("access_token").toString();
        String tencentUid =  WKAccessTokenKeeper.readAccessTokenUM("wiki_qzone_sdk_android", ctx).get("access_token").toString();
        String weixinUid =  WKAccessTokenKeeper.readAccessTokenUM("wiki_weixin_sdk_android", ctx).get("unionid").toString();

        // This only marks rows as bound; the other rows keep the look from the layout, and their
        // flags stay false.
        if(!TextUtils.isEmpty(sinaUid))    setChecked(0);
        if(!TextUtils.isEmpty(tencentUid)) setChecked(1);
        if(!TextUtils.isEmpty(weixinUid))  setChecked(2);

    }

    /**
     * Each platform button toggles its binding: if the flag is true it logs out, otherwise it
     * starts OAuth with the button id as the message tag.
     */
    public void onClick(View v){
        int id = v.getId();
        switch (id){
            case R.id.sina_oauth:
                if(sinaBool){
                    this.uMeng.logoutOAuth(SHARE_MEDIA.SINA, R.id.sina_oauth, handlerLogout, this);
                }else {
                    // Sina sets its SSO handler, and WeChat registers a UMWXHandler with its app
                    // id and secret, before each OAuth attempt; QZone is configured once by
                    // setQZoneSDK.
                    this.uMeng.mController.getConfig().setSsoHandler(new SinaSsoHandler());
                    this.uMeng.oAuthAction(SHARE_MEDIA.SINA, R.id.sina_oauth, handler, this);
                }
                break;
            case R.id.tencent_oauth:
                if(qqBool){
                    this.uMeng.logoutOAuth(SHARE_MEDIA.QZONE, R.id.tencent_oauth, handlerLogout, this);
                }else {
                    this.uMeng.oAuthAction(SHARE_MEDIA.QZONE, R.id.tencent_oauth, handler, this);
                }
                break;
            case R.id.weixin_oauth:
                if(weixinBool){
                    this.uMeng.logoutOAuth(SHARE_MEDIA.WEIXIN, R.id.weixin_oauth, handlerLogout, this);
                }else {
                    UMWXHandler wxHandler = new UMWXHandler(ctx,this.uMeng.weixinAppID,this.uMeng.weixinAppSecret);
                    wxHandler.addToSocialSDK();
                    this.uMeng.oAuthAction(SHARE_MEDIA.WEIXIN, R.id.weixin_oauth, handler, this);
                }

                break;
        }
    }

    /**
     * Results from activities launched during SSO are passed on to the wrapper so it can finish
     * the OAuth flow.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.uMeng.activityResult(requestCode, resultCode, data);
    }


    /**
     * Maps an index to a row: 0 is Sina, 1 is Tencent, 2 is WeChat. It sets the flag, the checked
     * background and the "已绑定" status text, and any other index changes nothing.
     */
    private void setChecked(int id){
        switch (id){
            case 0 :
                sinaBool = true;
                sina.setBackgroundResource(cn.wk.libs4a.R.drawable.user_setting_checked);
                sina_o.setText("已绑定");
                sina_o.setTextColor(getResources().getColor(R.color.tab_btn_txt_selected));
                break;
            case 1 :
                qqBool = true;
                qq.setBackgroundResource(cn.wk.libs4a.R.drawable.user_setting_checked);
                qq_o.setText("已绑定");
                qq_o.setTextColor(getResources().getColor(R.color.tab_btn_txt_selected));
                break;
            case 2 :
                weixinBool = true;
                weixin.setBackgroundResource(cn.wk.libs4a.R.drawable.user_setting_checked);
                weixin_o.setText("已绑定");
                weixin_o.setTextColor(getResources().getColor(R.color.tab_btn_txt_selected));
                break;
        }
    }

    /**
     * Undoes setChecked for the same index mapping: it clears the flag and restores the unchecked
     * background, the "未绑定" text and its colour.
     */
    private void setUnChecked(int id){
        switch (id){
            case 0 :
                sinaBool = false;
                sina.setBackgroundResource(cn.wk.libs4a.R.drawable.user_setting_unchecked);
                sina_o.setText("未绑定");
                sina_o.setTextColor(getResources().getColor(cn.wk.libs4a.R.color.bind));
                break;
            case 1 :
                qqBool = false;
                qq.setBackgroundResource(cn.wk.libs4a.R.drawable.user_setting_unchecked);
                qq_o.setText("未绑定");
                qq_o.setTextColor(getResources().getColor(cn.wk.libs4a.R.color.bind));
                break;
            case 2 :
                weixinBool = false;
                weixin.setBackgroundResource(cn.wk.libs4a.R.drawable.user_setting_unchecked);
                weixin_o.setText("未绑定");
                weixin_o.setTextColor(getResources().getColor(cn.wk.libs4a.R.color.bind));
                break;
        }
    }

}
