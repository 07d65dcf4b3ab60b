// Stand-in for Taboola (com.taboola.android): request settings of a native unit.
package com.taboola.android.tblnative;

public class TBLRequestData {
    private int recCount = 1;
    private boolean available = true;

    public TBLRequestData setRecCount(int recCount) {
        this.recCount = recCount;
        return this;
    }

    public TBLRequestData setAvailable(boolean available) {
        this.available = available;
        return this;
    }

    public int getRecCount() {
        return recCount;
    }

    public boolean isAvailable() {
        return available;
    }
}
