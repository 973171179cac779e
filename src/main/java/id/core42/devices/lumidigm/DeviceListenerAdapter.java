/*
 * Implements every DeviceListener callback as an empty method, so a subclass overrides only the
 * events it needs and the rest are ignored.
 */
package id.core42.devices.lumidigm;

import id.core42.devices.lumidigm.model.DeviceCapture;
import id.core42.devices.lumidigm.model.DeviceInfo;

public abstract class DeviceListenerAdapter implements DeviceListener {

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onCapture(DeviceCapture capture) {

    }

    @Override
    public void onError(String errorCode) {

    }

    @Override
    public void onGetInfo(DeviceInfo deviceInfo) {

    }

}
