// Stand-in for androidx.work (OneTimeWorkRequest): work that runs once (again only when it answers retry).
package androidx.work;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests built here keep the builder's settings; the list form builds one request per class, in
 * order.
 */
public final class OneTimeWorkRequest extends WorkRequest {

    OneTimeWorkRequest(Builder builder) {
        super(builder);
    }

    public static OneTimeWorkRequest from(Class<? extends ListenableWorker> workerClass) {
        return new Builder(workerClass).build();
    }

    public static List<OneTimeWorkRequest> from(List<Class<? extends ListenableWorker>> workerClasses) {
        List<OneTimeWorkRequest> requests = new ArrayList<>();
        for (Class<? extends ListenableWorker> workerClass : workerClasses) {
            requests.add(from(workerClass));
        }
        return requests;
    }

    public static final class Builder extends WorkRequest.Builder<Builder, OneTimeWorkRequest> {

        public Builder(Class<? extends ListenableWorker> workerClass) {
            super(workerClass);
        }

        @Override
        Builder getThisObject() {
            return this;
        }

        @Override
        OneTimeWorkRequest buildInternal() {
            return new OneTimeWorkRequest(this);
        }
    }
}
