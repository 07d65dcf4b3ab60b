/*
 * Room queries for the chatbot: situations are read once, a situation's turns are watched as a
 * flow, and each new turn bumps its situation's count.
 */
package lib.wordbit.aichatbot.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface AiChatDao {
    @Query("SELECT * FROM AiSituation ORDER BY id")
    suspend fun getSituations(): List<AiSituation>

    /**
     * Room runs this again after every change to AiChat, and ordering by the generated id keeps
     * the turns in insertion order.
     */
    @Query("SELECT * FROM AiChat WHERE situationId = :situationId ORDER BY id")
    fun observeChats(situationId: Long): Flow<List<AiChat>>

    @Insert
    suspend fun insertChat(chat: AiChat): Long

    /** Counts one more turn in the situation; it is completed once [completeCount] turns are reached. */
    @Query("UPDATE AiSituation SET completeTalkCount = completeTalkCount + 1, isCompleted = (completeTalkCount + 1 >= :completeCount) WHERE id = :id")
    suspend fun updateSituation(id: Long, completeCount: Int)

    companion object {
        // With 3, a situation at 2 turns is marked completed by the next update, because the flag
        // compares the incremented count.
        const val COMPLETE_TALK_COUNT = 3
    }
}
