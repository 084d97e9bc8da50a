// Stand-in for the device's GPU: a Robolectric shadow of libGDX's AndroidGraphics whose GPU check
// (checkGL20, which calls EGL natives that Robolectric lacks) answers that OpenGL ES 2.0 is there.
// Registered in src/test/resources/robolectric.properties.
package com.melvevio.games.superplatformer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.backends.android.AndroidGraphics;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
