/*
 * Room data access for user questions in the QuestionUserContent table, offering suspend reads, a
 * paging source and Flow lookups of single rows. Lists come newest first, by groupId and then id,
 * both descending. insert calls getLastGroupId and insertNewData inside one transaction, so the
 * next group number is read and used in a single unit of work.
 */
package lib.wordbit.aichat.data.database

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import lib.wordbit.aichat.data.model.QuestionUserContent

@Dao
interface UserAiQuestionDao {
    /**
     * Sorting on groupId before id keeps each group's rows together, with newer groups first.
     */
    @Query("""
            SELECT * 
            FROM QuestionUserContent
            ORDER BY 
                groupId DESC,
                id DESC
        """)
    suspend fun getAll(): List<QuestionUserContent>

    @Query("""
            SELECT *
            FROM QuestionUserContent
            WHERE groupId = :groupId
            ORDER BY id DESC
        """)
    suspend fun getAllByGroupId(groupId: Int): List<QuestionUserContent>

    @Query("""
            SELECT *
            FROM QuestionUserContent
            ORDER BY groupId DESC, id DESC
        """)
    fun getAllPaged(): PagingSource<Int, QuestionUserContent>

    @Query("""
            SELECT * 
            FROM QuestionUserContent
            WHERE id = :id
        """)
    fun getOneById(id: Int): Flow<QuestionUserContent>

    @Query("""
            SELECT contentId
            FROM QuestionUserContent
            WHERE id = :id
        """)
    fun getContentIdById(id: Int): Flow<Int>

    @Query("SELECT count(*) FROM QuestionUserContent")
    suspend fun getContentCount(): Int

    @Query("SELECT IFNULL(MAX(id), 0) FROM QuestionUserContent")
    suspend fun getLastId(): Int

    /**
     * IFNULL turns the NULL that MAX gives on an empty table into 0, so insert starts numbering
     * groups at 1.
     */
    @Query("SELECT IFNULL(MAX(groupId), 0) FROM QuestionUserContent")
    suspend fun getLastGroupId(): Int

    /**
     * REPLACE drops any row whose key clashes and stores the new one; the returned Long is the
     * SQLite row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertNewData(data: QuestionUserContent): Long

    // Data without a group gets the next group id before it is stored
    @Transaction
    suspend fun insert(data: QuestionUserContent): QuestionUserContent {
        // Example: groupId 0 with a highest stored groupId of 4 is saved as group 5.
        val update = if (data.groupId != 0) data else data.copy(groupId = getLastGroupId() + 1)
        val newId = insertNewData(update)
        return update.copy(id = newId.toInt())
    }

    @Delete
    suspend fun delete(vararg questionUserContent: QuestionUserContent): Int

    @Query("""
            DELETE FROM QuestionUserContent
        """)
    suspend fun deleteAll(): Int

    @Query("""
            DELETE FROM QuestionUserContent WHERE groupId = :groupId
        """)
    suspend fun deleteByGroupId(groupId: Int)
}
