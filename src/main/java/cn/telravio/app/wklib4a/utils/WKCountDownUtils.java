/*
 * Runs a countdown on a button: start disables it, each tick shows the remaining seconds, and
 * finishing or stop re-enables it with a default text and calls the listener. One CountDownTimer,
 * built in the constructor, is reused by start and stop, and setBtn changes which button it
 * updates.
 */
package cn.telravio.app.wklib4a.utils;

import android.os.CountDownTimer;
import android.widget.Button;

/*验证码获取倒计时辅助类（CountDownTimer 倒计时辅助类）
 * 用于按钮方位控制，获取验证码后按钮锁定，显示xx秒后重获获取。
 * 【创建时需指定显示的主控件，即主button控件】
 * 
 * ●input(Button 主控件，String 倒计时结束后主按钮默认显示文字，int 计时长度（单位：s），int 计时间隔（单位：s）)
 * ●setBtn(Button 主控件)
 * ●start()
 * ●stop()
 * ●stop(String 倒计时停止后主按钮默认显示文字)
 */
public class WKCountDownUtils {
	private Button button;
	private CountDownTimer countDownTimer;
	private String defaultString;
	private OnFinishListener listener;

	/**
	 * @param 主按钮主控件
	 * @param 倒计时结束后主按钮默认显示文字
	 * @param 计时长度（单位：s）
	 * @param 计时间隔（单位：s）
	 */
	public WKCountDownUtils(Button btn, String defaultString, int max, int interval) {
		this.defaultString = defaultString;
		button = btn;
		// Seconds become milliseconds and the interval loses 10 ms, e.g. max 60 and interval 1
		// give 60000 ms with ticks every 990 ms.
		countDownTimer = new CountDownTimer(max * 1000, interval * 1000 - 10) {
			// 每隔约 interval 秒执行一次
			@Override
			public void onTick(long millisUntilFinished) {
				try {
					if(button != null) {
						// Adding 15 ms before integer division rounds near-whole values up, e.g.
						// 59990 ms shows 60, not 59.
						button.setText((5 * 3 + millisUntilFinished) / 1000 + "秒后重新获取");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 当倒计时结束时执行
			@Override
			public void onFinish() {
				try {
					if(button != null) {
						button.setEnabled(true);
						button.setText(defaultString);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (listener != null) {
					listener.finish();
				}
			}
		};
	}

	/**
	 * 切换主控件
	 */
	public void setBtn(Button btn) {
		button = btn;
	}

	/**
	 * 开始倒计时
	 */
	public void start() {
		try {
			if(button != null) {
				button.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		countDownTimer.start();
	}

	/**
	 * 停止倒计时,主控件显示：默认 
	 */
	public void stop() {
		stop(defaultString);
	}

	/**
	 * 停止倒计时,主控件显示：String
	 */
	public void stop(String defaultString) {
		countDownTimer.cancel();
		// 将主button还原，该设置点击获取验证码
		try {
			if(button != null) {
				button.setEnabled(true);
				button.setText(defaultString);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A manual stop also calls the listener, as a natural finish does.
		if (listener != null) {
			listener.finish();
		}
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public interface OnFinishListener {
		void finish();
	}
}
