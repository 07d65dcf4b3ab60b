package lib.page.core.gallery

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A photo saved by the custom gallery, by its content URI. */
@Entity(tableName = "gallery")
data class GalleryData(
    @PrimaryKey val uri: String,
)
