/*
 * Shows short messages as Android toasts from anywhere in the app, using the application context
 * from Apoo00on.getAppContext(). Text and string-resource calls all go through prepareToast, which
 * reuses a single default Toast. The image variants share one separate customToast and inflate a
 * fresh layout each time. Every method except showToastWithImg catches and prints exceptions
 * instead of throwing.
 */
package app.device.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;

/**
 * 对 Toast 的封装
 */
public class ToastUtils {

	private static Toast customToast;
	/**
	 * Built in the static initializer, so loading this class requires Apoo00on.getAppContext() to
	 * already return a context. The text 1 is replaced before every show.
	 */
	private static final Toast defaultToast;

	static {
		defaultToast = Toast.makeText(Apoo00on.getAppContext(), "1",
				Toast.LENGTH_LONG);
	}

	private static Toast prepareToast(CharSequence text, int duration) {
		// Returns the shared defaultToast after changing its text and duration, so every text call
		// reconfigures and reshows one object instead of creating a new one.
		Toast result = defaultToast;

		result.setText(text);
		result.setDuration(duration);

		return result;
	}

	public static void show(CharSequence text, int duration) {
		try {
			Toast result = prepareToast(text, duration);
			result.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showLong(CharSequence text) {
		try {
			Toast result = prepareToast(text, Toast.LENGTH_LONG);
			result.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showShort(CharSequence text) {
		try {
			Toast result = prepareToast(text, Toast.LENGTH_SHORT);
			result.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @ Description: 美化Toast
	 * @ param text
	 * @ param imgId
	 */
	public static Toast showToastWithImg(String text, int imgId) {
		// Not wrapped in try, so inflation or resource errors reach the caller. Duration is not
		// set here, so customToast keeps whatever it last had, such as LENGTH_LONG after
		// showToastWithLeftImg.
		if (customToast == null) {
			customToast = new Toast(Apoo00on.getAppContext());
		}
		View layout = LayoutInflater.from(Apoo00on.getAppContext()).inflate(
				R.layout.mainmanager_toast_custom_0, null);
		TextView textView = (TextView) layout
				.findViewById(R.id.mainmanger_layoutid_toast_custom_0);
		textView.setText(!TextUtils.isEmpty(text)?text:"");
		ImageView icoimg = (ImageView) layout
				.findViewById(R.id.mainmanger_layoutid_mine_custom_0);
		// Only a positive resource id shows the icon; 0 or a negative id hides it with GONE so it
		// takes no space.
		if (imgId > 0) {
			icoimg.setVisibility(View.VISIBLE);
			icoimg.setImageResource(imgId);
		} else {
			icoimg.setVisibility(View.GONE);
		}
		customToast.setView(layout);
		customToast.setGravity(Gravity.CENTER, 0, 0);
		customToast.show();
		return customToast;
	}
	public static void showToastWithLeftImg(String text, int imgId) {
		try {
			if (customToast == null) {
				customToast = new Toast(Apoo00on.getAppContext());
			}
			View layout = LayoutInflater.from(Apoo00on.getAppContext())
					.inflate(R.layout.mainmanager_toast_custom_with_left_0,
							null);
			TextView textView = (TextView) layout
					.findViewById(R.id.mainmanger_layoutid_toast_right_0);
			textView.setText(!TextUtils.isEmpty(text) ? text : "");
			ImageView icoimg = (ImageView) layout
					.findViewById(R.id.mainmanger_layoutid_toast_left_0);
			if (imgId > 0) {
				icoimg.setVisibility(View.VISIBLE);
				icoimg.setImageResource(imgId);
			} else {
				icoimg.setVisibility(View.GONE);
			}
			customToast.setView(layout);
			customToast.setGravity(Gravity.CENTER, 0, 0);
			customToast.setDuration(Toast.LENGTH_LONG);
			customToast.show();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	/**
	 * The passed context only resolves the string; the toast itself was built from the application
	 * context.
	 */
	public static void show(Context context, int resId, int duration) {
		try {
			Toast result = prepareToast(context.getResources()
					.getText(resId), duration);
			result.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showLong(int resId) {
		try {
			Toast result = prepareToast(Apoo00on.getAppContext().getResources()
					.getText(resId), Toast.LENGTH_LONG);
			result.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showShort(int resId) {
		try {
			Toast result = prepareToast(Apoo00on.getAppContext().getResources()
					.getText(resId), Toast.LENGTH_SHORT);
			result.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
