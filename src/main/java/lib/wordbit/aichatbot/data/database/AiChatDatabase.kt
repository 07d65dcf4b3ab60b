package lib.wordbit.aichatbot.data.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import lib.page.core.BaseApplication2

/**
 * The chatbot's store: made from the read-only database shipped in the assets (its situations),
 * then holding the user's chat turns as well.
 */
@Database(entities = [AiSituation::class, AiChat::class], version = 1, exportSchema = false)
abstract class AiChatDatabase : RoomDatabase() {
    abstract fun aiChatDao(): AiChatDao

    companion object {
        const val ASSET_PATH = "databases/readonly_aichat.db"

        @Volatile
        private var instance: AiChatDatabase? = null
        private var instanceContext: Any? = null

        /** The store of the running application (a new Application, as in each test, gets its own). */
        @JvmStatic
        fun getInstance(): AiChatDatabase = synchronized(this) {
            val app = BaseApplication2.getAppContext()
            instance?.takeIf { instanceContext === app }
                ?: Room.databaseBuilder(app, AiChatDatabase::class.java, "aichat.db")
                    .createFromAsset(ASSET_PATH)
                    .build()
                    .also { instance = it; instanceContext = app }
        }
    }
}
