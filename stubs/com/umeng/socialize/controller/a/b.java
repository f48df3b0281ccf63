// Stand-in for Umeng social (share and Sina SSO); not the real SDK.
// The requester: d() answers 200 when the manifest names a UMENG_APPKEY, else -101.
package com.umeng.socialize.controller.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

class b {

	Integer d(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			return meta != null && !TextUtils.isEmpty(meta.getString("UMENG_APPKEY")) ? 200 : -101;
		} catch (PackageManager.NameNotFoundException e) {
			return -101;
		}
	}
}
