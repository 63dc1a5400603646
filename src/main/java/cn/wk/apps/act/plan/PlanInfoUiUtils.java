/*
 * Builds the plan detail screen's attachment list in code. addFileLayout clears a LinearLayout and
 * adds one row per asset from fileRow, with a one-pixel divider between rows, so n assets give n
 * rows and n−1 dividers. Each row's label comes from fileName, and a tap on it goes to openFile,
 * which hands the URL to an app that can view it. Sizes in dp become pixels through the density
 * read once in the constructor.
 */
package cn.wk.apps.act.plan;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.app.wklib4a.utils.T;
import cn.telravio.appserver.R;
import cn.wk.apps.act.plan.bean.PlanInfoBean;
import cn.wk.apps.view.gallery.FileTools;

import java.util.List;

/**
 * Builds parts of the plan detail screen from code.
 */
public class PlanInfoUiUtils {

	private Context ctx;
	private float density;

	public PlanInfoUiUtils(Context ctx) {
		this.ctx = ctx;
		this.density = ctx.getResources().getDisplayMetrics().density;
	}

	/**
	 * Fills layout with one row per attached file: its title (the file's name when it has no
	 * title) and its size; a tap opens the file's URL in whichever app views it. The rows shown
	 * before are removed first, so the screen can call this again on each reload.
	 */
	public void addFileLayout(LinearLayout layout, List<PlanInfoBean.Assets> assets) {
		layout.removeAllViews();
		if (assets == null) {
			return;
		}
		for (int i = 0; i < assets.size(); i++) {
			// Dividers go only between rows, so none sits above the first row or below the last.
			if (i > 0) {
				View line = new View(ctx);
				line.setBackgroundColor(ctx.getResources().getColor(R.color.line_color));
				layout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			}
			layout.addView(fileRow(assets.get(i)), new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	private View fileRow(final PlanInfoBean.Assets asset) {
		LinearLayout row = new LinearLayout(ctx);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int pad = dp(10);
		row.setPadding(pad, pad, pad, pad);

		TextView name = new TextView(ctx);
		name.setText(fileName(asset));
		name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		name.setTextColor(ctx.getResources().getColor(R.color.color_blue));
		name.setSingleLine(true);
		name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		// Width 0 with weight 1 lets the name take whatever space the size label leaves; a long
		// name is cut in the middle, so its start and extension stay visible.
		row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		// An empty file_size adds no size label, so the name gets the row's full width.
		if (!TextUtils.isEmpty(asset.file_size)) {
			TextView size = new TextView(ctx);
			size.setText(asset.file_size);
			size.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			size.setTextColor(ctx.getResources().getColor(R.color.txt_gary));
			size.setPadding(dp(8), 0, 0, 0);
			row.addView(size, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		row.setClickable(true);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFile(asset.file_url);
			}
		});
		return row;
	}

	private String fileName(PlanInfoBean.Assets asset) {
		if (!TextUtils.isEmpty(asset.title)) {
			return asset.title;
		}
		if (!TextUtils.isEmpty(asset.file_url)) {
			return FileTools.getFileName(asset.file_url);
		}
		return "附件" + asset.id;
	}

	private void openFile(String url) {
		if (TextUtils.isEmpty(url)) {
			T.showWJ(ctx, "文件地址为空");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starting an activity from a context that is not an activity needs
		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
		if (!(ctx instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// When no app can handle the URL, a toast is shown instead of letting the exception crash
		// the screen.
		try {
			ctx.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			T.showWJ(ctx, "没有可以打开该文件的应用");
		}
	}

	private int dp(int value) {
		// Rounds to the nearest pixel: 10 dp at density 2.75 gives (int)(27.5 + 0.5) = 28.
		return (int) (value * density + 0.5f);
	}
}
