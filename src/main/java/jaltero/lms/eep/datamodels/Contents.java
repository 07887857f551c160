/*
 * Read-only view of one course content: no setter or constructor sets its fields, so they keep
 * their defaults, 0 and null, unless filled by field name through reflection, as Gson does.
 */
package jaltero.lms.eep.datamodels;

/**
 * A content of a course: type 2 and 4 are Kaltura videos, 5 a PDF.
 */
public class Contents {
    /**
     * Decides which group of fields is meaningful; an unset typeId is 0, which none of the listed
     * types uses.
     */
    private int typeId;
    private String kalturaAdress;
    private String partnerId;
    private String entryId;
    private String videoFlavorId;
    private String pdfSourcePath;

    public int getTypeId() {
        return typeId;
    }

    public String getKalturaAdress() {
        return kalturaAdress;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getEntryId() {
        return entryId;
    }

    public String getVideoFlavorId() {
        return videoFlavorId;
    }

    public String getPdfSourcePath() {
        return pdfSourcePath;
    }
}
