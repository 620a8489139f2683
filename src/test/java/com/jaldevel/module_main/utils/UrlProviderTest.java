/*
 * Checks that the UrlProvider builder, given a full URL and the flag true, keeps that host and
 * adds the query pairs and path substitutions.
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
public class UrlProviderTest {

    @Test
    public void withoutEnvKeepsTheGivenHostAndAddsTheQuery() {
        // The query is added before replacePath, yet the result still has the substituted path
        // ahead of ?k=v.
        assertEquals("https://files.example/a/7?k=v", UrlProvider.builder().url("https://files.example/a/{id}", true)
                .query("k", "v").replacePath("{id}", "7").build());
        assertEquals("https://files.example/a?k=v", UrlProvider.builder().url("https://files.example/a", true).query("k", "v").build());
    }
}
