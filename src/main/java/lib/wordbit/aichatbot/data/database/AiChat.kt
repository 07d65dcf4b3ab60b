package lib.wordbit.aichatbot.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One chat turn: the user's message ([userExpression]) in situation [situationId] and the three
 * parts of the AI's reply: its answer ([aiExpressionKr]), the user's message put right
 * ([aiReTranslateEn]) and the feedback on it ([aiFeedbackKr], ★-separated pieces).
 */
@Entity
data class AiChat(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val situationId: Long = 0,
    val aiExpressionKr: String = "",
    val aiReTranslateEn: String = "",
    val aiFeedbackKr: String = "",
    val userExpression: String = "",
    val type: ChatType = ChatType.Message,
    val createdAt: Long = System.currentTimeMillis(),
)
