package andengine.game.scenemanager;

import org.andengine.entity.scene.Scene;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * A screen of the game: its resources are loaded once, its scene is built on each switch to it.
 */
public interface IScenePattern {
	/**
	 * May run more than once, once for each switch that asks for loading.
	 */
	void onLoadResources(BaseGameActivity mBaseGame);

	Scene onLoadScene(BaseGameActivity mBaseGame);

	void onUnloadResoures(BaseGameActivity mBaseGame);
}
