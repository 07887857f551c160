package jaltero.lms.eep.datamodels;

/**
 * A company setting: a numeric code and its value, both as the server sends them, in text.
 */
public class SystemCustomization {
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
