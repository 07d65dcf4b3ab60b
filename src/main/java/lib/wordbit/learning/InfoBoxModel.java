package lib.wordbit.learning;

import lib.page.core.SharedPreferenceManager;
import lib.wordbit.hanja.HanjaSetting;

/**
 * The text sizes of a hanja card, in sp (the meaning's height in dp): the meaning, the stroke count
 * and exam level, the summary, and the info box's word (content) and detail lines. Each follows
 * the percent the user chose for it in the hanja settings; the info box sizes are stored as set.
 */
public class InfoBoxModel {
    private static final String KEY_CONTENT_SIZE = "INFOBOX_CONTENT_SIZE";
    private static final String KEY_DETAIL_SIZE = "INFOBOX_DETAIL_SIZE";
    private static final int MEAN_SIZE = 20;
    private static final int MEAN_HEIGHT = 40;
    private static final int STROKE_SIZE = 14;
    private static final int EXAM_INFO_SIZE = 12;
    private static final int SUMMARY_SIZE = 14;
    private static final int CONTENT_SIZE = 18;
    private static final int DETAIL_SIZE = 14;

    private int meanTextSize = MEAN_SIZE;
    private int meanHeight = MEAN_HEIGHT;
    private int strokeTextSize = STROKE_SIZE;
    private int examInfoTextSize = EXAM_INFO_SIZE;
    private int summarySize = SUMMARY_SIZE;
    private int contentSize = CONTENT_SIZE;
    private int detailSize = DETAIL_SIZE;

    private static int percentOf(int size, String key) {
        return size * SharedPreferenceManager.getInt(key, 100) / 100;
    }

    /** Reads the sizes from the stored percents. */
    public void loadSizes() {
        meanTextSize = percentOf(MEAN_SIZE, HanjaSetting.Companion.getMEAN_FONT_SIZE());
        meanHeight = percentOf(MEAN_HEIGHT, HanjaSetting.Companion.getMEAN_FONT_SIZE());
        strokeTextSize = percentOf(STROKE_SIZE, HanjaSetting.Companion.getSTROKE_FONT_SIZE());
        examInfoTextSize = percentOf(EXAM_INFO_SIZE, HanjaSetting.Companion.getSTROKE_FONT_SIZE());
        summarySize = percentOf(SUMMARY_SIZE, HanjaSetting.Companion.getSUMMARY_FONT_SIZE());
        // The info box follows the stored text size percent, which the seek bar and the reset both write.
        contentSize = percentOf(CONTENT_SIZE, HanjaSetting.Companion.getTEXT_SIZE_PERCENT());
        detailSize = percentOf(DETAIL_SIZE, HanjaSetting.Companion.getTEXT_SIZE_PERCENT());
    }

    /** Stores the info box sizes. */
    public void saveSizes() {
        SharedPreferenceManager.setInt(KEY_CONTENT_SIZE, contentSize);
        SharedPreferenceManager.setInt(KEY_DETAIL_SIZE, detailSize);
    }

    public int getMeanTextSize() {
        return meanTextSize;
    }

    public int getMeanHeight() {
        return meanHeight;
    }

    public int getStrokeTextSize() {
        return strokeTextSize;
    }

    public int getExamInfoTextSize() {
        return examInfoTextSize;
    }

    public int getSummarySize() {
        return summarySize;
    }

    public int getDefaultContentSize() {
        return CONTENT_SIZE;
    }

    public int getDefaultDetailSize() {
        return DETAIL_SIZE;
    }

    public int getContentSize() {
        return contentSize;
    }

    public void setContentSize(int size) {
        contentSize = size;
    }

    public int getDetailSize() {
        return detailSize;
    }

    public void setDetailSize(int size) {
        detailSize = size;
    }
}
