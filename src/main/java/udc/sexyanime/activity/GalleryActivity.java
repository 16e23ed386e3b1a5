/*
 * Lists, in one vertical scroll, every picture whose GameConfig.star count is above zero. It walks
 * modes, then subjects, then pictures, and decodes each picture from its asset path. A picture
 * whose asset fails to open is skipped, and a line of text is shown when nothing was added.
 */
package udc.sexyanime.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the pictures already won, each from the asset the puzzle plays it from.
 */
public class GalleryActivity extends Activity {
	/** The asset folder of each mode, as SceneSortMyTile names it. */
	private static final String[] MODE_FOLDERS = { "topic", "topictime" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout pictures = new LinearLayout(this);
		pictures.setOrientation(LinearLayout.VERTICAL);
		for (int mode = 0; mode < MODE_FOLDERS.length; mode++) {
			for (int subject = 0; subject < GameConfig.star[mode].length; subject++) {
				for (int picture = 0; picture < GameConfig.star[mode][subject].length; picture++) {
					if (GameConfig.star[mode][subject][picture] > 0) {
						// Indices count from zero and file names from one: mode 1, subject 0,
						// picture 2 gives topictime1/play3.jpg.
						String path = MODE_FOLDERS[mode] + (subject + 1) + "/play" + (picture + 1) + ".jpg";
						try (InputStream in = getAssets().open(path)) {
							ImageView image = new ImageView(this);
							image.setAdjustViewBounds(true);
							image.setImageBitmap(BitmapFactory.decodeStream(in));
							pictures.addView(image);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Tested after the loops, so the text also appears when every won picture failed to open.
		if (pictures.getChildCount() == 0) {
			TextView empty = new TextView(this);
			empty.setText("No picture won yet.");
			pictures.addView(empty);
		}
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(pictures);
		setContentView(scrollView);
	}
}
