package lib.wordbit.data.data3;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One info box of a card: the ids of the items it links to, in order. */
public class InfoboxData {
    private final List<Object> values;

    InfoboxData(JSONArray array) {
        List<Object> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) list.add(array.optInt(i));
        }
        values = Collections.unmodifiableList(list);
    }

    public List<Object> getValues() {
        return values;
    }
}
