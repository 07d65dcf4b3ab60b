// Stand-in for androidx.work (PeriodicWorkRequest): work that runs again every interval (at least 15 minutes).
package androidx.work;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

public final class PeriodicWorkRequest extends WorkRequest {

    public static final long MIN_PERIODIC_INTERVAL_MILLIS = 15 * 60 * 1000L;
    public static final long MIN_PERIODIC_FLEX_MILLIS = 5 * 60 * 1000L;

    final long mIntervalMillis;

    PeriodicWorkRequest(Builder builder) {
        super(builder);
        mIntervalMillis = builder.mIntervalMillis;
    }

    public static final class Builder extends WorkRequest.Builder<Builder, PeriodicWorkRequest> {

        final long mIntervalMillis;

        public Builder(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit repeatIntervalTimeUnit) {
            super(workerClass);
            mIntervalMillis = Math.max(MIN_PERIODIC_INTERVAL_MILLIS, repeatIntervalTimeUnit.toMillis(repeatInterval));
        }

        public Builder(Class<? extends ListenableWorker> workerClass, Duration repeatInterval) {
            this(workerClass, repeatInterval.toMillis(), TimeUnit.MILLISECONDS);
        }

        public Builder(Class<? extends ListenableWorker> workerClass, long repeatInterval, TimeUnit repeatIntervalTimeUnit,
                long flexInterval, TimeUnit flexIntervalTimeUnit) {
            // The flex arguments here and in the next constructor are dropped. WorkManager instead
            // runs periodic work inside the closing flex window of each interval, with that window
            // clamped to at least five minutes.
            this(workerClass, repeatInterval, repeatIntervalTimeUnit);
        }

        public Builder(Class<? extends ListenableWorker> workerClass, Duration repeatInterval, Duration flexInterval) {
            this(workerClass, repeatInterval);
        }

        @Override
        Builder getThisObject() {
            return this;
        }

        @Override
        PeriodicWorkRequest buildInternal() {
            return new PeriodicWorkRequest(this);
        }
    }
}
