/*
 * Obtains a WorkManager across library versions, preferring the static getInstance(Context) found
 * by reflection and falling back to the no-argument getInstance when lookup or invocation throws.
 */
package io.bravovia.extensions

import android.content.Context
import androidx.work.WorkManager
import java.lang.reflect.Method

private fun getInstance(context: Context): WorkManager =
    getInstanceMethod().invoke(null, context) as WorkManager

private fun getInstanceMethod(): Method =
    WorkManager::class.java.getMethod("getInstance", Context::class.java)

internal fun getWorkManager(context: Context): WorkManager {
    var workManager: WorkManager? = null
    try {
        workManager = getInstance(context)
    } catch (t: Throwable) {
        // no-op
    }
    return workManager ?: WorkManager.getInstance()
}

internal fun isLegacyWorkManager(): Boolean {
    var isLegacy = false
    try {
        getInstanceMethod()
        isLegacy = true
    } catch (t: Throwable) {
        // no-op
    }
    // The flag is set only when the Context overload exists, so the negation returns true only
    // when the lookup throws.
    return !isLegacy
}
