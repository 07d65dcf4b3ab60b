package lib.wordbit.data.data3;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One study item of the word data: its headword (content), the text read aloud, its meanings and
 * the type-specific card data. It is made from its JSON record in the shipped word data and
 * travels in intents as that record.
 */
public class Item3 implements Parcelable {

    /** What kind of card an item is. */
    public enum TYPE { ELEMENTRY, WORD, SENTENCE, PATTERN, EXAM }

    /** The meanings of an item as a list. */
    public static class Things {
        private final List<String> values;

        Things(List<String> values) {
            this.values = values;
        }

        public List<String> read() {
            return values;
        }
    }

    /** The meanings of an item as one text. */
    public static class MeanData {
        private final String meanText;

        MeanData(String meanText) {
            this.meanText = meanText;
        }

        public String getMeanText() {
            return meanText;
        }
    }

    private final JSONObject source;
    private final int id;
    private final int categoryId;
    private final TYPE type;
    private final String content;
    private final String ttsText;
    private final Things things;
    private final MeanData meanData;
    private final ItemData3 itemData;

    public Item3(JSONObject source) {
        this.source = source;
        id = source.optInt("id");
        categoryId = source.optInt("category");
        type = TYPE.valueOf(source.optString("type", "WORD"));
        content = source.optString("content");
        ttsText = source.has("tts") ? source.optString("tts") : null;
        List<String> means = strings(source.optJSONArray("means"));
        things = new Things(means);
        meanData = new MeanData(String.join(", ", means));
        itemData = type == TYPE.WORD ? new ItemDataWord(source) : new ItemData3(source);
    }

    static List<String> strings(JSONArray array) {
        if (array == null) return Collections.emptyList();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) list.add(array.optString(i));
        return Collections.unmodifiableList(list);
    }

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public TYPE getType() {
        return type;
    }

    /** The headword (the word, hanja, sentence or pattern the card teaches). */
    public String getContent() {
        return content;
    }

    /** The text read aloud, or null when the headword itself is read. */
    public String getTtsText() {
        return ttsText;
    }

    public Things getThings() {
        return things;
    }

    public MeanData getMeanData() {
        return meanData;
    }

    public ItemData3 getItemData() {
        return itemData;
    }

    /** The JSON record this item was made from. */
    public String toJson() {
        return source.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Item3 && ((Item3) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "Item3(" + id + ", " + content + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson());
    }

    public static final Creator<Item3> CREATOR = new Creator<Item3>() {
        @Override
        public Item3 createFromParcel(Parcel in) {
            try {
                return new Item3(new JSONObject(in.readString()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public Item3[] newArray(int size) {
            return new Item3[size];
        }
    };
}
