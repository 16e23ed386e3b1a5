package udc.sexyanime.activity;

import andengine.game.scenemanager.SceneSwitcher;

import android.os.Bundle;
import android.view.KeyEvent;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The start: a 480x800 engine showing the main menu. curScene tells which scene takes the back
 * key: 1 the menu, 3 the picture list, 4 the puzzle.
 */
public class MainActivity extends BaseGameActivity {
	public static final String PREF_FILE_NAME = "sortmytile";
	public static SceneSelectPicture selectPicture;
	/**
	 * Static, so it outlives the activity; onCreate resets it.
	 */
	public static int curScene = 1;
	public static float initCenterX = 240;
	public static float initCenterY = 400;

	private SceneMainMenu mainMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AlertView.setActivity(this);
		// A new activity gets new scenes: the old ones hold the old activity.
		selectPicture = null;
		curScene = 1;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected Engine onCreateEngine() {
		// A 480x800 camera, whose centre is initCenterX and initCenterY.
		return new Engine(new Camera(0, 0, 480, 800));
	}

	@Override
	protected Scene onCreateScene() {
		mainMenu = new SceneMainMenu(this);
		// The first scene is returned to the engine directly, so the menu loads its resources here
		// rather than through SceneSwitcher.
		mainMenu.onLoadResources(this);
		return mainMenu.onLoadScene(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// curScene is 4 only after the picture list has created sortMyTile.
		if (curScene == 4) {
			selectPicture.sortMyTile.onKeyDown(keyCode, event);
		} else if (curScene == 3) {
			curScene = 1;
			// The menu's resources stay loaded, so only its scene is rebuilt. The key comes on the
			// UI thread, so the switch runs on the update thread.
			SceneSwitcher.switchScene(this, mainMenu, true, false);
		} else {
			mainMenu.onKeyDown(keyCode, event);
		}
		// The back key is always consumed here.
		return true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		mainMenu.onStop();
	}
}
