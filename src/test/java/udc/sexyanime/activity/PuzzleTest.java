/*
 * Plays the puzzle through the user interface. openPicture goes through the menu and the picture
 * list, then waits until a piece appears at the marker. Pieces, covers, the board and the time bar
 * are found by the scene positions and sizes the puzzle gives them. The tests cover how close a
 * drop must be, winning with its star and time records, the count-down timeout, the result board's
 * three buttons, and the back key saving progress separately for each mode. openNearlyDone seeds a
 * save with every cell but one filled, so one drag wins.
 */
package udc.sexyanime.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.android.datastore.LocalStore;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class PuzzleTest extends GameTestCase {

	/** From the menu: Play, then a tap on the picture in the list. */
	private void openPicture(int picture, int mode) {
		// Play sets GAME_MODE to 1, so the wanted mode is written afterwards, before the picture
		// tap loads the puzzle.
		tap(240, 475);
		GameConfig.GAME_MODE = mode;
		// The centre of a list picture is x = 26 + 100 + 228 * column and y = 100 + 133 + 296 *
		// row; picture 3 gives (354, 529).
		tap(126 + 228 * (picture % 2), 233 + 296 * (picture / 2));
		waitUntil(() -> dealt() != null, 10);
	}

	/** The last child at this spot: the time text is at (20, 30), its bar at (20, 75), the board at (40, 180). */
	private Entity childAt(float x, float y) {
		// Searches from the last child backwards, so the entity drawn latest at that exact spot is
		// returned.
		for (int i = scene().getChildCount() - 1; i >= 0; i--) {
			if (scene().getChildByIndex(i).getX() == x && scene().getChildByIndex(i).getY() == y) {
				return scene().getChildByIndex(i);
			}
		}
		return null;
	}

	/** The piece waiting at the empty-slot marker (345, 10), or null. */
	private Sprite dealt() {
		Entity piece = childAt(345, 10);
		// The entity found at the marker counts as a piece only when it is 120 wide.
		return piece.getWidth() == 120 ? (Sprite) piece : null;
	}

	private float[] cellCentre(Sprite piece) {
		// A piece's cell is its texture offset in the picture, moved 160 down on screen, plus half
		// a piece (60, 64). A texture offset of (120, 256) gives (180, 480).
		return new float[] { piece.getTextureRegion().getTextureX() + 60, 160 + piece.getTextureRegion().getTextureY() + 64 };
	}

	private void place(Sprite piece) {
		float[] cell = cellCentre(piece);
		// Grabs the piece at its centre, which is its position plus half its size.
		drag(piece.getX() + 60, piece.getY() + 64, cell[0], cell[1]);
		run(20);
	}

	private int masks() {
		int masks = 0;
		for (int i = 0; i < scene().getChildCount(); i++) {
			Entity child = scene().getChildByIndex(i);
			// Counts plain Sprites that are 120 wide; the exact class check leaves out subclasses
			// such as the stars. The count is 20 at the start of a new game and drops by one with
			// each placed piece.
			masks += child.getClass() == Sprite.class && child.getWidth() == 120 ? 1 : 0;
		}
		return masks;
	}

	private int starsShown() {
		int stars = 0;
		for (int i = 0; i < scene().getChildCount(); i++) {
			Entity child = scene().getChildByIndex(i);
			// A star counts once its tile index has turned to 1.
			stars += child instanceof AnimatedSprite && ((AnimatedSprite) child).getCurrentTileIndex() == 1 ? 1 : 0;
		}
		return stars;
	}

	/** Opens the picture in mode 0 with all but one piece saved, so one drag wins. */
	private void openNearlyDone(int picture, int savedSeconds) {
		start();
		// Entries 0 to 19 are cell flags and entry 20 holds the seconds; cell 5 is the one left
		// unfilled.
		int[] saved = new int[21];
		java.util.Arrays.fill(saved, 1);
		saved[5] = 0;
		saved[20] = savedSeconds;
		GameConfig.savegame[0][0][picture] = saved;
		openPicture(picture, 0);
	}

	private void winShowingTheBoard(int picture) {
		openNearlyDone(picture, 100);
		place(dealt());
		// The result board at (40, 180) becomes visible once the win has settled.
		waitUntil(() -> childAt(40, 180).isVisible(), 10);
	}

	private AlertDialog pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		run(20);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void pictureListOpensThePuzzleAndBackReturnsToTheMenu() {
		start();
		Scene menu = scene();
		tap(240, 475);
		pressBack();
		assertSame(menu, scene());
		assertEquals(1, MainActivity.curScene);

		tap(240, 475);
		tap(126 + 228, 233 + 296);
		assertEquals(3, SceneSelectPicture.PICTURE_CHOICE);
		assertEquals(4, MainActivity.curScene);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		waitUntil(() -> !loading.isShowing(), 10);
		assertNotNull(dealt());
		assertEquals(20, masks());
	}

	@Test
	public void pieceIsPlacedOnlyWithinHalfAPieceOfItsCell() {
		start();
		openPicture(0, 1);
		Sprite piece = dealt();
		float[] cell = cellCentre(piece);
		// Off by a pixel more than half a piece, then by just half a piece, towards the screen's middle.
		float dx = cell[0] < 240 ? 1 : -1, dy = cell[1] < 480 ? 1 : -1;
		// From the marker's centre (345 + 60, 10 + 64) to 61 px off the cell, one pixel too far:
		// the piece stays loose where it was dropped.
		drag(405, 74, cell[0] + 61 * dx, cell[1]);
		run(20);
		assertSame(scene(), piece.getParent());
		assertEquals(cell[0] + 61 * dx - 60, piece.getX(), 0.01);
		assertEquals(20, masks());

		// Now 60 px off in x and 64 px off in y, exactly half a piece in each direction: the piece
		// snaps in and leaves the scene.
		drag(cell[0] + 61 * dx, cell[1], cell[0] + 60 * dx, cell[1] + 64 * dy);
		run(20);
		assertNull(piece.getParent());
		assertEquals(19, masks());
		assertNotEquals(piece, dealt());
		assertTrue(shadowOf(SceneMainMenu.androidAudio.getSoundPool()).wasResourcePlayed(R.raw.flip));

		// The time bar at (20, 75) must shrink below 285 wide within a few seconds.
		waitUntil(() -> childAt(20, 75).getWidth() < 285, 6);
	}

	@Test
	public void winningRecordsTheTimeAndStarsAndShowsThemOneASecond() {
		start();
		openPicture(1, 1);
		for (Sprite piece = dealt(); piece != null; piece = dealt()) {
			place(piece);
		}
		run(20);
		int used = GameConfig.bestMove[1][0][1];
		// In mode 1 the recorded value must lie between 0 and 30.
		assertTrue(used >= 0 && used <= 30);
		assertEquals(3, GameConfig.star[1][0][1]);
		assertEquals(3, ((int[][][]) LocalStore.getObject(MainActivity.PREF_FILE_NAME + "_dava0_star", activity))[1][0][1]);

		waitUntil(() -> childAt(40, 180).isVisible(), 10);
		assertEquals(0, starsShown());
		waitUntil(() -> starsShown() == 1, 2);
		// The stars appear one per second after the board is shown.
		waitUntil(() -> starsShown() == 3, 3);

		// Clearing the tables and starting again shows that the records were loaded back from
		// storage.
		freshGameData();
		start();
		assertEquals(3, GameConfig.star[1][0][1]);
		assertEquals(used, GameConfig.bestMove[1][0][1]);
	}

	@Test
	public void starsFollowTheTimeUsedAndOnlyGoUp() {
		// Each row is picture, saved seconds, expected stars: 30 s gives 3, 60 gives 2, 61 gives
		// 1. The last row replays picture 0 more slowly, which keeps its 3 stars and leaves
		// bestMove at 30.
		int[][] cases = { { 0, 30, 3 }, { 1, 60, 2 }, { 2, 61, 1 }, { 0, 61, 3 } };
		for (int[] c : cases) {
			openNearlyDone(c[0], c[1]);
			place(dealt());
			run(20);
			assertEquals(c[2], GameConfig.star[0][0][c[0]]);
		}
		assertEquals(30, GameConfig.bestMove[0][0][0]);
	}

	@Test
	public void countdownEndsInTimeOut() {
		start();
		openPicture(0, 1);
		Text time = (Text) childAt(20, 30);
		// Allows up to 300 real seconds for the count-down to run out; the extra 500 ms afterwards
		// checks that the text stays.
		waitUntil(() -> time.getText().equals("TIME OUT!"), 300);
		run(500);
		assertEquals("TIME OUT!", time.getText());
	}

	@Test
	public void resultBoardGoesBackReplaysOrGoesOnToTheNextPicture() {
		winShowingTheBoard(3);
		// The board's left button asks before going back to the list, and confirming clears this
		// picture's save.
		tap(110, 540);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.selectBtnt), shadowOf(ask).getMessage());
		click(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals(3, MainActivity.curScene);
		assertEquals(4, scene().getChildCount());
		assertNull(((int[][][][]) LocalStore.getObject(MainActivity.PREF_FILE_NAME + "_dava0_savegame", activity))[0][0][3]);

		winShowingTheBoard(3);
		Scene won = scene();
		// The middle button hides the board; the tap at (425, 80) then restarts the picture with
		// all 20 covers.
		tap(240, 540);
		assertFalse(childAt(40, 180).isVisible());
		tap(425, 80);
		assertNotEquals(won, scene());
		assertEquals(20, masks());

		winShowingTheBoard(3);
		// After confirmation, the right button moves on to the next picture; from picture 3, the
		// last, it wraps round to 0.
		tap(370, 540);
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, SceneSelectPicture.PICTURE_CHOICE);
		assertEquals(20, masks());
	}

	@Test
	public void backKeyClosesTheBoardOrAsksAndSavesTheProgress() {
		winShowingTheBoard(0);
		// While the board is shown, back only hides it.
		pressBack();
		assertFalse(childAt(40, 180).isVisible());

		// The timed mode's progress keeps to its own slot.
		start();
		openPicture(1, 1);
		place(dealt());
		// Confirming quit in mode 1 must leave mode 0's slot for the same picture empty.
		click(pressBack(), DialogInterface.BUTTON_POSITIVE);
		assertNull(GameConfig.savegame[0][0][1]);
		pressBack();

		openPicture(1, 0);
		place(dealt());
		place(dealt());
		AlertDialog ask = pressBack();
		assertEquals(activity.getString(R.string.selectBtnt), shadowOf(ask).getMessage());
		click(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals(3, MainActivity.curScene);
		int[] saved = GameConfig.savegame[0][0][1];
		// The first 20 entries are the cell flags, so two placed pieces add up to 2.
		assertEquals(2, java.util.Arrays.stream(saved, 0, 20).sum());

		// Picture 1 in mode 0 reopens with its two pieces in place, which leaves 18 covers.
		tap(126 + 228, 233);
		waitUntil(() -> dealt() != null, 10);
		assertEquals(18, masks());

		freshGameData();
		start();
		assertEquals(2, java.util.Arrays.stream(GameConfig.savegame[0][0][1], 0, 20).sum());
	}
}
