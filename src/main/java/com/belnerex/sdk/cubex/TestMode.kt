/*
 * One integer flag value; zero marks a request as not a test.
 */
package com.belnerex.sdk.cubex

enum class TestMode(val value: Int) {
    NO_TEST(0)
}
