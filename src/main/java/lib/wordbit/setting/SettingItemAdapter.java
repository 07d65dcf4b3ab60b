package lib.wordbit.setting;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lib.wordbit.R;
import lib.wordbit.ThemeManager;

/**
 * The radio list of a pick-one setting dialog (rows of item_dialog_setting), as
 * DialogStressMarkNSyllableItemAdapter draws it: each key is shown with the title at the same index
 * of the titles array, the saved key starts selected, and a tap selects another key until the
 * dialog reads getSelectedKey. Written in Java so that Kotlin callers may read the choice both as
 * getSelectedKey() and as selectedKey.
 */
public abstract class SettingItemAdapter extends RecyclerView.Adapter<SettingItemAdapter.ViewHolder> {
    protected final Context mContext;
    private final String[] mKeys;
    private final int mTitlesRes;
    private final List<String> mList = new ArrayList<>();
    private final Map<String, String> mMap = new HashMap<>();
    private String mSelectedKey = "";

    protected SettingItemAdapter(Context context, String[] keys, int titlesRes) {
        mContext = context;
        mKeys = keys;
        mTitlesRes = titlesRes;
    }

    /** The key stored for this setting, selected until the user picks another ("" for none). */
    protected abstract String savedKey();

    public String getSelectedKey() {
        return mSelectedKey;
    }

    /** Null while the selected key is none of the listed keys. */
    public String getSelectedTitle() {
        return mMap.get(mSelectedKey);
    }

    /** Rebuilds the rows and returns the position of the selected key (0 when none is listed). */
    public int refreshData() {
        mList.clear();
        mMap.clear();
        String[] titles = mContext.getResources().getStringArray(mTitlesRes);
        for (int i = 0; i < titles.length && i < mKeys.length; i++) {
            mList.add(mKeys[i]);
            mMap.put(mKeys[i], titles[i]);
        }
        // The saved key is read only while nothing is picked, so a pick survives the refresh.
        if (TextUtils.isEmpty(mSelectedKey)) {
            String saved = savedKey();
            mSelectedKey = saved == null ? "" : saved;
        }
        notifyDataSetChanged();
        return Math.max(mList.indexOf(mSelectedKey), 0);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_setting, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.applyTheme();
        String key = mList.get(position);
        holder.textContent.setText(mMap.get(key));
        boolean selected = key.equals(mSelectedKey);
        holder.radio.setChecked(selected);
        int flags = holder.textContent.getPaintFlags();
        holder.textContent.setPaintFlags(selected ? flags | Paint.FAKE_BOLD_TEXT_FLAG : flags & ~Paint.FAKE_BOLD_TEXT_FLAG);
        holder.layoutItem.setOnClickListener(v -> {
            mSelectedKey = key;
            refreshData();
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout layoutItem;
        final TextView textContent;
        final RadioButton radio;
        final View underline;

        ViewHolder(View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layout_item);
            textContent = itemView.findViewById(R.id.text_content);
            radio = itemView.findViewById(R.id.radio);
            underline = itemView.findViewById(R.id.underline);
        }

        void applyTheme() {
            ThemeManager.INSTANCE.applyItemTheme(layoutItem, textContent);
            radio.setButtonDrawable(ThemeManager.INSTANCE.getRadioButtonDrawable());
            underline.setBackgroundColor(ThemeManager.INSTANCE.getUnderlineColor());
        }
    }
}
