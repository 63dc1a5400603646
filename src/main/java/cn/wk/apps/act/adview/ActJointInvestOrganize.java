/*
 * Lists the investors of one investment organisation below a header that shows its name,
 * description and logo. initLayoutView reads the organisation id from the "id" extra, inflates the
 * header, and passes the list, the header and this activity as the WKListViewInterface to
 * WKListViewUtils, then calls updateData. Through that interface, getData fetches the organisation
 * and getDataBack parses it; updateUI then fills the header and appends the investors to
 * listUtils.list. MyViewHolder binds each row and opens ActJointInvestDetail on a tap.
 */
package cn.wk.apps.act.adview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telravio.app.wklib4a.utils.L;
import cn.telravio.app.wklib4a.utils.T;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;
import cn.wk.apps.act.adview.bean.InvestOrganizeDetailBean;
import cn.wk.apps.act.adview.bean.InvestPersonListBean;
import cn.wk.apps.act.adview.bean.InvestPersonListBean.InvestPersonBean;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ActJointInvestOrganize extends BaseActivity implements WKListViewInterface {

    /**
     * Organisation id taken from the launching intent; it is null if the intent has no "id" extra
     * and is passed on to invest_companiesInfo unchanged.
     */
    private String resuldId;

    private TextView tv_head_name;
    private TextView tv_head_description;
    private SimpleDraweeView view_head_logo;

    private WKListViewUtils<InvestPersonBean, InvestPersonListBean> listUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.c_act_joint_invest_organize_lay;
    }

    @Override
    public void initLayoutView() {
        resuldId = getIntent().getStringExtra("id");

        PullToRefreshListView pList = (PullToRefreshListView) findViewById(R.id.wk_pull_refresh_list);
        // The header is inflated with a null parent and handed to listUtils.init along with the
        // pull-to-refresh list.
        View headView = LayoutInflater.from(ctx).inflate(R.layout.c_invest_info_head_lay, null);
        tv_head_name = (TextView) headView.findViewById(R.id.textView_name);
        tv_head_description = (TextView) headView.findViewById(R.id.textView_description);
        view_head_logo = (SimpleDraweeView) headView.findViewById(R.id.simpleDraweeView_logo);

        // The empty braces create an anonymous subclass, which records its type arguments in its
        // superclass signature where reflection can read them at runtime.
        listUtils = new WKListViewUtils<InvestPersonListBean.InvestPersonBean, InvestPersonListBean>() {
        };
        listUtils.init(ctx, this, pList, headView);
        listUtils.updateData();
    }

    @Override
    public String getData(boolean... isLocal) {
        // Ignores isLocal and always queries the network helper by resuldId.
        return app().net.invest_companiesInfo(resuldId);
    }

    @Override
    public void getDataBack(String result, boolean isLocal) {
        L.wj("result :" + result);
        Type type = new TypeToken<BaseBean<InvestOrganizeDetailBean>>() {
        }.getType();
        BaseBean<InvestOrganizeDetailBean> baseBean = new Gson().fromJson(result, type);
        // Only status 0 counts as success; a null bean, which Gson returns for null or empty
        // input, or any other status shows a failure toast and leaves the header and list
        // untouched.
        if (baseBean != null && baseBean.status == 0) {
            updateUI(baseBean.data);
        } else {
            T.showShort(ctx,"获取数据失败");
        }
    }

    /**
     * Requires invest_users to be non-null, since addAll throws on a null collection.
     */
    private void updateUI(InvestOrganizeDetailBean investOrganizeDetailBean) {
        tv_head_name.setText(investOrganizeDetailBean.name);
        tv_head_description.setText(investOrganizeDetailBean.description);
        // Plain concatenation: a logo_url of "a.png" becomes BASE_IMG_URL immediately followed by
        // "a.png", with no separator added, and a null logo_url becomes "null".
        String urlLogo = IApplication.BASE_IMG_URL + investOrganizeDetailBean.logo_url;
        view_head_logo.setImageURI(Uri.parse(urlLogo));

        // Appends to the shared list rather than replacing it, then notifies the adapter so the
        // new rows are drawn.
        listUtils.list.addAll(investOrganizeDetailBean.invest_users);
        listUtils.adapter.notifyDataSetChanged();
    }


    @Override
    public WKViewHolder createViewHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    public int getItemViewId() {
        return R.layout.c_act_common_list_item;
    }


    /**
     * Holds a row's child views, looked up once in the constructor, and binds them to one investor
     * in setData.
     */
    class MyViewHolder extends WKViewHolder<InvestPersonBean> {

        private InvestPersonBean bean;
        View item_view;
        SimpleDraweeView img;
        TextView name;
        TextView company;
        TextView title;
        ImageView img_address;
        TextView address;

        public MyViewHolder(View view) {
            item_view = view.findViewById(R.id.click_view);
            img = (SimpleDraweeView) view.findViewById(R.id.img);
            name = (TextView) view.findViewById(R.id.name);
            company = (TextView) view.findViewById(R.id.company);
            img_address= (ImageView) view.findViewById(R.id.imageView_address);
            address = (TextView) view.findViewById(R.id.address);
            // Unlike the other lookups, this id comes from the library's R class rather than the
            // app's.
            title= (TextView) view.findViewById(cn.wk.libs4a.R.id.title);
        }


        @Override
        public void setData(final InvestPersonBean investPerson) {
            // A null avatar_url turns into the text "null" after the base URL.
            String urlImg= IApplication.BASE_IMG_URL+ investPerson.avatar_url;
            img.setImageURI(Uri.parse(urlImg));
            name.setText(investPerson.name);
            company.setText(investPerson.company);

            title.setText(investPerson.company_title);
            //地址信息在此列表中不显示
            img_address .setVisibility(View.INVISIBLE);
            // Like the icon above, the address text is hidden with INVISIBLE, which keeps its
            // space in the shared item layout instead of collapsing it as GONE would.
            address.setVisibility(View.INVISIBLE);
            // A tap anywhere on click_view opens ActJointInvestDetail with this person's id under
            // the "id" extra.
            item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(ctx,ActJointInvestDetail.class);
                    i.putExtra("id", investPerson.id);
                    ctx.startActivity(i);
                }
            });
        }
    }
}
