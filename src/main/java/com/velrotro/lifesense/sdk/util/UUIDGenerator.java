package com.velrotro.lifesense.sdk.util;

import java.util.UUID;

/**
 * Ids for new rows: a random UUID as 32 hex digits, without dashes.
 */
public class UUIDGenerator {

	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
