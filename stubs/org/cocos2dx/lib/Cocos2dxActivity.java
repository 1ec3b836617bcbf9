// Stand-in for the Cocos2d-x engine's activity: the engine (its GL view and native game) is
// not rebuilt here. A plain Activity, so that GodHelp's own code runs on top of it.
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike Cocos2d-x's class, which sets up its GL view.
 */
public class Cocos2dxActivity extends Activity {
}
