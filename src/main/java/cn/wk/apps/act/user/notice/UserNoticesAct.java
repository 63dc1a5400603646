/*
 * Lists the user's notifications and lets them be opened, bulk-deleted or all marked read.
 * WKListViewUtils receives this activity as its WKListViewInterface. Through that interface,
 * getData, getDataBack, createViewHolder and getItemViewId supply the request, the parsing and the
 * rows. The header's right text toggles if_edit, which rows read on every bind to show checkboxes;
 * ticks are kept in each NoticeBean's if_checked. DeleteNotices and ReadAll send their requests
 * and reload the list through updateData on success.
 */
package cn.wk.apps.act.user.notice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.app.wklib4a.utils.WKTimeUtils;
import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.WKApplication;
import cn.wk.libs4a.net.WKAsyncTaskPro;
import cn.wk.libs4a.view.list.WKListViewInterface;
import cn.wk.libs4a.view.list.WKListViewUtils;
import cn.wk.libs4a.view.list.WKViewHolder;
import cn.wk.libs4a.view.pulltorefresh.PullToRefreshListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 我的通知
 */
public class UserNoticesAct extends BaseActivity implements AdapterView.OnItemClickListener, WKListViewInterface {
    /**
     * Edit mode: when true, rows show checkboxes and a row click flips its tick instead of opening
     * the detail screen.
     */
    private boolean if_edit = false;
    private LinearLayout edit_linear;
    private Button read_btn, delete_btn;
    private WKListViewUtils<NoticeBean, NoticeListBean> listUtils;
    /**
     * Handles the two buttons of the edit bar; each starts a task that reloads the list on
     * success.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.read_btn:
                    new ReadAll(ctx);
                    break;
                case R.id.delete_btn:
                    // Joins ticked ids with commas and then drops the last comma: ticking ids 3
                    // and 7 builds "3,7," and sends "3,7". An empty string means nothing is
                    // ticked, so no request is made.
                    String index = "";
                    for (int i = 0; i < listUtils.list.size(); i++) {
                        if (listUtils.list.get(i).if_checked) {
                            index += (listUtils.list.get(i).id + ",");
                        }
                    }
                    if (index.equals("")) {
                        WKApplication.showToast("请选择删除项");
                    } else {
                        new DeleteNotices(ctx, index.substring(0, index.length() - 1));
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.c_act_user_noticelist;
    }

    @Override
    public void initLayoutView() {
        getHeader().setTitle("我的通知");
        getHeader().setTitleImage(0);
        edit_linear = (LinearLayout) findViewById(R.id.edit_linear);
        read_btn = (Button) findViewById(R.id.read_btn);
        delete_btn = (Button) findViewById(R.id.delete_btn);
        read_btn.setOnClickListener(clickListener);
        delete_btn.setOnClickListener(clickListener);

        getHeader().setRightTxt("编辑");
        getHeader().setRightTxtListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Leaving edit mode clears every tick, so the next edit session starts empty. Both
                // branches call notifyDataSetChanged so visible rows rebind and show or hide their
                // checkboxes.
                if (if_edit) {
                    if_edit = false;
                    //清空选择
                    for (int i = 0; i < listUtils.list.size(); i++) {
                        if (listUtils.list.get(i).if_checked) {
                            listUtils.list.get(i).if_checked = false;
                        }
                    }
                    getHeader().setRightTxt("编辑");
                    edit_linear.setVisibility(View.GONE);
                    listUtils.adapter.notifyDataSetChanged();
                } else {
                    if_edit = true;
                    getHeader().setRightTxt("取消");
                    edit_linear.setVisibility(View.VISIBLE);
                    listUtils.adapter.notifyDataSetChanged();
                }
            }

        });
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.listView);
        listUtils = new WKListViewUtils<NoticeBean, NoticeListBean>() {
        };
        listUtils.setCheckNoData(true, "暂无数据");
        listUtils.init(ctx, this, listView);
        // onItemClick is empty; row clicks are handled by the listener that MyViewHolder.setData
        // puts on each row view.
        listUtils.listView.setOnItemClickListener(this);
        listUtils.updateData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the activity comes back from the stopped state, such as on return from
        // UserNoticeInfoAct, so the list reflects changes made meanwhile.
        listUtils.updateData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    }

    @Override
    public String getData(boolean... boo) {
        // Requests every notification through the "all" argument, passing boo on to the network
        // call.
        return app().net.notifications("all", boo);
    }

    @Override
    public void getDataBack(String str, boolean isLocal) {
        Type type = new TypeToken<BaseBean<NoticeListBean>>() {
        }.getType();
        Gson gson = new Gson();
        // Keeps the whole response in listUtils.bean and appends its notifications to the shared
        // list that the adapter shows and the delete handler scans.
        BaseBean<NoticeListBean> base = gson.fromJson(str, type);
        listUtils.bean = base;
        listUtils.list.addAll(base.data.notifications);
        listUtils.adapter.notifyDataSetChanged();
    }

    @Override
    public WKViewHolder createViewHolder(View convertView) {
        return new MyViewHolder(convertView);
    }

    @Override
    public int getItemViewId() {
        // Layout for one row; createViewHolder wraps each such row view in a MyViewHolder.
        return R.layout.c_act_user_noticelist_item;
    }

    /**
     * Caches one row's views; setData rebinds them to a notice each time the row is shown.
     */
    class MyViewHolder extends WKViewHolder<NoticeBean> {
        TextView titleView;
        TextView timeView;
        TextView detailView;
        CheckBox checkBox_ok;
        View ico_unread;
        View view;

        public MyViewHolder(View view) {
            this.view = view;
            ico_unread = view.findViewById(R.id.ico_unread);
            titleView = (TextView) view.findViewById(R.id.noticeitem_title);
            timeView = (TextView) view.findViewById(R.id.noticeitem_time);
            detailView = (TextView) view.findViewById(R.id.noticeitem_detail);
            checkBox_ok = (CheckBox) view.findViewById(R.id.checkBox_ok);
        }

        @Override
        public void setData(final NoticeBean bean) {
            // The click listener is replaced on every bind so it captures the current bean rather
            // than the one a recycled row showed earlier. In edit mode, a click flips the
            // checkbox, whose change listener stores the tick; otherwise it opens the detail
            // screen with the notice id.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (if_edit) {
                        CheckBox checkBox_ok = (CheckBox) MyViewHolder.this.view.findViewById(R.id.checkBox_ok);
                        checkBox_ok.setChecked(!checkBox_ok.isChecked());
                    } else {
                        Intent intent = new Intent(UserNoticesAct.this, UserNoticeInfoAct.class);
                        intent.putExtra("id", bean.id);
                        startActivity(intent);
                    }
                }
            });

            titleView.setText(bean.title);
            detailView.setText(bean.content);
            timeView.setText(WKTimeUtils.getDateTimeForNotice(bean.created_at));
            // A state of "read" and a null state both give the muted colors with the unread dot
            // hidden, while "unread" shows the dot and darker text.
            if (bean.state != null) {
                if (bean.state.equals("read")) {
                    ico_unread.setVisibility(View.INVISIBLE);
                    titleView.setTextColor(0xFF868686);
                    timeView.setTextColor(0xFFBEBEBE);
                    detailView.setTextColor(0xFFBEBEBE);
                } else if (bean.state.equals("unread")) {
                    ico_unread.setVisibility(View.VISIBLE);
                    titleView.setTextColor(0xFF4D4D4D);
                    timeView.setTextColor(0xFF868686);
                    detailView.setTextColor(0xFF868686);
                }
            } else {
                ico_unread.setVisibility(View.INVISIBLE);
                titleView.setTextColor(0xFF868686);
                timeView.setTextColor(0xFFBEBEBE);
                detailView.setTextColor(0xFFBEBEBE);
            }

            // Checkboxes appear only in edit mode.
            checkBox_ok.setVisibility(if_edit ? View.VISIBLE : View.GONE);
            //如果开启编辑模式
            if (if_edit) {
                // The new listener is attached before setChecked. On a recycled row, the old
                // listener would otherwise fire and write this bean's tick into the previously
                // shown bean. In this order, setChecked just writes the bean's own value back.
                checkBox_ok.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        bean.if_checked = isChecked;
                    }
                });
                checkBox_ok.setChecked(bean.if_checked);
            }

        }
    }

    /**
     * 删除通知
     */
    class DeleteNotices extends WKAsyncTaskPro {
        String ids = "";

        public DeleteNotices(Context context, String ids) {
            super(context);
            this.ids = ids;
        }

        @Override
        protected String doInBackground(boolean... boo) {
            // Sends the comma-separated ids; the reply is a bare BaseBean.
            return app().net.deleteNotices(ids);
        }

        @Override
        protected void doOnPostExecute(String str, boolean boo) {
            Type type = new TypeToken<BaseBean>() {
            }.getType();
            BaseBean base = new Gson().fromJson(str, type);

            // Only status and message are read: success reloads the list so the deleted rows drop
            // out, and failure shows the server's message.
            if (base.status == 0) {
                WKApplication.showToast("删除成功");
                listUtils.updateData();
            } else {
                WKApplication.showToast(base.message);
            }
        }

    }

    /**
     * 全部标为已读
     */
    class ReadAll extends WKAsyncTaskPro {
        public ReadAll(Context context) {
            super(context);
        }

        @Override
        protected String doInBackground(boolean... boo) {
            // Marks every notification read in one request that sends no ids.
            return app().net.read_all();
        }

        @Override
        protected void doOnPostExecute(String str, boolean boo) {
            Type type = new TypeToken<BaseBean>() {
            }.getType();
            BaseBean base = new Gson().fromJson(str, type);

            // On success updateData refetches, so rows take on the look their new state gives
            // them.
            if (base.status == 0) {
                WKApplication.showToast("已全部标为已读");
                listUtils.updateData();
            } else {
                WKApplication.showToast(base.message);
            }
        }

    }

}
