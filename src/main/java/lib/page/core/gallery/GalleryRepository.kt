/*
 * Reads image records from the device MediaStore and turns them into album summaries, content URI
 * strings and paged GalleryData lists. loadAlbums walks every image row, keeps one entry per
 * bucket, counts each bucket with a separate query and asks getLatestImageUri for its newest
 * image. getImageUris runs one offset/limit page query, which the PagingSource calls for each
 * page, while insertAllImages repeats the same query shape in batches and writes each batch to the
 * Room DAO. On Android 11 and above, paging, sorting and filtering go through a query-args Bundle;
 * older releases append LIMIT and OFFSET to the sort-order string.
 */
package lib.page.core.gallery

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.map
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import lib.page.core.R
import lib.page.core.util.CLog
import java.util.LinkedHashSet

class GalleryRepository {

    /**
     * The result always starts with a synthetic "total" album with id 0, followed by one entry per
     * distinct bucket with a non-empty name, in ascending bucket-name order from the outer query.
     */
    fun loadAlbums(context: Context): List<AlbumItem> = mutableListOf<AlbumItem>().apply {
        val albums = context.contentResolver
            .query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID),
                null,
                null,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " ASC"
            )
        // Start time is kept only for the elapsed-time log after the loop.
        val start = System.currentTimeMillis()

        // prepend : TOTAL PHOTO
        add(AlbumItem(0, context.getString(R.string.total)))

        // load albums
        albums?.use {
            // The outer cursor has one row per image, so a bucket with 30 images appears 30 times;
            // the set lets only its first row produce an album.
            val set = LinkedHashSet<Long>()
            // Sum of the per-bucket counts, later written into the total entry; images whose
            // bucket name is null or empty are not counted.
            var total = 0
            while (it.moveToNext()) {
                // An exception skips only the current row; because the id is added to the set
                // before the count query, a bucket that fails here is not retried on its later
                // rows.
                try {
                    val id = it.getLong(it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))
                    val name = it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                    if (!name.isNullOrEmpty() && !set.contains(id)) {
                        set.add(id)
                        // The count comes from a second query restricted to this bucket,
                        // projecting only _ID, so each new bucket costs one extra provider query.
                        val cursor =
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                                // 安卓10及以下版本
                                context.contentResolver.query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    arrayOf(MediaStore.Images.Media._ID),
                                    "${MediaStore.Images.Media.BUCKET_ID}=$id",
                                    null,
                                    null
                                )
                            } else {
                                // 安卓11及以上版本
                                val queryArgs = Bundle().apply {
                                    // Android 11 and above pass the bucket filter as an SQL
                                    // selection inside the Bundle, since this query overload takes
                                    // no selection string.
                                    putString(ContentResolver.QUERY_ARG_SQL_SELECTION, "${MediaStore.Images.Media.BUCKET_ID}=$id")
                                }
                                context.contentResolver.query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    arrayOf(MediaStore.Images.Media._ID),
                                    queryArgs,
                                    null
                                )
                            }

                        // A null cursor counts as zero; for example, buckets of 12 and 5 images
                        // give a total of 17.
                        val size = cursor?.count ?: 0
                        total += size;cursor?.close()
                        CLog.e("bucketId : $id, bucketName : $name, size : $size")
                        // Each album also carries its newest image URI, which adds one more query
                        // per bucket.
                        add(AlbumItem(id, name, size, getLatestImageUri(context, id)))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            it.close()
            // Index 0 is the total entry added before the loop; if the outer query returns null,
            // its count is left unchanged.
            this[0].count = total
        }
        // Integer division turns the elapsed milliseconds into whole seconds, so any run under one
        // second logs 0.
        CLog.e("앨범숫자 : ${this.size}, CalcTime : ${(System.currentTimeMillis()-start).div(1000)}")
    }

    /**
     * Returns the content URI string of one newest image in the bucket, or the initial value when
     * the cursor is null or has no rows.
     */
    fun getLatestImageUri(context: Context, bucketId: Long): String {
        var uri = ""
        val cursor =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 安卓11以上
                val queryArgs = Bundle().apply {
                    // On Android 11 and above, the limit of one row plus descending DATE_MODIFIED
                    // picks the most recently modified image, while the older branch below orders
                    // by DATE_ADDED instead.
                    putInt(ContentResolver.QUERY_ARG_LIMIT, 1)
                    putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(MediaStore.Images.Media.DATE_MODIFIED))
                    putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
                    putString(ContentResolver.QUERY_ARG_SQL_SELECTION, "${MediaStore.Images.Media.BUCKET_ID}=$bucketId")
                }

                // 查询相册中最新的图片
                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media._ID),
                    queryArgs,
                    null
                )
            } else {
                // 构建查询参数
                val selection = "${MediaStore.Images.Media.BUCKET_ID}=$bucketId"
                // The older query call has no limit parameter, so LIMIT 1 is appended to the
                // sort-order text.
                val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC LIMIT 1"

                // 查询相册中最新的图片
                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media._ID),
                    selection,
                    null,
                    sortOrder
                )
            }


        cursor?.use {
            while (it.moveToNext()) {
                // The projection holds only _ID, so this loop runs once per row, and each row
                // overwrites uri; with one row that row decides the result.
                it.columnNames.forEach { columnName ->
                    val columnIndex = it.getColumnIndex(columnName)
                    val imageId = it.getLong(columnIndex)
                    val imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)
                    uri = imageUri.toString()
                }
            }
        }
        return uri
    }

    /**
     * A null bucketId leaves out the selection and pages across all images; for example, mOffset
     * 200 with limit 100 returns the 201st to 300th images, newest first.
     */
    fun getImageUris(context: Context, bucketId: Long? = null, mOffset:Int = 0, limit: Int = 100): List<String> {
        val cursor =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // 安卓11以上
                val queryArgs = Bundle().apply {
                    putInt(ContentResolver.QUERY_ARG_OFFSET, mOffset)
                    putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
                    putStringArray(
                        ContentResolver.QUERY_ARG_SORT_COLUMNS,
                        arrayOf(MediaStore.Images.Media.DATE_MODIFIED)
                    )
                    putInt(
                        ContentResolver.QUERY_ARG_SORT_DIRECTION,
                        ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                    )
                    // The selection is added only for a given bucket, so a null bucketId queries
                    // every image.
                    bucketId?.let { putString(ContentResolver.QUERY_ARG_SQL_SELECTION, "${MediaStore.Images.Media.BUCKET_ID}=$bucketId") }
                }

                // 查询相册中的图片
                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media._ID),
                    queryArgs,
                    null
                )
            } else {
                // 构建查询参数
                val selection = bucketId?.let { "${MediaStore.Images.Media.BUCKET_ID}=$bucketId" }
                // Before Android 11, paging is done by appending LIMIT and OFFSET to the sort
                // clause, ordered by DATE_ADDED rather than DATE_MODIFIED.
                val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC LIMIT $limit OFFSET $mOffset"

                // 查询相册中的图片
                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.Media._ID),
                    selection,
                    null,
                    sortOrder
                )
            }

        val list = mutableListOf<String>()
        cursor?.use {
            while (it.moveToNext()) {
                // With a single _ID column this adds exactly one URI per row, keeping the list
                // size equal to the row count.
                it.columnNames.forEach { columnName ->
                    val columnIndex = it.getColumnIndex(columnName)
                    val imageId = it.getLong(columnIndex)
                    val imageUri =
                        ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)
                    val uri = imageUri.toString()
                    list.add(uri)
                }
            }
        }

        CLog.e("JDI_LOG", "items : ${list.size}")
        return list
    }

    fun getImagePagingSource(context: Context, bucketId: Long?, handler: Handler): PagingSource<Int, GalleryData> {
        // Keys are row offsets into the newest-first query, not page numbers.
        return object : PagingSource<Int, GalleryData>() {

            /**
             * Returning null makes each refresh start again from offset 0.
             */
            override fun getRefreshKey(state: PagingState<Int, GalleryData>): Int? = null

            /**
             * The provider query blocks, so loading runs on the IO dispatcher.
             */
            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, GalleryData> = withContext(Dispatchers.IO) {
                try {
                    val offset = params.key ?: 0
                    val limit = params.loadSize

                    val images = getImageUris(context, bucketId, offset, limit)

                    // With pageSize 8 and the library's default initial load of 24, the first page
                    // at offset 0 yields nextKey 24; the next load of 8 at key 24 gives prevKey 16
                    // and nextKey 32, and an empty page ends paging.
                    LoadResult.Page(
                        data = images.map { GalleryData(it) },
                        prevKey = if (offset == 0) null else offset - params.loadSize,
                        nextKey = if (images.isEmpty()) null else offset + images.count()
                    )
                } catch (e: Exception) {
                    // The also block runs after both a page and an error, so every load posts
                    // startPhotoPrune to the given handler.
                    LoadResult.Error(e)
                }.also { handler.post { context.startPhotoPrune() } }
            }
        }
    }


    @Deprecated("Only For Custom Gallery with Room")
    fun getPagedImages(context: Context, bucketId: Long?, handler: Handler): Flow<PagingData<GalleryData>> {
        // The factory builds a new PagingSource each time the pager needs one; the mapping
        // afterward passes items through unchanged.
        return Pager(
            config = PagingConfig(
                pageSize = 8, // 每页数量
            ),
            pagingSourceFactory = { getImagePagingSource(context, bucketId, handler) }
        )
            .flow
            .map { pagingData -> pagingData.map { it } }
            .flowOn(Dispatchers.IO)
    }

    @Deprecated("Only For Custom Gallery with Room")
    suspend fun insertAllImages(context: Context, bucketId: Long) {
        CLog.e("JDI_LOG", "Start Insert All")

        var offset = 0
        // Each pass reads up to 1000 rows of the bucket, newest first.
        var limit = 1000
        do {
            val cursor =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 安卓11以上
                    val queryArgs = Bundle().apply {
                        putInt(ContentResolver.QUERY_ARG_OFFSET, offset)
                        putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
                        putStringArray(
                            ContentResolver.QUERY_ARG_SORT_COLUMNS,
                            arrayOf(MediaStore.Images.Media.DATE_MODIFIED)
                        )
                        putInt(
                            ContentResolver.QUERY_ARG_SORT_DIRECTION,
                            ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                        )
                        putString(ContentResolver.QUERY_ARG_SQL_SELECTION, "${MediaStore.Images.Media.BUCKET_ID}=$bucketId")
                    }

                    // 查询相册中的图片
                    context.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(MediaStore.Images.Media._ID),
                        queryArgs,
                        null
                    )
                } else {
                    // 构建查询参数
                    val selection = "${MediaStore.Images.Media.BUCKET_ID}=$bucketId"
                    val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC LIMIT $limit OFFSET ${offset}"

                    // 查询相册中的图片
                    context.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        arrayOf(MediaStore.Images.Media._ID),
                        selection,
                        null,
                        sortOrder
                    )
                }
            val list = mutableListOf<String>()

            cursor?.use {
                while (it.moveToNext()) {
                    it.columnNames.forEach { columnName ->
                        val columnIndex = it.getColumnIndex(columnName)
                        val imageId = it.getLong(columnIndex)
                        val imageUri =
                            ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId)
                        val uri = imageUri.toString()
                        list.add(uri)
                    }
                }
            }

            // Each batch is written before the next query, and the offset then moves forward by
            // the full limit.
            GalleryDatabase.getInstance().galleryDao().insertAll(list.map { GalleryData(it) })
            offset += limit
            CLog.e("JDI_LOG", "Insert Loop : ${list.size}")

            // The loop stops on the first short batch: 2500 images run three passes of 1000, 1000
            // and 500, and exactly 2000 run a third pass that inserts an empty list.
            if (list.size < limit) break

        } while (true)
    }

    @Deprecated("Only For Custom Gallery with Room")
    suspend fun insertImages(newList: List<GalleryData>) {
        newList.forEach { it ->
            GalleryDatabase.getInstance().galleryDao().insert(it)
        }
    }
}
