package com.velrotro.lifesense.sdk.network.model;

/**
 * A server reply as the screens read it: the request type, the reply's responseCode, the parsed
 * object (obj) and the reply's plain values (arg1..arg3), all set by ResponseObjFactory.
 */
public class ResponseObject {
	private int type;
	private int responseCode;
	private Object obj;
	private String arg1;
	private String arg2;
	private String arg3;

	public ResponseObject(int type, int responseCode) {
		this.type = type;
		this.responseCode = responseCode;
	}

	public int getType() {
		return type;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public String getArg1() {
		return arg1;
	}

	public void setArg1(String arg1) {
		this.arg1 = arg1;
	}

	public String getArg2() {
		return arg2;
	}

	public void setArg2(String arg2) {
		this.arg2 = arg2;
	}

	public String getArg3() {
		return arg3;
	}

	public void setArg3(String arg3) {
		this.arg3 = arg3;
	}
}
