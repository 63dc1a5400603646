/*
 * Wrappers that each construct one request object, passing ctx inherited from WKTestBase; the
 * object is not kept, so any work it does runs inside its constructor.
 */
package cn.wk.apps.test;

public class WKTest extends WKTestBase {

	
	public void registerUser(String model,String mobile,String psw){
		new console_factory_register(ctx, "serve_user", "13200000000", "111111");
	}
	
	public void deleteUser(String model,String id){
		new console_delete_user(ctx, "serve_user", "806");
	}
	public void deleteUser1(String model,String id){
		// Forwards model and id unchanged to console_delete_user.
		new console_delete_user(ctx, model, id);
	}
	
	public void verifyPhotoFactory(){
		new console_verifyphoto_factory(ctx);
	}
	
	public void change_console(String model, String id,
			String attrs, String where, String order){
		new console_change(ctx, model, id, attrs, where, order);
	}
	
	public void change_price_level(String model, String id,
			String attrs, String where, String order){
		
		// Passes all five query arguments through in the same order.
		new change_price_level(ctx, model, id, attrs, where, order);
	}
	
	public void get_price_level(){
		new get_serve_user_level(ctx);
	}

}
