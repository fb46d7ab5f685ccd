/*
 * Parcelable base for the data classes. It reports no special contents and writes nothing to the
 * Parcel.
 */
package com.mx.brarefen.global.datas;

import android.os.Parcel;
import android.os.Parcelable;

public class MXData implements Parcelable {
	@Override
	public int describeContents() {

		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

	}
}
