/*
 * Arguments of navigation.updateTitleRightView.
 */
package com.Valvito.platform.modules.navigation;

public class UpdateTitleParams {
    /**
     * True shows the title bar's right view, false hides it.
     */
    public boolean isShowRight;
}
