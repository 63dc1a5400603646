/*
 * Shows the user's plans in a pull-to-refresh list driven by WKListViewUtils. That helper calls
 * back into getData, getDataBack, createViewHolder and getItemViewId, and onResume asks it to
 * reload. A reply is shown only when the current user has a verification with a non-empty id whose
 * type is exactly "InvestUserVerify"; otherwise the linear2 panel replaces the list. Parsed plans
 * are appended to the helper's list, and tapping a row opens PlanInfoAct with that plan's id.
 */
package cn.wk.apps.act.plan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.app.wklib4a.utils.WKTimeUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseFragment;
import cn.wk.apps.IApplication;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@SuppressLint("ValidFragment")
public class Fragment_Plan extends BaseFragment implements WKListViewInterface, AdapterView.OnItemClickListener {

    private PullToRefreshListView pullToRefreshListView;

    private LinearLayout linear2;
    private WKListViewUtils<PlanListBean.PlanItemBean, PlanListBean> listUtils;

    public IApplication app () {
        return IApplication.self;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.h_act_plan_list, null);
        linear2 = (LinearLayout) view.findViewById(R.id.linear2);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.wk_pull_refresh_list);
        listUtils = new WKListViewUtils<PlanListBean.PlanItemBean, PlanListBean>() {
        };
        // The helper is given this fragment as its callback source for data, rows and item layout.
        listUtils.init(getActivity(),this, pullToRefreshListView);
        listUtils.listView.setOnItemClickListener(this);
        // This sets the image the helper uses for its empty state.
        listUtils.setEmptyImg(R.drawable.ico_empty_pb_s);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView runs before onResume in the fragment lifecycle, so listUtils already exists
        // here.
        listUtils.updateData();
    }

    @Override
    public String getData(boolean ... isLocal) {
        // The isLocal varargs array is passed straight through to the request.
        return app().net.serve_user_plans(isLocal);
    }

    @Override
    public void getDataBack(String result, boolean isLocal) {
        Type cvbType = new TypeToken<BaseBean<PlanListBean>>() {}.getType();
        Gson gson = new Gson();
        BaseBean<PlanListBean> base = gson.fromJson(result, cvbType);
        // The user, the verification and its id are each checked in order before the type is
        // compared, so a user without verification falls to the else branch.
        if (app().user != null && app().user.verify != null && !TextUtils.isEmpty(app().user.verify.verify_id) && app().user.verify.verify_type.equals("InvestUserVerify")) {
            linear2.setVisibility(View.GONE);
            pullToRefreshListView.setVisibility(View.VISIBLE);
            try {
                // Inside the try, a reply with missing data throws and only prints the trace,
                // while the list stays visible with its earlier rows.
                if (base.data.plans != null && base.data.plans.size() != 0) {
                    // The latest parsed reply is stored on the helper before its plans are
                    // appended to the rows already there.
                    listUtils.bean = base;
                    listUtils.list.addAll(listUtils.bean.data.plans);
                    listUtils.adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            linear2.setVisibility(View.VISIBLE);
            pullToRefreshListView.setVisibility(View.GONE);
        }
    }

    public WKViewHolder createViewHolder(View parentView) {
        return new MyViewHolder(parentView);
    }

    class MyViewHolder extends WKViewHolder<PlanListBean.PlanItemBean> {
        TextView tv_name;
        TextView tv_author;
        TextView tv_time;
        TextView tv_fields;

        public MyViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.textView_plan_name);
            tv_author = (TextView) view.findViewById(R.id.textView_plan_auther);
            tv_time = (TextView) view.findViewById(R.id.textView_plan_time);
            tv_fields = (TextView) view.findViewById(R.id.textView_plan_fields);
        }

        @Override
        public void setData(PlanListBean.PlanItemBean bean) {
            tv_name.setText(bean.name);
            tv_author.setText(bean.startup_user_name);
            tv_time.setText(WKTimeUtils.getDateTime(bean.created_at));
            StringBuilder stringBuilder = new StringBuilder();
            // Each field name is followed by two spaces, including the last one, so ["A", "B"]
            // shows as "A  B  ".
            for (int i = 0;i < bean.plan_field_names.size();i ++) {
                stringBuilder.append(bean.plan_field_names.get(i) + "  ");
            }
            tv_fields.setText(stringBuilder);
        }

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PlanInfoAct.class);
        // position is shifted down by one before indexing, so position 1 opens the first plan.
        intent.putExtra("id", listUtils.list.get(position - 1).id);
        startActivity(intent);
    }

    @Override
    public int getItemViewId() {
        return R.layout.h_act_plan_list_item;
    }

    @Override
    public void update(IView.SelCategory category1, IView.SelCategory category2) {

    }

    @Override
    public void updateInit() {
        if (app().user != null && app().user.verify != null && !TextUtils.isEmpty(app().user.verify.verify_id) && !app().user.verify.verify_type.equals("InvestUserVerify")) {

        }
    }
}
