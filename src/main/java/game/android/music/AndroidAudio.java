package game.android.music;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Holds the game's SoundPool; the volume keys set the media volume while the activity is shown.
 */
public class AndroidAudio {
	private final SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		// The volume keys then change the music stream rather than the ringer.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Up to 20 sounds can play at the same time.
		soundPool = new SoundPool.Builder().setMaxStreams(20).setAudioAttributes(new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME).build()).build();
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}
}
