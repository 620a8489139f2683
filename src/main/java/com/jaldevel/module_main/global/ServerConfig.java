/*
 * Names the keys under which server host addresses and related settings are looked up, one key per
 * host kind.
 */
package com.jaldevel.module_main.global;

/**
 * 服务器相关
 */
public interface ServerConfig {
    /**
     * Most values repeat their own constant name, while ENV, LOGO_URL, TITLE and HOME_PAGE hold
     * lower-case or camel-case strings, so the exact text matters.
     */
    String ENV = "env";
    String PLATFORM_HOST = "PLATFORM_HOST";
    String ISV_HOST = "ISV_HOST";
    String FRONT_HOST = "FRONT_HOST";
    String FRONT_API = "FRONT_API";
    String CMDB_HOST = "CMDB_HOST";
    String DOC_HOST = "DOC_HOST";
    String FEED_HOST = "FEED_HOST";
    String LOGO_URL = "logoUrl";
    String TITLE = "title";
    String DOC_PREVIEW_HOST = "DOC_PREVIEW_HOST";
    String ALI_DOC_HOST = "ALI_DOC_HOST";
    String EXAM_HOST = "EXAM_HOST";
    String EVENT_TRACK = "EVENT_TRACK";
    String HOME_PAGE = "homePage";
    String LOGIN_URL = "LOGIN_URL";
    String ENTERPRISE_MOBILE = "ENTERPRISE_MOBILE";
    String ENTERPRISE_HOST = "ENTERPRISE_HOST";
    String ENTERPRISE_H5 = "ENTERPRISE_H5";
}
