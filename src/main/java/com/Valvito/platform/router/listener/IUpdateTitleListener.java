/*
 * Shows or hides the title bar's right view for navigation.updateTitleRightView.
 */
package com.Valvito.platform.router.listener;

import com.Valvito.platform.router.IRouterListener;

public interface IUpdateTitleListener extends IRouterListener {
    void updateTitleRightView(boolean isShowRight);
}
