// Stand-in for the Mobile Ads SDK, which is not served here: it lets the app run and shows no ads.
package com.google.android.gms.ads.o;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads a j back from the fields that j.writeToParcel writes under ids 1 to 3. */
public final class n implements Parcelable.Creator<j> {
    @Override
    public j createFromParcel(Parcel source) {
        int end = source.readInt();
        end += source.dataPosition();
        boolean flag = false;
        IBinder controller = null;
        IBinder binder = null;
        while (source.dataPosition() < end) {
            int id = source.readInt();
            if (id == 1) {
                flag = source.readInt() != 0;
            } else if (id == 2) {
                controller = source.readStrongBinder();
            } else {
                binder = source.readStrongBinder();
            }
        }
        return new j(flag, controller, binder);
    }

    @Override
    public j[] newArray(int size) {
        return new j[size];
    }
}
