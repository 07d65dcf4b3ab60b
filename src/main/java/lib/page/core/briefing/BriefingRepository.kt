/*
 * Loads ranked briefing articles from Firestore, where a date document lists its time slots and
 * each slot is a subcollection of articles. fetchBriefing resets the paging state and finds a
 * starting date, first from cache or server, then walking back through past dates. fetchLatestSlot
 * runs each query and records the date, slot and last document. fetchMore and formatUpdatedAt read
 * that recorded state, so setup must run before any fetch and a fetch must succeed before paging.
 */
package lib.page.core.briefing

import android.content.Context
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.Source
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.json.Json
import lib.page.core.BaseApplication
import lib.page.core.util.CLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Firestore 기반 브리핑 Repository. 싱글톤.
 *
 * 조회 전략:
 * - 6시 이전: 어제 → 과거 날짜 순
 * - 6시 이후: 오늘 → 과거 날짜 순
 * - 시작 날짜만 isCacheStale로 캐시/서버 전략 판단, 과거 날짜는 서버 조회
 *
 * 사용법:
 * ```
 * BriefingRepository.fetchBriefing("news")
 * BriefingRepository.fetchMore() // "news" 계속 로드
 * BriefingRepository.fetchBriefing("health") // 페이지 상태 리셋 후 health 시작
 * BriefingRepository.fetchMore() // "health" 계속 로드
 * ```
 */
object BriefingRepository {

    /**
     * Set once by the first setup call; later setup calls keep the existing instance.
     */
    private lateinit var db: FirebaseFirestore
    /**
     * Stays uninitialized until setup runs; parseArticle checks it before loading the
     * blocked-image list.
     */
    private lateinit var appContext: android.content.Context
    private var collectionName = "daily_news"

    /**
     * A value of 0 or less removes the query limit, and hasMore is then always false.
     */
    private var pageSize = 20

    // How far back the walk over past dates goes before giving up.
    private const val MAX_PAST_DAYS = 7

    // 페이지네이션 상태 — fetchBriefing 호출 시 리셋
    private var categoryFilter: String? = null
    /**
     * Date and slot of the last page loaded by fetchLatestSlot; fetchMore pages within them and
     * formatUpdatedAt prints them.
     */
    private var cachedDate: String? = null
    private var cachedTimeSlot: String? = null
    /**
     * Cursor for startAfter in fetchMore, moved forward after every non-empty page.
     */
    private var lastDocument: DocumentSnapshot? = null

    // 간단 캐시 — 날짜+타임슬롯 변경 시에만 무효화
    private var cachedSlotKey: String? = null
    /**
     * Category of the last server fetch; the cache shortcut is taken only when the new category
     * matches it.
     */
    private var cachedSlotCategory: String? = null

    /**
     * Filled on the first call to loadBlockedImageUrls and never cleared here, so a config change
     * is not seen until the process restarts.
     */
    private var blockedImageUrlsCache: List<String>? = null

    /**
     * Entries are matched as case-insensitive substrings, so a bare word blanks any image URL that
     * contains it.
     */
    val defaultBlockedImageUrls = listOf(
        "icon", "logo",
        "https://img.khan.co.kr/spko/company/Khan_CI_180212.jpg",
        "https://static.mk.co.kr/facebook_mknews.jpg",
        "_thumb_",
        "https://www.whosaeng.com/data/whosaeng_com/upload/sns_thumbnail.jpg",
    )

    /**
     * Any failure (config read, JSON decode) or an empty list from config falls back to the
     * defaults, and whichever list results is cached.
     */
    private fun loadBlockedImageUrls(context: android.content.Context): List<String> {
        blockedImageUrlsCache?.let { return it }
        return (runCatching {
            val json = Json { ignoreUnknownKeys = true }
            val remoteConfig = WeatherRemoteConfig.getRemoteConfig(context)
            val jsonStr = remoteConfig.getString("news_configs")
            json.decodeFromString(NewsConfigs.serializer(), jsonStr).blockedImageUrls.ifEmpty { null }
        }.getOrNull() ?: defaultBlockedImageUrls).also { blockedImageUrlsCache = it }
    }

    /**
     * @param context Application context
     * @param collectionName Firestore 컬렉션명
     * @param pageSize 페이지당 로딩 건수 (0 이하이면 전체)
     */
    fun setup(context: android.content.Context, collectionName: String, pageSize: Int) {
        this.collectionName = collectionName
        this.pageSize = pageSize
        appContext = context.applicationContext
        if (!::db.isInitialized) db = WeatherFirestore.getFirestore(context)
    }

    /**
     * 브리핑 조회 — 초기/새로고침 (페이지 상태 리셋)
     *
     * 조회 순서:
     * 6시 이전: 어제 → 과거 날짜
     * 6시 이후: 오늘 → 과거 날짜
     *
     * 시작 날짜는 캐시가 유효하면 캐시, 아니면 서버 → 캐시 순으로 조회한다.
     * 과거 날짜는 결과가 나올 때까지 하루씩 거슬러 서버에서 조회한다.
     * 오류 시 시작 날짜의 캐시를 반환한다.
     */
    suspend fun fetchBriefing(category: String?): BriefingData? {
        // Returns before the reset below, so an earlier page state survives this early exit.
        if (!BaseApplication.getAdFullMap()) return null

        // Cleared first so that fetchMore returns null until fetchLatestSlot succeeds again.
        lastDocument = null
        categoryFilter = category
        cachedDate = null
        cachedTimeSlot = null

        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Before 06:00 the start is yesterday, so yesterday's slots are used until today's data
        // exists.
        val startDate = if (hour < 6) yesterdayDate() else todayDate()

        // ── Step 1. 시작 날짜를 조회한다. ──
        try {
            // A null cache result is not final; control falls through to the server query.
            if (!isCacheStale(startDate) && category == cachedSlotCategory) {
                CLog.i("BriefingRepository", "Using cache (slot unchanged)")
                fetchLatestSlot(startDate, category, Source.CACHE)?.let { return it }
            }

            CLog.i("BriefingRepository", "Fetching from server (new slot or no cache)")
            fetchLatestSlot(startDate, category, Source.SERVER)?.let {
                // Must follow the call above, which set cachedTimeSlot; for example, date D and
                // slot 09:00 give the key "D|09:00".
                cachedSlotKey = startDate + "|" + cachedTimeSlot
                cachedSlotCategory = category
                return it
            }

            CLog.i("BriefingRepository", "Server empty, falling back to cache")
            fetchLatestSlot(startDate, category, Source.CACHE)?.let { return it }

            // ── Step 2. 과거 날짜를 순환한다. ──
            var daysAgo = 1
            // Leaves by returning a non-empty result, by an exception, which the catch below
            // handles, or after MAX_PAST_DAYS days with nothing found.
            while (daysAgo <= MAX_PAST_DAYS) {
                val pastDate = dateDaysAgo(daysAgo)
                // Before 06:00, daysAgo 1 is yesterday, which is the start date already tried, so
                // it is skipped.
                if (pastDate != startDate) {
                    CLog.i("BriefingRepository", "Trying past date: $pastDate (daysAgo=$daysAgo)")
                    fetchLatestSlot(pastDate, category, Source.SERVER)?.let { return it }
                }
                daysAgo++
            }
            return null
        } catch (e: Exception) {
            // Rethrown so coroutine cancellation propagates instead of turning into a cache read.
            if (e is CancellationException) throw e
            CLog.e("BriefingRepository", "fetchBriefing error: ${e.message}")
            return try {
                fetchLatestSlot(startDate, category, Source.CACHE)
            } catch (e2: Exception) {
                if (e2 is CancellationException) throw e2
                null
            }
        }
    }

    /**
     * 날짜 문서의 마지막(최신) 타임슬롯 기사를 조회한다.
     * 없으면 null.
     */
    private suspend fun fetchLatestSlot(date: String, category: String?, source: Source): BriefingData? {
        val dateDocRef = db.collection(collectionName).document(date)
        // The source chosen by the caller applies to both this read and the article query below.
        val dateDoc = dateDocRef.get(source).await()
        if (!dateDoc.exists()) return null

        // Non-string entries are dropped; a missing field or an empty list gives null.
        val timeSlots = (dateDoc.get("timeSlots") as? List<*>)?.filterIsInstance<String>() ?: return null
        // The last list entry is taken as the newest slot, so the stored order decides which slot
        // loads.
        val timeSlot = timeSlots.lastOrNull() ?: return null

        var query: Query = dateDocRef.collection(timeSlot)
            .orderBy("importanceScore", Query.Direction.DESCENDING)
        // With pageSize 0 or less no limit is set and the whole slot loads at once.
        if (pageSize > 0) query = query.limit(pageSize.toLong())
        if (category != null) query = query.whereEqualTo("category", category)

        val snapshot = query.get(source).await()
        if (snapshot.isEmpty) return null

        lastDocument = snapshot.documents.last()
        cachedDate = date
        cachedTimeSlot = timeSlot

        // With pageSize 20, a 20-document page gives hasMore true and a 13-document page gives
        // false.
        return BriefingData(
            articles = snapshot.documents.mapNotNull { parseArticle(it) },
            updatedAt = dateDoc.getTimestamp("updatedAt"),
            timeSlots = timeSlots,
            hasMore = pageSize > 0 && snapshot.size() >= pageSize,
        )
    }

    /**
     * 추가 로드 — 현재 날짜/슬롯 내 다음 페이지
     */
    suspend fun fetchMore(): BriefingData? {
        // All three values come from a successful fetchLatestSlot; without them there is nothing
        // to continue.
        val date = cachedDate ?: return null
        val timeSlot = cachedTimeSlot ?: return null
        val last = lastDocument ?: return null

        return try {
            var query: Query = db.collection(collectionName).document(date)
                .collection(timeSlot)
                .orderBy("importanceScore", Query.Direction.DESCENDING)
                .startAfter(last)
            if (pageSize > 0) query = query.limit(pageSize.toLong())
            if (categoryFilter != null) query = query.whereEqualTo("category", categoryFilter)

            // No Source is passed, so the Firestore default source applies.
            val snapshot = query.get().await()
            // An empty page is a normal end and returns data with hasMore false; null is kept for
            // errors and missing state.
            if (snapshot.isEmpty) {
                // 페이지 끝 — 빈 결과 반환
                return BriefingData(hasMore = false)
            }

            lastDocument = snapshot.documents.last()
            BriefingData(
                articles = snapshot.documents.mapNotNull { parseArticle(it) },
                hasMore = pageSize > 0 && snapshot.size() >= pageSize,
            )
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            CLog.e("BriefingRepository", "fetchMore error: ${e.message}")
            null
        }
    }

    /**
     * Documents that fail to parse become null and mapNotNull drops them, so a page can hold fewer
     * articles than its snapshot while hasMore still counts snapshot documents.
     */
    private fun parseArticle(doc: DocumentSnapshot): BriefingArticle? {
        return try {
            var imageUrl = doc.getString("imageUrl") ?: ""
            // Before setup the defaults are used without filling the cache.
            val blockedUrls = if (::appContext.isInitialized) loadBlockedImageUrls(appContext) else defaultBlockedImageUrls
            if (imageUrl.isNotEmpty() && blockedUrls.any { imageUrl.contains(it, ignoreCase = true) }) {
                imageUrl = ""
            }

            // Missing strings become "", missing lists become empty and a missing score becomes
            // 0.0.
            BriefingArticle(
                id = doc.id,
                title = doc.getString("title") ?: "",
                summary = doc.getString("summary") ?: "",
                originalUrl = doc.getString("originalUrl") ?: "",
                imageUrl = imageUrl,
                source = doc.getString("source") ?: "",
                publishedAt = doc.getTimestamp("publishedAt"),
                category = doc.getString("category") ?: "",
                categoryCode = doc.getString("categoryCode") ?: "",
                tags = (doc.get("tags") as? List<*>)?.filterIsInstance<String>() ?: emptyList(),
                readBitRelatedQuestions = (doc.get("readBitRelatedQuestions") as? List<*>)?.filterIsInstance<String>() ?: emptyList(),
                importanceScore = doc.getDouble("importanceScore") ?: 0.0,
                createdAt = doc.getTimestamp("createdAt"),
                date = doc.getString("date") ?: "",
                timeSlot = doc.getString("timeSlot") ?: "",
            )
        } catch (e: Exception) {
            CLog.e("BriefingRepository", "parse error: ${e.message}")
            null
        }
    }

    /**
     * 날짜+타임슬롯 키 비교로 캐시 유효성 확인.
     * 현재 키가 캐시된 키보다 크면 stale → 서버 fetch. 같은 슬롯이면 캐시 사용.
     */
    private fun isCacheStale(date: String): Boolean {
        // With no server fetch yet recorded, the cache is always treated as stale.
        val cached = cachedSlotKey ?: return true
        // Plain string comparison works because dates and slots are zero-padded; with cached
        // "D|09:00", a call at 13:00 builds "D|12:00", which sorts higher, so the cache is stale.
        return "$date|${currentTimeSlot()}" > cached
    }

    /**
     * Shows the loaded date and slot, not the document's updatedAt; the result is "" when no slot
     * has been loaded or the slot is not in HH:mm form.
     */
    fun formatUpdatedAt(): String {
        val date = cachedDate ?: return ""
        val time = cachedTimeSlot ?: return ""
        return try {
            val input = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
            val output = java.text.SimpleDateFormat("MM/dd HH:mm", Locale.US)
            input.parse("$date $time")?.let { output.format(it) } ?: ""
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Each date helper uses the device's default time zone through Calendar and formats with
     * Locale.US.
     */
    private fun todayDate() = java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time)
    private fun yesterdayDate(): String {
        val cal = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        return java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.time)
    }

    private fun currentTimeSlot(): String {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Rounds the hour down to a multiple of three; for example, 14 gives 14/3=4, then 4*3=12,
        // so "12:00".
        return String.format(Locale.US, "%02d:00", (hour / 3) * 3)
    }

    private fun dateDaysAgo(daysAgo: Int): String {
        // With daysAgo 1 this gives the same date as yesterdayDate.
        val cal = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -daysAgo) }
        return java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US).format(cal.time)
    }
}
