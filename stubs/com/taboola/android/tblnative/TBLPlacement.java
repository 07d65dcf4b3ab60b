// Stand-in for Taboola (com.taboola.android): one placement's recommended items.
package com.taboola.android.tblnative;

import java.util.ArrayList;

public class TBLPlacement {
    private final String name;
    private final ArrayList<TBLRecommendationItem> items = new ArrayList<>();

    TBLPlacement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<TBLRecommendationItem> getItems() {
        return items;
    }
}
