/*
 * Declares an application class that adds nothing to the platform default.
 */
package com.elvatix.whipapp2;

import android.app.Application;

public class WhipApplication extends Application
{
}
