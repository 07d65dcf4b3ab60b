// Stand-in for androidx.recyclerview (DiffUtil): works out the inserts, removals and changes between two lists (longest common subsequence; moves show as remove + insert).
package androidx.recyclerview.widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiffUtil {

    /** Above this many old x new item pairs in the part that differs, the part is replaced whole. */
    private static final long MAX_COMPARED_PAIRS = 4_000_000L;

    private DiffUtil() {
    }

    public static DiffResult calculateDiff(Callback cb) {
        return calculateDiff(cb, true);
    }

    /**
     * detectMoves is ignored and onMoved is never reported; the library, given true, reports a
     * move for an item whose position shifted.
     */
    public static DiffResult calculateDiff(Callback cb, boolean detectMoves) {
        int oldSize = cb.getOldListSize();
        int newSize = cb.getNewListSize();
        int[] oldToNew = new int[oldSize];
        int[] newToOld = new int[newSize];
        Arrays.fill(oldToNew, DiffResult.NO_POSITION);
        Arrays.fill(newToOld, DiffResult.NO_POSITION);
        int prefix = 0;
        while (prefix < oldSize && prefix < newSize && cb.areItemsTheSame(prefix, prefix)) {
            oldToNew[prefix] = prefix;
            newToOld[prefix] = prefix;
            prefix++;
        }
        int suffix = 0;
        while (suffix < oldSize - prefix && suffix < newSize - prefix
                && cb.areItemsTheSame(oldSize - 1 - suffix, newSize - 1 - suffix)) {
            oldToNew[oldSize - 1 - suffix] = newSize - 1 - suffix;
            newToOld[newSize - 1 - suffix] = oldSize - 1 - suffix;
            suffix++;
        }
        int n = oldSize - prefix - suffix;
        int m = newSize - prefix - suffix;
        // The library has no such cap; here a middle part over the cap keeps no matches, so every
        // item in it is removed and reinserted.
        if (n > 0 && m > 0 && (long) n * m <= MAX_COMPARED_PAIRS) {
            // lengths[i][j]: longest common run of old[prefix+i..] and new[prefix+j..].
            int[][] lengths = new int[n + 1][m + 1];
            for (int i = n - 1; i >= 0; i--) {
                for (int j = m - 1; j >= 0; j--) {
                    lengths[i][j] = cb.areItemsTheSame(prefix + i, prefix + j)
                            ? lengths[i + 1][j + 1] + 1
                            : Math.max(lengths[i + 1][j], lengths[i][j + 1]);
                }
            }
            int i = 0;
            int j = 0;
            while (i < n && j < m) {
                if (lengths[i][j] == lengths[i + 1][j + 1] + 1 && cb.areItemsTheSame(prefix + i, prefix + j)) {
                    oldToNew[prefix + i] = prefix + j;
                    newToOld[prefix + j] = prefix + i;
                    i++;
                    j++;
                } else if (lengths[i + 1][j] >= lengths[i][j + 1]) {
                    i++;
                } else {
                    j++;
                }
            }
        }
        return new DiffResult(cb, oldToNew, newToOld);
    }

    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);

        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return null;
        }
    }

    public abstract static class ItemCallback<T> {
        public abstract boolean areItemsTheSame(T oldItem, T newItem);

        public abstract boolean areContentsTheSame(T oldItem, T newItem);

        public Object getChangePayload(T oldItem, T newItem) {
            return null;
        }
    }

    public static class DiffResult {

        public static final int NO_POSITION = -1;

        private final Callback mCallback;
        private final int[] mOldToNew;
        private final int[] mNewToOld;

        DiffResult(Callback callback, int[] oldToNew, int[] newToOld) {
            mCallback = callback;
            mOldToNew = oldToNew;
            mNewToOld = newToOld;
        }

        public int convertOldPositionToNew(int oldListPosition) {
            if (oldListPosition < 0 || oldListPosition >= mOldToNew.length) {
                throw new IndexOutOfBoundsException("Index out of bounds - passed position = " + oldListPosition + ", old list size = " + mOldToNew.length);
            }
            return mOldToNew[oldListPosition];
        }

        public int convertNewPositionToOld(int newListPosition) {
            if (newListPosition < 0 || newListPosition >= mNewToOld.length) {
                throw new IndexOutOfBoundsException("Index out of bounds - passed position = " + newListPosition + ", new list size = " + mNewToOld.length);
            }
            return mNewToOld[newListPosition];
        }

        @SuppressWarnings("rawtypes")
        public void dispatchUpdatesTo(RecyclerView.Adapter adapter) {
            dispatchUpdatesTo(new AdapterListUpdateCallback(adapter));
        }

        /** From the end of the lists to the start, so that each reported position is still valid. */
        public void dispatchUpdatesTo(ListUpdateCallback updateCallback) {
            List<int[]> matches = new ArrayList<>();
            for (int o = 0; o < mOldToNew.length; o++) {
                if (mOldToNew[o] != NO_POSITION) {
                    matches.add(new int[] {o, mOldToNew[o]});
                }
            }
            int nextOld = mOldToNew.length;
            int nextNew = mNewToOld.length;
            for (int k = matches.size() - 1; k >= -1; k--) {
                int oldPos = k >= 0 ? matches.get(k)[0] : -1;
                int newPos = k >= 0 ? matches.get(k)[1] : -1;
                int removed = nextOld - oldPos - 1;
                int inserted = nextNew - newPos - 1;
                if (removed > 0) {
                    updateCallback.onRemoved(oldPos + 1, removed);
                }
                if (inserted > 0) {
                    updateCallback.onInserted(oldPos + 1, inserted);
                }
                if (k >= 0 && !mCallback.areContentsTheSame(oldPos, newPos)) {
                    // Each changed item gets its own onChanged with count 1; the library batches
                    // adjacent changes with equal payloads into one ranged call.
                    updateCallback.onChanged(oldPos, 1, mCallback.getChangePayload(oldPos, newPos));
                }
                nextOld = oldPos;
                nextNew = newPos;
            }
        }
    }
}
