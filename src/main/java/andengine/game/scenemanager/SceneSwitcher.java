package andengine.game.scenemanager;

import org.andengine.ui.activity.BaseGameActivity;

public class SceneSwitcher {

	/** Loads the pattern's resources, then shows its scene. */
	public static void switchScene(BaseGameActivity mBaseGame, IScenePattern pattern, boolean onUpdateThread) {
		// This form always loads the resources before building the scene.
		switchScene(mBaseGame, pattern, onUpdateThread, true);
	}

	/**
	 * Shows the pattern's scene. Callers on the UI thread pass onUpdateThread, so the switch runs
	 * on the engine's update thread.
	 */
	public static void switchScene(final BaseGameActivity mBaseGame, final IScenePattern pattern,
			boolean onUpdateThread, final boolean loadResources) {
		Runnable switcher = new Runnable() {
			@Override
			public void run() {
				if (loadResources) {
					pattern.onLoadResources(mBaseGame);
				}
				// The scene is built only after its resources are loaded, since it draws from
				// them.
				mBaseGame.getEngine().setScene(pattern.onLoadScene(mBaseGame));
			}
		};
		if (onUpdateThread) {
			mBaseGame.getEngine().runOnUpdateThread(switcher);
		} else {
			// Without onUpdateThread the switch happens at once, on the caller's thread.
			switcher.run();
		}
	}
}
