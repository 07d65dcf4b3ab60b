/*
 * Runs the memo delivery screens end to end under Robolectric, starting each time from the hub
 * that openHub returns. Screens are chained by hand: startedScreen or startedForResult takes the
 * activity one screen launched, and returnResult passes that activity's result back to the caller
 * under the request code. Checks look at both sides: the card adapters on screen and what
 * UserRepository holds for the "goal" type, read through stored(). The steps of the long test
 * depend on each other, because each one acts on the memo the step before it left behind.
 */
package lib.wordbit.userdelivery

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.GridView
import android.widget.TextView
import java.io.File
import kotlinx.coroutines.runBlocking
import lib.page.core.R as CoreR
import lib.page.core.runMainUntil
import lib.page.core.user.UserContent
import lib.page.core.user.UserRepository
import lib.page.core.util.CameraPreviewActivity
import lib.wordbit.R
import lib.wordbit.delivery.openHub
import lib.wordbit.delivery.returnResult
import lib.wordbit.delivery.rows
import lib.wordbit.delivery.startedForResult
import lib.wordbit.delivery.startedScreen
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MemoDeliveryFlowTest {

    /**
     * Reads only "goal" memos, newest order first. The flows below never keep more than one goal
     * memo, so stored()[0] is always the memo under test.
     */
    private fun stored(): List<UserContent> = runBlocking { UserRepository.getInstance().getUserContents("goal", UserRepository.ORDER.DESC) }

    /** The camera tile of the gallery sheet, the camera app's photo, and the photo back in the edit screen. */
    private fun addPhoto(edit: UserEditActivity) {
        edit.binding.fieldAddImage.performClick()
        runMainUntil(300)
        // galleryPicker must already exist after the wait above, or the !! throws. The sheet's
        // first grid cell is clicked with no view.
        edit.galleryPicker!!.requireView().findViewById<GridView>(CoreR.id.grid_gallery).performItemClick(null, 0, 0)
        // Gives the camera activity the edit screen started, together with the request code that
        // returnResult uses later.
        val (camera, request) = startedForResult(edit, CameraPreviewActivity::class.java)
        // The camera preview in turn starts the system capture intent for a result, and the test
        // checks that intent's action.
        val capture = shadowOf(camera).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        // Answers the capture with only a small bitmap in the "data" extra, the thumbnail form of
        // the reply. The full-size case, with no bitmap, is covered by the last test.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
        returnResult(edit, request, camera)
    }

    @Test
    fun eachTypeOpensFromTheHubWithItsTitleInTheHeader() {
        // Each hub field paired with the string its delivery screen must show as the header title.
        val titles = mapOf(
            R.id.field_goal to R.string.my_delivery_main_mylist_title,
            R.id.field_note to R.string.my_delivery_main_mynote_title,
            R.id.field_todo to R.string.my_delivery_main_mytodo_title,
            R.id.field_wish to R.string.my_delivery_main_mywish_title,
        )
        for ((field, title) in titles) {
            // A new hub is opened for every type, so each click starts from an empty activity
            // stack.
            val (host, hub) = openHub()
            hub.requireView().findViewById<View>(field).performClick()
            val delivery = startedScreen(host, MemoDeliveryActivity::class.java)
            val header = delivery.findViewById<View>(R.id.field_header).findViewById<TextView>(R.id.text_title)
            assertEquals(delivery.getString(title), header.text.toString())
        }
    }

    @Test
    fun aMemoIsAddedListedEditedDoneAndDeleted() {
        // Grants the media-image permission to the application before the gallery sheet is opened
        // in addPhoto.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val (host, hub) = openHub()

        // Added from the hub, with text and a photo.
        hub.binding.btnAddGoal.performClick()
        val add = startedScreen(host, UserEditActivity::class.java)
        add.binding.editView.setText("Run every morning")
        addPhoto(add)
        // The attached photo's file path is kept as the image view's content description, which is
        // why it ends in ".jpg".
        assertTrue(add.binding.imgView.contentDescription.endsWith(".jpg"))
        add.binding.btnSave.performClick()
        // Saving finishes the edit screen only later, so the store is not read until the screen is
        // finishing.
        runMainUntil { add.isFinishing }
        assertEquals(listOf("Run every morning"), stored().map { it.content })
        assertTrue(stored()[0].imgUri.endsWith(".jpg"))

        // Listed in the goal delivery.
        hub.binding.fieldGoal.performClick()
        val delivery = startedScreen(host, MemoDeliveryActivity::class.java)
        // The delivery's cards load later than the screen starts, so the test waits for exactly
        // one.
        runMainUntil { delivery.adapter.itemCount == 1 }
        assertEquals("Run every morning", delivery.adapter.currentList[0].content)

        // Edited: a long press opens it, the change comes back to the cards and the store.
        rows(delivery.binding.rcView)[0].findViewById<View>(R.id.field_flow_anim).performLongClick()
        runMainUntil(300)
        val (edit, editRequest) = startedForResult(delivery, UserEditActivity::class.java)
        assertEquals("Run every morning", edit.binding.editView.text.toString())
        edit.binding.editView.setText("Run every evening")
        edit.binding.btnSave.performClick()
        returnResult(delivery, editRequest, edit)
        // The card changes as soon as the result comes back, while the store is written later, so
        // only the store check waits.
        assertEquals("Run every evening", delivery.adapter.currentList[0].content)
        runMainUntil { stored()[0].content == "Run every evening" }

        // Marked done: it moves to the done list.
        rows(delivery.binding.rcView)[0].findViewById<View>(R.id.check_use).performClick()
        runMainUntil { delivery.doneAdapter.itemCount == 1 }
        assertEquals(0, delivery.adapter.itemCount)
        runMainUntil { !stored()[0].isActive }
        assertFalse(stored()[0].isActive)

        // Deleted from the edit screen: gone from the cards, the store and the list screen.
        rows(delivery.binding.rcDoneView)[0].findViewById<View>(R.id.field_flow_anim).performLongClick()
        runMainUntil(300)
        val (remove, removeRequest) = startedForResult(delivery, UserEditActivity::class.java)
        remove.binding.btnDelete.performClick()
        // Delete asks first; the positive button of the latest dialog confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        runMainUntil { remove.isFinishing }
        assertTrue(remove.isFinishing)
        returnResult(delivery, removeRequest, remove)
        assertEquals(0, delivery.doneAdapter.itemCount + delivery.adapter.itemCount)
        runMainUntil { stored().isEmpty() }
        assertTrue(stored().isEmpty())

        // Opens the list screen. Once its userItem has loaded (an empty list, not null), the "no
        // item" view must be visible.
        delivery.binding.fieldEdit.performClick()
        val (list, _) = startedForResult(delivery, UserListActivity::class.java)
        runMainUntil { list.viewModel.userItem.value != null }
        assertEquals(View.VISIBLE, list.binding.fieldNoItem.visibility)
    }

    @Test
    fun theCameraAppsFullSizePictureIsTheOneAttached() {
        val (host, hub) = openHub()
        hub.binding.btnAddGoal.performClick()
        val add = startedScreen(host, UserEditActivity::class.java)
        add.binding.fieldAddImage.performClick()
        runMainUntil(300)
        add.galleryPicker!!.requireView().findViewById<GridView>(CoreR.id.grid_gallery).performItemClick(null, 0, 0)
        val (camera, request) = startedForResult(add, CameraPreviewActivity::class.java)
        val capture = shadowOf(camera).nextStartedActivityForResult.intent

        // The camera app writes its picture to the URI it was given and returns no bitmap.
        val picture = ByteArray(300_000) { it.toByte() }
        // The capture intent must carry an output URI; without it the !! throws.
        val output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        camera.contentResolver.openOutputStream(output)!!.use { it.write(picture) }
        // A null result intent means there is no bitmap to fall back on. The attached file can
        // only come from the URI written above.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null)
        returnResult(add, request, camera)
        assertArrayEquals(picture, File(add.binding.imgView.contentDescription.toString()).readBytes())
    }
}
