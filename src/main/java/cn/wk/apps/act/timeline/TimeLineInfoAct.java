/*
 * Shows one timeline entry passed in the Intent extra "bean": up to six image slots split over two
 * row views, plus text, time and a delete button. initLayoutView binds the views, reads the entry
 * and calls updateUI, which picks the visible slots and rows from the entry's image count.
 */
package cn.wk.apps.act.timeline;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.BaseActivity;
import cn.wk.apps.IApplication;

public class TimeLineInfoAct extends BaseActivity{

	@Override
	public int getLayoutId() {
		return R.layout.s_act_timeline_info;
	}
	
	View imgView1;
	View imgView2;
	ImageView img1,img2,img3,img4,img5,img6;
	TextView txt,time,del;

	@Override
	public void initLayoutView() {
		
		imgView1 = findViewById(R.id.img_view_1);
		imgView2 = findViewById(R.id.img_view_2);
		
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		img6 = (ImageView) findViewById(R.id.img6);
		txt = (TextView) findViewById(R.id.content);
		time = (TextView) findViewById(R.id.time);
		del = (TextView) findViewById(R.id.btn_del);
		
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				app();
				IApplication.showToast("del");
			}
		});
		
		// Needs extras holding a TimeLineBean under "bean"; updateUI reads its imgList, so that
		// list must be non-null.
		TimeLineListBean.TimeLineBean bean = (TimeLineListBean.TimeLineBean) getIntent().getExtras().getSerializable("bean");
		
		updateUI(bean);
		
	}
	
	public void updateUI(TimeLineListBean.TimeLineBean b) {
	
		// Six image slots only, so images past the sixth are not shown.
		ImageView[] ims = {img1,img2,img3,img4,img5,img6};
		for (int i = 0; i < ims.length; i++) {
			// Unused slots are INVISIBLE, not GONE, so they keep their space and the shown images
			// stay in place within a row.
			ims[i].setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < b.imgList.size() && i < ims.length; i++) {
			ims[i].setVisibility(View.VISIBLE);
		}
		
		imgView1.setVisibility(View.GONE);
		imgView2.setVisibility(View.GONE);
		
		// Zero images hides both rows, 1 to 3 shows the first row, and 4 or more shows both; e.g.
		// 5 images shows both rows with img1 to img5 visible and img6 invisible.
		if(b.imgList.size() == 0) {
			
		}else if(b.imgList.size() <= 3) {
			imgView1.setVisibility(View.VISIBLE);
		}else{
			imgView1.setVisibility(View.VISIBLE);
			imgView2.setVisibility(View.VISIBLE);
		}
		
	}

	
}
