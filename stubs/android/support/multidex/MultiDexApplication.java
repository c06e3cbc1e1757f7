/* Stand-in for the support library's MultiDexApplication: the runtime here loads all classes itself. */
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
