/*
 * Builds and runs the main menu scene of an AndEngine game, and also holds the shared sound
 * effects and the saving of settings. The constructor loads four sound effects into static IDs and
 * reads the saved flags into GameConfig. The scene switcher must then call onLoadResources to load
 * the textures before onLoadScene, which builds the scene once and reuses it until
 * onUnloadResoures clears it. Menu buttons save settings and then switch to the picture scene,
 * open the gallery activity or open a link, while a sound toggle and an info dialog sit on the
 * bottom row. The static play methods let other code play the shared sounds, each gated by
 * GameConfig.IS_SOUND.
 */
package udc.sexyanime.activity;

import andengine.game.scenemanager.IScenePattern;
import andengine.game.scenemanager.SceneSwitcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import game.android.music.AndroidAudio;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.ButtonSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

public class SceneMainMenu implements IScenePattern {

	/**
	 * Shared by the static play methods, so sounds can only play after a SceneMainMenu has been
	 * constructed; the quit dialog releases its SoundPool.
	 */
	static AndroidAudio androidAudio;

	/**
	 * Sound IDs returned by SoundPool.load in the constructor; they stay 0 until then.
	 */
	static int paperMoveSoundID = 0;
	static int slideSoundID = 0;
	static int winGameID = 0;
	static int winStarID = 0;
	private Scene scene;
	private BitmapTextureAtlas bgAtlas;
	ITextureRegion bgRegion;
	private SpriteBackground bgSpriteBackground;

	private BitmapTextureAtlas titleAtlas;
	ITextureRegion titleRegion;

	final int CAMERA_WIDTH = 480;
	final int CAMERA_HEIGHT = 800;
	/**
	 * The background atlas matches the 480 by 800 camera, so the background image is loaded at
	 * full-screen size.
	 */
	private int bgWidth = CAMERA_WIDTH;
	private int bgHeight = CAMERA_HEIGHT;

	private int titleWidth = 384;
	private int titleHeight = 82;

	/**
	 * Its length of 3 sets how many menu buttons are loaded and built, and buttonRegions is sized
	 * from it so the two arrays stay parallel.
	 */
	private BitmapTextureAtlas[] buttonAtlas = new BitmapTextureAtlas[3];
	private TiledTextureRegion[] buttonRegions = new TiledTextureRegion[buttonAtlas.length];

	private int buttonWiddth = 420;
	private int buttonHeight = 150;

	private int soundWidth = 100;
	private int soundHeight = 50;
	/**
	 * Top-left corner of the sound toggle, near the bottom of the 800-high camera.
	 */
	private int soundDx = 10;
	private int soundDy = 740;

	private int infoWidth = 100;
	private int infoHeight = 50;
	/**
	 * Field initializers run in order, so bgWidth is already 480 here: 480 - 10 - 100 / 2 gives
	 * 420, and a 50-wide tile (half of a 100-wide image) then ends at 470, leaving the same
	 * 10-pixel margin as the sound button on the left.
	 */
	private int infoDx = bgWidth - 10 - infoWidth / 2;
	private int infoDy = soundDy;

	private BaseGameActivity mBaseGame;

	/**
	 * Set true at the end of onLoadResources and false in onUnloadResoures, so other code can tell
	 * whether this menu's textures are loaded.
	 */
	public static boolean doneLoadResource = false;

	public SceneMainMenu(BaseGameActivity mBaseGame) {
		this.mBaseGame = mBaseGame;
		/* init AndroidAudio and load sounds */
		androidAudio = new AndroidAudio(mBaseGame);
		paperMoveSoundID = androidAudio.getSoundPool().load(mBaseGame, R.raw.flip, 0);
		slideSoundID = androidAudio.getSoundPool().load(mBaseGame, R.raw.slide, 0);
		winGameID = androidAudio.getSoundPool().load(mBaseGame, R.raw.win_game, 0);
		winStarID = androidAudio.getSoundPool().load(mBaseGame, R.raw.win_star, 0);

		/* load settings */
		SharedPreferences sharedPref = mBaseGame.getSharedPreferences(MainActivity.PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		// Each flag defaults to true when nothing has been saved yet; saveSetting writes them back
		// under these same keys.
		GameConfig.IS_MUSIC = sharedPref.getBoolean("is_music", true);
		GameConfig.IS_SOUND = sharedPref.getBoolean("is_sound", true);
		GameConfig.IS_VIETNAMESE = sharedPref.getBoolean("is_vietnamese", true);

		new SceneSelectSubject(mBaseGame);

	}

	@Override
	public void onLoadResources(BaseGameActivity mBaseGame) {
		// background
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		bgAtlas = new BitmapTextureAtlas(mBaseGame.getTextureManager(), bgWidth, bgHeight, TextureOptions.BILINEAR);
		bgRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgAtlas, mBaseGame.getAssets(),
				"bg_main_menu.jpg", 0, 0);
		bgAtlas.load();
		// load title game
		titleAtlas = new BitmapTextureAtlas(mBaseGame.getTextureManager(), titleWidth, titleHeight,
				TextureOptions.BILINEAR);
		titleRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(titleAtlas, mBaseGame.getAssets(),
				"title_game.png", 0, 0);
		titleAtlas.load();

		// load button
		for (int i = 0; i < buttonAtlas.length; i++) {
			if (i == 0) {
				buttonAtlas[i] = new BitmapTextureAtlas(mBaseGame.getTextureManager(), buttonWiddth, buttonHeight,
						TextureOptions.BILINEAR);
			} else {
				buttonAtlas[i] = new BitmapTextureAtlas(mBaseGame.getTextureManager(), 440, 90, TextureOptions.BILINEAR);
			}
			buttonRegions[i] = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(buttonAtlas[i],
					mBaseGame.getAssets(), "menu_btn" + i + ".png", 0, 0, 2, 1);
			buttonAtlas[i].load();
		}
		// sound button
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("settings/");
		soundAtlas = new BitmapTextureAtlas(mBaseGame.getTextureManager(), soundWidth, soundHeight,
				TextureOptions.BILINEAR);
		soundRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(soundAtlas, mBaseGame.getAssets(),
				"sound.png", 0, 0, 2, 1);
		soundAtlas.load();
		// info button
		infoAtlas = new BitmapTextureAtlas(mBaseGame.getTextureManager(), infoWidth, infoHeight,
				TextureOptions.BILINEAR);
		infoRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(infoAtlas, mBaseGame.getAssets(),
				"info.png", 0, 0, 2, 1);
		infoAtlas.load();

		SceneMainMenu.doneLoadResource = true;

	}

	private BitmapTextureAtlas soundAtlas;
	private TiledTextureRegion soundRegion;
	private BitmapTextureAtlas infoAtlas;
	private TiledTextureRegion infoRegion;

	@Override
	public Scene onLoadScene(final BaseGameActivity mBaseGame) {

		playBgMusic();
		// The scene is built only on the first call after construction, or after onUnloadResoures
		// set it to null. Later calls return the cached scene after re-centering the camera on
		// MainActivity's initial center.
		if (scene == null) {
			scene = new Scene();

			Sprite bgSprite = new Sprite(0, 0, bgRegion, mBaseGame.getVertexBufferObjectManager());

			bgSpriteBackground = new SpriteBackground(bgSprite);

			scene.setBackground(bgSpriteBackground);

			// Centers the title horizontally: a 384-wide title gives (480 - 384) / 2 = 48.
			Sprite titleSpr = new Sprite((CAMERA_WIDTH - titleRegion.getWidth()) / 2, 70, titleRegion,
					mBaseGame.getVertexBufferObjectManager());
			scene.attachChild(titleSpr);

			for (int i = 0; i < buttonRegions.length; i++) {
				// Copied into a final local so each anonymous listener remembers which button it
				// belongs to.
				final int indexTouch = i;
				ButtonSprite btnSprite = new ButtonSprite(0, 0, buttonRegions[i], mBaseGame
						.getVertexBufferObjectManager(), new ButtonSprite.OnClickListener() {

					@Override
					public void onClick(org.andengine.entity.sprite.ButtonSprite pButtonSprite, float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
						// Flags are saved before any action, since the choices below may leave
						// this scene or this activity.
						saveSetting();
						switch (indexTouch) {
						case 0:
							// The picture scene is created lazily, once, and kept in MainActivity
							// for reuse on later taps.
							if (MainActivity.selectPicture == null) {
								MainActivity.selectPicture = new SceneSelectPicture(mBaseGame);
							}
							GameConfig.GAME_MODE = 1;
							MainActivity.curScene = 3;
							playSlideSound(0.5f);
							SceneSwitcher.switchScene(mBaseGame, MainActivity.selectPicture, false);
							break;
						case 1:
							GameConfig.GAME_MODE = 3;
							playSlideSound(0.5f);
							final Intent intent = new Intent(mBaseGame.getApplicationContext(),
									GalleryActivity.class);
							// Starting the activity is posted to the UI thread, because the click
							// is handled inside the engine's touch processing rather than on
							// Android's UI thread.
							mBaseGame.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mBaseGame.startActivity(intent);
								}
							});
							break;
						case 2:
							initMoreGame();
							break;
						}
					}
				});

				// The first button sits at y 400. Any button with i above 0 is pushed down another
				// 60 plus (height + 5) times i, so with a 45-pixel-high sprite the second lands at
				// 400 + 60 + 50 = 510 and the third at 560.
				float btnDx = (CAMERA_WIDTH - btnSprite.getWidth()) / 2;
				float btnDy = 360 + 40;
				if (i > 0) {
					btnDy += 60 + (btnSprite.getHeight() + 5) * i;
				}

				// Registering the touch area is what lets the scene route touches to the button;
				// attaching it only draws it.
				scene.registerTouchArea(btnSprite);
				scene.attachChild(btnSprite);
				btnSprite.setPosition(btnDx, btnDy);
			}

			// One listener serves both small buttons and tells them apart by comparing the clicked
			// sprite with the soundBtn and infoBtn fields.
			ButtonSprite.OnClickListener onClickListener = new ButtonSprite.OnClickListener() {

				@Override
				public void onClick(org.andengine.entity.sprite.ButtonSprite pButtonSprite, float pTouchAreaLocalX,
						float pTouchAreaLocalY) {

					if (pButtonSprite == soundBtn) {
						// Tile 1 shows sound off and tile 0 shows sound on; the new value reaches
						// preferences only on the next saveSetting.
						if (GameConfig.IS_SOUND) {
							GameConfig.IS_SOUND = false;
							pButtonSprite.setCurrentTileIndex(1);
						} else {
							GameConfig.IS_SOUND = true;
							pButtonSprite.setCurrentTileIndex(0);
						}
					} else if (pButtonSprite == infoBtn) {
						showInfo(mBaseGame);
					}
				}
			};

			soundBtn = new ButtonSprite(soundDx, soundDy, soundRegion, mBaseGame.getVertexBufferObjectManager());
			soundBtn.setOnClickListener(onClickListener);
			scene.attachChild(soundBtn);
			scene.registerTouchArea(soundBtn);

			infoBtn = new ButtonSprite(infoDx, infoDy, infoRegion, mBaseGame.getVertexBufferObjectManager());
			infoBtn.setOnClickListener(onClickListener);
			scene.attachChild(infoBtn);
			scene.registerTouchArea(infoBtn);
			// Shows the off image when the loaded setting already has sound disabled.
			if (!GameConfig.IS_SOUND) {
				soundBtn.setCurrentTileIndex(1);
			}

			// Binding on action down keeps the later move and up events of a touch going to the
			// area or listener that received the down event.
			scene.setTouchAreaBindingOnActionDownEnabled(true);
			scene.setOnSceneTouchListenerBindingOnActionDownEnabled(true);

			return scene;
		}
		mBaseGame.getEngine().getCamera().setCenter(MainActivity.initCenterX, MainActivity.initCenterY);

		return scene;
	}

	private ButtonSprite soundBtn;
	private ButtonSprite infoBtn;

	@Override
	public void onUnloadResoures(BaseGameActivity mBaseGame) {
		// Clearing the scene forces the next onLoadScene to rebuild it from the freshly loaded
		// regions.
		SceneMainMenu.doneLoadResource = false;
		scene = null;
	}

	private void showInfo(final BaseGameActivity mBaseGame) {
		mBaseGame.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The text goes through Html.fromHtml below, so markup in the app_info string
				// becomes styled text.
				String info = mBaseGame.getResources().getString(R.string.app_info);

				LayoutInflater inflater = (LayoutInflater) mBaseGame.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View infoView = inflater.inflate(R.layout.info, null);

				TextView infoTextView = infoView.findViewById(R.id.textView1);
				infoTextView.setLineSpacing(10, 1);
				infoTextView.setGravity(Gravity.CENTER_HORIZONTAL);
				infoTextView.setTextSize(16);
				infoTextView.setText(Html.fromHtml(info), TextView.BufferType.SPANNABLE);

				infoTextView.setPadding(20, 20, 20, 10);// set padding for
														// TextView

				infoTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Tapping the info text opens a chooser for an email with a fixed
						// recipient and the app name plus "-My Opinion" as its subject.
						Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
						String[] receiver = new String[] { "feedback@app.example" };
						String subject = mBaseGame.getResources().getString(R.string.app_name) + "-My Opinion";
						emailIntent.setType("plain/text");
						emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
						emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, receiver);

						// If starting the chooser throws, a plain alert is shown instead.
						try {
							mBaseGame.startActivity(Intent.createChooser(emailIntent, "Email"));
						} catch (Exception exception) {
							AlertDialog.Builder alt_bld = new AlertDialog.Builder(mBaseGame);
							alt_bld.setMessage("No application can".concat(" perform this action."));
							AlertDialog alert = alt_bld.create();
							alert.show();

						}

					}
				});

				infoTextView.setTextColor(Color.WHITE);

				// The custom dialog has no title bar and can be closed with back or by touching
				// outside it.
				Dialog dialog = new Dialog(mBaseGame, R.style.ThemeDialogCustom);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(infoView);
				dialog.show();
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
			}
		});
	}

	/**
	 * Opens the app_link string as a URL in whatever app handles ACTION_VIEW; it is reached from
	 * the quit dialog's rate button.
	 */
	private void initReview() {
		mBaseGame.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(mBaseGame.getString(R.string.app_link)));
				mBaseGame.startActivity(intent);
			}
		});
	}

	/**
	 * Works like initReview but opens app_list_link; it is reached from the third menu button.
	 */
	private void initMoreGame() {
		mBaseGame.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(mBaseGame.getString(R.string.app_list_link)));
				mBaseGame.startActivity(intent);
			}
		});
	}

	/**
	 * The quit button saves settings, releases the shared SoundPool and kills the process, so the
	 * app ends without going through the usual activity lifecycle.
	 */
	private void initAlertQuit() {
		String message = mBaseGame.getString(R.string.app_desc_english);

		String quit = mBaseGame.getString(R.string.quitBtn);
		String share = mBaseGame.getString(R.string.shareBtn);
		String rate = mBaseGame.getString(R.string.rateBtn);
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(mBaseGame);
		alt_bld.setCancelable(true).setMessage(message).setNegativeButton(quit, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveSetting();
				androidAudio.getSoundPool().release();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}).setNeutralButton(share, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Share opens a separate dialog from ShareDialog, passing the share button's
				// label.
				ShareDialog.createShareOption(mBaseGame, share).show();
			}
		}).setPositiveButton(rate, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				initReview();
			}
		});

		AlertDialog alert = alt_bld.create();
		alert.show();

	}

	/**
	 * Shows the quit dialog whatever keyCode is passed.
	 */
	public void onKeyDown(int keyCode, KeyEvent event) {
		initAlertQuit();
	}

	/**
	 * Plays the sound once at normal rate, with equal left and right volume, priority 0 and no
	 * loop; nothing plays while sound is turned off.
	 */
	public static void playFlipSound(float volume) {
		if (GameConfig.IS_SOUND) {
			androidAudio.getSoundPool().play(paperMoveSoundID, volume, volume, 0, 0, 1);
		}
	}

	public static void playSlideSound(float volume) {
		if (GameConfig.IS_SOUND) {
			androidAudio.getSoundPool().play(slideSoundID, volume, volume, 0, 0, 1);
		}
	}

	public static void playWinGame(float volume) {
		if (GameConfig.IS_SOUND) {
			androidAudio.getSoundPool().play(winGameID, volume, volume, 0, 0, 1);
		}
	}

	public static void playWinStar(float volume) {
		if (GameConfig.IS_SOUND) {
			androidAudio.getSoundPool().play(winStarID, volume, volume, 0, 0, 1);
		}
	}

	public static void stopBgMusic() {

	}

	public static void playBgMusic() {

	}

	public void onStop() {
		saveSetting();
	}

	/**
	 * commit writes synchronously and blocks until the values are stored; it is called on menu
	 * clicks, on quit and from onStop.
	 */
	private void saveSetting() {
		SharedPreferences sharedPref = mBaseGame.getSharedPreferences(MainActivity.PREF_FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = sharedPref.edit();
		prefEditor.putBoolean("is_music", GameConfig.IS_MUSIC);
		prefEditor.putBoolean("is_sound", GameConfig.IS_SOUND);
		prefEditor.putBoolean("is_vietnamese", GameConfig.IS_VIETNAMESE);
		prefEditor.commit();
	}

}
