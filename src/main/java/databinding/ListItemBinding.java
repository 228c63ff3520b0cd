package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornevex.android.apps.liferingwatch.MainScreenItem;
import com.lornevex.android.apps.liferingwatch.groupdistress.R;

/**
 * The binding of R.layout.list_item, written out as data binding would generate it (this build
 * has no data-binding compiler): setItem shows the item's name and msg.
 */
public class ListItemBinding {
    private final View root;
    private final TextView name;
    private final TextView msg;
    private MainScreenItem item;

    private ListItemBinding(View root) {
        this.root = root;
        this.name = root.findViewById(R.id.name);
        this.msg = root.findViewById(R.id.msg);
    }

    public static ListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ListItemBinding(inflater.inflate(R.layout.list_item, parent, attachToParent));
    }

    public View getRoot() {
        return root;
    }

    public MainScreenItem getItem() {
        return item;
    }

    public void setItem(MainScreenItem item) {
        this.item = item;
        name.setText(item != null ? item.getName() : null);
        msg.setText(item != null ? item.getMsg() : null);
    }
}
