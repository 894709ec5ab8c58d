package android.taobao.agoo.client.DO;

import android.os.Parcel;
import android.os.Parcelable;

 /**
  * Rebuilds a Message by reading four strings in the order Message.writeToParcel wrote them,
  * assigning the package-private fields directly.
  */
 final class MessageCreator implements Parcelable.Creator<Message> {

		@Override
		public Message createFromParcel(Parcel source) {
			Message m=new Message();
			m.digest=source.readString();
			m.content=source.readString();
			m.type=source.readString();
			m.message_id=source.readString();
			return m;
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	}
