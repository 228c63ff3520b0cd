package com.lornevex.android.apps.liferingwatch.jv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lornevex.android.apps.liferingwatch.groupdistress.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The chat list's rows (R.layout.chat_item): sender, time and message of each ChatItem; a tap reports the row. */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(Integer pos);
    }

    private final LayoutInflater inflater;
    private final List<ChatItem> items;
    private final ItemClickListener listener;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    public MessageAdapter(Context context, List<ChatItem> items, ItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView from;
        final TextView time;
        final TextView msg;

        ViewHolder(View itemView) {
            super(itemView);
            from = itemView.findViewById(R.id.list_from);
            time = itemView.findViewById(R.id.list_time);
            msg = itemView.findViewById(R.id.list_msg);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.chat_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ChatItem item = items.get(position);
        holder.from.setText(item.getSender());
        holder.time.setText(timeFormat.format(new Date(Long.parseLong(item.getTimestamp()))));
        holder.msg.setText(item.getMessage());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder.getBindingAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
