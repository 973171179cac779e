/*
 * Talks to a device by running an external executable that is unpacked from the classpath into a
 * temporary directory, then turns the JSON lines it prints into DeviceListener callbacks. The
 * constructor installs the executable and its DLL. getInfo checks both files against their stored
 * hashes, starts the executable with a JSON request on standard input, and passes each output line
 * to processMessage. processMessage dispatches on the message type.
 */
package id.core42.devices.lumidigm;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.core42.devices.lumidigm.model.DeviceInfo;
import id.core42.devices.lumidigm.util.ApplicationUtils;
import id.core42.devices.lumidigm.util.ResourcesUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.xml.bind.DatatypeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zeroturnaround.exec.ProcessExecutor;
import org.zeroturnaround.exec.stream.LogOutputStream;

public class LumidigmDevice implements Device {
	private static final Logger LOG = LoggerFactory.getLogger(LumidigmDevice.class);
	private static final String APP = "VCOMExampleApp.exe";
	private static final String DIR = "lumidigm";
	private Path baseDirectoryPath;
	private Path appPath;
	/**
	 * Maps each file name to its expected hash as a hex string. The key set drives both install
	 * and checkResources, so a file added here is unpacked and verified.
	 */
	private static final Map<String, String> RESOURCES = new HashMap<>();

	static {
		RESOURCES.put(APP, "E2815A3BA8A6B253E2D8724D825FA96108D651B12240595DE35566228E0754E2");
		RESOURCES.put("VCOMExample.dll", "2C4047BD44244E671019A59D7CB58D7DCC578AF4D5D6945F35BB9F9059EDD7C2");
	}

	public LumidigmDevice() throws IOException {
		install();
	}

	/**
	 * Resolves each name inside the install directory and passes it, with the hex hash decoded to
	 * bytes, to ResourcesUtils.verifyHash. It needs install to have set baseDirectoryPath first.
	 */
	private void checkResources() throws IOException {
		for (String resource : RESOURCES.keySet()) {
			ResourcesUtils.verifyHash(Paths.get(baseDirectoryPath.toString(), resource),
					DatatypeConverter.parseHexBinary(RESOURCES.get(resource)));
		}
		LOG.debug("checkResources - resources verified");
	}

	private void install() throws IOException {
		final String METHODNAME = "install - ";
		LOG.debug(METHODNAME + "INI");
		Map<String, InputStream> resources = new HashMap<>();
		RESOURCES.keySet().forEach((resource) -> {
			// Looks each name up at the classpath root; ApplicationUtils.installResources reads
			// these streams when it writes the files.
			resources.put(resource, getClass().getClassLoader().getResourceAsStream(resource));
		});
		// Each construction creates a new temporary directory, so appPath points at this
		// instance's own copy.
		baseDirectoryPath = ApplicationUtils.installResources(DIR, resources);
		appPath = Paths.get(baseDirectoryPath.toString(), APP);
		LOG.debug(METHODNAME + "FIN");
	}

	@Override
	public void capture(DeviceListener deviceListener) throws InterruptedException, TimeoutException, IOException {
		final String METHODNAME = "capture - ";
		LOG.debug(METHODNAME + "NO IMPLEMENTADO");
	}

	@Override
	public void getInfo(DeviceListener deviceListener) throws InterruptedException, TimeoutException, IOException {
		final String METHODNAME = "getInfo - ";
		LOG.debug(METHODNAME + "INI");
		if (deviceListener == null)
			throw new IllegalArgumentException("deviceListener = null");
		// The files are checked again on every call, before the process is launched.
		checkResources();
		// With zt-exec, the request bytes become the process's standard input, each output line
		// reaches processLine, and execute waits for the process to finish.
		new ProcessExecutor().command(appPath.toString())
				.redirectInput(
						new ByteArrayInputStream("{\"type\":\"getInfo\", \"data\":[\"model\",\"serial\"]}".getBytes()))
				.redirectOutput(new LogOutputStream() {

					@Override
					protected void processLine(String message) {
						LOG.debug("getInfo - processLine");
						processMessage(message, deviceListener);
					}
				}).execute();
	}

	/**
	 * Parses one output line as a JSON object: "type" picks the case and "data" must be a nested
	 * object. For getInfoResult, "info" is a list whose elements 0 and 1 become model and serie,
	 * e.g. ["M","S"] gives model "M" and serie "S". Any other type throws
	 * UnsupportedOperationException.
	 */
	private void processMessage(String message, DeviceListener deviceListener) {
		final String METHODNAME = "processMessage - ";
		LOG.debug(METHODNAME + "INI");
		Gson gson = new Gson();
		HashMap<String, Object> result = gson.fromJson(message, new TypeToken<HashMap<String, Object>>() {
		}.getType());
		String messageType = String.valueOf(result.get("type"));
		@SuppressWarnings("unchecked")
		Map<String, Object> messageData = (Map<String, Object>) result.get("data");
		switch (messageType) {
		case "messageEvent":
			LOG.debug("calling deviceListener.onMessage: " + messageData.get("message"));
			deviceListener.onMessage(String.valueOf(messageData.get("message")));
			break;
		case "getInfoResult":
			List<Object> info = (List<Object>) messageData.get("info");
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.setModel(String.valueOf(info.get(0)));
			deviceInfo.setSerie(String.valueOf(info.get(1)));
			deviceListener.onGetInfo(deviceInfo);
			break;
		case "errorResult":
			LOG.debug("calling deviceListener.onError: {}", messageData.get("errorCode"));
			deviceListener.onError(String.valueOf(messageData.get("errorCode")));
			break;
		default:
			throw new UnsupportedOperationException("unsupported message type: '" + messageType + "'");
		}
	}

}
