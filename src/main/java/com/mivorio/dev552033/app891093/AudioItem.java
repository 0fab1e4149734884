package com.mivorio.dev552033.app891093;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An audio item, as far as InterstitialHelperBase names it.
 */
public class AudioItem implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
