package lib.wordbit.data.data3;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The card data of an item: its titles (for a hanja, its reading and meaning), a subtitle (the
 * stroke count) and its info boxes, each holding the ids of the example words linked to it.
 */
public class ItemData3 {
    private final List<Object> titles;
    private final String subtitle;
    private final List<Object> infoboxes;

    ItemData3(JSONObject source) {
        titles = new ArrayList<>(Item3.strings(source.optJSONArray("titles")));
        subtitle = source.optString("subtitle");
        List<Object> boxes = new ArrayList<>();
        JSONArray array = source.optJSONArray("infoboxes");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) boxes.add(new InfoboxData(array.optJSONArray(i)));
        }
        infoboxes = Collections.unmodifiableList(boxes);
    }

    public List<Object> getTitles() {
        return titles;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<Object> getInfoboxes() {
        return infoboxes;
    }
}
