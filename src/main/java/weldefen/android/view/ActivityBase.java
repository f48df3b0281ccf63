/*
 * Base activity with a helper that starts a given activity class from any context.
 */
package weldefen.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityBase extends Activity {

	public static void show(Context context, Class<?> activityClass) {
		context.startActivity(new Intent(context, activityClass));
	}
}
