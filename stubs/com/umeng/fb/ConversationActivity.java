// Stand-in for Umeng feedback's screen; not the real SDK: a plain text field.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

public class ConversationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("意见反馈");
		EditText text = new EditText(this);
		text.setHint("请输入您的意见");
		setContentView(text);
	}
}
