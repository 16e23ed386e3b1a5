/*
 * Loads the background and the chosen subject's pictures, giving each image its own texture atlas,
 * then builds a scene that lays the pictures out two per row as touch areas. Releasing a touch on
 * a picture records the choice, shows the loading dialog and switches to the puzzle scene, which
 * is created once and reused. Every loaded atlas is tracked, so a reload or an unload frees them
 * all. onLoadResources must run before onLoadScene, because the scene reads pictureRegions and
 * bgSpriteBackground.
 */
package udc.sexyanime.activity;

import andengine.game.scenemanager.IScenePattern;
import andengine.game.scenemanager.SceneSwitcher;

import java.util.ArrayList;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * The picture list of the chosen subject: a tap on a picture opens the puzzle on it.
 */
public class SceneSelectPicture implements IScenePattern {
	/**
	 * Set by openPicture before the switch to the puzzle.
	 */
	public static int PICTURE_CHOICE = 0;
	/** The background of this list and of the puzzle. */
	public static SpriteBackground bgSpriteBackground;

	/** Created once; MainActivity hands it the back key while the puzzle is shown. */
	SceneSortMyTile sortMyTile;

	private BaseGameActivity mBaseGame;
	/**
	 * Every atlas created by loadRegion, kept so that onUnloadResoures can unload them together.
	 */
	private ArrayList<BitmapTextureAtlas> atlases = new ArrayList<BitmapTextureAtlas>();
	private ITextureRegion[] pictureRegions;

	private int pictureWidth = 200;
	private int pictureHeight = 266;

	public SceneSelectPicture(BaseGameActivity mBaseGame) {
		this.mBaseGame = mBaseGame;
	}

	@Override
	public void onLoadResources(BaseGameActivity mBaseGame) {
		// Frees the atlases of an earlier load first, so returning to the list does not stack more
		// textures.
		onUnloadResoures(mBaseGame);
		// The factory's base path is global, so it is set again before each group of loads.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		bgSpriteBackground = new SpriteBackground(new Sprite(0, 0, loadRegion("bg_main_menu.jpg", 480, 800),
				mBaseGame.getVertexBufferObjectManager()));

		// The pictures come from the folder that the puzzle plays them from.
		if (GameConfig.GAME_MODE == 0) {
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("topic" + (SceneSelectSubject.SUBJECT_CHOICE + 1) + "/");
		} else {
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("topictime" + (SceneSelectSubject.SUBJECT_CHOICE + 1) + "/");
		}
		// One region for each picture slot of the chosen subject; with the [2][1][4] tables that
		// makes four.
		pictureRegions = new ITextureRegion[GameConfig.star[GameConfig.GAME_MODE][SceneSelectSubject.SUBJECT_CHOICE].length];
		for (int i = 0; i < pictureRegions.length; i++) {
			pictureRegions[i] = loadRegion("play" + (i + 1) + ".jpg", 480, 640);
		}
	}

	private ITextureRegion loadRegion(String name, int width, int height) {
		// Each image gets an atlas sized to the image, with its region placed at the origin.
		BitmapTextureAtlas atlas = new BitmapTextureAtlas(mBaseGame.getTextureManager(), width, height,
				TextureOptions.BILINEAR);
		ITextureRegion region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, mBaseGame.getAssets(),
				name, 0, 0);
		atlas.load();
		atlases.add(atlas);
		return region;
	}

	@Override
	public Scene onLoadScene(BaseGameActivity mBaseGame) {
		mBaseGame.getEngine().getCamera().setCenter(MainActivity.initCenterX, MainActivity.initCenterY);
		Scene scene = new Scene();
		scene.setBackground(bgSpriteBackground);

		// Two pictures a row, each shrunk to 200x266.
		for (int i = 0; i < pictureRegions.length; i++) {
			final int indexPicture = i;
			// The column is i % 2 and the row is i / 2. Picture 3 lands at x = 26 + 228 = 254 and
			// y = 100 + 296 = 396.
			Sprite picture = new Sprite(26 + (pictureWidth + 28) * (i % 2), 100 + (pictureHeight + 30) * (i / 2),
					pictureRegions[i], mBaseGame.getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					// Only the release opens the puzzle, while every touch action is reported as
					// handled.
					if (pSceneTouchEvent.isActionUp()) {
						openPicture(indexPicture);
					}
					return true;
				}
			};
			picture.setWidth(pictureWidth);
			picture.setHeight(pictureHeight);
			scene.registerTouchArea(picture);
			scene.attachChild(picture);
		}
		return scene;
	}

	private void openPicture(int indexPicture) {
		PICTURE_CHOICE = indexPicture;
		MainActivity.curScene = 4;
		AlertView.showLoading();
		// Built on first use and kept, so MainActivity always passes the back key to the same
		// puzzle object.
		if (sortMyTile == null) {
			sortMyTile = new SceneSortMyTile(mBaseGame);
		}
		// Passing false loads resources and sets the scene immediately on the calling thread,
		// after the loading dialog has been requested.
		SceneSwitcher.switchScene(mBaseGame, sortMyTile, false);
	}

	@Override
	public void onUnloadResoures(BaseGameActivity mBaseGame) {
		for (BitmapTextureAtlas atlas : atlases) {
			atlas.unload();
		}
		atlases.clear();
	}
}
