// Stand-in for the DK platform SDK's callbacks; not the real SDK.
package com.duoku.platform;

public interface DkProCallbackListener {

	interface OnLoginProcessListener {
		void onLoginProcess(int action);
	}

	interface OnExitChargeCenterListener {
		void doOrderCheck(boolean isOrderExist, String ccOrderSerial);
	}

	interface OnUserLogoutLister {
		void onUserLogout();
	}
}
