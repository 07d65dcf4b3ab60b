/*
 * Carries one briefing article between screens as a Parcelable. writeToParcel writes every
 * constructor field in declaration order, and CREATOR.createFromParcel reads them back in that
 * same order. It passes each field explicitly, so the three card fields (categoryKey, hashtags,
 * relatedQuestions) come back as written instead of being re-derived from their defaults. Both
 * timestamps share one presence-flag encoding, and string lists are read into fresh ArrayLists. A
 * field added to the constructor must go in at the same position in both methods, or every later
 * read shifts.
 */
package lib.page.core.briefing

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp

/**
 * One news article of a briefing, as BriefingRepository reads it from Firestore and as the cards
 * show it. The repository fills categoryCode, tags and readBitRelatedQuestions; the cards read
 * categoryKey, hashtags and relatedQuestions, which default to those three.
 */
data class BriefingArticle(
    val id: String = "",
    val title: String = "",
    val summary: String = "",
    val originalUrl: String = "",
    val imageUrl: String = "",
    val source: String = "",
    val publishedAt: Timestamp? = null,
    val category: String = "",
    val categoryCode: String = "",
    val tags: List<String> = emptyList(),
    val readBitRelatedQuestions: List<String> = emptyList(),
    val importanceScore: Double = 0.0,
    val createdAt: Timestamp? = null,
    val date: String = "",
    val timeSlot: String = "",
    val categoryKey: String = categoryCode,
    val hashtags: List<String> = tags,
    val relatedQuestions: List<String> = readBitRelatedQuestions,
) : Parcelable {

    /**
     * 0: the parcel holds no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(summary)
        dest.writeString(originalUrl)
        dest.writeString(imageUrl)
        dest.writeString(source)
        writeTimestamp(dest, publishedAt)
        dest.writeString(category)
        dest.writeString(categoryCode)
        dest.writeStringList(tags)
        dest.writeStringList(readBitRelatedQuestions)
        dest.writeDouble(importanceScore)
        writeTimestamp(dest, createdAt)
        dest.writeString(date)
        dest.writeString(timeSlot)
        dest.writeString(categoryKey)
        dest.writeStringList(hashtags)
        dest.writeStringList(relatedQuestions)
    }

    /**
     * Named CREATOR so Kotlin emits the static CREATOR field that Android looks up to rebuild the
     * object.
     */
    companion object CREATOR : Parcelable.Creator<BriefingArticle> {
        /**
         * Writes a 0 flag alone for null; otherwise it writes 1, then seconds as a long and
         * nanoseconds as an int, e.g. seconds 90 and nanoseconds 5 give 1, 90L, 5.
         */
        private fun writeTimestamp(dest: Parcel, timestamp: Timestamp?) {
            dest.writeInt(if (timestamp == null) 0 else 1)
            if (timestamp != null) {
                dest.writeLong(timestamp.seconds)
                dest.writeInt(timestamp.nanoseconds)
            }
        }

        /**
         * Constructor arguments are evaluated left to right, so the long seconds are read before
         * the int nanoseconds, matching writeTimestamp.
         */
        private fun readTimestamp(source: Parcel): Timestamp? =
            if (source.readInt() == 0) null else Timestamp(source.readLong(), source.readInt())

        /**
         * An empty list was written as size 0 and reads back as an empty ArrayList.
         */
        private fun readList(source: Parcel): List<String> = ArrayList<String>().also { source.readStringList(it) }

        /**
         * A null string read falls back to the empty default.
         */
        override fun createFromParcel(source: Parcel): BriefingArticle = BriefingArticle(
            id = source.readString() ?: "",
            title = source.readString() ?: "",
            summary = source.readString() ?: "",
            originalUrl = source.readString() ?: "",
            imageUrl = source.readString() ?: "",
            source = source.readString() ?: "",
            publishedAt = readTimestamp(source),
            category = source.readString() ?: "",
            categoryCode = source.readString() ?: "",
            tags = readList(source),
            readBitRelatedQuestions = readList(source),
            importanceScore = source.readDouble(),
            createdAt = readTimestamp(source),
            date = source.readString() ?: "",
            timeSlot = source.readString() ?: "",
            categoryKey = source.readString() ?: "",
            hashtags = readList(source),
            relatedQuestions = readList(source),
        )

        override fun newArray(size: Int): Array<BriefingArticle?> = arrayOfNulls(size)
    }
}
