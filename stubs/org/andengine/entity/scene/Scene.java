/* Stand-in for AndEngine (GLES2), which no registry serves: it keeps state and draws nothing. */
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<Sprite> mTouchAreas = new ArrayList<Sprite>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private Sprite mBoundTouchArea;

	public Scene() {
		super(0, 0);
	}

	public void setBackground(final SpriteBackground pBackground) {
		// Nothing is drawn, so the background is not kept.
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public void clearUpdateHandlers() {
		mUpdateHandlers.clear();
	}

	public void registerTouchArea(final Sprite pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void unregisterTouchArea(final Sprite pTouchArea) {
		mTouchAreas.remove(pTouchArea);
	}

	public void clearTouchAreas() {
		mTouchAreas.clear();
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	public void setOnSceneTouchListenerBindingOnActionDownEnabled(final boolean pEnabled) {
		// The project registers no scene touch listener, so there is nothing to bind.
	}

	public void reset() {
		for (IUpdateHandler updateHandler : mUpdateHandlers) {
			updateHandler.reset();
		}
	}

	public void dispose() {
		// Nothing is held on a GPU, so there is nothing to free.
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		for (IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		super.onUpdate(pSecondsElapsed);
	}

	/**
	 * Gives the event to the last-registered touch area that is shown in this scene and contains
	 * it; with binding, the rest of the gesture goes to the area that took ACTION_DOWN.
	 */
	public void onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		Sprite touchArea = mBoundTouchArea;
		for (int i = mTouchAreas.size() - 1; touchArea == null && i >= 0; i--) {
			if (isShown(mTouchAreas.get(i)) && mTouchAreas.get(i).contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				touchArea = mTouchAreas.get(i);
			}
		}
		if (touchArea == null) {
			return;
		}
		if (pSceneTouchEvent.isActionDown() && mTouchAreaBindingOnActionDownEnabled) {
			mBoundTouchArea = touchArea;
		} else if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
			mBoundTouchArea = null;
		}
		// The area's return value is ignored; AndEngine tries the next containing area when it
		// returns false.
		touchArea.onAreaTouched(pSceneTouchEvent, pSceneTouchEvent.getX() - touchArea.getX(),
				pSceneTouchEvent.getY() - touchArea.getY());
	}

	private boolean isShown(final Entity pEntity) {
		Entity entity = pEntity;
		while (entity != null && entity != this && entity.isVisible()) {
			entity = entity.getParent();
		}
		return entity == this;
	}
}
