/*
 * Builds a GradientFont from a typeface file in the app's assets, whose path is the shared base
 * path followed by the given name.
 */
package andengine.customlib.gradientfont;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class GradientFontFactory {
	/**
	 * Starts empty, so names are read from the asset root until setAssetBasePath is called; every
	 * later call uses the new value.
	 */
	private static String assetBasePath = "";

	public static void setAssetBasePath(String path) {
		assetBasePath = path;
	}

	public static GradientFont createFromAsset(FontManager fontManager, BitmapTextureAtlas texture,
			AssetManager assets, String name, float size, boolean antiAlias, int[] colors) {
		return new GradientFont(fontManager, texture, Typeface.createFromAsset(assets, assetBasePath + name), size,
				antiAlias, colors);
	}
}
