/*
 * Stores an HttpRequest given at construction and declares the ILogin success and failed
 * callbacks.
 */
package cn.wk.apps.account;

import cn.wk.apps.net.HttpRequest;

/**
 * 登陆任务,不完善
 */
public class LoginTask {

	HttpRequest httpRequest = null;
	public LoginTask(HttpRequest request) {
		httpRequest = request;
	}
	
	public interface ILogin {
		void success();

		void failed();
	}

}
