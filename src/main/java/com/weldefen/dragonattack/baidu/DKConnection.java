/*
 * Connects the game's login and payment calls to the Duoku SDK. preLogin opens the SDK login and
 * reacts to its action codes: 1106 finishes the main activity, and 1021 reads the SDK uid and
 * session and runs autoLogin on a new thread. That thread stores the returned user and fires the
 * login-success event. synPay hands an order to the SDK coin payment screen.
 */
package com.weldefen.dragonattack.baidu;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkProCallbackListener;

import weldefen.android.api.WeldeFenContext;
import weldefen.android.api.ServiceException;
import weldefen.android.api.WebApiImpl;
import weldefen.android.billing.BuyInfo;
import weldefen.android.platform.base.LoginEvent;
import weldefen.android.platform.base.Pay_Connection;
import weldefen.android.user.LoginInfo;
import weldefen.android.user.UserInfo;
import weldefen.android.user.UserService;
import weldefen.android.utils.AndroidUtils;

import org.json.JSONObject;

public class DKConnection extends Pay_Connection {
	
	public static final String TAG = "DKConnection";

	@Override
	public void preLogin() {
		DkPlatform.getInstance().dkLogin(mainActivity, new DkProCallbackListener.OnLoginProcessListener(){

			@Override
			public void onLoginProcess(int action) {
				// Action codes other than 1106 and 1021 fall to default and are ignored.
				switch (action) {
				// 登录取消
				case 1106:
					mainActivity.finish();
					break;
				// 登录成功
				case 1021:
					// Both values are read in the callback before the thread starts and are
					// captured as finals for it.
					final String uid = DkPlatform.getInstance().dkGetLoginUid();
					final String session = DkPlatform.getInstance().dkGetSessionId();
					new Thread(){
						public void run() {
							AndroidUtils.showProgress(mainActivity,"", "获取用户数据", false, true);
							try{
								// If autoLogin throws ServiceException, the progress dialog is
								// closed, no login event fires, and a tap on the main layout may
								// start login again.
								JSONObject jobject = WebApiImpl.instance().autoLogin(uid,"",session);
								UserInfo info = new UserInfo(jobject);
								UserService.instance().setUserInfo(info);
								UserService.instance().saveToPreference(info);
								// The stored SDK id is the uid the SDK reported, not a field of
								// the server reply.
								UserService.instance().setSdkUserId(uid);
								// The dialog is closed before the success event fires, and it is
								// also closed in the catch, so both paths dismiss it.
								AndroidUtils.closeProgress(mainActivity);
								LoginEvent.onLoginSuccess(new LoginInfo(jobject));
							}catch(ServiceException ex){
								ex.printStackTrace();
								AndroidUtils.closeProgress(mainActivity);
								ShellActivity.canReopenLogin = true;
							}
						};
					}.start();
					
					break;
				default:
					break;
				}
				
			}
			
		});
	}
	

	@Override
	public void synPay(BuyInfo info) {
		// The price string is parsed as a double and truncated to int, so "6.99" becomes 6. The
		// activity is the context's payActvity, not mainActivity, and doOrderCheck ignores the
		// order result.
		DkPlatform.getInstance().dkUniPayForCoin(WeldeFenContext.instance().payActvity, 10, "宝石", info.getSerial(), Double.valueOf(info.getProductPrice()).intValue(),info.getPayDescription(),new DkProCallbackListener.OnExitChargeCenterListener(){

			@Override
			public void doOrderCheck(boolean isOrderExist, String ccOrderSerial) {
			}
			
		});
		
	}

}
