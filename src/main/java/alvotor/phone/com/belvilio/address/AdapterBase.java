package alvotor.phone.com.belvilio.address;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over {@code datas} whose rows come from the layouts {@code layoutIds} (one per
 * view type); a subclass makes the row's helper and fills it in {@link #covert}.
 */
public abstract class AdapterBase<T> extends BaseAdapter {
    /**
     * Any context that can inflate layouts; rows are built with it.
     */
    protected final Context context;
    /**
     * Must hold at least one layout, since a list needs a view type count of one or more.
     */
    protected final int[] layoutIds;
    /**
     * May be null, which reads as an empty list.
     */
    protected final List<T> datas;

    public AdapterBase(Context context, int[] layoutIds, List<T> datas) {
        this.context = context;
        this.layoutIds = layoutIds;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list gives no rows, so getItem is never called on it.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return layoutIds.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The helper comes first, so covert always fills a row that exists, whether recycled or
        // new.
        ViewHolderHelper helper = getAdapterHelper(position, convertView, parent);
        covert(helper, getItem(position));
        return helper.getConvertView();
    }

    /** Fills the row of {@code item}. */
    protected abstract void covert(ViewHolderHelper helper, T item);

    /** The helper of the row at {@code position}, e.g. {@link ViewHolderHelper#get}. */
    protected abstract ViewHolderHelper getAdapterHelper(int position, View convertView, ViewGroup parent);
}
