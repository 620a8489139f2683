/*
 * Holds the custom permission names declared for the app as string constants, so code can refer to
 * them by field instead of repeating the literal.
 */
package com.jaldevel.app;

public final class Manifest {
  /**
   * Each constant is only a name; whether the permission is held or checked is decided by the
   * platform, not by this class.
   */
  public static final class permission {
    public static final String MESSAGE = "com.jaldevel.app.push.permission.MESSAGE";

    public static final String PUSH_PROVIDER = "com.jaldevel.app.permission.PUSH_PROVIDER";

    public static final String PUSH_WRITE_PROVIDER = "com.jaldevel.app.permission.PUSH_WRITE_PROVIDER";

    public static final String PROCESS_PUSH_MSG = "com.jaldevel.app.permission.PROCESS_PUSH_MSG";

    public static final String bridge = "com.jaldevel.app.andpermission.bridge";

    public static final String C2D_MESSAGE = "com.jaldevel.app.permission.C2D_MESSAGE";

    public static final String MIPUSH_RECEIVE = "com.jaldevel.app.permission.MIPUSH_RECEIVE";
  }
}
