// Stand-in for Coil 3 (coil3.disk.DiskCache): the disk cache type an ImageLoader may be given (this stand-in keeps none).
package coil3.disk

interface DiskCache {
    val maxSize: Long
    fun clear()
}
