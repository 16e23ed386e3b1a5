package udc.sexyanime.activity;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The loading dialog; both calls may come from any thread.
 */
public class AlertView {
	private static Activity activity;
	private static ProgressDialog loading;

	/** From now on the dialog shows on this activity. */
	static void setActivity(Activity newActivity) {
		activity = newActivity;
		// The old dialog belongs to the old activity, so the next showLoading makes a new one.
		loading = null;
	}

	public static void showLoading() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only one dialog at a time: a second showLoading before a cancel does nothing.
				if (loading == null) {
					loading = ProgressDialog.show(activity, null, "Loading...", true);
				}
			}
		});
	}

	public static void cancelLoading() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (loading != null) {
					loading.dismiss();
					loading = null;
				}
			}
		});
	}
}
