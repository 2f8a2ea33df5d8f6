// Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not part of this project):
// an Activity that makes the game's GL view through onCreateView() and shows it as its content.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    public abstract Cocos2dxGLSurfaceView onCreateView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }
}
