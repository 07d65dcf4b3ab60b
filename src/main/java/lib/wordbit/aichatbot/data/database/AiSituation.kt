package lib.wordbit.aichatbot.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A role-play situation of the chatbot (shipped in the read-only chat database). [emoji] and
 * [mustSpeech] are ★-separated lists (the goals, and phrases to use); [text] is the ★-separated
 * script whose first piece is the AI's first message, [role] the part the AI plays. It is
 * completed after [completeTalkCount] reaches [AiChatDao.COMPLETE_TALK_COUNT] turns.
 */
@Entity
data class AiSituation(
    @PrimaryKey val id: Long = 0,
    val name: String = "",
    val description: String = "",
    val emoji: String = "",
    val mustSpeech: String = "",
    val isCompleted: Boolean = false,
    val completeTalkCount: Int = 0,
    val text: String = "",
    val role: String = "",
)
