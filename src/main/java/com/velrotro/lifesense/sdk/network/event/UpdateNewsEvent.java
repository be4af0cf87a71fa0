/*
 * Has no fields, so the event's type alone is the whole message.
 */
package com.velrotro.lifesense.sdk.network.event;

/**
 * 更新news列表的事件
 */
public class UpdateNewsEvent {

	
	public UpdateNewsEvent() { }
}
