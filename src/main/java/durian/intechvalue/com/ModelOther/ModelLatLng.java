/*
 * Carries a current position, a previous position and an accuracy value between Android components
 * as a Parcelable. writeToParcel writes the two LatLng values and then the accuracy. The Parcel
 * constructor, which CREATOR calls when unparcelling, reads them back in the same order.
 */
package durian.intechvalue.com.ModelOther;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class ModelLatLng implements Parcelable {
    LatLng CurrentLatLng;
    LatLng HistoryLatLng;
    double Accuracy;

    public double getAccuracy() {
        return Accuracy;
    }

    public void setAccuracy(double accuracy) {
        Accuracy = accuracy;
    }

    public LatLng getCurrentLatLng() {
        return CurrentLatLng;
    }

    public void setCurrentLatLng(LatLng currentLatLng) {
        CurrentLatLng = currentLatLng;
    }

    public LatLng getHistoryLatLng() {
        return HistoryLatLng;
    }

    public void setHistoryLatLng(LatLng historyLatLng) {
        HistoryLatLng = historyLatLng;
    }


    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * This write order must match the read order in the Parcel constructor. Changing only one side
     * would mix up or corrupt the fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.CurrentLatLng, flags);
        dest.writeParcelable(this.HistoryLatLng, flags);
        dest.writeDouble(this.Accuracy);
    }
    /**
     * Reads in the exact order writeToParcel wrote: current, history, then accuracy. Passing
     * LatLng's class loader lets readParcelable find LatLng's creator. A LatLng written as null
     * comes back as null.
     */
    protected ModelLatLng(Parcel in) {
        this.CurrentLatLng = in.readParcelable(LatLng.class.getClassLoader());
        this.HistoryLatLng = in.readParcelable(LatLng.class.getClassLoader());
        this.Accuracy = in.readDouble();
    }

    /**
     * The framework uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ModelLatLng> CREATOR = new Parcelable.Creator<ModelLatLng>() {
        @Override
        public ModelLatLng createFromParcel(Parcel source) {
            return new ModelLatLng(source);
        }

        @Override
        public ModelLatLng[] newArray(int size) {
            return new ModelLatLng[size];
        }
    };
    /**
     * No-argument constructor for building an instance through the setters before it is parcelled.
     */
    public ModelLatLng() {
    }
}
