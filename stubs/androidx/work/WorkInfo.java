// Stand-in for androidx.work (WorkInfo): the state and output of one enqueued work.
package androidx.work;

import java.util.Set;
import java.util.UUID;

/**
 * Holds one work's id, state, output, tags and attempts; only SUCCEEDED, FAILED and CANCELLED
 * count as finished.
 */
public final class WorkInfo {

    private final UUID mId;
    private final State mState;
    private final Data mOutputData;
    private final Set<String> mTags;
    private final int mRunAttemptCount;

    WorkInfo(UUID id, State state, Data outputData, Set<String> tags, int runAttemptCount) {
        mId = id;
        mState = state;
        mOutputData = outputData;
        mTags = tags;
        mRunAttemptCount = runAttemptCount;
    }

    public UUID getId() {
        return mId;
    }

    public State getState() {
        return mState;
    }

    public Data getOutputData() {
        return mOutputData;
    }

    public Set<String> getTags() {
        return mTags;
    }

    public int getRunAttemptCount() {
        return mRunAttemptCount;
    }

    @Override
    public String toString() {
        return "WorkInfo{id=" + mId + ", state=" + mState + ", outputData=" + mOutputData + ", tags=" + mTags + '}';
    }

    public enum State {
        ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED, CANCELLED;

        public boolean isFinished() {
            return this == SUCCEEDED || this == FAILED || this == CANCELLED;
        }
    }
}
