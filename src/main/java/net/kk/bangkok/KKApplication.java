/*
 * Application subclass with no members of its own.
 */
package net.kk.bangkok;

import android.app.Application;

public class KKApplication extends Application {

}
