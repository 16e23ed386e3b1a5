/* Stand-in for AndEngine (GLES2), which no registry serves: it keeps state and draws nothing. */
package org.andengine.util;

/**
 * Only LEFT here; AndEngine also has CENTER and RIGHT.
 */
public enum HorizontalAlign {
	LEFT
}
