/* Stand-in for the Kongzue BaseFramework crash hook (not served by any registry): the listener
 * that BaseFrameworkSettings.turnOnReadErrorInfoPermissions calls when the app crashes. */
package com.kongzue.baseframework.interfaces;

import java.io.File;

public abstract class OnBugReportListener {

    /**
     * Called on the crashing thread after the stack trace was written to logFile (null if the
     * file could not be written). Return true when the crash is handled here; false hands it on
     * to the handler that was installed before (normally the system's, which ends the process).
     */
    public abstract boolean onCrash(Exception e, File logFile);
}
