/* Stand-in for AndEngine (GLES2), which no registry serves: it keeps state and draws nothing. */
package org.andengine.opengl.texture.region;

/** Its width and height are one tile's; tile i is counted row by row. */
public class TiledTextureRegion extends TextureRegion {
	private final int mTileColumns;

	public TiledTextureRegion(final float pTextureX, final float pTextureY, final float pTileWidth,
			final float pTileHeight, final int pTileColumns) {
		super(pTextureX, pTextureY, pTileWidth, pTileHeight);
		mTileColumns = pTileColumns;
	}

	public ITextureRegion getTextureRegion(final int pTileIndex) {
		return new TextureRegion(getTextureX() + pTileIndex % mTileColumns * getWidth(),
				getTextureY() + pTileIndex / mTileColumns * getHeight(), getWidth(), getHeight());
	}
}
