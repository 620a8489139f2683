/*
 * String keys naming the app-local and media-play components.
 */
package com.jaldevel.app.global;

/**
 * 拆分各个组件，每个组件负责具体实现
 */
public interface ComponentKey {

    String APP_LOCAL = "app_local";

    String APP_MEDIA = "app_media";
}
