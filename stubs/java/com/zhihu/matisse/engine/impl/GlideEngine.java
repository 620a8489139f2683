/*
 * Stand-in for Matisse's GlideEngine: the system picker loads its own thumbnails.
 */
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
