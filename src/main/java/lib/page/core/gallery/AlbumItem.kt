package lib.page.core.gallery

/**
 * One album (MediaStore bucket) of the picker. Bucket id 0 stands for "all photos"; its count is
 * the sum of the albums' counts, set once they are counted.
 */
data class AlbumItem(
    val bucketId: Long,
    val name: String,
    var count: Int = 0,
    val thumbUri: String = "",
)
