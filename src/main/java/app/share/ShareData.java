/*
 * Carries share parameters (texts, counters, URL, channel, referrer, image, style) between
 * components as a Parcelable. The no-argument constructor fills defaults. The Parcel constructor
 * and writeToParcel must read and write the fields in the same order, because Parcel values are
 * positional.
 */
package app.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class ShareData implements Parcelable {

    /**
     * Android uses CREATOR to rebuild ShareData from a Parcel and to allocate typed arrays.
     */
    public static final Creator<ShareData> CREATOR = new Creator<ShareData>() {
        @Override
        public ShareData createFromParcel(Parcel in) {
            return new ShareData(in);
        }

        @Override
        public ShareData[] newArray(int size) {
            return new ShareData[size];
        }
    };
    public String title;
    public int mode;
    public int level;
    public int flag;
    public int index;
    public String summary;
    public int count;
    public String tag;
    public String content;
    public String url;
    public Bitmap image;
    public String referrer;
    public String channel;
    public int style;

    /**
     * channel is not set here, so it keeps the null default; url, image and referrer are set to
     * null explicitly.
     */
    public ShareData() {
        title = Base64DecryptUtils.decrypt(new byte[]{}, 82);
        mode = 0;
        level = 1;
        flag = 0;
        index = 1;
        count = 1;
        summary = Base64DecryptUtils.decrypt(new byte[]{}, 199);
        tag = "";
        content = "";
        url = null;
        image = null;
        referrer = null;
        style = 1;
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side shifts every later
     * value.
     */
    public ShareData(Parcel parcel) {
        title = parcel.readString();
        summary = parcel.readString();
        mode = parcel.readInt();
        level = parcel.readInt();
        flag = parcel.readInt();
        count = parcel.readInt();
        index = parcel.readInt();
        tag = parcel.readString();
        content = parcel.readString();
        url = parcel.readString();
        channel = parcel.readString();
        referrer = parcel.readString();
        // Reads the Bitmap with its class loader, and gives null if null was written.
        image = parcel.readParcelable(Bitmap.class.getClassLoader());
        style = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // 0 declares that the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeInt(mode);
        dest.writeInt(level);
        dest.writeInt(flag);
        dest.writeInt(count);
        dest.writeInt(index);
        dest.writeString(tag);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(channel);
        dest.writeString(referrer);
        // writeParcelable accepts null and writes a marker that readParcelable turns back into
        // null.
        dest.writeParcelable(image, 0);
        dest.writeInt(style);
    }

}
