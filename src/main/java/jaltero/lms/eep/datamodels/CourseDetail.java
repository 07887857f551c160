/*
 * Read-only view of a course's detail, with getters only; fields stay null unless filled by field
 * name.
 */
package jaltero.lms.eep.datamodels;

/**
 * A course's detail; the server sends its format as text ("2", "4" videos, "5" a PDF).
 */
public class CourseDetail {
    /**
     * Kept as a String, so it must be compared as text, "5".equals(format) rather than format ==
     * 5; an absent format is null, not 0.
     */
    private String courseFormat;
    private String kalturaAdress;
    private String partnerId;
    private String entryId;
    private String videoFlavorId;
    private String pdfSourcePath;

    public String getCourseFormat() {
        return courseFormat;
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
