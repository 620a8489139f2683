/*
 * Builds request URLs through a fluent Builder: callers set a path, optional query pairs and
 * optional placeholder values, then call build(). build() decides whether to prefix
 * Global.getEnvHost(), appends a query string made by ParameterUtils.genericParams, and lastly
 * fills {name} placeholders through UrlUtils.parse. Each Builder keeps its own fields, and build()
 * never resets them.
 */
package com.jaldevel.module_main.utils;

import com.jaldevel.module_main.network.Global;
import com.jaldevel.module_main.network.ParameterUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlProvider {

    private UrlProvider() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private String path;
        private boolean withoutEnv;
        private String[] query;
        private boolean enable;

        /**
         * Stays null unless replacePath is called, and null means build() skips placeholder
         * substitution.
         */
        private HashMap<String, String> replacePathMap;

        private Builder() {

        }

        public Builder url(String url) {
            this.path = url;
            return this;
        }

        public Builder url(String url, boolean withoutEnv) {
            this.path = url;
            this.withoutEnv = withoutEnv;
            return this;
        }

        public Builder withoutEnv(boolean withoutEnv) {
            this.withoutEnv = withoutEnv;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder query(String... query) {
            this.query = query;
            return this;
        }

        public Builder queryEmptyValue(boolean enable) {
            this.enable = enable;
            return this;
        }

        public Builder replacePath(String... keyValues) {
            this.replacePathMap = ParameterUtils.genericParams(keyValues);
            return this;
        }

        private static String getUrl(String path) {
            return Global.getEnvHost() + path;
        }

        // For withoutEnv: the path is kept as given, with no env host in front.
        private static String getUrl(String path, String... query) {
            return path + getQuerySt(ParameterUtils.genericParams(query));
        }

        /**
         * The boolean here is the builder's enable flag from queryEmptyValue, handed on to
         * genericParams; the env host is always prepended.
         */
        private static String getUrl(String path, boolean keepEmpty, String... query) {
            return Global.getEnvHost() + path + getQuerySt(ParameterUtils.genericParams(keepEmpty, query));
        }

        /**
         * Joins entries as key=value behind a '?', e.g. {a=1, b=2} gives "?a=1&b=2" once the
         * trailing '&' is dropped; order follows HashMap iteration and values are appended as
         * given, while an empty map yields "" so no bare '?' appears.
         */
        private static String getQuerySt(HashMap<String, String> map) {
            if (map.isEmpty()) return "";
            StringBuilder builder = new StringBuilder();

            builder.append("?");

            for (Map.Entry<String, String> entry : map.entrySet()) {
                builder.append(entry.getKey()).append("=");
                builder.append(entry.getValue()).append("&");
            }

            builder.replace(builder.length() - 1, builder.length(), "");
            return builder.toString();
        }

        public String build() {

            // Without this, a null path would be concatenated as the text "null".
            if (path == null) {
                this.path = "";
            }

            // When query is set, only the branch without withoutEnv prepends the env host and
            // hands the enable flag to genericParams.
            if (query != null) {
                if (replacePathMap != null) {
                    return withoutEnv ? UrlUtils.parse(getUrl(path, query), replacePathMap) :
                            UrlUtils.parse(getUrl(path, enable, query), replacePathMap);
                } else {
                    return withoutEnv ? getUrl(path, query) :
                            getUrl(path, enable, query);
                }
            } else {
                if (replacePathMap != null) {
                    return withoutEnv ? UrlUtils.parse(path, replacePathMap) :
                            UrlUtils.parse(getUrl(path), replacePathMap);
                } else {
                    // With neither query nor placeholders, withoutEnv returns the path untouched;
                    // otherwise the result is host plus path.
                    return withoutEnv ? path : getUrl(path);
                }
            }
        }
    }
}
