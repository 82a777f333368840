/*
 * Consent payload serialized with Moshi's generated adapter, with each property written under the
 * JSON key in its Json annotation. createRequest suspends to fetch the device identifier and puts
 * its id into uid beside the given asset and consent.
 */
package io.bravovia.consent.models

import android.content.Context
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import io.bravovia.identifier.IdentifierManager

@JsonClass(generateAdapter = true)
internal data class ConsentRequest(
    @Json(name = "asset") val asset: String,
    @Json(name = "consent") val consent: ConsentData,
    @Json(name = "uid") val uid: String
) {
    companion object {
        suspend fun createRequest(
            context: Context,
            asset: String,
            consent: ConsentData
        ): ConsentRequest {
            val identifier = IdentifierManager.fetch(context)
            return ConsentRequest(
                asset = asset,
                consent = consent,
                uid = identifier.id
            )
        }
    }
}
