/*
 * Its constructor reads four saved tables from LocalStore, each under the preference file name
 * plus its own suffix, and puts each one into the matching GameConfig table. A null result leaves
 * the current table, and its defaults, in place.
 */
package udc.sexyanime.activity;

import org.andengine.ui.activity.BaseGameActivity;
import org.android.datastore.LocalStore;

/**
 * The subject chosen; its constructor reads the saved game data back into GameConfig.
 */
public class SceneSelectSubject {
	public static int SUBJECT_CHOICE = 0;

	public SceneSelectSubject(BaseGameActivity mBaseGame) {
		Object star = LocalStore.getObject(MainActivity.PREF_FILE_NAME + "_dava0_star", mBaseGame);
		if (star != null) {
			// The stored array replaces the table as a whole, so the table takes whatever shape
			// was saved.
			GameConfig.star = (int[][][]) star;
		}
		Object bestMove = LocalStore.getObject(MainActivity.PREF_FILE_NAME + "_dava0_bestmove", mBaseGame);
		if (bestMove != null) {
			GameConfig.bestMove = (int[][][]) bestMove;
		}
		Object savegame = LocalStore.getObject(MainActivity.PREF_FILE_NAME + "_dava0_savegame", mBaseGame);
		if (savegame != null) {
			GameConfig.savegame = (int[][][][]) savegame;
		}
		Object maxMove = LocalStore.getObject(MainActivity.PREF_FILE_NAME + "_dava0_maxmove", mBaseGame);
		if (maxMove != null) {
			GameConfig.maxMove = (int[][][]) maxMove;
		}
	}
}
