// Stand-in for androidx.work (Configuration): the executor WorkManager runs workers on.
package androidx.work;

import java.util.concurrent.Executor;

public final class Configuration {

    private final Executor mExecutor;
    private final int mLoggingLevel;

    Configuration(Builder builder) {
        mExecutor = builder.mExecutor;
        mLoggingLevel = builder.mLoggingLevel;
    }

    /** The executor workers run on, or null for WorkManager's own background threads. */
    public Executor getExecutor() {
        return mExecutor;
    }

    public int getMinimumLoggingLevel() {
        return mLoggingLevel;
    }

    public static final class Builder {
        Executor mExecutor;
        int mLoggingLevel = android.util.Log.INFO;

        public Builder setExecutor(Executor executor) {
            mExecutor = executor;
            return this;
        }

        public Builder setMinimumLoggingLevel(int loggingLevel) {
            mLoggingLevel = loggingLevel;
            return this;
        }

        public Configuration build() {
            return new Configuration(this);
        }
    }

    /** An Application implementing this gives WorkManager its configuration. */
    public interface Provider {
        Configuration getWorkManagerConfiguration();
    }
}
