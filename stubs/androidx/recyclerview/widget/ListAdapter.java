// Stand-in for androidx.recyclerview (ListAdapter): an adapter over a submitted list whose changes reach the RecyclerView as item updates.
package androidx.recyclerview.widget;

import java.util.List;

/**
 * An AsyncListDiffer holds the items and sends changes to the notify calls and
 * onCurrentListChanged; count and getItem read its current list.
 */
public abstract class ListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    final AsyncListDiffer<T> mDiffer;
    private final AsyncListDiffer.ListListener<T> mListener = this::onCurrentListChanged;

    protected ListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        this(new AsyncDifferConfig.Builder<>(diffCallback).build());
    }

    protected ListAdapter(AsyncDifferConfig<T> config) {
        mDiffer = new AsyncListDiffer<>(new AdapterListUpdateCallback(this), config);
        mDiffer.addListListener(mListener);
    }

    public void submitList(List<T> list) {
        mDiffer.submitList(list);
    }

    public void submitList(List<T> list, Runnable commitCallback) {
        mDiffer.submitList(list, commitCallback);
    }

    protected T getItem(int position) {
        return mDiffer.getCurrentList().get(position);
    }

    @Override
    public int getItemCount() {
        return mDiffer.getCurrentList().size();
    }

    public List<T> getCurrentList() {
        return mDiffer.getCurrentList();
    }

    public void onCurrentListChanged(List<T> previousList, List<T> currentList) {
    }
}
