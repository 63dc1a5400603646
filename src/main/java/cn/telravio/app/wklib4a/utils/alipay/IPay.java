/*
 * Declares the merchant account and key constants together with the contract that an implementing
 * payment class fulfils. The implementing class builds an order string from a subject, body and
 * price, generates a trade number, signs content, and reports its signature type and SDK version.
 */
package cn.telravio.app.wklib4a.utils.alipay;

public interface IPay {
	// 商户PID
	public static final String PARTNER = "YOUR_PARTNER_ID";
	// 商户收款账号
	public static final String SELLER = "YOUR_SELLER_ID";
	// 商户私钥
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
	// 支付宝公钥
	public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDDI6d306Q8fIfCOaTXyiUeJHkrIvYISRcc73s3vF1ZT7XN8RNPwJxo8pWaJMmvyTn9N4HQ632qJBVHf8sxHi/fEsraprwCtzvzQETrNRwVxLO5jVmRGi60j8Ue1efIlzPXV9je9mkjzOmdssymZkh2QhUrCmZYI/FCEa3/cNMW0QIDAQAB";

	public static final int SDK_PAY_FLAG = 1;
	public static final int SDK_CHECK_FLAG = 2;

	abstract void aliPay();

	abstract String getSignType();

	abstract String getSDKVersion();

	abstract String sign(String content);

	String getOutTradeNo();

	String getOrderInfo(String subject, String body, String price);

}
