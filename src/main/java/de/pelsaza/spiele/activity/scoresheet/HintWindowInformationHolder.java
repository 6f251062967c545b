/*
 * Holds whether the hint dialog has been closed, as a view model that can also be written to and
 * read from a Parcel as one flag.
 */
package de.pelsaza.spiele.activity.scoresheet;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.ViewModel;

import lombok.Data;

@Data
public class HintWindowInformationHolder extends ViewModel implements Parcelable {

    private boolean isHintDialogClosed = false;

    public HintWindowInformationHolder() {
    }

    protected HintWindowInformationHolder(Parcel in) {
        // A stored 1 means closed; any other value reads as open.
        isHintDialogClosed = in.readInt() == 1;
    }

    public static final Creator<HintWindowInformationHolder> CREATOR = new Creator<HintWindowInformationHolder>() {
        @Override
        public HintWindowInformationHolder createFromParcel(Parcel in) {
            return new HintWindowInformationHolder(in);
        }

        @Override
        public HintWindowInformationHolder[] newArray(int size) {
            return new HintWindowInformationHolder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte((byte) (isHintDialogClosed ? 1 : 0));
    }
}
