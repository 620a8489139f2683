/*
 * Substitutes {name} placeholders in a URL path with values from a map, leaving placeholders that
 * have no value unchanged.
 */
package com.jaldevel.module_main.utils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * api url 拼接
 */
public class UrlUtils {
    /**
     * 替换 url 中的 {xxx} 占位符
     */
    public static String parse(String path, HashMap<String, String> map) {

        Matcher matcher = getUrlPattern().matcher(path);
        StringBuffer parsePath = new StringBuffer();

        while (matcher.find()) {
            // Keys must include the braces, since group() is the whole match: "/u/{id}" with
            // {"{id}" → "7"} gives "/u/7".
            String replacePath = map.get(matcher.group());
            if (replacePath != null) {
                matcher.appendReplacement(parsePath, Matcher.quoteReplacement(replacePath));
            }
        }
        matcher.appendTail(parsePath);
        return parsePath.toString();
    }

    /**
     * 获取要替换的正则表达式
     */
    private static Pattern getUrlPattern() {
        return Pattern.compile("(\\{)([\\w-]+)(\\})");
    }

}
