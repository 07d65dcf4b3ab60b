/*
 * Shows category rows in a RecyclerView, each with a title, a count, an optional header and icon,
 * and a checkbox, and tracks which category ids are checked. refreshData fills the rows from
 * CategoryData and sets the selection, and notiDataChanged must follow it before the view redraws.
 * onBindViewHolder stores the holder it is binding in a shared field, and the private set helpers
 * write to that field, so they are only valid during a bind. A row click toggles its checkbox and
 * its id, then hands the whole id list to the listener.
 */
package lib.wordbit.category;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import lib.page.core.BaseApplication2;
import lib.page.core.util.CLog;
import lib.wordbit.R;
import lib.wordbit.ThemeManager;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder>{

    /**
     * Gets the full selection after every row click; it may be null, and then clicks only change
     * local state.
     */
    private OnCategoryCheckListener mListener;

    /**
     * Rows in display order; the position the RecyclerView passes in indexes this list.
     */
    private List<CategoryItem> mList = new ArrayList<>();

    /**
     * Ids of checked categories in the order they were added; getSelectedIds returns this same
     * list and the listener receives it, so holders of it see later changes.
     */
    private List<Integer> mSelectedIds = new ArrayList<>();

    public CategoryAdapter(OnCategoryCheckListener listener) {
        mListener = listener;
    }

    /**
     * Holder currently being bound; set at the start of onBindViewHolder and read by setIcon,
     * setTitle, setHeader and setCheck.
     */
    protected ViewHolder mHolder;

    /**
     * Hides the icon first because holders are reused for other rows; it is shown only when the
     * title equals the favorite or wrong-answer string exactly.
     */
    private void setIcon(CategoryItem item) {
        Context context = BaseApplication2.getContext();
        mHolder.image_icon.setVisibility(View.GONE);
        if (item.getTitle().contentEquals(context.getString(R.string.favorite_text))) {
            mHolder.image_icon.setVisibility(View.VISIBLE);
            mHolder.image_icon.setImageResource(R.drawable.category_bookmark_icon);
        } else if (item.getTitle().contentEquals(context.getString(R.string.wrong_text))) {
            mHolder.image_icon.setVisibility(View.VISIBLE);
            mHolder.image_icon.setImageResource(R.drawable.category_wronganswers_icon);
        }
    }

    /**
     * Example: title "Verbs" with count 12 becomes "Verbs (12)", with the title in the main text
     * color, "(12)" in the sub text color, and the joining space uncolored.
     */
    private void setTitle(CategoryItem item) {
        SpannableString ssTitle = new SpannableString(item.getTitle());
        SpannableString ssCount = new SpannableString("(" + String.valueOf(item.getCount()) + ")");
        ssTitle.setSpan(new ForegroundColorSpan(ThemeManager.INSTANCE.getMainTextColor()), 0, ssTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ssCount.setSpan(new ForegroundColorSpan(ThemeManager.INSTANCE.getSubTextColor()), 0, ssCount.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        mHolder.text_item.setText(TextUtils.concat(ssTitle, " ", ssCount));
    }

    /**
     * The header comes from CategoryData by item id; a null or empty value hides the header view,
     * and any other text is shown.
     */
    private void setHeader(CategoryItem item) {
        CLog.d("DEVLOG", "category getid -> " + item.getId());
        String strHeader = CategoryData.getHeader(item.getId());
        if (!TextUtils.isEmpty(strHeader)) {
            mHolder.text_header.setVisibility(View.VISIBLE);
            mHolder.text_header.setText(strHeader);
        } else {
            mHolder.text_header.setVisibility(View.GONE);
        }
    }

    /**
     * Unchecks first so a reused holder does not keep an old state. Example: with selected ids [3,
     * 7], an item with id 7 is checked and one with id 5 is not.
     */
    private void setCheck(CategoryItem item) {
        mHolder.check.setChecked(false);
        ListIterator it = mSelectedIds.listIterator();
        while (it.hasNext()) {
            if (((Integer)it.next()).intValue() == item.getId()) {
                mHolder.check.setChecked(true);
                break;
            }
        }
    }

    /**
     * Replaces the selection with the items' ids, in the items' order; a duplicated id in the
     * input stays duplicated.
     */
    private void updateSelectedIds(List<CategoryItem> data) {
        mSelectedIds.clear();
        for (CategoryItem item: data) {
            mSelectedIds.add(item.getId());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<Integer> getSelectedIds() {
        return mSelectedIds;
    }

    public void notiDataChanged() {
        notifyDataSetChanged();
    }

    /**
     * Reloads the rows and takes the selection from CategoryData.getChecked(). It does not notify the view; call
     * notiDataChanged afterwards. The return value is always 0.
     */
    public int refreshData() {
        mList.clear();
        List<CategoryItem> dataList = CategoryData.getAll();
        mList.addAll(dataList);
        List<CategoryItem> checkList = CategoryData.getChecked();
        updateSelectedIds(checkList);
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        mHolder = holder;
        // The theme is reapplied on every bind, so rebinding after a theme change recolors the
        // row.
        mHolder.applyTheme();

        CategoryItem item = mList.get(position);
        setIcon(item);
        setTitle(item);
        setHeader(item);
        setCheck(item);

        // Each bind sets a new listener that replaces the one left from the holder's previous row.
        // It uses the captured holder, not mHolder, because mHolder may point at another row by
        // the time of the click.
        mHolder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.check.isChecked()) {
                    holder.check.setChecked(false);
                    // 선택 목록에서 해당 id 값을 찾아 그 위치의 항목을 제거한다.
                    mSelectedIds.remove(mSelectedIds.indexOf(mList.get(position).getId()));
                } else {
                    holder.check.setChecked(true);
                    mSelectedIds.add(mList.get(position).getId());
                }
                if (mListener != null) {
                    mListener.onChecked(mSelectedIds);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 카테고리 뷰 홀더
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout        layout_item;
        TextView            text_header;
        ImageView           image_icon;
        TextView            text_item;
        CheckBox            check;
        public View         underline;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            layout_item = itemView.findViewById(R.id.layout_item);
            text_header = itemView.findViewById(R.id.text_header);
            image_icon = itemView.findViewById(R.id.image_icon);
            text_item = itemView.findViewById(R.id.text_item);
            check = itemView.findViewById(R.id.check);
            underline = itemView.findViewById(R.id.underline);
        }

        /**
         * Pushes the current ThemeManager colors and checkbox drawable onto this row's views.
         */
        public void applyTheme() {
            ThemeManager.INSTANCE.applyItemTheme(layout_item, text_item);
            check.setButtonDrawable(ThemeManager.INSTANCE.getCheckBoxDrawable());
            ThemeManager.INSTANCE.applyFieldTheme(text_header, text_header);
            underline.setBackgroundColor(ThemeManager.INSTANCE.getUnderlineColor());
        }
    }

    /**
     * 목록을 다시 읽는다. keepSelection이 true면 모든 항목을 선택하고, false면 선택을 비운다.
     */
    public int refreshData(boolean keepSelection) {
        mList.clear();
        List<CategoryItem> dataList = CategoryData.getAll();
        mList.addAll(dataList);
        if (keepSelection) {
            updateSelectedIds(mList);
        } else {
            mSelectedIds.clear();
        }
        return 0;
    }
}
