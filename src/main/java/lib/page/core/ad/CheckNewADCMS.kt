/*
 * Holds one process-wide flag, off by default, which Java code reads as CheckNewADCMS.isEnabled().
 */
package lib.page.core.ad

object CheckNewADCMS {

    @JvmStatic
    @get:JvmName("isEnabled")
    var enabled = false

}
