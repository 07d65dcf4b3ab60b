package lib.page.core.util

import android.os.Bundle
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One analytics event of a sampled package, kept instead of sent. Once [SampledEventRepository]
 * has gathered a batch of the same name, one of them is sent for the whole batch.
 */
@Entity(tableName = "sampled_event")
data class SampledEvent(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val eventName: String,
    val createdAt: Long = System.currentTimeMillis(),
    val params: Bundle? = null,
) {
    /** STATUS_PENDING until its name is marked reached or finished. */
    var status: Int = STATUS_PENDING

    companion object {
        const val STATUS_PENDING = 0
        const val STATUS_REACHED = 1
        const val STATUS_FINISHED = 2
    }
}
