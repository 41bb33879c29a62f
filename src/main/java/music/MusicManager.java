/*
 * Static audio state for the game: one background track tracked by its file name, plus a cache of
 * sound effects loaded on first use. Separate mute flags gate music and sounds, and the menu, war
 * and ingame methods all route through playMusic. Files are looked up under music/ or sounds/, and
 * an assets/ prefix is tried when that load fails.
 */
package music;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.util.HashMap;
import java.util.Map;

public class MusicManager {
	private static boolean musicMute = false;
	private static boolean soundsMute = false;
	private static Music currentMusic = null;
	/**
	 * Empty when no track is loaded; it is compared with the requested name to decide whether a
	 * new Music object must be created.
	 */
	private static String currentMusicFilename = "";
	/**
	 * Keyed by the file name passed to playSound; entries are never removed here, so each distinct
	 * sound is loaded at most once.
	 */
	private static final Map<String, Sound> sounds = new HashMap<String, Sound>();
	
	public static void muteMusic() {
		// Stops and forgets the current track before the flag is set.
		stopMusic();
		musicMute = true;
	}
	
	public static void unmuteMusic() {
		musicMute = false;
		playMenuMusic();
	}
	
	public static void muteSounds() {
		soundsMute = true;
	}
	
	public static void unmuteSounds() {
		soundsMute = false;
	}

	private static void playMusic(String filename) {
		// music playback is disabled: every request mutes the music
		musicMute = true;
		if (musicMute) return;
		if (!currentMusicFilename.equals(filename)) {
			// actually load music only if it is different from the current music
			if (currentMusic != null) {
				currentMusic.stop();
			}
			try {
				FileHandle fh = Gdx.files.internal("music/" + filename);
				currentMusic = Gdx.audio.newMusic(fh);
			} catch (GdxRuntimeException e) {
				FileHandle fh = Gdx.files.internal("assets/music/" + filename);
				currentMusic = Gdx.audio.newMusic(fh);
			}
			currentMusic.play();
			currentMusicFilename = filename;
			currentMusic.setLooping(true);
		} else {
			if (currentMusic != null && !currentMusic.isPlaying()) {
				// the same music file is still loaded, but not playing anymore
				currentMusic.play();
			}
		}
	}
	
	public static void pauseMusic() {
		if (currentMusic != null && currentMusic.isPlaying()) {
			currentMusic.pause();
		}
	}

	public static void playMenuMusic() {
		playMusic("menu.ogg");
	}

	public static void playWarMusic() {
		playMusic("battle.ogg");
	}

	public static void playIngameMusic() {
		playMusic("peaceful.ogg");
	}

	/**
	 * The volume is passed straight to Sound.play, which in libGDX expects 0 to 1.
	 */
	public static void playSound(String filename, float volume) {
		if (soundsMute) return;
		Sound sound = sounds.get(filename);
		if (sound == null) {
			try {
				FileHandle fh = Gdx.files.internal("sounds/" + filename);
				sound = Gdx.audio.newSound(fh);
			} catch (GdxRuntimeException e) {
				// Same fallback as for music: the assets/sounds/ path is tried once, and a second
				// failure propagates without caching anything.
				FileHandle fh = Gdx.files.internal("assets/sounds/" + filename);
				sound = Gdx.audio.newSound(fh);
			}
			sounds.put(filename, sound);
		}
		sound.play(volume);
	}

	public static void stopMusic() {
		if (currentMusic != null) {
			currentMusic.stop();
			// The name is cleared along with the reference, so the next request for the same file
			// loads it again instead of taking the replay branch.
			currentMusic = null;
			currentMusicFilename = "";
		}
	}
	
	/**
	 * Forgets the current music without stopping or releasing it.
	 */
	public static void clear() {
		currentMusic = null;
		currentMusicFilename = "";
	}
	
}
