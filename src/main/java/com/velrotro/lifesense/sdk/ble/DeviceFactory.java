/*
 * Picks the Device subclass for a peripheral by matching its discovered GATT services against four
 * known service UUIDs, then builds it with the given name, address, member id and BLE handle.
 */
package com.velrotro.lifesense.sdk.ble;

import com.xtremeprog.sdk.ble.BleGattService;
import com.xtremeprog.sdk.ble.IBle;

import java.util.ArrayList;
import java.util.Iterator;

public class DeviceFactory {
	
	public static Device createDevice(String name,String address, String memberId,IBle ble ){
		Device device = null ;
		ArrayList<BleGattService> services = ble.getServices(address);
		// A missing service list, or no matching service, yields null; otherwise the first
		// matching service in list order decides the type.
		if(services==null){
			return device;
		}
		Iterator<BleGattService> iterator = services.iterator();
		// The first service with a known UUID decides the device type
		while (iterator.hasNext()) {
			BleGattService s = iterator.next();
			if(Device.SERVICE_WEIGHT_SCALE.equals(s.getUuid())){
				return  new WeightScale( name,address, memberId, ble);
			}else if(Device.SERVICE_HEMATOMANOMETER.equals(s.getUuid())){
				return  new Hematomanometer( name,address, memberId, ble);
			}else if(Device.SERVICE_HEIGHT_GAUGE.equals(s.getUuid())){
				return  new HeightGauge( name,address, memberId, ble);
			}else if(Device.SERVICE_PEDOMETER.equals(s.getUuid())){
				return  new Pedometer( name,address, memberId, ble);
			}
		}
		return device;
		
	}

}
