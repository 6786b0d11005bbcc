/*
 * Holds a tag string plus a value that is a Long, Boolean, Integer or String. Each constructor
 * fills the tag and one typed field and leaves the other three null; the setters can fill more.
 */
package data.message;

public class Message2 {
	private String where;
	private Long messageLong;
	private String messageString;
	private Boolean messageBool;
	private Integer messageInt;

	public Message2(String where, Long msgLong) {
		this.where = where;
		this.messageLong = msgLong;
	}

	/**
	 * Returns null unless the Boolean constructor or setter supplied a value; the other getters
	 * behave the same way for their types.
	 */
	public Boolean getMessageBool() {
		return this.messageBool;
	}

	public Integer getMessageInt() {
		return this.messageInt;
	}

	public Long getMessageLong() {
		return this.messageLong;
	}

	public String getMessageString() {
		return this.messageString;
	}

	public String getWhere() {
		return this.where;
	}

	public void setMessageBool(Boolean msgBool) {
		this.messageBool = msgBool;
	}

	public void setMessageInt(Integer msgInt) {
		this.messageInt = msgInt;
	}

	public void setMessageLong(Long msgLong) {
		this.messageLong = msgLong;
	}

	public void setMessageString(String msgString) {
		this.messageString = msgString;
	}

	public void setWhere(String where) {
		this.where = where;
	}

	public Message2(String where, Boolean msgBool) {
		this.where = where;
		this.messageBool = msgBool;
	}

	public Message2(String where, Integer msgInt) {
		this.where = where;
		this.messageInt = msgInt;
	}

	public Message2(String where, String msgString) {
		this.where = where;
		this.messageString = msgString;
	}

}
