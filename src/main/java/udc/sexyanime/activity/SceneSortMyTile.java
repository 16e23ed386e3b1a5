/*
 * Runs a timed picture puzzle in which the image is cut into a 5-row by 4-column grid of pieces,
 * each covered by a mask, and an update handler gives the player one randomly chosen piece at a
 * time to drag onto its place. onLoadResources builds the textures, sprites, texts and buttons
 * once per instance, and each call to onLoadScene builds a new Scene from them, creates the Frame
 * pieces and restores saved progress through CreatePuzzle. In mode 0 the clock counts up from
 * zero; in other modes it counts down from MAX_TIME while a bar shrinks. Once the last piece is
 * placed, the handler records the best time and stars in GameConfig, saves them with LocalStore,
 * animates the picture and shows a result board whose three buttons go back, restart or move to
 * the next picture. The flags isWin, isResulting and timeOut are shared by the handler, the
 * buttons, the key handler and the dialogs.
 */
package udc.sexyanime.activity;

import andengine.customlib.gradientfont.GradientFont;
import andengine.customlib.gradientfont.GradientFontFactory;
import andengine.game.scenemanager.IScenePattern;
import andengine.game.scenemanager.SceneSwitcher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.engine.Engine;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.modifier.IModifier;
import org.android.datastore.LocalStore;

/**
 * A single instance keeps its sprites, texts and buttons across scene loads, so onLoadScene
 * positions and re-attaches those objects instead of creating new ones.
 */
public class SceneSortMyTile implements IScenePattern{
	
	private final int CAMERA_WIDTH = 480;
	private final int CAMERA_HEIGHT = 800;
	private BaseGameActivity mBaseGame;
	
	private BitmapTextureAtlas tubTime1Atlas;
	private ITextureRegion tubTime1Region;
	private Sprite tubTime1;
	/**
	 * The empty time bar is 285 by 21 and sits at (20, 75); tubTime2 uses the same size and
	 * position and is drawn over it, with its width scaled to the time remaining.
	 */
	private int tubTime1Width = 285;
	private int tubTime1Height = 21;
	private int tubTime1Dx = 20;
	private int tubTime1Dy = 75;
	
	private BitmapTextureAtlas tubTime2Atlas;
	private ITextureRegion tubTime2Region;
	private Sprite tubTime2;
	
	private BitmapTextureAtlas playAtlas;
	private TiledTextureRegion playRegion;
	private TiledTextureRegion playFrameRegion;
	private IEntity playSprite;
	private int playAtlasWidth = 480;
	private int playAtlasHeight = 640;
	
	/**
	 * The grid has 5 x 4 = 20 pieces, numbered row * NUMBER_COLUMN + column, so row 1 column 2 is
	 * piece 6.
	 */
	private int NUMBER_ROW = 5;
	private int NUMBER_COLUMN = 4;
	private BitmapTextureAtlas masksAtlas;
	private ITextureRegion masksRegion;
	/**
	 * The mask size also sets the cell pitch: 4 x 120 = 480 and 5 x 128 = 640 match the picture
	 * atlas, so each mask covers exactly one tile.
	 */
	private int masksAtlasWidth = 120;
	private int masksAtlasHeight = 128;
	private Sprite[][] masks = new Sprite[NUMBER_ROW][NUMBER_COLUMN];
	private Frame[][] frames = new Frame[NUMBER_ROW][NUMBER_COLUMN];
	
	private BitmapTextureAtlas emtymasksAtlas;
	private ITextureRegion emtymasksRegion;
	private Sprite emtymasks;
	private int emtymaskWidth = 122;
	private int emtymaskHeight = 130;
	
	private Font playerMoveFont;
	private GradientFont bestmoveFont;
	
	/**
	 * When reset hides the result board, the restart button is moved here so it stays on screen
	 * during play.
	 */
	private int hintDx = 385;
	private int hintDy = 40;
	private float offsetX;
	private float offSetY;
	private int mWidth;
	private int mHeight;
	
	private BitmapTextureAtlas bigMaskAtlas;
	private ITextureRegion bigMaskRegion;
	private Sprite bigMask;
	private int bigMaskWidth = 480;
	private int bigMaskHeight = 800;
	
	private BitmapTextureAtlas resultBoardAtlas;
	private ITextureRegion resultBoardRegion;
	private Sprite resultBoard;
	private int resultBoardWidth = 403;
	private int resultBoardHeight = 301;
	
	/**
	 * Set when a win has just been recorded; the next saveGame then clears this picture's saved
	 * progress instead of storing it, and resets the flag.
	 */
	private boolean JUST_WIN_GAME;
	private Text resultMoveText;
	private Text updateMoveText;
	private Text bestMoveText;
	private float textHeight = 30;
	private int updateMoveDx1 = 20;
	private int updateMoveDy1 = 30;
	
	/**
	 * The time is counted in seconds: timeLimit is the elapsed time in mode 0 and the remaining
	 * time in other modes, and updateTimeLimit is the moment of the last one-second tick.
	 */
	private final int MAX_TIME = 240;
	private int timeLimit = MAX_TIME;
	private long updateTimeLimit = 0;
	/**
	 * When true, the update handler skips all of its work; it is set by reset, by the countdown
	 * reaching zero and after the last star has been shown.
	 */
	private boolean timeOut;
	
	private BitmapTextureAtlas starAtlas;
	private TiledTextureRegion starRegion;
	private int starWidth = 184;
	private int starHeight = 87;
	private AnimatedSprite[] starSprite = new AnimatedSprite[3];
	
	/**
	 * isWin covers the span from placing the last piece until the result board appears, and
	 * isResulting is true while the board is shown.
	 */
	private boolean isWin;
	private boolean isResulting;
	
	private BitmapTextureAtlas[] buttonAtlas = new BitmapTextureAtlas[3];
	private TiledTextureRegion[] buttonRegion = new TiledTextureRegion[buttonAtlas.length];
	private ButtonSprite[] buttonSpr = new ButtonSprite[buttonAtlas.length];
	private int buttonWidth = 160;
	private int buttonHeight = 80;
	/**
	 * (480 - 80 * 3 - 100) / 2 = 70, so with a step of 80 + 50 = 130 the three buttons sit at x
	 * 70, 200 and 330; resetButtonDx also comes to 200.
	 */
	private int buttonDx = (CAMERA_WIDTH - buttonWidth / 2 * 3 - 100) / 2;
	private int buttonDy = 500;
	private int resetButtonDx = buttonDx + buttonWidth / 2 + 50;
	private int resetButtonDy = 500;
	
	/**
	 * It is written by the update thread and polled by the thread started in onLoadScene, and
	 * volatile lets that polling loop see the change.
	 */
	static volatile boolean finishLoadScene = false;

	
	public SceneSortMyTile(BaseGameActivity mBaseGame) {
		this.mBaseGame = mBaseGame;
	}
	
	/**
	 * Asks whether to leave the scene. Yes saves progress, sets curScene to 3 and switches to the
	 * picture-selection scene; No only closes the dialog.
	 */
	private void initAlertQuit(){

    	String message = mBaseGame.getString(R.string.selectBtnt);
    	String dlgt_str_n = mBaseGame.getString(R.string.noBtn);
    	String dlgt_str_y = mBaseGame.getString(R.string.yesBtn);
    	
    	SceneMainMenu.playSlideSound(0.5f);
    	AlertDialog.Builder alt_bld = new AlertDialog.Builder(mBaseGame);
		alt_bld.setMessage(message)
		.setPositiveButton(dlgt_str_y, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
		    	saveGame();
		    	MainActivity.curScene = 3;
		    	onUnloadResoures(mBaseGame);
				SceneSwitcher.switchScene(mBaseGame, MainActivity.selectPicture, true, false);}
		    }
		)
		.setNegativeButton(dlgt_str_n, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) { 
	    	dialog.cancel();
		    }
			}
		);
		AlertDialog alert = alt_bld.create();
		alert.show();
    }
	
	/**
	 * Hides the result board and puts the restart button back at the hint position. Setting
	 * timeOut stops the update handler for the rest of this scene.
	 */
	private void reset() {
		isResulting = false;
		showResultBoard(false);
		buttonSpr[1].setVisible(true);
		buttonSpr[1].setPosition(hintDx, hintDy);
		timeOut = true;
	}
	
	/**
	 * Stores 21 ints for the current picture: slots 0 to 19 hold 1 for each placed piece, and slot
	 * 20 holds timeLimit; for example, a placed piece at row 1, column 2 writes slot 6. After a
	 * win the entry is set to null instead. Both the save-game and max-move arrays are then
	 * written to LocalStore.
	 */
	private void saveGame() {
		if (!JUST_WIN_GAME) {
			GameConfig.savegame[GameConfig.GAME_MODE][SceneSelectSubject.SUBJECT_CHOICE][SceneSelectPicture.PICTURE_CHOICE] = new int[NUMBER_ROW * NUMBER_COLUMN + 1];
			for (int i = 0; i < NUMBER_ROW; i++) {
				for (int j = 0; j < NUMBER_COLUMN; j++) {
					if (frames[i][j].isHitPosition) {
						GameConfig.savegame[GameConfig.GAME_MODE][SceneSelectSubject.SUBJECT_CHOICE][SceneSelectPicture.PICTURE_CHOICE][i * NUMBER_COLUMN +j] = 1;
					}
				}
			}
			GameConfig.savegame[GameConfig.GAME_MODE][SceneSelectSubject.SUBJECT_CHOICE][SceneSelectPicture.PICTURE_CHOICE][NUMBER_ROW * NUMBER_COLUMN] = timeLimit;

		} else {
			GameConfig.savegame[GameConfig.GAME_MODE][SceneSelectSubject.SUBJECT_CHOICE][SceneSelectPicture.PICTURE_CHOICE] = null;
		}
		
		JUST_WIN_GAME = false;
		LocalStore.putObject(MainActivity.PREF_FILE_NAME + "_dava0_savegame", GameConfig.savegame, mBaseGame);
		LocalStore.putObject(MainActivity.PREF_FILE_NAME + "_dava0_maxmove", GameConfig.maxMove, mBaseGame);
	}
	
	/**
	 * While the result board is shown this only hides it. Otherwise it saves progress first and
	 * then replaces the scene, so in mode 0 CreatePuzzle restores the pieces already placed and
	 * the clock value.
	 */
	private void resetButton() {
		//Reset
		if (isResulting) {
			reset();
		} else {
			AlertView.showLoading();
			saveGame();
			Engine pEngine = mBaseGame.getEngine();
			
			Scene scene = pEngine.getScene();
			// Everything registered on the old scene is cleared and its children are detached
			// before dispose, because the sprites held in fields are attached again to the scene
			// that onLoadScene returns.
			scene.reset();
			scene.clearUpdateHandlers();
			scene.clearTouchAreas();
			scene.clearEntityModifiers();
			scene.detachChildren();
			scene.dispose();
			
			pEngine.setScene(onLoadScene(mBaseGame));
		}
	}
	
	/**
	 * The dialog is built inside runOnUiThread, as Android requires for showing dialogs. Yes hides
	 * the board, saves, and returns to the picture-selection scene.
	 */
	private void backButton() {
		mBaseGame.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String message = mBaseGame.getString(R.string.selectBtnt);
				String dlgt_str_n = mBaseGame.getString(R.string.noBtn);
				String dlgt_str_y = mBaseGame.getString(R.string.yesBtn);
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(mBaseGame);
				alt_bld.setMessage(message)
				.setPositiveButton(dlgt_str_y, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int id) { 
				    	reset();
				    	saveGame();
				    	MainActivity.curScene = 3;
				    	onUnloadResoures(mBaseGame);
						SceneSwitcher.switchScene(mBaseGame, MainActivity.selectPicture, true, false);}
				    }
				)
				.setNegativeButton(dlgt_str_n, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int id) { 
				    	dialog.cancel();}
					}
				);
				AlertDialog alert = alt_bld.create();
				alert.show();
			}
		});
	}
	
	/**
	 * Once confirmed, moves to the next picture in the subject and wraps to 0 after the last one;
	 * with 5 pictures, choice 4 becomes 0. The save is written before the index changes, so it
	 * goes to the picture that was just played.
	 */
	private void nextButton() {
		mBaseGame.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String message = mBaseGame.getString(R.string.nextBtn);
				String dlgt_str_n = mBaseGame.getString(R.string.noBtn);
				String dlgt_str_y = mBaseGame.getString(R.string.yesBtn);
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(mBaseGame);
				alt_bld.setMessage(message)
				.setPositiveButton(dlgt_str_y, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) { 
						AlertView.showLoading();
						reset();
						saveGame();
						// The length of the star array for this subject is used as the number of
						// pictures in it.
						int lengthFolder = GameConfig.star[GameConfig.GAME_MODE][SceneSelectSubject.SUBJECT_CHOICE].length;
						if(SceneSelectPicture.PICTURE_CHOICE < lengthFolder - 1) {
							SceneSelectPicture.PICTURE_CHOICE++;	
						} else {
							SceneSelectPicture.PICTURE_CHOICE = 0;	
						}
						
						// Clears any saved progress for the newly chosen picture, so CreatePuzzle
						// starts it fresh.
						GameConfig.savegame[GameConfig.GAME_MODE][SceneSelectSubject.SUBJECT_CHOICE][SceneSelectPicture.PICTURE_CHOICE] = null;
					
						// The scene is replaced on the update thread, which runs it.
						mBaseGame.getEngine().runOnUpdateThread(new Runnable() {
							
							@Override
							public void run() {
								Engine pEngine = mBaseGame.getEngine();
								
								Scene scene = pEngine.getScene();
								scene.reset();
								scene.clearUpdateHandlers();
								scene.clearTouchAreas();
								scene.clearEntityModifiers();
								scene.detachChildren();
								scene.dispose();
								
								pEngine.setScene(onLoadScene(mBaseGame));
							}
						});
				   }
				}
				)
				.setNegativeButton(dlgt_str_n, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}
				);
				AlertDialog alert = alt_bld.create();
				alert.show();
			}
		});
	}
	
	/**
	 * The back key does nothing while isWin is set, that is during the win animation. While the
	 * result board is shown it hides the board, and otherwise it asks whether to quit.
	 */
	public void onKeyDown(int keyCode, final KeyEvent event){

    	if(keyCode == KeyEvent.KEYCODE_BACK && !isWin){

    		if (isResulting) {
				reset();
			} else {
				initAlertQuit();
			}
    	}
    }

	@Override
	public void onLoadResources(BaseGameActivity mBaseGame) {
		
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		
		if (bestmoveFont == null) {
			GradientFontFactory.setAssetBasePath("font/");
			BitmapTextureAtlas fontTexture = new BitmapTextureAtlas(mBaseGame.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
			bestmoveFont = GradientFontFactory.createFromAsset(mBaseGame.getFontManager(), fontTexture, mBaseGame.getAssets(), "UVNHUONGQUE_N.TTF", 40, true, new int[]{0xFFFFFFFF, 0xFFFDEABD, 0xFFF8C98D});
			bestmoveFont.load();
			
			FontFactory.setAssetBasePath("font/");
			playerMoveFont = FontFactory.createFromAsset(mBaseGame.getFontManager(), mBaseGame.getTextureManager(),256,256, TextureOptions.BILINEAR, mBaseGame.getAssets(), "UVNHUONGQUE_N.TTF", 30, true, Color.WHITE);
			playerMoveFont.load();
			
			masksAtlas = new BitmapTextureAtlas(mBaseGame.getTextureManager(), masksAtlasWidth, masksAtlasHeight, TextureOptions.BILINEAR);
			masksRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(masksAtlas, mBaseGame.getAssets(), "marks.png", 0, 0);
			masksAtlas.load();
			// There is one mask sprite per cell, and all of them share the single mask region;
			// onLoadScene places them.
			for (int i = 0; i < NUMBER_ROW; i++) {
				for (int j = 0; j < NUMBER_COLUMN; j++) {
					masks[i][j] = new Sprite(0, 0, masksRegion, mBaseGame.getVertexBufferObjectManager()); 
				}
			}
			
			emtymasksAtlas = new BitmapTextureAtlas(mBaseGame.getTextureManager(), emtymaskWidth, emtymaskHeight, TextureOptions.BILINEAR);
			emtymasksRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(emtymasksAtlas, mBaseGame.getAssets(), "emtymask.png", 0, 0);
			emtymasksAtlas.load();
			// Placed at (345, 10), the same spot where each piece sprite starts, it marks the slot
			// where the current piece appears.
			emtymasks = new Sprite(345, 10, emtymasksRegion, mBaseGame.getVertexBufferObjectManager());

			tubTime1Atlas = new BitmapTextureAtlas(mBaseGame.getTextureManager(), tubTime1Width, tubTime1Height, TextureOptions.BILINEAR);
			tubTime1Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tubTime1Atlas, mBaseGame.getAssets(), "tubtime_1.png", 0, 0);
			tubTime1Atlas.load();
			tubTime1 = new Sprite(tubTime1Dx, tubTime1Dy, tubTime1Region, mBaseGame.getVertexBufferObjectManager());
			
			tubTime2Atlas = new BitmapTextureAtlas(mBaseGame.getTextureManager(), tubTime1Width, tubTime1Height, TextureOptions.BILINEAR);
			tubTime2Region = BitmapTextureAtlasTextureRegionFactory.createFromAsset(tubTime2Atlas, mBaseGame.getAssets(), "tubtime_2.png", 0, 0);
			tubTime2Atlas.load();
			tubTime2 = new Sprite(tubTime1Dx, tubTime1Dy, tubTime2Region, mBaseGame.getVertexBufferObjectManager());
			
			starAtlas = new BitmapTextureAtlas(mBaseGame.getTextureManager(), starWidth, starHeight, TextureOptions.BILINEAR);
			// The star image holds two tiles side by side: tile 0 is shown first, and the handler
			// switches earned stars to tile 1.
			starRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(starAtlas, mBaseGame.getAssets(), "star_big.png", 0, 0, 2, 1);
			starAtlas.load();
			
			// Each star tile is 92 wide, so (480 - 276) / 2 = 102, and the stars sit at x 102, 194
			// and 286.
			int starDx = (CAMERA_WIDTH - starWidth / 2 * 3) / 2;
			int starDy = 200;
			for (int i = 0; i < starSprite.length; i++) {
				starSprite[i] = new AnimatedSprite(starDx + starWidth / 2 * i, starDy, starRegion, mBaseGame.getVertexBufferObjectManager());
			}
			
			bigMaskAtlas = new BitmapTextureAtlas(mBaseGame.getTextureManager(), bigMaskWidth, bigMaskHeight, TextureOptions.BILINEAR);
			bigMaskRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bigMaskAtlas, mBaseGame.getAssets(), "bigmask.png", 0, 0);
			bigMaskAtlas.load();
			bigMask = new Sprite(0, 0, bigMaskRegion, mBaseGame.getVertexBufferObjectManager());
			
			resultBoardAtlas = new BitmapTextureAtlas(mBaseGame.getTextureManager(), resultBoardWidth, resultBoardHeight, TextureOptions.BILINEAR);
			resultBoardRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(resultBoardAtlas, mBaseGame.getAssets(), "result_board.png", 0, 0);
			resultBoardAtlas.load();
			resultBoard = new Sprite(40, 180, resultBoardRegion, mBaseGame.getVertexBufferObjectManager());
			
			updateMoveText = new Text(0, 0, playerMoveFont, "", 100, mBaseGame.getVertexBufferObjectManager());
			bestMoveText = new Text(0, 360, bestmoveFont, "", 100, new TextOptions(HorizontalAlign.LEFT), mBaseGame.getVertexBufferObjectManager());
			resultMoveText = new Text(0, 310, playerMoveFont, "", 100, mBaseGame.getVertexBufferObjectManager());
			resultMoveText.setScale(1.75f);
					
			// A single listener serves all three buttons and tells them apart by identity: 0 is
			// back, 1 is restart, 2 is next.
			ButtonSprite.OnClickListener onClickListener = new ButtonSprite.OnClickListener() {

				@Override
				public void onClick(ButtonSprite button, float pTouchAreaLocalX, float pTouchAreaLocalY) {
					if (button == buttonSpr[0]) {
						backButton();
					} else if (button == buttonSpr[1]) {
						resetButton();
					} else if (button == buttonSpr[2]) {
						nextButton();
					}
				}
			
			};
			
			for (int i = 0; i < buttonAtlas.length; i++) {
				buttonAtlas[i] = new BitmapTextureAtlas(mBaseGame.getTextureManager(), buttonWidth, buttonHeight, TextureOptions.BILINEAR);
				if (i == 0) {
					buttonRegion[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonAtlas[i], mBaseGame.getAssets(), "back.png", 0, 0, 2, 1);
				} else if (i == 1) {
					buttonRegion[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonAtlas[i], mBaseGame.getAssets(), "return.png", 0, 0, 2, 1);
				} else {
					buttonRegion[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonAtlas[i], mBaseGame.getAssets(), "next.png", 0, 0, 2, 1);
				}
				buttonAtlas[i].load();	
				
				// Button i starts at x 70 + 130 * i and y 500, with frames taken from a two-tile
				// image.
				buttonSpr[i] = new ButtonSprite(buttonDx + (buttonWidth / 2 + 50) * i, buttonDy, buttonRegion[i], mBaseGame.getVertexBufferObjectManager()) {
					// A hidden button stays registered, so it passes the touch on to the pieces under it.
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						return isVisible() && super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
					}
				};
				// Buttons start hidden; showResultBoard shows them, and reset brings back only the
				// restart button.
				buttonSpr[i].setVisible(false);
				buttonSpr[i].setOnClickListener(onClickListener);
			}
			
			if (GameConfig.GAME_MODE == 0) {
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("topic"+(SceneSelectSubject.SUBJECT_CHOICE+1)+"/");
			} else {
				BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("topictime"+(SceneSelectSubject.SUBJECT_CHOICE+1)+"/");
			}
			// Only the atlas is created here; onLoadScene fills it with the picture for the
			// current choice each time it runs.
			playAtlas = new BitmapTextureAtlas(mBaseGame.getTextureManager(), playAtlasWidth, playAtlasHeight, TextureOptions.BILINEAR);
		}
	}

	@Override
	public Scene onLoadScene(BaseGameActivity mBaseGame) {
		// Cleared first so that a true value left by the previous scene cannot let the new watcher
		// thread hide the loading view early.
		finishLoadScene = false;
		if (GameConfig.GAME_MODE == 0) {
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("topic"+(SceneSelectSubject.SUBJECT_CHOICE+1)+"/");
		} else {
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("topictime"+(SceneSelectSubject.SUBJECT_CHOICE+1)+"/");
		}
		
		// The atlas is unloaded, both regions are created over the chosen picture at (0, 0), and
		// the atlas is loaded again.
		playAtlas.unload();
		playRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(playAtlas, mBaseGame.getAssets(), "play"+(SceneSelectPicture.PICTURE_CHOICE+1)+".jpg", 0, 0, 1, 1);
		// The same image is cut into 4 columns by 5 rows, giving 120 x 128 tiles numbered row * 4
		// + column, which match Frame.originIndex and the mask cells.
		playFrameRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(playAtlas, mBaseGame.getAssets(), "play"+(SceneSelectPicture.PICTURE_CHOICE+1)+".jpg", 0, 0, NUMBER_COLUMN, NUMBER_ROW);
		
		playAtlas.load();
		mBaseGame.getEngine().getCamera().setCenter(MainActivity.initCenterX, MainActivity.initCenterY);
		
		final Scene scene = new Scene();
		scene.setBackground(SceneSelectPicture.bgSpriteBackground);
		
		scene.attachChild(emtymasks);
		
		// (480 - 480) / 2 = 0, so the picture is drawn at (0, 160).
		float marginX = (CAMERA_WIDTH - playAtlasWidth) / 2;
		float marginY = 160;
		offsetX = marginX;
		offSetY = marginY;
		mWidth = masksAtlasWidth;
		mHeight = masksAtlasHeight;
		
		playSprite = new Sprite(offsetX, offSetY, playRegion, mBaseGame.getVertexBufferObjectManager());
		scene.attachChild(playSprite);
		
		for (int i = 0; i < NUMBER_ROW; i++) {
			for (int j = 0; j < NUMBER_COLUMN; j++) {
				// For example, cell (2, 3) is placed at x = 0 + 120 * 3 = 360 and y = 160 + 128 *
				// 2 = 416.
				float pDx = offsetX + mWidth * j;
				float pDy = offSetY + mHeight * i;
				masks[i][j].setPosition(pDx, pDy);
				scene.attachChild(masks[i][j]);
			}
		}
		
		// Touch binding on action down lets a dragged piece keep receiving moves even when the
		// finger leaves its bounds.
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		// The list is refilled with all 20 pieces. The handler and CreatePuzzle remove pieces from
		// it, and the puzzle is won when it is empty.
		setOfFrame.clear();
		for (int i = 0; i < NUMBER_ROW; i++) {
			for (int j = 0; j < NUMBER_COLUMN; j++) {
				frames[i][j] = new Frame(scene, i * NUMBER_COLUMN + j, i, j);
				setOfFrame.add(frames[i][j]);				
			}
		}
		
		int bestMove = GameConfig.bestMove[GameConfig.GAME_MODE][SceneSelectSubject.SUBJECT_CHOICE][SceneSelectPicture.PICTURE_CHOICE];
		// A stored value of 0 means no record yet. Otherwise 135 seconds is shown as "2m 15".
		if (bestMove == 0) {
			bestMoveText.setText("BEST TIME: ?");			
		} else {
			bestMoveText.setText("BEST TIME: " + (bestMove / 60) + "m "+(bestMove % 60));
		}
		
		updateMoveText.setPosition(updateMoveDx1, updateMoveDy1);
		updateMoveText.setVisible(true);
		updateMoveText.setText("TIME");
		scene.attachChild(updateMoveText);
		
		// Mode 0 counts up from 0, although CreatePuzzle may replace the value with a saved one.
		// Other modes start at 240 seconds with the bar shown at full width.
		if (GameConfig.GAME_MODE == 0) {
			timeLimit = 0;
		} else {
			scene.attachChild(tubTime1);
			scene.attachChild(tubTime2);
			tubTime2.setWidth(tubTime1Width);
			timeLimit = MAX_TIME;
		}

		timeOut = false;
		
		scene.registerUpdateHandler(new IUpdateHandler() {
			// These fields live as long as this handler and scene: the next star to light, whether
			// a piece is out, the piece currently handed out, the win-animation stage and the
			// number of stars earned.
			int indexStar;
			boolean isCreateFrame;
			long timeUpdateStar;
			Frame moveAbleFrame;
			boolean activeAnimation = false;
			boolean initResultBackground;
			int RECORD_STAR = 0;
			
			@Override
			public void reset() {
				
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				try {
					// Each update pauses the update thread for 50 ms, so this handler runs at most
					// about 20 times a second.
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				if (!timeOut) {
					if (isResulting) {
						// One star is handled per second. With RECORD_STAR = 2, the first tick
						// lights star 0, the second lights star 1 and plays the sound ten times,
						// and the third sets timeOut.
						if (System.currentTimeMillis() - timeUpdateStar >= 1000) {
							timeUpdateStar = System.currentTimeMillis();
							
							if (indexStar < RECORD_STAR) {
								if (indexStar == RECORD_STAR - 1) {
									for (int i = 0; i < 10; i++) {
										SceneMainMenu.playWinStar(0.5f);
									}
								} else {
									SceneMainMenu.playWinStar(0.5f);	
								}
								
								starSprite[indexStar].setCurrentTileIndex(1);
							} else {
								timeOut = true;
							}
							
							indexStar++;
						}
						
					} else {
						if (!isWin){
							// A random piece is taken from those left, removed from the list, then
							// attached and made touchable. The next piece is only handed out after
							// this one reports isHitPosition.
							if (!isCreateFrame) {
								isCreateFrame = true;
								
								Random random = new Random();
								int indexFrame = random.nextInt(setOfFrame.size());
								moveAbleFrame = setOfFrame.get(indexFrame);
								setOfFrame.remove(indexFrame);
								
								scene.attachChild(moveAbleFrame.sprite);
								scene.registerTouchArea(moveAbleFrame.sprite);
							} else if (moveAbleFrame.isHitPosition){
								if (setOfFrame.size() == 0) {
									isWin = true;
								} else {
									isCreateFrame = false;							
								}
							}
							
							if (GameConfig.GAME_MODE == 0) {
								// updateTimeLimit was set 2000 ms ahead by onLoadScene, so the
								// first tick comes about 3 seconds after loading. A value of 125
								// shows as "TIME: 2m5".
								if (System.currentTimeMillis() - updateTimeLimit >= 1000) {
									timeLimit++;
									updateTimeLimit = System.currentTimeMillis();
								}
								updateMoveText.setText("TIME: " + (timeLimit / 60) + "m" + (timeLimit % 60));
							} else {
								if (System.currentTimeMillis() - updateTimeLimit >= 1000) {
									timeLimit--;
									updateTimeLimit = System.currentTimeMillis();
									
									// At zero the picture plays a fade-and-shrink animation, and
									// "TIME OUT!" appears when it ends. The return skips the bar
									// update for this pass.
									if (timeLimit <= 0 && !timeOut) {
										timeOut = true;
										SceneMainMenu.playSlideSound(0.4f);	
										SceneMainMenu.playSlideSound(0.4f);
										playSprite.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
											
											@Override
											public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
											}
											
											@Override
											public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
												initResultBackground = true;
												timeUpdateStar = System.currentTimeMillis();
												updateMoveText.setText("TIME OUT!");
											}
										}, new DelayModifier(0.5f), 
										new ParallelEntityModifier(new AlphaModifier(0.75f, 0.3f, 1f), new ScaleModifier(0.75f, 3f, 1f))));
										return;
									}
								}
								
								// Integer arithmetic: with 120 seconds left, 120 * 285 / 240 = 142
								// pixels.
								tubTime2.setWidth(timeLimit * tubTime1Width / (MAX_TIME));
								updateMoveText.setText("TIME");
							}
							
						} else {
							// The first pass after a win records the results and starts the
							// animation. Later passes wait until the animation has finished and
							// 2000 ms more have passed, then fill in and show the result board
							// once.
							if (activeAnimation) {
								if (initResultBackground) {
									if (!isResulting) {
										if (System.currentTimeMillis() - timeUpdateStar >= 2000) {
											int bestMove = GameConfig.bestMove[GameConfig.GAME_MODE][SceneSelectSubject.SUBJECT_CHOICE][SceneSelectPicture.PICTURE_CHOICE];
											bestMoveText.setText("BEST TIME: " + bestMove / 60 + "m" + (bestMove % 60));
											float bestMoveDx1 = (CAMERA_WIDTH - bestMoveText.getWidth()) / 2;
											bestMoveText.setPosition(bestMoveDx1, bestMoveText.getY());
											
											if (GameConfig.GAME_MODE == 0) {
												resultMoveText.setText("TIME: " + (timeLimit / 60) + "m" + (timeLimit % 60)); 
											} else {
												// In countdown mode the time used is MAX_TIME -
												// timeLimit; for example, 240 - 150 = 90 shows as
												// "1m30".
												resultMoveText.setText("TIME: " + ((MAX_TIME - timeLimit) / 60) + "m" + (((MAX_TIME - timeLimit)) % 60)); 
											}
											
											float updateMoveDx2 = (CAMERA_WIDTH - resultMoveText.getWidth()) / 2;
											resultMoveText.setPosition(updateMoveDx2, resultMoveText.getY());
											
											for (int i = 0; i < starSprite.length; i++) {
												starSprite[i].setVisible(true);
											}
											
											// isResulting moves the handler to the star branch,
											// and clearing isWin makes the back key work again.
											isResulting = true;
											isWin = false;
											
											initResultBackground = false;
											timeUpdateStar = System.currentTimeMillis();
											showResultBoard(true);
										}
									}
								}
								return;
							} else {							
								int bestMove = GameConfig.bestMove[GameConfig.GAME_MODE][SceneSelectSubject.SUBJECT_CHOICE][SceneSelectPicture.PICTURE_CHOICE];
								int timeUse = 0;
								// A lower time is better, and 0 means no record yet. For example,
								// in countdown mode with 190 seconds left, the time used is 50 and
								// the best becomes min(50, old).
								if (GameConfig.GAME_MODE == 0) {
									if (bestMove == 0) {
										bestMove = timeLimit;
									 } else {
										bestMove = Math.min(timeLimit, bestMove);
									}
									
									timeUse = timeLimit;
								} else {
									if (bestMove == 0) {
										bestMove = MAX_TIME - timeLimit;
									} else {
										bestMove = Math.min(MAX_TIME - timeLimit, bestMove);
									}
									
									timeUse = MAX_TIME - timeLimit;
								}
								
								// Time used sets the stars: up to 30 seconds gives 3, up to 60
								// gives 2, and more gives 1, so 50 seconds earns 2. The stored
								// star count only ever goes up.
								if (timeUse <= 30) {
									RECORD_STAR = 3;
								} else if (timeUse <= 60){
									RECORD_STAR = 2;
								} else {
									RECORD_STAR = 1;
								}
								
								GameConfig.bestMove[GameConfig.GAME_MODE][SceneSelectSubject.SUBJECT_CHOICE][SceneSelectPicture.PICTURE_CHOICE] = bestMove;
								if (RECORD_STAR > GameConfig.star[GameConfig.GAME_MODE][SceneSelectSubject.SUBJECT_CHOICE][SceneSelectPicture.PICTURE_CHOICE]) {
									GameConfig.star[GameConfig.GAME_MODE][SceneSelectSubject.SUBJECT_CHOICE][SceneSelectPicture.PICTURE_CHOICE]	= RECORD_STAR;
								}
								
								//save game
								LocalStore.putObject(MainActivity.PREF_FILE_NAME+"_dava0_star", GameConfig.star, mBaseGame);
								LocalStore.putObject(MainActivity.PREF_FILE_NAME+"_dava0_bestmove", GameConfig.bestMove, mBaseGame);
								
								// Makes the next saveGame clear this picture's progress, since the
								// puzzle is finished.
								JUST_WIN_GAME = true;
								
								activeAnimation = true;
								SceneMainMenu.playSlideSound(0.4f);
								SceneMainMenu.playSlideSound(0.4f);
								playSprite.registerEntityModifier(new SequenceEntityModifier(new IEntityModifier.IEntityModifierListener() {
									
									@Override
									public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
									}
									
									@Override
									public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
										initResultBackground = true;
										timeUpdateStar = System.currentTimeMillis();
										SceneMainMenu.playWinGame(1);
									}
								}, new DelayModifier(0.5f), 
								new ParallelEntityModifier(new AlphaModifier(0.75f, 0.3f, 1f), new ScaleModifier(0.75f, 3f, 1f))));
							}
						}
						// Set on the first pass of normal play, which releases the thread that
						// hides the loading view.
						finishLoadScene = true;
					}
				}
			}
		});
		// The overlays are attached after the picture and masks, so they are drawn above them, and
		// they start hidden.
		bigMask.setVisible(false);
		scene.attachChild(bigMask);
		
		resultBoard.setVisible(false);
		scene.attachChild(resultBoard);
		
		resultMoveText.setVisible(false);
		scene.attachChild(resultMoveText);
		
		bestMoveText.setVisible(false);
		scene.attachChild(bestMoveText);
		
		for (int i = 0; i < starSprite.length; i++) {
			starSprite[i].setVisible(false);
			starSprite[i].setCurrentTileIndex(0);
			scene.attachChild(starSprite[i]);
		}
		
		for (int i = 0; i < buttonSpr.length; i++) {
			// The positions are set again here because reset may have moved the restart button to
			// the hint spot.
			buttonSpr[i].setPosition(buttonDx + (buttonWidth / 2 + 50) * i, buttonDy);
			buttonSpr[i].setVisible(false);
			scene.registerTouchArea(buttonSpr[i]);
			scene.attachChild(buttonSpr[i]);
		}
		// Its constructor does all the work, restoring saved progress into the frames just
		// created; the object itself is not kept.
		new CreatePuzzle(scene);
		
		updateTimeLimit = System.currentTimeMillis() + 2000;
		// Hide the loading view once the first game update has run
		Thread t1 = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The flag is polled every 10 ms, then there is a further 200 ms pause before the
				// loading view is hidden.
				while (!finishLoadScene) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				AlertView.cancelLoading();
			}
		});
		t1.start();
		
		return scene;
	}
	
	/**
	 * Shows or hides the whole result overlay. Hidden buttons stay registered as touch areas, but
	 * their override makes them ignore touches.
	 */
	private void showResultBoard(boolean isShow) {
		for (int i = 0; i < starSprite.length; i++) {
			starSprite[i].setVisible(isShow);
		}
		
		for (int i = 0; i < buttonSpr.length; i++) {
			buttonSpr[i].setVisible(isShow);
		}
		
		resultMoveText.setVisible(isShow);
		bestMoveText.setVisible(isShow);
		resultBoard.setVisible(isShow);
		bigMask.setVisible(isShow);
	}
	
	private ArrayList<Frame> setOfFrame = new ArrayList<Frame>();
	
	private boolean isWin() {
		return true;
	}
	
	/**
	 * Searches linearly for a piece still waiting to be placed, and returns null when that piece
	 * is no longer in the list.
	 */
	private Frame getFrame(int index) {
		for (int i = 0; i < setOfFrame.size(); i++) {
			Frame frame = setOfFrame.get(i);
			if (frame.originIndex == index) {
				return frame;
			}
		}
		
		return null;
	}
	
	/**
	 * Restores saved progress only in mode 0 and only when a save exists. Each slot holding 1
	 * marks that piece placed, removes it from the list and uncovers its cell; slot 20 then gives
	 * the clock, so a saved 95 resumes at 1m35.
	 */
	private class CreatePuzzle {
		public CreatePuzzle(Scene scene) {
			if (GameConfig.GAME_MODE == 0) {
				if (GameConfig.savegame[0][SceneSelectSubject.SUBJECT_CHOICE][SceneSelectPicture.PICTURE_CHOICE] != null) {
					for (int i = 0; i < NUMBER_ROW; i++) {
						for (int j = 0; j < NUMBER_COLUMN; j++) {
							if (GameConfig.savegame[0][SceneSelectSubject.SUBJECT_CHOICE][SceneSelectPicture.PICTURE_CHOICE][i * NUMBER_COLUMN  + j] == 1) {
								int index = i * NUMBER_COLUMN  + j;
								Frame frame = getFrame(index);
								
								if (frame != null) {
									frame.isHitPosition = true;
									setOfFrame.remove(frame);
									scene.detachChild(masks[i][j]);
									scene.detachChild(frame.sprite);
								}
							}
						}
					}
					
					timeLimit = GameConfig.savegame[0][SceneSelectSubject.SUBJECT_CHOICE][SceneSelectPicture.PICTURE_CHOICE][NUMBER_ROW * NUMBER_COLUMN];
				}
				
			} 
		}
	}
	
	/**
	 * One puzzle piece: its tile index, its grid cell, and a draggable sprite that hides its mask
	 * when dropped in the right place.
	 */
	private class Frame {
		boolean isHitPosition;
		int originIndex;
		int indexRow;
		int indexColumn;
		
		Sprite sprite;
		
		public Frame(final Scene scene, int index, int row, int column) {
			this.originIndex = index;
			this.indexRow = row;
			this.indexColumn = column;
			
			// The target is the center of the piece's cell; for row 2, column 1 that is x = 0 +
			// 1.5 * 120 = 180 and y = 160 + 2.5 * 128 = 480.
			final double centerPx = offsetX + (column + 0.5) * playFrameRegion.getWidth();
			final double centerPy = offSetY + (row + 0.5) * playFrameRegion.getHeight();
			
			// Every piece starts at (345, 10), the slot marked by the empty-mask sprite.
			sprite = new Sprite(345, 10, playFrameRegion.getTextureRegion(index), mBaseGame.getVertexBufferObjectManager()){
				boolean isHitPosition(float px, float py){
					// A drop counts as a hit when the piece's center is within half its size of
					// the target, that is 60 px across and 64 px down.
					if (Math.abs(centerPx - px) <= this.getWidth() / 2 
							&& Math.abs(centerPy - py) <= this.getHeight() / 2) {
						return true;
					} 
					
					return false;
				}
				
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					
					// The piece follows the finger, centered under the touch point.
					setPosition(pSceneTouchEvent.getX() - sprite.getWidth() / 2,
							pSceneTouchEvent.getY() - sprite.getHeight() / 2);
					
					// On release over the target, the mask and the piece are removed so the
					// picture shows through. Setting the Frame's isHitPosition field tells the
					// update handler to hand out the next piece.
					if (pSceneTouchEvent.isActionUp()) {
						if (isHitPosition(getX() + getWidth() / 2, getY() + getHeight() / 2)) {
							if (!isHitPosition) {
								SceneMainMenu.playFlipSound(0.5f);
								SceneMainMenu.playFlipSound(0.5f);
								scene.detachChild(masks[indexRow][indexColumn]);
								scene.detachChild(this);
								scene.unregisterTouchArea(this);
								
								isHitPosition = true;
							}
						}
					}
					
					// The touch is always consumed, whether or not the piece landed on target.
					return true;
				}
			};
		}
	}
	
	@Override
	public void onUnloadResoures(BaseGameActivity mBaseGame) {
	}
	
	
}
