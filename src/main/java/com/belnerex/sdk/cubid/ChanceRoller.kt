package com.belnerex.sdk.cubid

import kotlin.random.Random

/**
 * Rolls a request rate given in percent: weight 100 always hits, 0 never does.
 */
object ChanceRoller {
    fun chance(weight: Int): Boolean = Random.nextInt(100) < weight
}
