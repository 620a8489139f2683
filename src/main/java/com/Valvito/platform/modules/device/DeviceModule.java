/*
 * Message type that shows or hides the status bar and title bar; MainActivity reads it.
 */
package com.Valvito.platform.modules.device;

public class DeviceModule {
    public static final String MESSAGE_TYPE_STATUS_BAR_VISIBILITY = "MESSAGE_TYPE_STATUS_BAR_VISIBILITY";
}
