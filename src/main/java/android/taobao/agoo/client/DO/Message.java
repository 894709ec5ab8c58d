/*
 * Holds a message's digest, content, type, id and task as plain strings and lets it cross Android
 * process boundaries as a Parcelable. writeToParcel flattens four of the fields in a fixed order.
 * The CREATOR field hands a parcel to MessageCreator, which reads those fields back in that same
 * order.
 */
package android.taobao.agoo.client.DO;

import android.os.Parcel;
import android.os.Parcelable;

public class Message implements Parcelable,IMTOPDataObject{
	String digest;
	String content;
	String type;
	String message_id;
	private String task;
		
	public String getContent() {
		return content;
	}

	public String getDigest() {
		return digest;
	}

	public String getMessage_id() {
		return message_id;
	}
	
	public String getTask() {
		return task;
	}

	public String getType() {
		return type;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}
	
	public void setTask(String task) {
		this.task = task;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	@Override
	public String toString(){
		// Produces text such as "type:t--digest:d--content:c"; message_id and task do not appear
		// in it.
		StringBuilder sb=new StringBuilder("type:");
		sb.append(type).append("--digest:").append(digest).append("--content:").append(content);
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(digest);
		dest.writeString(content);
		dest.writeString(type);
		dest.writeString(message_id);
	}
	
	/**
	 * Android locates the unmarshalling factory through a public static field that must be named
	 * CREATOR.
	 */
	public static final Parcelable.Creator<Message> CREATOR=new MessageCreator();
}
