package com.velrotro.lifesense.sdk.network.model;

import java.io.Serializable;

/**
 * Base of the data that one screen hands to the next in its Intent (BaseActivity).
 */
public class DataPacket implements Serializable {
	private static final long serialVersionUID = 1L;
}
