/*
 * Holds one feed row as plain values: title, body text, file, media and image locations as
 * strings, a flag marking a database record, and a name shown with such records. The constructor
 * rejects nulls, so the adapter treats an empty string as an absent location. equals and hashCode
 * compare every field, so items with identical content are equal.
 */
package app.feed;

import kotlin.jvm.internal.Intrinsics;

public final class ReadoutItem {
    private final String fileUrl;
    private final String imageUrl;
    /**
     * When true, the adapter puts the name before the text or title.
     */
    private final boolean isDbRec;
    private final String mediaUrl;
    private final String name;
    private final String text;
    private final String title;

    /**
     * A null in any String argument throws here, so every getter returns non-null.
     */
    public ReadoutItem(String title, String text, String fileUrl, String mediaUrl, String imageUrl, boolean isDbRec, String name) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(fileUrl, "fileUrl");
        Intrinsics.checkNotNullParameter(mediaUrl, "mediaUrl");
        Intrinsics.checkNotNullParameter(imageUrl, "imageUrl");
        Intrinsics.checkNotNullParameter(name, "name");
        this.title = title;
        this.text = text;
        this.fileUrl = fileUrl;
        this.mediaUrl = mediaUrl;
        this.imageUrl = imageUrl;
        this.isDbRec = isDbRec;
        this.name = name;
    }

    public final String getFileUrl() {
        return this.fileUrl;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getMediaUrl() {
        return this.mediaUrl;
    }

    public final String getName() {
        return this.name;
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ReadoutItem)) {
            return false;
        }
        ReadoutItem readoutItem = (ReadoutItem) other;
        if (!Intrinsics.areEqual(this.title, readoutItem.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.text, readoutItem.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fileUrl, readoutItem.fileUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mediaUrl, readoutItem.mediaUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imageUrl, readoutItem.imageUrl)) {
            return false;
        }
        if (this.isDbRec != readoutItem.isDbRec) {
            return false;
        }
        return Intrinsics.areEqual(this.name, readoutItem.name);
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isDbRec() {
        return this.isDbRec;
    }

    @Override
    public int hashCode() {
        // Fields are combined in the same order equals compares them, with the boolean counted as
        // 1 or 0, so equal items hash equally; int overflow simply wraps.
        int result = (((((((((this.title.hashCode() * 31) + this.text.hashCode()) * 31) + this.fileUrl.hashCode()) * 31) + this.mediaUrl.hashCode()) * 31) + this.imageUrl.hashCode()) * 31) + (this.isDbRec ? 1 : 0);
        return (result * 31) + this.name.hashCode();
    }

    @Override
    public String toString() {
        return "RecylerViewDataItem(title=" + this.title + ", text=" + this.text + ", fileUrl=" + this.fileUrl + ", mediaUrl=" + this.mediaUrl + ", imageUrl=" + this.imageUrl + ", isDBRec=" + this.isDbRec + ", name=" + this.name + ')';
    }
}
