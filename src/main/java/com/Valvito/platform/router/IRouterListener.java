/*
 * Marker for the listeners the app hands to modules through BaseModule.setListener.
 */
package com.Valvito.platform.router;

public interface IRouterListener {
}
