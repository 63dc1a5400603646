/*
 * Shows full-screen popups over an activity for acting on an order: accepting it with a chosen
 * time and remark, or rejecting or cancelling it with a reason picked from a list the server
 * sends. showAccept builds its popup at once. showReject and showCancel store the anchor view and
 * listener in fields, then construct a task whose doOnPostExecute parses the reason categories
 * with Gson, fills a spinner and shows the popup. The popupWindow field is shared and replaced on
 * each show, so every dismiss handler closes whichever popup was built last. Results go back only
 * through the RejectListener or AcceptListener passed in.
 */
package cn.wk.apps.act.user.order.detail;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.telravio.app.wklib4a.utils.L;
import cn.telravio.app.wklib4a.utils.T;
import cn.telravio.appserver.R;
import cn.wk.apps.IApplication;
import cn.wk.apps.bean.BaseBean;
import cn.wk.libs4a.net.WKAsyncTaskPro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;

public class FilterYYView{
    PopupWindow popupWindow;
    private Context context;
    private Activity activity;
    private View view;
    /**
     * Casts the activity's application, so the activity must belong to an IApplication.
     */
    public IApplication app(){
        return (IApplication) activity.getApplication();
    }

    /**
     * Set by showReject and showCancel and read when their popup buttons are tapped, so a later
     * call replaces it for any popup still open.
     */
    private RejectListener listener;
    public FilterYYView(Activity context) {
        this.context = context;
        this.activity = context;
    }
    
    /**
     * Only constructs the task; the popup appears later, from doOnPostExecute, once the reasons
     * arrive.
     */
    public void showReject(View view, RejectListener listener){
        this.listener = listener;
        this.view = view;
        new RejectReasonTask(context);
    }
    /**
     * Same flow as showReject, with the cancel reasons and the cancel layout.
     */
    public void showCancel(View view, RejectListener listener){
        this.listener = listener;
        this.view = view;
        new CancelReasonTask(context);
    }
    /**
     * The time field starts at the current time and changes through the date and time pickers; the
     * accept button hands the time text and remark to the listener.
     */
    public void showAccept(View view, final String book_at, final AcceptListener listener){
    	View popView = LayoutInflater.from(context)
        		.inflate(R.layout.show_yy_dialog_lay2, null);
        // Taps that reach the root view, outside the controls that handle their own clicks, close
        // the popup.
        popView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(popView, 
        		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A background drawable, here fully transparent, is set so the popup's outside-touch and
        // back-key handling take effect.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // This call replaces the mode set on the line before, so the popup resizes for the soft
        // keyboard.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        
		final TextView tv_time = (TextView) popView.findViewById(R.id.textView_time);
		// getCurDate gives the yyyy-MM-dd HH:mm shape, the same one showPicker writes.
		tv_time.setText(""+getCurDate());
		tv_time.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPicker((TextView) v);
			}
		});
        final EditText et_remark = (EditText) popView.findViewById(R.id.editText_remark);
        popView.findViewById(R.id.textView_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Passes the field text as shown, either the starting time or the picked one.
            	listener.accept(tv_time.getText().toString(), et_remark.getText().toString());
            }
        });
        // The anchor only supplies the window; with NO_GRAVITY and zero offsets the full-size
        // popup sits at the top left.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }
    
	/**
	 * 显示时间选择器。
	 */
	private void showPicker(final TextView editText) {
		// 时间选择器
		final Calendar calendar = Calendar.getInstance();
		// Collects the date part, then the time part; a new builder for each call keeps earlier
		// picks out of the text.
		final StringBuilder result = new StringBuilder();
		// Both dialogs start at the current date and time from calendar; the time dialog opens
		// only after a date is set, and the text view changes only once a time is set too.
		DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

				// DatePicker months are zero-based, hence the +1. Parts are zero-padded to match
				// the "yyyy-MM-dd HH:mm" text from getCurDate.
				result.append(String.format("%d-%02d-%02d ", year, monthOfYear + 1, dayOfMonth));
				TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Example: hour 9 and minute 5 give 09:05, completing text such as
						// yyyy-MM-dd 09:05.
						result.append(String.format("%02d:%02d", hourOfDay, minute));
						editText.setText("" + result.toString());
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
				timePickerDialog.show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
	}
	
    // 获取当前时间
    private String getCurDate() {
        // HH is the 24-hour clock, matching the TimePickerDialog, which is opened in 24-hour mode
        // by its last argument.
        java.text.SimpleDateFormat
        dateFormat = new java.text.SimpleDateFormat(
                                              "yyyy-MM-dd HH:mm");
        java.util.Date
        currentTime = new java.util.Date();
        String
        strDate = dateFormat.format(currentTime);
        return "" + strDate;
    }
    
    /**
     * Fetches the order failure reasons and builds the reject popup from them.
     */
    class RejectReasonTask extends WKAsyncTaskPro{
        public RejectReasonTask(Context context) {
            super(context);
        }
        @Override
        protected String doInBackground(boolean... params) {
            // The category key names which reason list the server returns.
            return app().net.categories("OrderFailureReason");
        }
        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            L.wj("result ;"+result);
            Type cvbType = new TypeToken<BaseBean<OrderFailureReasons>>(){}.getType();
            Gson gson = new Gson();
            // Gson fills status and data from the reply; the non-empty check that follows only
            // guards the log line.
            BaseBean<OrderFailureReasons> base = gson.fromJson(result, cvbType);
            if(base.data != null && base.data.OrderFailureReason != null && base.data.OrderFailureReason.size()>0){
                L.wj(" name "+base.data.OrderFailureReason.get(0).name);
            }
            // Status 0 counts as success; any other status shows a failure toast instead of a
            // popup.
            if(base.status == 0){
            	//popupwindow view
                View popView = LayoutInflater.from(context)
                		.inflate(R.layout.show_yy_dialog_lay_reject, null);
                popView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	popupWindow.dismiss();
                    }
                });
                popupWindow = new PopupWindow(popView, 
                		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                
                final Spinner spinner = (Spinner) popView.findViewById(R.id.spinner_reject);
                final EditText et_remark = (EditText) popView.findViewById(R.id.textView_remark);
                popView.findViewById(R.id.textView_reject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
		            	// Spinner items are Category objects, so the selected item's id becomes
		            	// the reason text; the popup closes after the listener returns.
		            	listener.reject("" + ((OrderFailureReasons.Category)spinner.getSelectedItem()).id
		            			, ""+et_remark.getText().toString());
                    	popupWindow.dismiss();
                    }
                });
                // With status 0 but no reasons, the popup is built but never shown.
                if(base.data != null && base.data.OrderFailureReason != null && base.data.OrderFailureReason.size()>0){
                	//adapter view
                    MySpinnerAdapter<OrderFailureReasons.Category> adapterCity = new MySpinnerAdapter<OrderFailureReasons.Category>(context, R.layout.c_spinner_item, R.id.textView1, base.data.OrderFailureReason);
                    spinner.setAdapter(adapterCity);
                    // Shown only after the spinner has its adapter, so a selection exists when the
                    // reject button is tapped.
                    popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
                }
            }else {
                T.showWJ(context, "获取拒绝理由失败");
            }
        }
    }
    /**
     * Same flow as RejectReasonTask, for the cancel reasons and their own layout, which reuses the
     * spinner and button ids; it sets no soft input mode.
     */
    class CancelReasonTask extends WKAsyncTaskPro{
        public CancelReasonTask(Context context) {
            super(context);
        }
        @Override
        protected String doInBackground(boolean... params) {
            // The category key names which reason list the server returns.
            return app().net.categories("OrderCancelReason");
        }
        
        @Override
        protected void doOnPostExecute(String result, boolean isLocal) {
            L.wj("result ;"+result);
            Type cvbType = new TypeToken<BaseBean<OrderCancelReasons>>(){}.getType();
            Gson gson = new Gson();
            BaseBean<OrderCancelReasons> base = gson.fromJson(result, cvbType);
            if(base.data != null && base.data.OrderCancelReason != null && base.data.OrderCancelReason.size()>0){
                L.wj(" name "+base.data.OrderCancelReason.get(0).name);
            }
            if(base.status == 0){
            	//popupwindow view
                View popView = LayoutInflater.from(context)
                		.inflate(R.layout.show_yy_dialog_lay_cancel, null);
                popView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	popupWindow.dismiss();
                    }
                });
                popupWindow = new PopupWindow(popView, 
                		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                
                final Spinner spinner = (Spinner) popView.findViewById(R.id.spinner_reject);
                final EditText et_remark = (EditText) popView.findViewById(R.id.textView_remark);
                popView.findViewById(R.id.textView_reject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
		            	listener.reject("" + ((OrderCancelReasons.Category)spinner.getSelectedItem()).id,
		            			""+et_remark.getText().toString());
                    	popupWindow.dismiss();
                    }
                });
                // With status 0 but no reasons, the popup is built but never shown.
                if(base.data != null && base.data.OrderCancelReason != null && base.data.OrderCancelReason.size()>0){
                	//adapter view
                    MySpinnerAdapter<OrderCancelReasons.Category> adapterCity = new MySpinnerAdapter<OrderCancelReasons.Category>(context, R.layout.c_spinner_item, R.id.textView1, base.data.OrderCancelReason);
                    spinner.setAdapter(adapterCity);
                    popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
                }
            }else {
                T.showWJ(context, "获取取消理由失败");
            }
        }
    }
    
    /**
     * reason is the chosen category id as text; remark is the note typed in the popup.
     */
    public interface RejectListener{
        public void reject(String reason, String remark);
    }
    /**
     * at is the time field text in yyyy-MM-dd HH:mm form; remark is the typed note.
     */
    public interface AcceptListener{
    	public void accept(String at, String remark);
    }
}
