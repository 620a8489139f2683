/*
 * Checks that cleanLoginCache empties every session value the shared MemCacheUtils instance holds
 * in memory.
 */
package com.jaldevel.module_main.utils;

import static org.junit.Assert.assertEquals;

import com.jaldevel.module_main.application.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MemCacheUtilsTest {

    @Test
    public void logoutForgetsTheSessionInMemoryToo() {
        MemCacheUtils cache = MemCacheUtils.get();
        cache.cacheUserData("u1", "token1", "corp1", "1001");
        cache.putUserData("{\"name\":\"Lin\"}");
        cache.cleanLoginCache();
        // Joining the five getters passes only if each one returns an empty string, because a null
        // would show up as the text null.
        assertEquals("", cache.getToken() + cache.getUserId() + cache.getUserData() + cache.getCorpId() + cache.getEnterpriseId());
    }
}
