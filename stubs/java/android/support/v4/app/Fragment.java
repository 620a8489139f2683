/*
 * Stand-in for the support library's Fragment, a name only: arouter-compiler 1.5.2 looks this type
 * up whenever it processes an @Route, and fails without it. Nothing in the app uses it.
 */
package android.support.v4.app;

public class Fragment {
}
