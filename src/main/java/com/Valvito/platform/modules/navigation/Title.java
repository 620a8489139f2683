/*
 * Arguments of the navigation title calls: the text and whether to show it.
 */
package com.Valvito.platform.modules.navigation;

public class Title {
    public String title;
    public boolean show;
}
