/*
 * Defines the two device operations, capture and getInfo, which report their results through a
 * DeviceListener rather than a return value.
 */
package id.core42.devices.lumidigm;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public interface Device {
    
    void capture(DeviceListener deviceListener) throws InterruptedException, TimeoutException, IOException;

    void getInfo(DeviceListener deviceListener) throws InterruptedException, TimeoutException, IOException;

}
