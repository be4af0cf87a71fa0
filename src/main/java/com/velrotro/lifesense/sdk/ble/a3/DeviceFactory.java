/*
 * Builds the Device subclass that matches the first recognised GATT service reported for an
 * address, and passes along the matched service UUID. Weight scales come in three service
 * variants, and the A3 Taylor variant is paired with its own characteristic. Blood-pressure
 * monitors have two variants, and height gauges and pedometers have one each. It returns null when
 * the BLE layer has no service list for the address or when none of the services is recognised.
 */
package com.velrotro.lifesense.sdk.ble.a3;

import com.xtremeprog.sdk.ble.BleGattService;
import com.xtremeprog.sdk.ble.IBle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

public class DeviceFactory {

    public static Device createDevice(String name, String address, String familyId, IBle ble) {
        Device device = null;

        ArrayList<BleGattService> services = ble.getServices(address);
        if (services == null) {
            return device;
        }
        Iterator<BleGattService> iterator = services.iterator();
        BleGattService service;
        UUID uuid;
        // Services are checked in list order and the loop breaks on the first match, so a device
        // that exposes several recognised services gets the class of whichever comes first.
        while(iterator.hasNext()) {
            service = iterator.next();
            uuid = service.getUuid();
            if (Device.SERVICE_WEIGHT_SCALE.equals(uuid)) {
                device = new WeightScale(name, address, familyId, Device.SERVICE_WEIGHT_SCALE, ble,
                        Device.CHARACTER_WEIGHT_SCALE);
                break;
            }else if(Device.SERVICE_WEIGHT_SCALE_A3.equals(uuid)){
                device = new WeightScale(name, address, familyId, Device.SERVICE_WEIGHT_SCALE_A3, ble,
                        Device.CHARACTER_WEIGHT_SCALE);
                break;
            }else if(Device.SERVICE_WEIGHT_SCALE_A3_TAYLOR.equals(uuid)){
                device = new WeightScale(name, address, familyId, Device.SERVICE_WEIGHT_SCALE_A3_TAYLOR, ble,
                        Device.CHARACTER_WEIGHT_SCALE_TAYLOR);
                break;
            }else if(Device.SERVICE_HEMATOMANOMETER.equals(uuid)){
                device = new Hematomanometer(name, address, familyId, Device.SERVICE_HEMATOMANOMETER, ble);
                break;
            }else if(Device.SERVICE_HEMATOMANOMETER_A3.equals(uuid)){
                device = new Hematomanometer(name, address, familyId, Device.SERVICE_HEMATOMANOMETER_A3, ble);
                break;
            }else if(Device.SERVICE_HEIGHT_GAUGE.equals(uuid)){
                device = new HeightGauge(name, address, familyId, Device.SERVICE_HEIGHT_GAUGE, ble);
                break;
            }else if(Device.SERVICE_PEDOMETER.equals(uuid)){
                device = new Pedometer(name, address, familyId, Device.SERVICE_PEDOMETER, ble);
                break;
            }
        }
        return device;
    }
}
