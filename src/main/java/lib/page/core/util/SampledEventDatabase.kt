package lib.page.core.util

import android.content.Context
import android.os.Bundle
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import org.json.JSONObject

/** Serialises batch flushes of the sampled events within this process. */
internal val flushMutex = Mutex()

@Dao
abstract class SampledEventDao {
    @Insert
    abstract suspend fun insert(event: SampledEvent): Long

    /** Names with at least [limit] pending events. */
    @Query("SELECT eventName FROM sampled_event WHERE status = 0 GROUP BY eventName HAVING COUNT(*) >= :limit ORDER BY MIN(id)")
    abstract fun observeReachedNames(limit: Int): Flow<List<String>>

    @Query("SELECT * FROM sampled_event WHERE eventName = :eventName AND status = 0 ORDER BY id LIMIT :limit")
    abstract suspend fun pending(eventName: String, limit: Int): List<SampledEvent>

    @Query("DELETE FROM sampled_event WHERE id IN (:ids)")
    abstract suspend fun delete(ids: List<Long>)

    @Query("UPDATE sampled_event SET status = :status WHERE eventName = :eventName AND status = 0")
    abstract suspend fun setStatus(eventName: String, status: Int)

    /**
     * Takes the oldest [limit] pending events of [eventName] out of the store and returns the first
     * of them, which stands for the batch; null (and nothing removed) while fewer are pending.
     * Run it inside a transaction.
     */
    open suspend fun flushRepresentative(eventName: String, limit: Int): SampledEvent? {
        val batch = pending(eventName, limit)
        if (batch.size < limit) return null
        delete(batch.map { it.id })
        return batch.first()
    }
}

/** A Bundle of string-valued parameters as a JSON object, and back. */
class BundleConverter {
    @TypeConverter
    fun fromBundle(bundle: Bundle?): String? = bundle?.let { b ->
        JSONObject().apply { for (key in b.keySet()) put(key, b.get(key)?.toString()) }.toString()
    }

    @TypeConverter
    fun toBundle(json: String?): Bundle? = json?.let {
        val obj = JSONObject(it)
        Bundle().apply { for (key in obj.keys()) putString(key, obj.optString(key)) }
    }
}

@Database(entities = [SampledEvent::class], version = 1, exportSchema = false)
@TypeConverters(BundleConverter::class)
abstract class SampledEventDatabase : RoomDatabase() {
    abstract fun sampledEventDao(): SampledEventDao

    companion object {
        @Volatile
        private var instance: SampledEventDatabase? = null
        private var instanceContext: Context? = null

        /** The store of this application (a new Application, as in each test, gets its own). */
        @JvmStatic
        fun get(context: Context): SampledEventDatabase = synchronized(this) {
            val app = context.applicationContext
            instance?.takeIf { instanceContext === app }
                ?: Room.databaseBuilder(app, SampledEventDatabase::class.java, "sampled_event.db").build()
                    .also { instance = it; instanceContext = app }
        }
    }
}
