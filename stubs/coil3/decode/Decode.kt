// Stand-in for Coil 3 (coil3.decode): where an image came from, and the encoded bytes a fetcher hands over.
package coil3.decode

import okio.BufferedSource
import okio.FileSystem

enum class DataSource { MEMORY_CACHE, MEMORY, DISK, NETWORK }

interface ImageSource {
    val fileSystem: FileSystem
    fun source(): BufferedSource
}

private class BufferedImageSource(private val buffered: BufferedSource, override val fileSystem: FileSystem) : ImageSource {
    override fun source(): BufferedSource = buffered
}

fun ImageSource(source: BufferedSource, fileSystem: FileSystem): ImageSource = BufferedImageSource(source, fileSystem)
