/*
 * Gson target for error bodies carrying string code and msg fields.
 */
package com.melberix.creativecenter.http;

public class HttpErrorBodyV0 {

	public String code;

	public String msg;

	public String getCode() {
		return this.code;
	}

	public String getMsg() {
		return this.msg;
	}
}
