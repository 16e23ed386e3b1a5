/*
 * Tests the main menu end to end: its buttons and loaded sounds at start, where Play, Gallery and
 * More lead, the sound toggle and how it is saved across restarts, the info text and its mail
 * chooser, and the rate, share and quit choices of the back-key dialog. Taps go to fixed screen
 * points on the menu. Results are read from the engine scene, GameConfig, the shadowed sound pool
 * and the activities the shadow records as started.
 */
package udc.sexyanime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.ButtonSprite;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

public class MainMenuTest extends GameTestCase {
	/**
	 * Screen points on the 480x800 camera: the three large buttons share PLAY_X, and the sound and
	 * info icons share ICON_Y.
	 */
	static final float PLAY_X = 240, PLAY_Y = 475, GALLERY_Y = 600, MORE_Y = 695, SOUND_X = 35, INFO_X = 445, ICON_Y = 765;

	private ShadowSoundPool sounds() {
		return shadowOf(SceneMainMenu.androidAudio.getSoundPool());
	}

	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startShowsTheMenuWithItsSoundsAndSettings() {
		// A saved false for sound must override the default, while music, which has nothing saved,
		// stays on.
		RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREF_FILE_NAME, Context.MODE_PRIVATE)
				.edit().putBoolean("is_sound", false).commit();
		start();
		int buttons = 0;
		// Counts only ButtonSprite children, so the background and plain sprites are not included.
		for (int i = 0; i < scene().getChildCount(); i++) {
			if (scene().getChildByIndex(i) instanceof ButtonSprite) {
				buttons++;
			}
		}
		assertEquals(5, buttons);
		// Each sound id the menu keeps must have been set by a load.
		for (int id : new int[] { SceneMainMenu.paperMoveSoundID, SceneMainMenu.slideSoundID, SceneMainMenu.winGameID,
				SceneMainMenu.winStarID }) {
			assertNotEquals(0, id);
		}
		assertFalse(GameConfig.IS_SOUND);
		assertTrue(GameConfig.IS_MUSIC);
		System.out.println("Main menu is up: " + buttons + " buttons");
	}

	@Test
	public void playOpensThePictureList() {
		start();
		Scene menu = scene();
		tap(PLAY_X, PLAY_Y);
		// Play selects mode 1, the mode that counts down.
		assertEquals(1, GameConfig.GAME_MODE);
		assertEquals(3, MainActivity.curScene);
		assertNotEquals(menu, scene());
		// The list's children are just its four pictures, because the background is set on the
		// scene and is not a child.
		assertEquals(4, scene().getChildCount());
		assertTrue(sounds().wasResourcePlayed(R.raw.slide));
		// The slide sound must play at normal speed.
		assertEquals(1f, sounds().getResourcePlaybacks(R.raw.slide).get(0).rate, 0);
	}

	@Test
	public void galleryShowsThePicturesWon() {
		start();
		tap(PLAY_X, GALLERY_Y);
		// Gallery sets mode 3 before it starts GalleryActivity.
		assertEquals(3, GameConfig.GAME_MODE);
		Intent intent = nextStarted();
		assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());

		// The content view's first child is the ScrollView, and that view's only child is the
		// picture list.
		ViewGroup none = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(GalleryActivity.class, intent).setup().get()
				.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("No picture won yet.", ((TextView) ((ViewGroup) none.getChildAt(0)).getChildAt(0)).getText());

		// One win in each mode; GalleryActivity reads the tables when it is created, so both
		// pictures must be listed.
		GameConfig.star[1][0][2] = 2;
		GameConfig.star[0][0][3] = 1;
		ViewGroup won = (ViewGroup) ((ViewGroup) ((ViewGroup) Robolectric.buildActivity(GalleryActivity.class, intent)
				.setup().get().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertEquals(2, won.getChildCount());
		assertNotNull(((ImageView) won.getChildAt(0)).getDrawable());
	}

	@Test
	public void moreGamesOpensTheAppList() {
		start();
		tap(PLAY_X, MORE_Y);
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.app_list_link), intent.getDataString());
	}

	@Test
	public void soundButtonTogglesSoundAndItIsSaved() {
		start();
		assertTrue(GameConfig.IS_SOUND);
		tap(SOUND_X, ICON_Y);
		ButtonSprite soundButton = (ButtonSprite) scene().getChildByIndex(4);
		assertFalse(GameConfig.IS_SOUND);
		assertEquals(1, soundButton.getCurrentTileIndex());
		tap(PLAY_X, PLAY_Y);
		assertFalse(sounds().wasResourcePlayed(R.raw.slide));

		// Back from the list returns to the same menu scene, so soundButton still refers to its
		// button.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		run(20);
		tap(SOUND_X, ICON_Y);
		assertTrue(GameConfig.IS_SOUND);
		assertEquals(0, soundButton.getCurrentTileIndex());
		tap(SOUND_X, ICON_Y);
		// The restart below checks that the final off state was read back from storage.
		controller.pause().stop();

		// Set to true beforehand, so a false after the restart can only come from the saved value.
		GameConfig.IS_SOUND = true;
		start();
		assertFalse(GameConfig.IS_SOUND);
		assertEquals(1, ((ButtonSprite) scene().getChildByIndex(4)).getCurrentTileIndex());
	}

	@Test
	public void infoShowsTheTextThatOpensTheMailChooser() {
		start();
		tap(INFO_X, ICON_Y);
		TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.textView1);
		assertTrue(text.getText().toString().startsWith("Sort My Tile"));

		text.performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Sort My Tile-My Opinion", mail.getStringExtra(Intent.EXTRA_SUBJECT));

		// With activity checks on, starting an intent that nothing resolves throws, and the app
		// must show its own alert in response.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		text.performClick();
		assertEquals("No application can perform this action.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void backKeyAsksToQuitShareOrRate() {
		start();
		AlertDialog quit = pressBack();
		assertEquals(activity.getString(R.string.app_desc_english), shadowOf(quit).getMessage());
		click(quit, DialogInterface.BUTTON_POSITIVE);
		Intent rate = nextStarted();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(activity.getString(R.string.app_link), rate.getDataString());

		// A fake app that accepts plain-text sends, giving the share dialog exactly one entry to
		// pick.
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "org.example.chat";
		app.activityInfo.name = "org.example.chat.Send";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
		click(pressBack(), DialogInterface.BUTTON_NEUTRAL);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent share = nextStarted();
		assertEquals("org.example.chat.Send", share.getComponent().getClassName());
		assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(activity.getString(R.string.app_link), share.getStringExtra(Intent.EXTRA_TEXT));

		// The quit choice must save the current sound setting.
		GameConfig.IS_SOUND = false;
		click(pressBack(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.getSharedPreferences(MainActivity.PREF_FILE_NAME, Context.MODE_PRIVATE)
				.getBoolean("is_sound", true));
	}

	private AlertDialog pressBack() {
		// Sent through dispatchKeyEvent, so the back key reaches MainActivity.onKeyDown as a real
		// key press would.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
