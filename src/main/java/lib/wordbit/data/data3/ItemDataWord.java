package lib.wordbit.data.data3;

import org.json.JSONObject;

import java.util.List;

/**
 * The card data of a word: besides the common data, its word texts (for a hanja, the exam levels),
 * its extra texts (a summary), and the grammar (reading) and meaning shown when it is linked from
 * another card.
 */
public class ItemDataWord extends ItemData3 {
    private final List<String> wordTexts;
    private final List<String> extraTexts;
    private final String grammar;
    private final String mean;

    ItemDataWord(JSONObject source) {
        super(source);
        wordTexts = Item3.strings(source.optJSONArray("wordTexts"));
        extraTexts = Item3.strings(source.optJSONArray("extraTexts"));
        grammar = source.optString("grammar");
        mean = String.join(", ", Item3.strings(source.optJSONArray("means")));
    }

    public List<String> getWordTexts() {
        return wordTexts;
    }

    public List<String> getExtraTexts() {
        return extraTexts;
    }

    public String getGrammar() {
        return grammar;
    }

    public String getMean() {
        return mean;
    }
}
