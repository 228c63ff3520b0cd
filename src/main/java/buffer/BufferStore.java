package buffer;

import app.message.MessagePacket;

import java.util.ArrayList;
import java.util.List;

/**
 * The packing buffer of the link: outgoing messages gather here (one channel at a time) until
 * LongRunningService or the application flushes them out as one frame.
 */
public class BufferStore {

    private final PackedState state = new PackedState();

    public PackedState getState() {
        return state;
    }

    /** The messages waiting to be packed, their count, their size in bytes and their channel. */
    public static class PackedState {
        private final List<MessagePacket> items = new ArrayList<MessagePacket>();
        private int itemCount;
        private int byteCount;
        private String channel = "";

        public List<MessagePacket> getItems() {
            return items;
        }

        public int getItemCount() {
            return itemCount;
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        public int getByteCount() {
            return byteCount;
        }

        public void setByteCount(int byteCount) {
            this.byteCount = byteCount;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }
}
