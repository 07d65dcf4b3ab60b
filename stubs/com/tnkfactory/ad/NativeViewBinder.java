// Stand-in for TNK (com.tnkfactory.ad): ids of the app's native ad layout: main content, icon, title, text, watermark, click views.
package com.tnkfactory.ad;

import java.util.ArrayList;
import java.util.List;

public class NativeViewBinder {
    final int mainContentId;
    int iconId;
    int titleId;
    int textId;
    int watermarkIconId;
    final List<Integer> clickViewIds = new ArrayList<>();

    public NativeViewBinder(int mainContentId) {
        this.mainContentId = mainContentId;
    }

    public NativeViewBinder iconId(int id) {
        iconId = id;
        return this;
    }

    public NativeViewBinder titleId(int id) {
        titleId = id;
        return this;
    }

    public NativeViewBinder textId(int id) {
        textId = id;
        return this;
    }

    public NativeViewBinder watermarkIconId(int id) {
        watermarkIconId = id;
        return this;
    }

    public NativeViewBinder addClickView(int id) {
        clickViewIds.add(id);
        return this;
    }
}
