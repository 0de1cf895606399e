// Stand-in for the cocos2d-x engine's activity: the engine is not rebuilt here. It shows the
// game view that the subclass makes.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The real activity also loads the native engine, sets a renderer and wraps the view in a
		// FrameLayout; here the view alone is the content.
		setContentView(onCreateView());
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		return new Cocos2dxGLSurfaceView(this);
	}
}
