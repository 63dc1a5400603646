/*
 * Static format checks for login input: a mobile number by prefix and length, a password by length
 * 6 to 18 inclusive, and a four-character verification code; a null argument throws
 * NullPointerException.
 */
package cn.telravio.app.wklib4a.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 正则表达式验证
 */
public class RegUtils {
	
	/**
	 * 验证手机号是否正确
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles){
		// matches() needs the whole string to fit, e.g. "147" plus eight digits passes, "146" plus
		// eight digits fails.
		Pattern mPattern = Pattern.compile("13\\d{9}|14[57]\\d{8}|15\\d{9}|16\\d{9}|17\\d{9}|18\\d{9}|19\\d{9}");
		Matcher mMatcher = mPattern.matcher(mobiles);  
		return mMatcher.matches();
	}
	
	/**
	 * 验证密码格式(非正则表达式)
	 * @param password
	 * @return
	 */
	public static boolean isPassWord(String password){
		if(password.length()<6 || password.length()>18){
			return false;
		}
		return true;
	}
	
	/**
	 * 验证短信验证码格式(非正则表达式)
	 * @param code
	 * @return
	 */
	public static boolean isVerifyCode(String code){
		if(code.length()!=4){
			return false;
		}
		return true;
	}
	
}
