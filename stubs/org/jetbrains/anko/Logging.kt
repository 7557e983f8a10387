// Stand-in for Anko's logger (org.jetbrains.anko), which no registry here serves: logs through android.util.Log.
package org.jetbrains.anko

import android.util.Log

interface AnkoLogger {
    val loggerTag: String
        get() = javaClass.simpleName.take(23)
}

inline fun AnkoLogger.info(message: () -> Any?) {
    if (Log.isLoggable(loggerTag, Log.INFO)) {
        Log.i(loggerTag, message().toString())
    }
}
