/*
 * Stand-in for the XPG Bluetooth LE SDK's characteristic (the SDK is not served by any registry):
 * a UUID and its value, read and written in Android's GATT formats. The FORMAT_* constants equal
 * Android's; format 19 (0x13) reads a little-endian 24-bit value, and an offset write past the end
 * grows the value.
 */
package com.xtremeprog.sdk.ble;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class BleGattCharacteristic {
	public static final int FORMAT_UINT8 = 0x11;
	public static final int FORMAT_UINT16 = 0x12;
	public static final int FORMAT_UINT24 = 0x13;
	public static final int FORMAT_UINT32 = 0x14;
	public static final int FORMAT_SINT8 = 0x21;
	public static final int FORMAT_SINT16 = 0x22;
	public static final int FORMAT_SINT32 = 0x24;
	public static final int FORMAT_SFLOAT = 0x32;
	public static final int FORMAT_FLOAT = 0x34;

	private final UUID uuid;
	private byte[] value = new byte[0];

	public BleGattCharacteristic(UUID uuid) {
		this.uuid = uuid;
	}

	public UUID getUuid() {
		return uuid;
	}

	public byte[] getValue() {
		return value;
	}

	public boolean setValue(byte[] value) {
		this.value = value == null ? new byte[0] : value.clone();
		return true;
	}

	private static int size(int format) {
		return format & 0xF;
	}

	private void grow(int length) {
		if (value.length < length) {
			value = Arrays.copyOf(value, length);
		}
	}

	public boolean setValue(int v, int format, int offset) {
		int n = size(format);
		grow(offset + n);
		for (int i = 0; i < n; i++) {
			value[offset + i] = (byte) (v >> (8 * i));
		}
		return true;
	}

	public boolean setValue(int mantissa, int exponent, int format, int offset) {
		if (format == FORMAT_SFLOAT) {
			return setValue((mantissa & 0x0FFF) | ((exponent & 0xF) << 12), FORMAT_UINT16, offset);
		}
		return setValue((mantissa & 0xFFFFFF) | ((exponent & 0xFF) << 24), FORMAT_UINT32, offset);
	}

	public Integer getIntValue(int format, int offset) {
		int n = size(format);
		if (offset + n > value.length) {
			return null;
		}
		int v = 0;
		for (int i = 0; i < n; i++) {
			v |= (value[offset + i] & 0xFF) << (8 * i);
		}
		if ((format & 0x20) != 0 && n < 4 && (v & (1 << (8 * n - 1))) != 0) {
			v -= 1 << (8 * n);
		}
		return v;
	}

	public Float getFloatValue(int format, int offset) {
		if (format == FORMAT_SFLOAT) {
			Integer raw = getIntValue(FORMAT_UINT16, offset);
			if (raw == null) {
				return null;
			}
			int mantissa = raw & 0x0FFF;
			int exponent = raw >> 12;
			if (mantissa >= 0x0800) {
				mantissa -= 0x1000;
			}
			if (exponent >= 0x8) {
				exponent -= 0x10;
			}
			return (float) (mantissa * Math.pow(10, exponent));
		}
		if (format == FORMAT_FLOAT) {
			Integer raw = getIntValue(FORMAT_UINT32, offset);
			if (raw == null) {
				return null;
			}
			int mantissa = raw & 0xFFFFFF;
			int exponent = raw >> 24;
			if (mantissa >= 0x800000) {
				mantissa -= 0x1000000;
			}
			return (float) (mantissa * Math.pow(10, exponent));
		}
		return null;
	}

	public String getStringValue(int offset) {
		if (offset > value.length) {
			return null;
		}
		return new String(value, offset, value.length - offset, StandardCharsets.UTF_8);
	}
}
