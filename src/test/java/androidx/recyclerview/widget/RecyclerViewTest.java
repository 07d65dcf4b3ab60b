package androidx.recyclerview.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list shows its adapter's items, and a submitted list replaces them. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewTest {

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    static class WordAdapter extends ListAdapter<String, Holder> {
        WordAdapter() {
            super(new DiffUtil.ItemCallback<String>() {
                @Override
                public boolean areItemsTheSame(String oldItem, String newItem) {
                    return oldItem.equals(newItem);
                }

                @Override
                public boolean areContentsTheSame(String oldItem, String newItem) {
                    return oldItem.equals(newItem);
                }
            });
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(new TextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position));
        }
    }

    private static String shown(RecyclerView list) {
        int exactly = View.MeasureSpec.EXACTLY;
        list.measure(View.MeasureSpec.makeMeasureSpec(300, exactly), View.MeasureSpec.makeMeasureSpec(600, exactly));
        list.layout(0, 0, 300, 600);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.append(((TextView) list.getChildAt(i)).getText()).append(' ');
        }
        return texts.toString().trim();
    }

    @Test
    public void showsTheSubmittedItems() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        WordAdapter adapter = new WordAdapter();
        list.setAdapter(adapter);
        adapter.submitList(Arrays.asList("apple", "pear", "plum"));
        assertEquals("apple pear plum", shown(list));

        adapter.submitList(Arrays.asList("fig", "apple", "plum"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fig apple plum", inAdapterOrder(list));
    }

    private static String inAdapterOrder(RecyclerView list) {
        shown(list);
        StringBuilder texts = new StringBuilder();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            texts.append(((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText()).append(' ');
        }
        return texts.toString().trim();
    }
}
