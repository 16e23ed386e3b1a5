package andengine.customlib.gradientfont;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;

import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * A font whose glyphs are filled top to bottom with a gradient of the given colours.
 */
public class GradientFont extends Font {

	public GradientFont(FontManager fontManager, BitmapTextureAtlas texture, Typeface typeface, float size,
			boolean antiAlias, int[] colors) {
		// colors needs at least two entries: an empty array fails here, and the gradient below
		// rejects fewer than two. The first colour is only the base paint colour.
		super(fontManager, texture, typeface, size, antiAlias, colors[0]);
		Paint.FontMetrics metrics = getPaint().getFontMetrics();
		// Ascent is negative and descent positive, so the gradient spans a glyph's height around
		// its baseline; CLAMP keeps the end colours beyond it.
		getPaint().setShader(new LinearGradient(0, metrics.ascent, 0, metrics.descent, colors, null,
				Shader.TileMode.CLAMP));
	}
}
