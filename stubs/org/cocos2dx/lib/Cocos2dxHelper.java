// Stand-in for the Cocos2d-x engine's helper (Java side): only the member that the game calls.
package org.cocos2dx.lib;

import java.util.Locale;

public class Cocos2dxHelper {

    // the device's language code, such as "en" or "zh"
    public static String getCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
