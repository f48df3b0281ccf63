/*
 * Screen that redeems an activation code. Submit trims the input and rejects an empty code at
 * once; otherwise it posts the code with the stored account's screen name and token on a
 * background thread. The server's msg, or the error message on failure, is then shown in the
 * result view on the UI thread.
 */
package weldefen.android.platform.base;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import weldefen.android.api.ServiceException;
import weldefen.android.api.WebApiImpl;
import weldefen.android.user.UserInfo;
import weldefen.android.user.UserSession;
import weldefen.android.utils.RUtils;
import weldefen.android.utils.StringUtils;
import weldefen.android.view.ActivityBase;

/**
 * 激活码兑换.
 */
public class WeldeFenActiveCodeActivity extends ActivityBase {

	private EditText codeText;
	private TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtils.getLayoutId("hl_active_code"));
		codeText = (EditText) findViewById(RUtils.getViewId("hl_active_code_input"));
		resultText = (TextView) findViewById(RUtils.getViewId("hl_active_code_result"));
		findViewById(RUtils.getViewId("hl_active_code_submit")).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						redeem(codeText.getText().toString().trim());
					}
				});
	}

	private void redeem(final String code) {
		// Empty input returns before any thread starts, so nothing is sent and the message appears
		// synchronously.
		if (StringUtils.isEmpty(code)) {
			resultText.setText(RUtils.getStringId("hl_active_code_empty"));
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				String message;
				try {
					// Reads the account from preferences on every submit, so it reflects the
					// latest saved login.
					UserInfo user = UserSession.instance().buildCachedUserInfoForce();
					message = WebApiImpl.instance()
							.activeCode(user.getScreenName(), user.getAccessToken(), code)
							.optString("msg");
				} catch (ServiceException e) {
					// Replies whose code is not 200 arrive here, so their msg is shown in the same
					// way as a success msg.
					message = e.getMessage();
				}
				final String text = message;
				// Views may only be touched on the UI thread, hence the hop back.
				runOnUiThread(new Runnable() {
					public void run() {
						resultText.setText(text);
					}
				});
			}
		}).start();
	}
}
