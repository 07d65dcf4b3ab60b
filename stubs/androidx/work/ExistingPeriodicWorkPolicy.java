// Stand-in for androidx.work (ExistingPeriodicWorkPolicy): what enqueueUniquePeriodicWork does with existing work of the same name.
package androidx.work;

public enum ExistingPeriodicWorkPolicy {
    REPLACE, KEEP, UPDATE, CANCEL_AND_REENQUEUE
}
