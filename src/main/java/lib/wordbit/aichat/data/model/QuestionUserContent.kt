package lib.wordbit.aichat.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * One question the user asked about an item, with the answer it got. A question and its follow-up
 * questions share a [groupId]; [contentId] is the id of the item asked about.
 */
@Entity
data class QuestionUserContent(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val groupId: Int = 0,
    val contentId: Int = 0,
    val content: String = "",
    val itemType: String = "",
    val question: String = "",
    val answer: String = "",
    val date: Long = System.currentTimeMillis(),
) : Serializable
