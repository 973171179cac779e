/*
 * Receives results from a Device as callbacks: text messages, capture results, error codes and
 * device info.
 */
package id.core42.devices.lumidigm;

import id.core42.devices.lumidigm.model.DeviceCapture;
import id.core42.devices.lumidigm.model.DeviceInfo;

public interface DeviceListener {

    void onMessage(String message);

    void onCapture(DeviceCapture capture);

    void onError(String errorCode);

    void onGetInfo(DeviceInfo deviceInfo);

}
