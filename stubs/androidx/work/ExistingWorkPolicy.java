// Stand-in for androidx.work (ExistingWorkPolicy): what enqueueUniqueWork does with unfinished work of the same name.
package androidx.work;

public enum ExistingWorkPolicy {
    REPLACE, KEEP, APPEND, APPEND_OR_REPLACE
}
