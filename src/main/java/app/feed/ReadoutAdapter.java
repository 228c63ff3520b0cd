/*
 * Shows a list of ReadoutItem records as RecyclerView rows, each inflated from one layout that
 * holds an image, a title and a body text view. onBindViewHolder picks at most one attachment per
 * row, in the order image URL, media path, then file path. It shows the image or a play/open icon,
 * and checks on disk whether a media or file path exists. Those results then decide what prefix
 * goes before the body text and the title. Tapping a shown attachment passes the item to the
 * callback given at construction.
 */
package app.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornevex.android.apps.liferingwatch.groupdistress.R;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ReadoutAdapter extends RecyclerView.Adapter<ReadoutAdapter.MediaViewHolder> {
    /**
     * Kept by reference, so getItemCount and later binds see whatever the owner has put in the
     * list.
     */
    private final List<ReadoutItem> items;
    /**
     * Receives the bound item when its image, media icon or file icon is tapped.
     */
    private final Function1<ReadoutItem, Unit> onItemClick;

    public ReadoutAdapter(List<ReadoutItem> items, Function1<? super ReadoutItem, Unit> onItemClick) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(onItemClick, "onItemClick");
        this.items = items;
        this.onItemClick = (Function1<ReadoutItem, Unit>) onItemClick;
    }

    /**
     * The three handlers here all forward the row's item to onItemClick, so the callback must read
     * the item's fields to tell an image tap from a media or file tap.
     */
    private static final void onMediaClick(ReadoutAdapter this$0, ReadoutItem $item, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($item, "$item");
        this$0.onItemClick.invoke($item);
    }

    private static final void onFileClick(ReadoutAdapter this$0, ReadoutItem $item, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($item, "$item");
        this$0.onItemClick.invoke($item);
    }

    private static final void onImageClick(ReadoutAdapter this$0, ReadoutItem $item, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter($item, "$item");
        this$0.onItemClick.invoke($item);
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // lets the root's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_img, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new MediaViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, int position) {
        // hasAttachment means a media or file path was given, attachmentFound means it exists on
        // disk, and isMedia/isFile say which kind; an image URL counts as no attachment, so it
        // never causes the fetching prefix.
        boolean hasText;
        boolean hasAttachment;
        boolean attachmentFound;
        boolean isMedia;
        boolean isFile;
        Intrinsics.checkNotNullParameter(holder, "holder");
        ReadoutItem item = this.items.get(position);
        // An image URL takes priority even when media or file paths are also set, and it is loaded
        // by Glide with no existence check.
        if (item.getImageUrl() != null && item.getImageUrl().length() > 0) {
            holder.getImageView().setVisibility(0);
            Glide.with(holder.getImageView().getContext()).load(item.getImageUrl()).into(holder.getImageView());
            holder.getImageView().setOnClickListener(view -> onImageClick(this, item, view));
            hasAttachment = false;
            attachmentFound = false;
            isMedia = false;
            isFile = false;
        } else if (item.getMediaUrl() == null || item.getMediaUrl().length() <= 0) {
            if (item.getFileUrl() == null || item.getFileUrl().length() <= 0) {
                // 8 is View.GONE: a row with no image, media or file shows no picture.
                holder.getImageView().setVisibility(8);
                hasAttachment = false;
                attachmentFound = false;
                isMedia = false;
                isFile = false;
            } else if (new File(item.getFileUrl()).exists()) {
                holder.getImageView().setVisibility(0);
                Glide.with(holder.getImageView().getContext()).load(R.drawable.file_open).into(holder.getImageView());
                holder.getImageView().setOnClickListener(view -> onFileClick(this, item, view));
                hasAttachment = true;
                attachmentFound = true;
                isFile = true;
                isMedia = false;
            } else {
                holder.getImageView().setVisibility(8);
                hasAttachment = true;
                isFile = true;
                attachmentFound = false;
                isMedia = false;
            }
        } else if (new File(item.getMediaUrl()).exists()) {
            holder.getImageView().setVisibility(0);
            Glide.with(holder.getImageView().getContext()).load(R.drawable.media_play).into(holder.getImageView());
            holder.getImageView().setOnClickListener(view -> onMediaClick(this, item, view));
            hasAttachment = true;
            attachmentFound = true;
            isMedia = true;
            isFile = false;
        } else {
            holder.getImageView().setVisibility(8);
            hasAttachment = true;
            isMedia = true;
            attachmentFound = false;
            isFile = false;
        }
        // Body text, for example text "hi": with a pending attachment it becomes the fetching_file
        // string, a newline, then "hi"; for a database record it becomes the name, a newline, then
        // "hi"; otherwise it is just "hi".
        if (item.getText() != null && item.getText().length() > 0) {
            if (hasAttachment && !attachmentFound) {
                holder.getTextView().setText(LifeRingApplication.getInstance().getString(R.string.fetching_file) + '\n' + item.getText());
            } else if (!item.isDbRec()) {
                holder.getTextView().setText(item.getText());
            } else {
                holder.getTextView().setText(item.getName() + '\n' + item.getText());
            }
            holder.getTextView().setVisibility(0);
            hasText = true;
        } else {
            holder.getTextView().setVisibility(8);
            hasText = false;
        }
        // With no title, the title view is hidden and the bind ends early; the text view has
        // already been set.
        if (item.getTitle() == null || item.getTitle().length() <= 0) {
            holder.getTitleView().setVisibility(8);
            return;
        }
        // With no pending attachment, a database record adds its name to the title only when there
        // is no body text to carry it; a pending attachment gets the fetching prefix instead.
        if (!hasAttachment || attachmentFound) {
            if (!item.isDbRec() || hasText) {
                holder.getTitleView().setText(item.getTitle());
            } else if (isMedia) {
                TextView titleView = holder.getTitleView();
                titleView.setText(LifeRingApplication.getInstance().getString(R.string.play_media) + "\n\n" + item.getName() + '\n' + item.getTitle());
            } else if (isFile) {
                TextView titleView2 = holder.getTitleView();
                titleView2.setText(LifeRingApplication.getInstance().getString(R.string.open_file) + "\n\n" + item.getName() + '\n' + item.getTitle());
            } else {
                holder.getTitleView().setText(item.getName() + '\n' + item.getTitle());
            }
        } else {
            holder.getTitleView().setText(LifeRingApplication.getInstance().getString(R.string.fetching_file) + '\n' + item.getTitle());
        }
        holder.getTitleView().setVisibility(0);
    }

    /**
     * Looks up the three child views once per inflated row, so binds do not repeat findViewById.
     */
    public static final class MediaViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView titleView;
        private final TextView textView;

        public MediaViewHolder(View view) {
            super(view);
            // Each lookup throws if the layout lacks that id, so a layout mismatch fails at
            // creation rather than at bind.
            Intrinsics.checkNotNullParameter(view, "view");
            View findViewById = view.findViewById(R.id.imageView);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.imageView)");
            this.imageView = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.titleView);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "view.findViewById(R.id.titleView)");
            this.titleView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.ampTextView);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "view.findViewById(R.id.ampTextView)");
            this.textView = (TextView) findViewById3;
        }

        public final TextView getTextView() {
            return this.textView;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }
}
