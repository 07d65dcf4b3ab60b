/*
 * Holds one constant string named as the mediation request endpoint.
 */
package com.belnerex.sdk.cubid.model

object CubidNetworkPoint {
    object EndPoints {
        const val REQ_MEDIATION = "AQIDBAUGBwgJCgsM:xR8L4uXBc2rFdC4Es7Ei6rP4DU7FKYPdQSDjfgyj/Nk="
    }
}
