// Stand-in for Taboola (com.taboola.android): text asset of a recommendation; handleClick reports the item's click.
package com.taboola.android.tblnative;

import android.content.Context;
import android.widget.TextView;

public class TBLTextView extends TextView {
    private final Runnable click;

    TBLTextView(Context context, CharSequence text, Runnable click) {
        super(context);
        setText(text);
        this.click = click;
    }

    public void handleClick() {
        click.run();
    }
}
