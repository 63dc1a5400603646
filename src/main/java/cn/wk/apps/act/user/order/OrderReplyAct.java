/*
 * Shows the review left on an order, with no input taken. initLayoutView starts GetInfoAsyn with
 * the id extra and builds the star array. When a status-0 reply arrives, initData writes the
 * reviewer line, fills stars up to the rating and shows the remark.
 */
package cn.wk.apps.act.user.order;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OrderReplyAct extends BaseActivity{

    @Bind(R.id.star1)
    ImageView star1;
    @Bind(R.id.star2)
    ImageView star2;
    @Bind(R.id.star3)
    ImageView star3;
    @Bind(R.id.star4)
    ImageView star4;
    @Bind(R.id.star5)
    ImageView star5;
    @Bind(R.id.startup_user)
    TextView startup_user;
    @Bind(R.id.editText)
    TextView editText;
    String talking;
    float rating;
    String id;
    OrderReplayBean.OrderUserBean serve_user;
    ImageView[] stars;
    @Override
    public int getLayoutId() {
        return R.layout.c_act_order_reply;
    }

    @Override
    public void initLayoutView() {

        id = getIntent().getStringExtra("id");
        //请求后台网络数据
        new GetInfoAsyn(ctx,id);

        initReplyStars();

    }

    /**
     * idx is zero-based: stars 0 to idx get ico_star1, the rest get ico_star2, and rating becomes
     * idx+1. Example: idx 2 fills three stars and sets rating 3, while idx -1 fills none and sets
     * 0.
     */
    private void clickStar(int idx){
        for(int i=0;i<=idx;i++){
            stars[i].setImageResource(R.drawable.ico_star1);
        }
        for(int i=idx+1;i<5;i++){
            stars[i].setImageResource(R.drawable.ico_star2);
        }
        rating = idx+1;
    }

    private void initReplyStars(){
        // initData indexes this array through clickStar, so the array has to exist before a reply
        // is handled.
        stars = new ImageView[]{star1,star2,star3,star4,star5};
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    private void initData(){

        startup_user.setText(serve_user.startup_user+" 已经对您的服务做出了评价");
        int stars_num ;
        String star_str = serve_user.stars;
        // The server sends the count as a string: "4" becomes clickStar(3), filling four stars. A
        // non-numeric value makes Integer.valueOf throw NumberFormatException.
        stars_num  = Integer.valueOf(star_str);
        clickStar(stars_num-1);
        editText.setText(serve_user.review_remark);
    }

    class GetInfoAsyn extends WKAsyncTaskPro{
        private String id;
        public GetInfoAsyn(Context context,String id) {
            super(context);
            this.id = id;
        }



        @Override
        protected String doInBackground(boolean... boo) {
            // Fetches the review for the order id given at construction.
            return app().net.get_review(id);
        }

        @Override
        protected void doOnPostExecute(String str, boolean boo) {
            Type type = new TypeToken<BaseBean<OrderReplayBean>>(){}.getType();
            Gson gson = new Gson();
            BaseBean<OrderReplayBean> base = gson.fromJson(str, type);
            // Any other status comes without data and leaves the screen empty.
            if(base.status == 0){
                serve_user = base.data.review;
                initData();
            }


        }
    }
}
