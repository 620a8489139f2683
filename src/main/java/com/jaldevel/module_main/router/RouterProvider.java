/*
 * Fluent wrapper around ARouter. builder() returns a fresh Builder whose setters record the route
 * path, an optional group name, an action, a bundle, one object extra and a flat list of key-value
 * extras. start() turns them into a Postcard and navigates. Setters may be called in any order,
 * since only start() reads them, and the path is the one required value.
 */
package com.jaldevel.module_main.router;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class RouterProvider {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private String path;
        private Bundle bundle;
        private String bundleKey;
        private Object data;
        private String dataKey;
        private String action;
        private Object[] objValues;
        private Activity activity;
        /**
         * -1 means no result is expected. start() uses navigation with a request code only when
         * this differs from -1 and an activity was given.
         */
        private int requestCode = -1;
        private String moduleName;


        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder moduleName(String name) {
            this.moduleName = name;
            return this;
        }


        public Builder data(String key, Object data) {
            this.dataKey = key;
            this.data = data;
            return this;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder bundle(String key, Bundle bundle) {
            this.bundle = bundle;
            this.bundleKey = key;
            return this;
        }

        /**
         * Takes alternating keys and values, such as ("id", 5, "name", "x"). start() requires an
         * even count, String keys, and values of type String, Integer, Boolean, Long, Float or
         * Double.
         */
        public Builder Objects(Object... objects) {
            objValues = objects;
            return this;
        }


        public Builder requestCode(Activity activity, int requestCode) {

            this.activity = activity;
            this.requestCode = requestCode;
            return this;
        }

        public void start() {
            // Fails with a RuntimeException before ARouter is touched when no path was set.
            if (path == null)
                throw new RuntimeException("route path can not be null");

            Postcard postcard;
            // When a module name is given, ARouter receives it as the group instead of deriving
            // the group from the path.
            if (moduleName == null) {
                postcard = ARouter.getInstance().build(path);
            } else {
                postcard = ARouter.getInstance().build(path, moduleName);
            }
            if (action != null) {
                postcard.withAction(action);
            }

            // Bundle and object extras are attached only when both the key and the value are set;
            // setting only one of them has no effect.
            if (bundle != null && bundleKey != null) {
                postcard.withBundle(bundleKey, bundle);
            }
            if (data != null && dataKey != null) {
                postcard.withObject(dataKey, data);
            }


            if (objValues != null) {
                // An odd length such as 3 is rejected before any pair is added, so index i + 1
                // below always exists.
                if (objValues.length % 2 != 0)
                    throw new RuntimeException("objValue length should be even number");
                for (int i = 0; i < objValues.length; i++) {
                    // Each pass handles one pair: objValues[i] is the key and objValues[i + 1] is
                    // the value, dispatched on its runtime type. A null value or an unsupported
                    // type such as Character throws.
                    if (objValues[i] instanceof String) {
                        String key = (String) objValues[i];
                        if (objValues[i + 1] instanceof String) {
                            postcard.withString(key, (String) objValues[i + 1]);
                        } else if (objValues[i + 1] instanceof Integer) {
                            postcard.withInt(key, (Integer) objValues[i + 1]);
                        } else if (objValues[i + 1] instanceof Boolean) {
                            postcard.withBoolean(key, (Boolean) objValues[i + 1]);
                        } else if (objValues[i + 1] instanceof Long) {
                            postcard.withLong(key, (Long) objValues[i + 1]);
                        } else if (objValues[i + 1] instanceof Float) {
                            postcard.withFloat(key, (Float) objValues[i + 1]);
                        } else if (objValues[i + 1] instanceof Double) {
                            postcard.withDouble(key, (Double) objValues[i + 1]);
                        } else {
                            throw new RuntimeException("objValue value error");
                        }
                    } else {
                        throw new RuntimeException("objValue key must be String type");
                    }
                    // Together with the loop's own i++, this moves to the next key, so i visits 0,
                    // 2, 4 and so on.
                    i++;
                }
            }

            // A result-returning navigation needs both a request code other than -1 and an
            // activity; otherwise a plain navigation runs, even if one of the two was set.
            if (requestCode != -1 && activity != null) {
                postcard.navigation(activity, requestCode);
            } else {
                postcard.navigation();
            }
        }
    }

}
