package alvotor.phone.com.belvilio.address;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The views of one list row, kept in the row's tag so that a recycled row is not looked up again. */
public class ViewHolderHelper {
    /**
     * Views found once by id, so each later fill of a recycled row skips findViewById.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    private ViewHolderHelper(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this helper again when the row comes back as convertView.
        convertView.setTag(this);
    }

    /**
     * The helper of {@code convertView}, or of a new row of {@code layoutId} when there is none to
     * recycle; every row of a list of this helper shows the same layout, whatever its {@code position}.
     */
    public static ViewHolderHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled row must have been made by this class, or the cast of its tag fails.
        return convertView == null ? new ViewHolderHelper(context, parent, layoutId) : (ViewHolderHelper) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The cast is unchecked: asking for the wrong view type fails with a ClassCastException where
     * the result is used.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Returns this so several fields can be set in one chain.
     */
    public ViewHolderHelper setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
