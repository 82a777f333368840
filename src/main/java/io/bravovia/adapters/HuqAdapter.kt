/*
 * Bridges the Huq source kit into the consent adapter lifecycle: onInitialize checks the OS
 * release and stores the API key from extras, onStart begins recording with it, and onStop stops
 * recording. onStart relies on onInitialize having run first.
 */
package io.bravovia.adapters

import android.content.Context
import android.os.Build
import io.huq.sourcekit.HISourceKit
import io.bravovia.models.Extras
import io.bravovia.networks.ConsentNetworkAdapter
import io.bravovia.networks.iab.TcfConfig

class HuqAdapter : ConsentNetworkAdapter(
    id = "huq",
    name = "Huq",
    version = "3.0.6.2"
) {

    override val tcfConfig: TcfConfig
        get() = HuqTcfConfig

    private val canInitialize: Boolean
        // Initialization is not allowed on Android 4.4.2
        get() = Build.VERSION.RELEASE != "4.4.2"

    private val instance: HISourceKit by lazy { HISourceKit.getInstance() }

    private var apiKey: String? = null

    override suspend fun onInitialize(context: Context, extras: Extras) {
        // require throws IllegalArgumentException on release 4.4.2, so initialization fails there.
        require(canInitialize)
        apiKey = requireNotNull(extras.getString(KEY_API))
    }

    override suspend fun onStart(context: Context) {
        // Throws IllegalArgumentException if onInitialize never stored a key.
        instance.recordWithAPIKey(requireNotNull(apiKey), context.applicationContext)
    }

    override suspend fun onStop(context: Context) {
        instance.stopRecording()
    }

    companion object {
        private const val KEY_API = "apiKey"
    }

}
