package lib.page.core.user

import android.content.Context
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.Update
import lib.page.core.BaseApplication2

@Dao
interface UserContentDao {
    @Insert
    suspend fun insert(content: UserContent): Long

    @Update
    suspend fun update(content: UserContent): Int

    @Delete
    suspend fun delete(content: UserContent): Int

    @Query("UPDATE user_content SET is_deleted = 1 WHERE localIdx = :localIdx")
    suspend fun markDeleted(localIdx: Int): Int

    @Query("SELECT * FROM user_content WHERE type = :type AND is_deleted = 0 ORDER BY createdTime ASC, localIdx ASC")
    suspend fun getByTypeAsc(type: String): List<UserContent>

    @Query("SELECT * FROM user_content WHERE type = :type AND is_deleted = 0 ORDER BY createdTime DESC, localIdx DESC")
    suspend fun getByTypeDesc(type: String): List<UserContent>

    @Query("SELECT * FROM user_content WHERE id IN (:ids) AND is_deleted = 0")
    suspend fun getByIds(ids: List<Int>): List<UserContent>

    /** An active memo with text, picked at random. */
    @Query("SELECT * FROM user_content WHERE isActive = 1 AND is_deleted = 0 AND content != '' ORDER BY RANDOM() LIMIT 1")
    suspend fun pickActive(): UserContent?
}

@Database(entities = [UserContent::class], version = 1, exportSchema = false)
abstract class UserDatabase : RoomDatabase() {
    abstract fun userContentDao(): UserContentDao
}

/**
 * The user's memos, kept in a small Room store of the application. Screens take the memo shown
 * while a full-screen ad loads from here (getUserContent / loadUserContent), and the memo
 * screens read and write the memos by type.
 */
class UserRepository private constructor(context: Context) {

    enum class ORDER { DESC, ASC }

    private val database: UserDatabase =
        Room.databaseBuilder(context.applicationContext, UserDatabase::class.java, "user_content.db").build()
    private val dao = database.userContentDao()

    /** The memo picked last by [loadUserContent]; dropped by [release]. */
    @Volatile
    private var current: UserContent? = null

    /** The memo picked for this screen, or a new pick when there is none yet. Call off the main thread. */
    suspend fun getUserContent(): UserContent? = current ?: loadUserContent()

    /** Picks a new memo to show (an active one with text), or null when the user has none. */
    suspend fun loadUserContent(): UserContent? = dao.pickActive().also { current = it }

    /** Forgets the picked memo; the store stays open for the other screens. */
    fun release() {
        current = null
    }

    /** Stores a new memo and returns its row id; a memo without an id takes its row id as id. */
    suspend fun insertUserContent(content: UserContent): Long {
        val row = dao.insert(content)
        content.localIdx = row.toInt()
        if (content.id == 0) {
            content.id = row.toInt()
            dao.update(content)
        }
        return row
    }

    suspend fun updateUserContent(content: UserContent) {
        dao.update(content)
    }

    suspend fun deleteUserContent(content: UserContent) {
        dao.markDeleted(content.localIdx)
        if (current?.localIdx == content.localIdx) current = null
    }

    /** The memos of [type] not deleted, oldest or newest first. */
    suspend fun getUserContents(type: String, order: ORDER): List<UserContent> =
        if (order == ORDER.ASC) dao.getByTypeAsc(type) else dao.getByTypeDesc(type)

    /** The memos with these ids, as stored now (deleted ones left out). */
    suspend fun getUserContents(ids: List<Int>): List<UserContent> = dao.getByIds(ids)

    companion object {
        @Volatile
        private var instance: UserRepository? = null
        private var instanceContext: Context? = null

        /** The repository of the running application (a new Application, as in each test, gets its own). */
        @JvmStatic
        fun getInstance(): UserRepository = synchronized(this) {
            val app = BaseApplication2.getAppContext()
            instance?.takeIf { instanceContext === app }
                ?: UserRepository(app).also { instance = it; instanceContext = app }
        }
    }
}
