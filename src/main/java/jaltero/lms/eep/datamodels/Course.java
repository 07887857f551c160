/*
 * Read-only view of a course, with getters only; fields stay at 0 or null unless filled by field
 * name.
 */
package jaltero.lms.eep.datamodels;

/**
 * A course: format 2 and 4 are Kaltura videos, 5 a PDF.
 */
public class Course {
    /**
     * Plays the role typeId has in Contents, with the same numbers; Contents and CourseDetail hold
     * the same video and PDF data under other field names, so code written for one can't read the
     * others by name.
     */
    private int courseFormat;
    private String videoKalturaServiceURL;
    private String videoPartnerID;
    private String videoEntryID;
    private String videoFlavorID;
    private String pdfSourcePath;

    public int getCourseFormat() {
        return courseFormat;
    }

    public String getVideoKalturaServiceURL() {
        return videoKalturaServiceURL;
    }

    public String getVideoPartnerID() {
        return videoPartnerID;
    }

    public String getVideoEntryID() {
        return videoEntryID;
    }

    public String getVideoFlavorID() {
        return videoFlavorID;
    }

    public String getPdfSourcePath() {
        return pdfSourcePath;
    }
}
