/*
 * Lays out a list of Category names as removable items inside a caller-supplied LinearLayout,
 * three per row by default. The constructor builds the rows at once, and addCategory and each
 * delete click change the list and rebuild every row through refreshView. The list is the caller's
 * own ArrayList object, so those changes show up there too.
 */
package cn.wk.apps.account.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.telravio.appserver.R;
import cn.wk.apps.account.beans.Category;

import java.util.ArrayList;

public class CreateLinearView {
	private Context context;
	private LinearLayout parentLinear;
	private ArrayList<Category> categories = new ArrayList<Category>();
	/**
	 * Items per row once there are more than three; read on every rebuild, so a change applies
	 * from the next add or removal.
	 */
	public int row = 3;
	CheckChange checkChange = null;
	
	
	public CreateLinearView(Context context,LinearLayout parentLinear,
			ArrayList<Category> categories){
		this.context =context;
		this.parentLinear = parentLinear;
		this.categories = categories;
		createLinearLayout();
	}
	
	public CreateLinearView(Context context,LinearLayout parentLinear,
			ArrayList<Category> categories , CheckChange checkChange ){
		this.context =context;
		this.parentLinear = parentLinear;
		this.categories = categories;
		createLinearLayout();
		this.checkChange = checkChange ; 
	}
	
	/**
	 * 初始化LinearLayout
	 */
	private void createLinearLayout(){
		int count = categories.size();
		if(count == 0){
			return ;
		}
		// Example: 7 items with row 3 give 3 lines holding items 0-2, 3-5 and then 6 alone.
		int lines = initLinearCount(count);
		///当个数不超过3的时候创建一个横向的Linear
		if(lines == 1){
			//ParentLinear
			parentLinear.setOrientation(LinearLayout.HORIZONTAL);
			// With one line the parent itself is the row, so it takes the top padding that child
			// rows carry otherwise.
			parentLinear.setPadding(0, 32, 0, 0);
			forCreateView(parentLinear,0,count);
		}else if(lines > 1 ){
			///当个数大于3的时候创建一个竖向的Linear,用以添加横向的Linear
			parentLinear.setOrientation(LinearLayout.VERTICAL);
			parentLinear.setPadding(0, 0, 0, 0);
			for (int i = 0; i < lines; i++) {
				LinearLayout childLinearLayout = createLinear();
				/**当为最后一行*/
				if (i == lines - 1) {
					forCreateView(childLinearLayout,row * i,count);
				}else {
					forCreateView(childLinearLayout,row * i,(i + 1) * row);
				}
				/**为ParentLinear添加自己创建的LinearLayout*/
				parentLinear.addView(childLinearLayout);
			}
		}
		
	}
	
	private void forCreateView(
			LinearLayout linearLayout , int index , int count){
		// count is an exclusive end index here, not a length.
		for (int i = index; i <count; i++) {
			createItem(linearLayout,i);
		}
	}
	
	/**
	 * 初始化LinearLayout的数目
	 * @param count 项目数目
	 * @return 初始化需要创建的LineLayout的数量
	 */
	private int initLinearCount(int count) {
		int linearCount = 0 ;
		// The one-line cutoff is fixed at 3 regardless of row; above it, lines is count over row
		// rounded up, so 10 items give 4.
		if(count <= 3){
			linearCount = 1;
		}else if(count > 3){
			///余数不等于0,推算出需要创建几行新的LinearLayout
			if(count % row != 0){
				linearCount = (count /row) + 1  ; 
			}else if(count % row == 0){
				linearCount = count / row  ;
			}
		}
		return linearCount;
	}
	
	/**
	 * 配置创建不同
	 */
	private LinearLayout createLinear(){
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		//TODO 此处应该根据实际业务进行修改
		LinearLayout childLinearLayout = new LinearLayout(context);
		childLinearLayout.setLayoutParams(layout);
		childLinearLayout.setPadding(0, 32, 0, 0);
		childLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		return childLinearLayout;
	}
	
	
	
	/**
	 * 创建String类型组件
	 */
	private void createItem(LinearLayout linearLayout ,final int index){
		final Category category = categories.get(index);
		View view = LayoutInflater.from(context).inflate(R.layout.h_attest_linear_item, null);
		TextView textView = (TextView) view.findViewById(R.id.category);
		ImageButton imageButton = (ImageButton)view.findViewById(R.id.del);
		textView.setText(category.name);
		imageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// index is fixed when the item is built; this stays right because every removal
				// rebuilds all items with fresh indexes.
				removeView(index);
			}
		});
		linearLayout.addView(view);
	}
	
	/**
	 *增加Category 
	 */
	public void addCategory(Category category){
		// No duplicate check, so the same category added twice shows twice.
		categories.add(category);
		refreshView();
	}
	
	/**
	 * 刷新的View
	 */
	private void refreshView(){
		removeViews();
		createLinearLayout();
	}
	
	/**
	 * 移除ParrentLinear中的所有Views
	 */
	private void removeViews() {
		// Clearing first keeps rebuilt rows from stacking under the old ones; an empty list then
		// leaves the parent empty.
		parentLinear.removeAllViews();
	}

	/**
	 * 移除掉点击到的View,Category并刷新
	 */
	private void removeView(int index) {
		categories.remove(index);
		refreshView();
		if(checkChange != null){
			checkChange.checkChange();
		}
	}
	
	
	/**
	 * 
	 * @return 获得多选中的Category 转换为String
	 */
	public String getCategoryString(){
		StringBuffer str = new StringBuffer();
		int count = categories.size();
		for (int i = 0; i < count; i++) {
			str.append(categories.get(i).name);
			// Commas go only between names, so A and B give "A,B" and an empty list gives an empty
			// string.
			if (i < count - 1) {
				str.append(",");
			}
		}
		return str.toString();
	}
	
	
	public interface CheckChange {
		public void checkChange();
	}
	
}
