package yume;

import android.content.Context;
import android.widget.Toast;

/**
 * Helpers of the YuMe wrapper.
 */
public class Utils {

	public static void displayShortToastMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
