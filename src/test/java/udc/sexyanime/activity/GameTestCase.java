/*
 * Base class for the app's Robolectric tests. Every test begins with fresh GameConfig tables, and
 * start launches MainActivity through its full startup. The input helpers send events through the
 * content view and then idle the main looper for a short time, so the engine reacts before the
 * next assertion. waitUntil keeps idling until a condition holds.
 */
package udc.sexyanime.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.andengine.entity.scene.Scene;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a user does and gives it touches, key presses and time. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
	ActivityController<MainActivity> controller;
	MainActivity activity;

	/**
	 * These tables and the mode are static, so without this reset one test's wins and saves would
	 * leak into the next.
	 */
	@Before
	public void freshGameData() {
		GameConfig.GAME_MODE = 0;
		GameConfig.star = new int[2][1][4];
		GameConfig.bestMove = new int[2][1][4];
		GameConfig.maxMove = new int[2][1][4];
		GameConfig.savegame = new int[2][1][4][];
	}

	MainActivity start() {
		// setup runs the activity through create, start, resume and becoming visible, so the
		// engine already has its first scene.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	Scene scene() {
		return activity.getEngine().getScene();
	}

	/** Lets the engine run for this much looper time. */
	void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	void touch(int action, float x, float y) {
		View view = activity.findViewById(android.R.id.content);
		// The down time and the event time are both zero, and the last argument is the meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(float x, float y) {
		// A tap is a drag that ends where it began, so it also sends a move event.
		drag(x, y, x, y);
	}

	void drag(float fromX, float fromY, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(MotionEvent.ACTION_MOVE, toX, toY);
		touch(MotionEvent.ACTION_UP, toX, toY);
		run(20);
	}

	void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		run(20);
	}

	/** Runs the app until the condition holds, for at most this many real seconds. */
	void waitUntil(BooleanSupplier condition, int seconds) {
		// The limit is measured in wall-clock time, while each pass idles 50 ms of looper time;
		// fail throws, which ends the loop.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			run(50);
		}
	}
}
