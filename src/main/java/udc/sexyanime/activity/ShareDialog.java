/*
 * Builds a plain-text send intent that carries the app's name and link, asks the package manager
 * which activities accept it, and lists their labels in an alert dialog. Choosing an entry starts
 * a copy of the intent aimed at that activity. The caller shows the returned dialog.
 */
package udc.sexyanime.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Offers the apps that take a plain-text share, and sends them the app's name and its link.
 */
public class ShareDialog {

	public static AlertDialog createShareOption(final Activity activity, String title) {
		final Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_link));

		PackageManager packageManager = activity.getPackageManager();
		// names is filled in the same order as this list, so the clicked index selects the
		// matching app; when no app matches, the dialog has no entries.
		final List<ResolveInfo> apps = packageManager.queryIntentActivities(share, 0);
		CharSequence[] names = new CharSequence[apps.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = apps.get(i).loadLabel(packageManager);
		}
		return new AlertDialog.Builder(activity).setTitle(title).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ActivityInfo app = apps.get(which).activityInfo;
				// setClassName is applied to a copy, so the shared intent stays unchanged for
				// later clicks.
				activity.startActivity(new Intent(share).setClassName(app.packageName, app.name));
			}
		}).create();
	}
}
