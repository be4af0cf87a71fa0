/*
 * Holds one public string, set by the constructor and reassignable afterwards.
 */
package com.velrotro.lifesense.sdk.network.event;

public class TestEvent {
	
	public TestEvent(String testStr) {
		this.testStr = testStr;
	}
	
	public String testStr;

}
