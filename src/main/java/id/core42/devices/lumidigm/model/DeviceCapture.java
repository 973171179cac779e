package id.core42.devices.lumidigm.model;

/**
 * Result of Device.capture, which LumidigmDevice does not implement yet.
 */
public class DeviceCapture {

}
