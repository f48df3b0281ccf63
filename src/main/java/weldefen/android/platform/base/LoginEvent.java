/*
 * Static registry of login listeners: add and clear lock the class, and a successful login is
 * broadcast to a snapshot of the list.
 */
package weldefen.android.platform.base;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import weldefen.android.user.LoginInfo;

public class LoginEvent {

	public interface LoginListener {
		void onSuccessed(LoginInfo loginInfo);

		void onFailed(JSONObject props);
	}

	private static final List<LoginListener> listeners = new ArrayList<LoginListener>();

	public static synchronized void clear() {
		listeners.clear();
	}

	public static synchronized void add(LoginListener listener) {
		listeners.add(listener);
	}

	public static void onLoginSuccess(LoginInfo loginInfo) {
		List<LoginListener> copy;
		synchronized (LoginEvent.class) {
			// Copying under the lock lets listeners run without it, so a listener may add or clear
			// during dispatch without a ConcurrentModificationException; changes apply to the next
			// event.
			copy = new ArrayList<LoginListener>(listeners);
		}
		for (LoginListener listener : copy) {
			listener.onSuccessed(loginInfo);
		}
	}
}
