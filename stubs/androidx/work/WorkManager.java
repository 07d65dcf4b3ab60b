// Stand-in for androidx.work (WorkManager): runs each enqueued worker with its input data on background threads, after its delay, with retries, periodic repeats and unique-work policies.
package androidx.work;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Work is kept in memory for the life of the process. Constraints are not waited for. A worker
 * is created through its (Context, WorkerParameters) constructor; a worker that throws counts as
 * failed.
 */
public class WorkManager {

    private static final String TAG = "WorkManager";
    private static WorkManager sInstance;

    private final Context mContext;
    private final Executor mExecutor;
    private final ScheduledExecutorService mScheduler;
    private final Map<UUID, WorkSpec> mWork = new LinkedHashMap<>();
    private final Map<String, List<WorkSpec>> mUniqueWork = new HashMap<>();

    private static final class WorkSpec {
        final WorkRequest request;
        final String uniqueName;
        WorkInfo.State state = WorkInfo.State.ENQUEUED;
        int runAttemptCount;
        Data outputData = Data.EMPTY;
        ScheduledFuture<?> scheduled;
        ListenableWorker worker;
        /** Work that must finish first (an appended unique work), or null. */
        WorkSpec prerequisite;
        boolean runEvenIfPrerequisiteFails;
        final List<WorkSpec> dependents = new ArrayList<>();

        WorkSpec(WorkRequest request, String uniqueName) {
            this.request = request;
            this.uniqueName = uniqueName;
        }

        WorkInfo info() {
            return new WorkInfo(request.getId(), state, outputData, request.getTags(), runAttemptCount);
        }
    }

    WorkManager(Context context, Configuration configuration) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AtomicInteger threads = new AtomicInteger();
        if (configuration != null && configuration.getExecutor() != null) {
            mExecutor = configuration.getExecutor();
        } else {
            ExecutorService pool = Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)), r -> {
                Thread thread = new Thread(r, "WM.task-" + threads.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            });
            mExecutor = pool;
        }
        mScheduler = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "WM.scheduler");
            thread.setDaemon(true);
            return thread;
        });
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (sInstance == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            Configuration configuration = app instanceof Configuration.Provider
                    ? ((Configuration.Provider) app).getWorkManagerConfiguration() : null;
            sInstance = new WorkManager(context, configuration);
        }
        return sInstance;
    }

    public static synchronized void initialize(Context context, Configuration configuration) {
        if (sInstance != null) {
            throw new IllegalStateException("WorkManager is already initialized.");
        }
        sInstance = new WorkManager(context, configuration);
    }

    public static synchronized boolean isInitialized() {
        return sInstance != null;
    }

    // ---------------------------------------------------------------- enqueue

    private static final Operation DONE = () -> new Operation.State.SUCCESS();

    public final Operation enqueue(WorkRequest request) {
        return enqueue(Collections.singletonList(request));
    }

    public Operation enqueue(List<? extends WorkRequest> requests) {
        if (requests.isEmpty()) {
            throw new IllegalArgumentException("enqueue needs at least one WorkRequest.");
        }
        synchronized (this) {
            for (WorkRequest request : requests) {
                start(new WorkSpec(request, null), request.mInitialDelayMillis);
            }
        }
        return DONE;
    }

    public Operation enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy existingWorkPolicy, OneTimeWorkRequest work) {
        return enqueueUniqueWork(uniqueWorkName, existingWorkPolicy, Collections.singletonList(work));
    }

    public synchronized Operation enqueueUniqueWork(String uniqueWorkName, ExistingWorkPolicy existingWorkPolicy,
            List<OneTimeWorkRequest> work) {
        List<WorkSpec> existing = unfinished(uniqueWorkName);
        WorkSpec last = existing.isEmpty() ? null : existing.get(existing.size() - 1);
        switch (existingWorkPolicy) {
            case KEEP:
                if (!existing.isEmpty()) {
                    return DONE;
                }
                break;
            case REPLACE:
                cancelAll(existing);
                last = null;
                break;
            default:
                break;
        }
        List<WorkSpec> specs = mUniqueWork.computeIfAbsent(uniqueWorkName, k -> new ArrayList<>());
        if (last == null) {
            specs.clear();
        }
        for (OneTimeWorkRequest request : work) {
            WorkSpec spec = new WorkSpec(request, uniqueWorkName);
            specs.add(spec);
            if (last != null) {
                spec.prerequisite = last;
                spec.runEvenIfPrerequisiteFails = existingWorkPolicy == ExistingWorkPolicy.APPEND_OR_REPLACE;
                spec.state = WorkInfo.State.BLOCKED;
                last.dependents.add(spec);
                mWork.put(request.getId(), spec);
            } else {
                start(spec, request.mInitialDelayMillis);
            }
        }
        return DONE;
    }

    public synchronized Operation enqueueUniquePeriodicWork(String uniqueWorkName,
            ExistingPeriodicWorkPolicy existingPeriodicWorkPolicy, PeriodicWorkRequest periodicWork) {
        List<WorkSpec> existing = unfinished(uniqueWorkName);
        // UPDATE is treated like KEEP here, so the new request is dropped while the old work is
        // unfinished. WorkManager instead applies the new request's settings to the existing work
        // in place.
        if (!existing.isEmpty() && (existingPeriodicWorkPolicy == ExistingPeriodicWorkPolicy.KEEP
                || existingPeriodicWorkPolicy == ExistingPeriodicWorkPolicy.UPDATE)) {
            return DONE;
        }
        cancelAll(existing);
        WorkSpec spec = new WorkSpec(periodicWork, uniqueWorkName);
        List<WorkSpec> specs = mUniqueWork.computeIfAbsent(uniqueWorkName, k -> new ArrayList<>());
        specs.clear();
        specs.add(spec);
        start(spec, periodicWork.mInitialDelayMillis);
        return DONE;
    }

    private List<WorkSpec> unfinished(String uniqueWorkName) {
        List<WorkSpec> result = new ArrayList<>();
        List<WorkSpec> specs = mUniqueWork.get(uniqueWorkName);
        if (specs != null) {
            for (WorkSpec spec : specs) {
                if (!spec.state.isFinished()) {
                    result.add(spec);
                }
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- cancel

    public synchronized Operation cancelWorkById(UUID id) {
        WorkSpec spec = mWork.get(id);
        if (spec != null) {
            cancel(spec);
        }
        return DONE;
    }

    public synchronized Operation cancelAllWorkByTag(String tag) {
        for (WorkSpec spec : new ArrayList<>(mWork.values())) {
            if (spec.request.getTags().contains(tag)) {
                cancel(spec);
            }
        }
        return DONE;
    }

    public synchronized Operation cancelUniqueWork(String uniqueWorkName) {
        cancelAll(unfinished(uniqueWorkName));
        return DONE;
    }

    public synchronized Operation cancelAllWork() {
        cancelAll(new ArrayList<>(mWork.values()));
        return DONE;
    }

    private void cancelAll(List<WorkSpec> specs) {
        for (WorkSpec spec : specs) {
            cancel(spec);
        }
    }

    private void cancel(WorkSpec spec) {
        if (spec.state.isFinished()) {
            return;
        }
        spec.state = WorkInfo.State.CANCELLED;
        if (spec.scheduled != null) {
            spec.scheduled.cancel(false);
        }
        if (spec.worker != null) {
            spec.worker.stop();
        }
        for (WorkSpec dependent : spec.dependents) {
            if (dependent.runEvenIfPrerequisiteFails) {
                dependent.prerequisite = null;
                start(dependent, dependent.request.mInitialDelayMillis);
            } else {
                cancel(dependent);
            }
        }
    }

    // ---------------------------------------------------------------- state

    public Future<WorkInfo> getWorkInfoById(UUID id) {
        synchronized (this) {
            WorkSpec spec = mWork.get(id);
            return CompletableFuture.completedFuture(spec == null ? null : spec.info());
        }
    }

    public synchronized Future<List<WorkInfo>> getWorkInfosByTag(String tag) {
        List<WorkInfo> infos = new ArrayList<>();
        for (WorkSpec spec : mWork.values()) {
            if (spec.request.getTags().contains(tag)) {
                infos.add(spec.info());
            }
        }
        return CompletableFuture.completedFuture(infos);
    }

    public synchronized Future<List<WorkInfo>> getWorkInfosForUniqueWork(String uniqueWorkName) {
        List<WorkInfo> infos = new ArrayList<>();
        List<WorkSpec> specs = mUniqueWork.get(uniqueWorkName);
        if (specs != null) {
            for (WorkSpec spec : specs) {
                infos.add(spec.info());
            }
        }
        return CompletableFuture.completedFuture(infos);
    }

    // ---------------------------------------------------------------- running

    private void start(WorkSpec spec, long delayMillis) {
        mWork.put(spec.request.getId(), spec);
        spec.state = WorkInfo.State.ENQUEUED;
        if (delayMillis <= 0) {
            spec.scheduled = null;
            mExecutor.execute(() -> run(spec));
        } else {
            spec.scheduled = mScheduler.schedule(() -> mExecutor.execute(() -> run(spec)), delayMillis, TimeUnit.MILLISECONDS);
        }
    }

    private void run(WorkSpec spec) {
        ListenableWorker worker;
        synchronized (this) {
            if (spec.state != WorkInfo.State.ENQUEUED) {
                return;
            }
            spec.state = WorkInfo.State.RUNNING;
            WorkerParameters params = new WorkerParameters(spec.request.getId(), spec.request.mInputData,
                    spec.request.getTags(), spec.runAttemptCount);
            try {
                worker = spec.request.mWorkerClass.getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(mContext, params);
            } catch (ReflectiveOperationException | RuntimeException e) {
                Log.e(TAG, "Could not create worker " + spec.request.mWorkerClass.getName(), e);
                finish(spec, ListenableWorker.Result.failure());
                return;
            }
            spec.worker = worker;
        }
        ListenableWorker.Result result;
        try {
            // startWork is called on a pool thread, and that thread then blocks on the future.
            // WorkManager calls startWork on the main thread.
            result = worker.startWork().get();
        } catch (ExecutionException e) {
            Log.e(TAG, "Worker " + spec.request.mWorkerClass.getName() + " failed", e.getCause());
            result = ListenableWorker.Result.failure();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            result = ListenableWorker.Result.failure();
        }
        synchronized (this) {
            spec.worker = null;
            if (spec.state == WorkInfo.State.RUNNING) {
                finish(spec, result);
            }
        }
    }

    private void finish(WorkSpec spec, ListenableWorker.Result result) {
        spec.outputData = result.getOutputData();
        if (result instanceof ListenableWorker.Result.Retry) {
            spec.runAttemptCount++;
            long base = spec.request.mBackoffDelayMillis;
            long delay = spec.request.mBackoffPolicy == BackoffPolicy.LINEAR
                    ? base * spec.runAttemptCount
                    : base << Math.min(spec.runAttemptCount - 1, 20);
            start(spec, Math.min(delay, WorkRequest.MAX_BACKOFF_MILLIS));
            return;
        }
        if (spec.request instanceof PeriodicWorkRequest) {
            spec.runAttemptCount = 0;
            start(spec, ((PeriodicWorkRequest) spec.request).mIntervalMillis);
            return;
        }
        boolean succeeded = result instanceof ListenableWorker.Result.Success;
        spec.state = succeeded ? WorkInfo.State.SUCCEEDED : WorkInfo.State.FAILED;
        for (WorkSpec dependent : spec.dependents) {
            if (dependent.state != WorkInfo.State.BLOCKED) {
                continue;
            }
            if (succeeded || dependent.runEvenIfPrerequisiteFails) {
                dependent.prerequisite = null;
                start(dependent, dependent.request.mInitialDelayMillis);
            } else {
                // Only direct dependents are failed here, so work appended behind them stays
                // BLOCKED. WorkManager fails the whole chain that follows a failed prerequisite.
                dependent.state = WorkInfo.State.FAILED;
            }
        }
    }
}
