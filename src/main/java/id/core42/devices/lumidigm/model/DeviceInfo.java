package id.core42.devices.lumidigm.model;

/**
 * Model and serial of the reader, as the helper reports them.
 */
public class DeviceInfo {

    private String model;
    private String serie;

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

}
