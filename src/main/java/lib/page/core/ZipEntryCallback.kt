/*
 * Implements Function2<Int, Long, Unit> over nine captured values. The BooleanRef, LongRefs and
 * ObjectRefs are mutable boxes, so their contents persist across repeated invoke calls and stay
 * visible to whoever built this object.
 */
package lib.page.core

import kotlin.jvm.internal.Ref

import okio.BufferedSource
import okio.internal.ZipFilesKt

// 두 인자를 붙잡아 둔 상태와 함께 okio의 ZIP 처리 함수로 넘긴다
class ZipEntryCallback(
    private val zip64Found: Ref.BooleanRef,
    private val extraLimit: Long,
    private val compressedSizeRef: Ref.LongRef,
    private val source: BufferedSource,
    private val uncompressedSizeRef: Ref.LongRef,
    private val localHeaderOffsetRef: Ref.LongRef,
    private val lastModifiedRef: Ref.ObjectRef<Any?>,
    private val lastAccessedRef: Ref.ObjectRef<Any?>,
    private val createdAtRef: Ref.ObjectRef<Any?>
) : Function2<Int, Long, Unit> {


    override fun invoke(p1: Int, p2: Long) {
        // The argument order must match exactly. Several neighbours share the type Long or
        // Ref.LongRef, so a swap would still compile.
        ZipFilesKt.d(
            zip64Found,
            extraLimit,
            compressedSizeRef,
            source,
            uncompressedSizeRef,
            localHeaderOffsetRef,
            lastModifiedRef,
            lastAccessedRef,
            createdAtRef,
            p1,
            p2
        )
    }

}
