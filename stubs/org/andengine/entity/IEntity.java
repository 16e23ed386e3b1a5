/* Stand-in for AndEngine (GLES2), which no registry serves: it keeps state and draws nothing. */
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;

public interface IEntity {
	void setAlpha(float pAlpha);

	void setScale(float pScale);

	void registerEntityModifier(IEntityModifier pEntityModifier);
}
