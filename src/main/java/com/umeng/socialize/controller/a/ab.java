package com.umeng.socialize.controller.a;

import android.content.Context;

import com.umeng.socialize.bean.UMToken;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ab extends ai {
    private final Context c_3;
    private final UMToken d;
    final c a;
    private final SocializeListeners.SocializeClientListener b;

    ab(c mController, SocializeListeners.SocializeClientListener mListener, Context context, UMToken mQueueToken) {
        this.a = mController;
        this.b = mListener;
        this.c_3 = context;
        this.d = mQueueToken;
    }

    @Override
    protected void a(Object o) {
        a((Integer) o);
    }

    @Override
    protected Object c() {
        return b();
    }

    /**
     * The listener is called without a null check, so mListener must be non-null.
     */
    @Override
    protected void a() {
        super.a();
        this.b.onStart();
    }

    protected Integer b() {
        return a.a(this.c_3, this.d);
    }

	/**
	 * Any result other than 200 goes to access$1300 before the listener sees it. A null result
	 * throws when unboxed for the compare.
	 */
	protected void a(Integer integer) {
		super.a(integer);

		if (200 != integer) {
			c.access$1300(this.a, null, integer);
		}

		this.b.onComplete(integer, this.a.a);
	}
}
