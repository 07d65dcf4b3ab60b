// Stand-in for androidx.activity:activity (ActivityResult, ActivityResultCallback, ActivityResultLauncher, ActivityResultCaller, PickVisualMediaRequest): the activity-result API types.
package androidx.activity.result

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

class ActivityResult(val resultCode: Int, val data: Intent?) {
    override fun toString(): String {
        val code = when (resultCode) {
            Activity.RESULT_OK -> "RESULT_OK"
            Activity.RESULT_CANCELED -> "RESULT_CANCELED"
            else -> resultCode.toString()
        }
        return "ActivityResult{resultCode=$code, data=$data}"
    }
}

fun interface ActivityResultCallback<O> {
    fun onActivityResult(result: O)
}

abstract class ActivityResultLauncher<I> {
    /**
     * Only the one-argument launch is here; the library also has launch(input, options), which
     * takes an ActivityOptionsCompat.
     */
    abstract fun launch(input: I)

    abstract fun unregister()

    abstract val contract: ActivityResultContract<I, *>
}

interface ActivityResultCaller {
    fun <I, O> registerForActivityResult(
        contract: ActivityResultContract<I, O>,
        callback: ActivityResultCallback<O>
    ): ActivityResultLauncher<I>
}

/** What the system photo picker is asked to show. */
class PickVisualMediaRequest(
    val mediaType: ActivityResultContracts.PickVisualMedia.VisualMediaType = ActivityResultContracts.PickVisualMedia.ImageAndVideo
)
