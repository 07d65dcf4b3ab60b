package lib.wordbit.aichat.data.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import lib.page.core.BaseApplication2
import lib.wordbit.aichat.data.model.QuestionUserContent

/** The history of the questions asked in the AI consulting screen. */
@Database(entities = [QuestionUserContent::class], version = 1, exportSchema = false)
abstract class UserAiQuestionDatabase : RoomDatabase() {
    abstract fun userAiQuestionDao(): UserAiQuestionDao

    companion object {
        @Volatile
        private var instance: UserAiQuestionDatabase? = null
        private var instanceContext: Any? = null

        /** The store of the running application (a new Application, as in each test, gets its own). */
        @JvmStatic
        fun getInstance(): UserAiQuestionDatabase = synchronized(this) {
            val app = BaseApplication2.getAppContext()
            instance?.takeIf { instanceContext === app }
                ?: Room.databaseBuilder(app, UserAiQuestionDatabase::class.java, "user_ai_question.db").build()
                    .also { instance = it; instanceContext = app }
        }
    }
}
