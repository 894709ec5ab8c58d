package android.taobao.agoo.client.DO;

import android.os.Parcel;
import android.os.Parcelable;

 /**
  * Reads the four Subscibe fields back in writeToParcel's order and turns the flag byte into a
  * boolean.
  */
 final class SubscibeCreator implements Parcelable.Creator<Subscibe> {

		@Override
		public Subscibe createFromParcel(Parcel source) {
			Subscibe s=new Subscibe();
			s.regType=source.readString();
			s.name=source.readString();
			// Any positive byte counts as true. This matches the 1 or 0 that writeToParcel emits.
			s.subscribe = source.readByte() >0;
			s.resultCode=source.readString();
			return s;
		}

		@Override
		public Subscibe[] newArray(int size) {
			return new Subscibe[size];
		}
	}
