/*
 * Auth listener that acts only in onComplete, while onError, onCancel and onStart ignore their
 * events. onComplete reads "uid" from the result Bundle and, when it is present, calls
 * c.access$1200 with the stored context, the reported platform and the client listener kept from
 * construction.
 */
package com.umeng.socialize.controller.a;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class af implements SocializeListeners.UMAuthListener {
    final c a;
    private final Context context;
    private final SocializeListeners.SocializeClientListener clientListener;

    af(c socializeController, Context context, SocializeListeners.SocializeClientListener socializeClientListener) {
        this.a = socializeController;
        this.context = context;
        this.clientListener = socializeClientListener;
    }

    @Override
    public void onError(SocializeException e, SHARE_MEDIA paramSHARE_MEDIA) {
    }

    @Override
    public void onComplete(Bundle paramBundle, SHARE_MEDIA share_media) {
        String uid = paramBundle.getString("uid");

        // TextUtils.isEmpty treats a missing key (null) and an empty string alike, so either case
        // ends the flow with no call to the client listener.
        if (!TextUtils.isEmpty(uid)) {
            c.access$1200(this.a, this.context, share_media, this.clientListener);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA paramSHARE_MEDIA) {
    }

    @Override
    public void onStart(SHARE_MEDIA paramSHARE_MEDIA) {
    }
}
