package udc.sexyanime.activity;

/**
 * Settings and saved game data. The tables are indexed [mode][subject][picture]: modes 0 (counts
 * up) and 1 (counts down), one subject of four pictures, as the assets hold.
 */
public class GameConfig {
	public static boolean IS_MUSIC;
	public static boolean IS_SOUND;
	public static boolean IS_VIETNAMESE;
	public static int GAME_MODE;

	/**
	 * A saved table replaces each of these whole, so its sizes must keep to the ones here.
	 */
	public static int[][][] star = new int[2][1][4];
	public static int[][][] bestMove = new int[2][1][4];
	public static int[][][] maxMove = new int[2][1][4];
	/** Saved progress of a picture, or null when nothing is saved. */
	public static int[][][][] savegame = new int[2][1][4][];
}
