/*
 * Builds and holds the page's components, keyed by their component names. A caller sets the title
 * bar and media player first; initComponent then creates the app-local and media-play components
 * and wires both views into the media one. getComponent looks components up by name, and
 * detachAllComponent detaches every held component and drops the views.
 */
package com.jaldevel.app.manager;

import android.app.Activity;

import com.Valvito.platform.modules.navigation.NavigationBar;
import com.jaldevel.app.component.AppLocalComponent;
import com.jaldevel.app.component.MediaPlayComponent;
import com.jaldevel.module_main.base.BaseComponent;
import com.jaldevel.module_native.widget.MediaPlayerLayout;

import java.util.HashMap;

/**
 * 组件管理
 */
public class ComponentManager {

    private ComponentManager() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private HashMap<String, BaseComponent> componentMap;

        private MediaPlayerLayout mlPlayer;

        private NavigationBar titleBar;

        private Builder() {}

        public Builder setMediaPlayer(MediaPlayerLayout mlMediaPlayer) {
            mlPlayer = mlMediaPlayer;
            return this;
        }

        public Builder setTitleBar(NavigationBar navigationBar) {
            titleBar = navigationBar;
            return this;
        }

        public Builder initComponent(Activity activity) {
            // Both views must be set beforehand because the media component is handed them at
            // once.
            if (titleBar == null || mlPlayer == null) {
                throw new RuntimeException("call setTitleBar() or setMediaPlayer() first");
            }
            // Each call starts a fresh map of newly built components.
            componentMap = new HashMap<>();
            AppLocalComponent localComponent = new AppLocalComponent(activity);
            MediaPlayComponent mediaPlayComponent = new MediaPlayComponent(activity);
            mediaPlayComponent.setTitleBar(titleBar);
            mediaPlayComponent.setMediaPlayer(mlPlayer);
            componentMap.put(localComponent.componentName(), localComponent);
            componentMap.put(mediaPlayComponent.componentName(), mediaPlayComponent);
            return this;
        }

        /**
         * Returns null for unknown names, and throws if initComponent has not run, because the map
         * is still null.
         */
        public BaseComponent getComponent(String componentName) {
            return componentMap.get(componentName);
        }

        public void detachAllComponent() {
            for (BaseComponent component : componentMap.values()) {
                component.detach();
            }

            componentMap.clear();
            titleBar = null;
            mlPlayer = null;
        }
    }
}
