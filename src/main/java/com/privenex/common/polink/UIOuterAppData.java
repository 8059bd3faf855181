/*
 * Carries a document path and an action code as a Parcelable, so the pair can travel inside an
 * intent or bundle and be rebuilt on the other side through CREATOR. writeToParcel writes the
 * string and then the int, and the Parcel constructor reads them back in that same order.
 */
package com.privenex.common.polink;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request handed to the home screen from outside it: a document to open and an action code
 * (0 none, 11 show the Recent list).
 */
public class UIOuterAppData implements Parcelable {
    private final String mDocumentPath;
    private final int mAction;

    public UIOuterAppData(String documentPath, int action) {
        mDocumentPath = documentPath;
        mAction = action;
    }

    /**
     * The reads must mirror writeToParcel's order; swapping them would misread both fields.
     */
    protected UIOuterAppData(Parcel in) {
        mDocumentPath = in.readString();
        mAction = in.readInt();
    }

    public String getDocumentPath() {
        return mDocumentPath;
    }

    public int getAction() {
        return mAction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDocumentPath);
        dest.writeInt(mAction);
    }

    public static final Creator<UIOuterAppData> CREATOR = new Creator<UIOuterAppData>() {
        @Override
        public UIOuterAppData createFromParcel(Parcel in) {
            return new UIOuterAppData(in);
        }

        @Override
        public UIOuterAppData[] newArray(int size) {
            return new UIOuterAppData[size];
        }
    };
}
