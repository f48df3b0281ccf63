/*
 * Main activity that initializes the Duoku SDK with app keys, game type and portrait orientation,
 * registers an SDK logout listener, and makes the main layout retry login on tap. canReopenLogin
 * is a static flag shared with DKConnection, which sets it when auto-login fails. restart
 * schedules a relaunch and then kills the process. openUserProfile opens the SDK account manager
 * without calling super, and logout wipes SDK login info before the base logout. The other
 * overrides only call super.
 */
package com.weldefen.dragonattack.baidu;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.duoku.platform.DkPlatform;
import com.duoku.platform.DkPlatformSettings;
import com.duoku.platform.DkProCallbackListener;
import com.weldefen.dragonattack.baiduDK.R;

import weldefen.android.platform.base.Pay_Factory;
import weldefen.android.shell.ShellActivityBase;

public class ShellActivity extends ShellActivityBase {
	private static final String TAG = "ShellActivity";

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
	 //点击主布局时是否允许重新打开登录
	 public static boolean canReopenLogin = false;
	 
	private LinearLayout mainLayout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//SDK初始化:
		//参数设置
		DkPlatformSettings info = new DkPlatformSettings();
		info.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);	//设置游戏类型
		info.setmAppid(APP_ID);							//设置游戏的APPID
		info.setmAppkey(APP_KEY);
		info.setmApp_secret(APP_SECRET);
		
		//提交平台参数，进行平台初始化
		DkPlatform.getInstance().init(this.getApplicationContext(), info);
		
		//设置游戏的横竖屏
		 DkPlatform.getInstance().dkSetScreenOrientation(DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT);
		//设置注销回调，用于游戏对注销的处理
		 DkPlatform.getInstance().dkSetOnUserLogoutListener(new DkProCallbackListener.OnUserLogoutLister(){
					@Override
					public void onUserLogout() {
						// ShellActivity.super calls ShellActivityBase.logout directly and bypasses
						// this class's override, so a logout that comes from the SDK never calls
						// dkWipeUserLoginInfo.
						ShellActivity.super.logout(null);
					}
		        });
		 //SDK初始化：END
			mainLayout = (LinearLayout)findViewById(R.id.main_layout);
			mainLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(canReopenLogin){
						Pay_Factory.getConnection().preLogin();
						// Clearing the flag makes further taps do nothing until another failed
						// auto-login sets it again, so each failure allows exactly one retry.
						canReopenLogin = false;
					}
					
				}
			});
		
	}
	
	@Override
	public void restart() {
		Intent intent = new Intent(this, ShellActivity.class);
		// NEW_TASK lets the activity start from the alarm, outside any existing task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		 PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 
             0, intent,0); 
		 AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE); 
		 // The system holds the alarm, so it still fires 500 ms later after the process is killed
		 // below, and it starts a fresh process with this activity.
		 mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500, restartIntent); 
		 // 退出程序 
		 android.os.Process.killProcess(android.os.Process.myPid());
		
	}

    @Override
    protected void onStart() {
        super.onStart();
        
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    

	@Override
	public void share(Bundle bundle) {		
		super.share(bundle);
	}
	
	@Override
	public void openUserProfile(Bundle bundle) {
		//打开SDK帐号管理
		DkPlatform.getInstance().dkAccountManager(this);
	}
	
	
	@Override
	public void payCallBack(Bundle bundle) {
		super.payCallBack(bundle);
	}
	
	@Override
	public void openStore(Bundle bundle) {
		super.openStore(bundle);
	}

	@Override
	public void openFeedBack(Bundle bundle) {

		super.openFeedBack(bundle);
	}
	
	@Override
	public void loginCallBack(Bundle bundle) {
		super.loginCallBack(bundle);
	}
	
	@Override
	public void activeCD(Bundle bundle) {

		super.activeCD(bundle);
	}
	

	@Override
	public void logout(Bundle bundle) {
		//这只是清除登录信息
		DkPlatform.getInstance().dkWipeUserLoginInfo();
		super.logout(bundle);
	}
	
	@Override
	public void onExit(Bundle bundle) {
	    super.onExit(bundle);
	}
	

	
}
