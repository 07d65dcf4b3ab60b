package lib.page.core.user

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One memo the user wrote (a goal, a note, ...): its text, optional picture, and whether it is
 * still delivered (isActive) or done. Kept in the memo store of [UserRepository]; passed between
 * screens as a Parcelable extra "user_content". A deleted memo stays in the store flagged
 * [is_deleted] and leaves every list; the flag is not part of equals, so a returned deleted memo
 * still equals the one a list holds.
 */
@Entity(tableName = "user_content")
data class UserContent(
    @PrimaryKey(autoGenerate = true) var localIdx: Int = 0,
    var id: Int = 0,
    var type: String = "goal",
    var content: String = "",
    var imgUri: String = "",
    var createdTime: Long = 0L,
    var modifiedTime: Long = 0L,
    var isBookmark: Boolean = false,
    var isActive: Boolean = true,
) : Parcelable {

    @JvmField
    var is_deleted: Boolean = false

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(localIdx)
        dest.writeInt(id)
        dest.writeString(type)
        dest.writeString(content)
        dest.writeString(imgUri)
        dest.writeLong(createdTime)
        dest.writeLong(modifiedTime)
        dest.writeInt(if (isBookmark) 1 else 0)
        dest.writeInt(if (isActive) 1 else 0)
        dest.writeInt(if (is_deleted) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserContent> = object : Parcelable.Creator<UserContent> {
            override fun createFromParcel(source: Parcel): UserContent = UserContent(
                localIdx = source.readInt(),
                id = source.readInt(),
                type = source.readString() ?: "goal",
                content = source.readString() ?: "",
                imgUri = source.readString() ?: "",
                createdTime = source.readLong(),
                modifiedTime = source.readLong(),
                isBookmark = source.readInt() == 1,
                isActive = source.readInt() == 1,
            ).apply { is_deleted = source.readInt() == 1 }

            override fun newArray(size: Int): Array<UserContent?> = arrayOfNulls(size)
        }
    }
}
