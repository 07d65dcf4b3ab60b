package lib.page.core.gallery

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import lib.page.core.BaseApplication2

@Dao
interface GalleryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<GalleryData>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(data: GalleryData)

    @Query("SELECT * FROM gallery")
    suspend fun getAll(): List<GalleryData>

    @Delete
    suspend fun delete(list: List<GalleryData>)
}

/** The photos the custom gallery keeps (the picker's selection when it hands it over). */
@Database(entities = [GalleryData::class], version = 1, exportSchema = false)
abstract class GalleryDatabase : RoomDatabase() {
    abstract fun galleryDao(): GalleryDao

    companion object {
        @Volatile
        private var instance: GalleryDatabase? = null
        private var instanceContext: Any? = null

        /** The store of the running application (a new Application, as in each test, gets its own). */
        @JvmStatic
        fun getInstance(): GalleryDatabase = synchronized(this) {
            val app = BaseApplication2.getAppContext()
            instance?.takeIf { instanceContext === app }
                ?: Room.databaseBuilder(app, GalleryDatabase::class.java, "gallery.db").build()
                    .also { instance = it; instanceContext = app }
        }
    }
}
