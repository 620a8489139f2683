/*
 * Small working replacement for SmartRefreshLayout 1.x (com.scwang.smartrefresh): told when the
 * user scrolls on past the end of the content to load more.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshLayout);
}
