/*
 * Wraps one nullable class name as an immutable value with data-class equality.
 */
package lib.page.core.events

data class ActivityFinishEvent(
    val className: String?,
)
