// Stand-in for androidx.work (WorkRequest): a worker class with its input, tags, delay and retry settings.
package androidx.work;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * A builder collects worker class, input, tags (starting with the worker class's name),
 * constraints, delay and backoff; build() copies them into a request with an unmodifiable tag set,
 * then gives the builder a fresh random id, so one builder can make several distinct requests.
 * Backoff delay is clamped between 10 seconds and 5 hours, so 2 seconds becomes 10000 ms.
 */
public abstract class WorkRequest {

    public static final long DEFAULT_BACKOFF_DELAY_MILLIS = 30000L;
    public static final long MAX_BACKOFF_MILLIS = 5 * 60 * 60 * 1000L;
    public static final long MIN_BACKOFF_MILLIS = 10 * 1000L;

    private final UUID mId;
    final Class<? extends ListenableWorker> mWorkerClass;
    final Data mInputData;
    final Set<String> mTags;
    final Constraints mConstraints;
    final long mInitialDelayMillis;
    final BackoffPolicy mBackoffPolicy;
    final long mBackoffDelayMillis;

    WorkRequest(Builder<?, ?> builder) {
        mId = builder.mId;
        mWorkerClass = builder.mWorkerClass;
        mInputData = builder.mInputData;
        mTags = Collections.unmodifiableSet(new LinkedHashSet<>(builder.mTags));
        mConstraints = builder.mConstraints;
        mInitialDelayMillis = builder.mInitialDelayMillis;
        mBackoffPolicy = builder.mBackoffPolicy;
        mBackoffDelayMillis = builder.mBackoffDelayMillis;
    }

    public UUID getId() {
        return mId;
    }

    public String getStringId() {
        return mId.toString();
    }

    public Set<String> getTags() {
        return mTags;
    }

    public abstract static class Builder<B extends Builder<?, ?>, W extends WorkRequest> {

        UUID mId = UUID.randomUUID();
        final Class<? extends ListenableWorker> mWorkerClass;
        Data mInputData = Data.EMPTY;
        final Set<String> mTags = new LinkedHashSet<>();
        Constraints mConstraints = Constraints.NONE;
        long mInitialDelayMillis;
        BackoffPolicy mBackoffPolicy = BackoffPolicy.EXPONENTIAL;
        long mBackoffDelayMillis = DEFAULT_BACKOFF_DELAY_MILLIS;

        Builder(Class<? extends ListenableWorker> workerClass) {
            mWorkerClass = workerClass;
            mTags.add(workerClass.getName());
        }

        public final B setInputData(Data inputData) {
            mInputData = inputData;
            return getThisObject();
        }

        public final B addTag(String tag) {
            mTags.add(tag);
            return getThisObject();
        }

        public final B setConstraints(Constraints constraints) {
            mConstraints = constraints;
            return getThisObject();
        }

        public B setInitialDelay(long duration, TimeUnit timeUnit) {
            mInitialDelayMillis = timeUnit.toMillis(duration);
            return getThisObject();
        }

        public B setInitialDelay(Duration duration) {
            mInitialDelayMillis = duration.toMillis();
            return getThisObject();
        }

        public final B setBackoffCriteria(BackoffPolicy backoffPolicy, long backoffDelay, TimeUnit timeUnit) {
            mBackoffPolicy = backoffPolicy;
            mBackoffDelayMillis = Math.max(MIN_BACKOFF_MILLIS, Math.min(MAX_BACKOFF_MILLIS, timeUnit.toMillis(backoffDelay)));
            return getThisObject();
        }

        public final B setBackoffCriteria(BackoffPolicy backoffPolicy, Duration duration) {
            return setBackoffCriteria(backoffPolicy, duration.toMillis(), TimeUnit.MILLISECONDS);
        }

        /** Accepted; the work runs as any other. */
        public B setExpedited(OutOfQuotaPolicy policy) {
            return getThisObject();
        }

        public final B setId(UUID id) {
            mId = id;
            return getThisObject();
        }

        public final W build() {
            W request = buildInternal();
            mId = UUID.randomUUID();
            return request;
        }

        abstract B getThisObject();

        abstract W buildInternal();
    }
}
