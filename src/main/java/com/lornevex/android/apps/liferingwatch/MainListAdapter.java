/*
 * Shows a list of MainScreenItem objects in a RecyclerView, with one ListItemBinding row per item.
 * onCreateViewHolder inflates a row and wraps it in an ItemViewHolder. onBindViewHolder then gives
 * that holder's binding the item at the requested position.
 */
package com.lornevex.android.apps.liferingwatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lornevex.android.apps.liferingwatch.groupdistress.R;

import databinding.ListItemBinding;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MainListAdapter extends RecyclerView.Adapter<MainListAdapter.ItemViewHolder> {
    /**
     * Kept as passed, without a copy, so getItemCount and onBindViewHolder always read the list's
     * current contents.
     */
    private final List<MainScreenItem> main;
    private final Context context;

    public MainListAdapter(List<MainScreenItem> main, Context context) {
        super();
        Intrinsics.checkNotNullParameter(main, "main");
        Intrinsics.checkNotNullParameter(context, "context");
        this.main = main;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.main.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // position comes from the RecyclerView in the range 0 to getItemCount()-1. The cast below
        // holds because the list's element type is MainScreenItem.
        Object forecast = this.main.get(position);
        holder.getBinding().setItem((MainScreenItem)forecast);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates with the context given to the constructor, not with parent's, so the row takes
        // its theme from that context.
        LayoutInflater li = LayoutInflater.from(this.context);
        // attachToRoot is false because the RecyclerView attaches rows itself. parent is still
        // passed so that the row's layout params are resolved against it.
        ListItemBinding binding = ListItemBinding.inflate(li, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "binding");
        return new ItemViewHolder(binding);
    }

    /**
     * Holds a row's binding so that onBindViewHolder can set a new item on a recycled row without
     * inflating it again.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ListItemBinding binding;

        public ItemViewHolder(ListItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final ListItemBinding getBinding() {

            return this.binding;
        }
    }
}
