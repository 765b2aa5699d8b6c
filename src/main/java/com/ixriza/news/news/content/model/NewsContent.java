/*
 * A parcelable news item that holds text, image URL lists, a publish time and a three-state flag,
 * and parses image descriptors lazily from JSON strings. The Parcel constructor and writeToParcel
 * must keep the same field order. MediaContent and its subclasses read and write their own fields
 * after these. getImageList and getLargerList turn each JSON string into an ImageElement with Gson
 * and cache the result, and the cached lists are parcelled as well. clone gives a shallow copy.
 */
package com.ixriza.news.news.content.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.news.base.util.annotation.SecondTypeAnnotation;
import com.ixriza.news.news.content.html.ImageElement;

import java.util.ArrayList;
import java.util.List;

@SecondTypeAnnotation
public class NewsContent implements Parcelable, Cloneable{

    private long                contentId;
    private String              title;
    private String              content;
    private List<String>        largers;
    private List<String>        images;
    private List<String>        thumbs;
    private long                publishTime;
    private List<String>        videos;
    /**
     * Holds -1 when unset, 1 for true and 0 for false. The getter is true only for 1, so an unset
     * value reads as false.
     */
    private int                 isBn    = -1;

    /**
     * Parsed caches, null until the first getter call or until restored from a parcel.
     */
    private ArrayList<ImageElement> imageList;
    private ArrayList<ImageElement> largerList;

    /**
     * The read order must match writeToParcel field for field. A mismatch shifts every later
     * value, including those read by subclasses.
     */
    protected NewsContent(Parcel in) {
        contentId = in.readLong();
        title = in.readString();
        content = in.readString();
        images = in.createStringArrayList();
        largers = in.createStringArrayList();
        thumbs = in.createStringArrayList();
        publishTime = in.readLong();
        isBn = in.readInt();
        imageList = in.createTypedArrayList(ImageElement.CREATOR);
        largerList = in.createTypedArrayList(ImageElement.CREATOR);
    }

    public boolean getIsBn() {
        return isBn == 1;
    }

    public void setIsBn(boolean isBn) {
        this.isBn = isBn ? 1 : 0;
    }

    public long getPublishTime() {
        // Returns the stored value times 1000, so 1700 becomes 1700000. The setter stores its
        // argument unscaled.
        return publishTime * 1000;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public List<String> getLargers() {
        return largers;
    }

    public void setLargers(List<String> largers) {
        this.largers = largers;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public ArrayList<ImageElement> getImageList() {
        // A null or empty source list gives null, not an empty list.
        if (images == null || images.size() == 0) {
            return null;
        }

        // Built once and then reused, so a later setImages does not change what is returned. Parse
        // exceptions propagate to the caller here.
        if (imageList == null) {
            imageList = new ArrayList<>();

            Gson gson = new Gson();
            ImageElement imageElement;

            for (String image : images) {
                imageElement = gson.fromJson(
                        image, new TypeToken<ImageElement>() {}.getType());
                imageList.add(imageElement);
            }
        }
        return imageList;
    }

    public ArrayList<ImageElement> getLargerList() {
        // A null or empty source list gives null.
        if (largers == null || largers.size() == 0) {
            return null;
        }

        if (largerList == null) {
            // A parse failure is caught and printed. The list keeps the elements parsed before the
            // failure and stays cached.
            try {
                largerList = new ArrayList<>();

                Gson gson = new Gson();
                ImageElement largerElement;

                for (String larger : largers) {
                    largerElement = gson.fromJson(
                            larger, new TypeToken<ImageElement>() {
                            }.getType());
                    largerList.add(largerElement);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return largerList;
    }

    public static final Creator<NewsContent> CREATOR = new Creator<NewsContent>() {
        @Override
        public NewsContent createFromParcel(Parcel in) {
            return new NewsContent(in);
        }

        @Override
        public NewsContent[] newArray(int size) {
            return new NewsContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contentId);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeStringList(images);
        dest.writeStringList(largers);
        dest.writeStringList(thumbs);
        dest.writeLong(publishTime);
        dest.writeInt(isBn);
        // A null cache is written as null and read back as null, so the lazy getters rebuild it
        // after unparcelling.
        dest.writeTypedList(imageList);
        dest.writeTypedList(largerList);
    }

    @Override
    public NewsContent clone() {
        NewsContent cloned = null;
        try {
            // Object.clone copies fields shallowly, so the original and the clone share their
            // lists. The catch cannot fire because the class implements Cloneable.
            cloned = (NewsContent) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cloned;
    }
}
