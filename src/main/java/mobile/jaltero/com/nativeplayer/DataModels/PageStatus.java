package mobile.jaltero.com.nativeplayer.DataModels;

/**
 * A page label with its suspend data status, e.g. "u" unvisited or "c" completed.
 */
public class PageStatus {
    private String label;
    private String status;

    public PageStatus(String label, String status) {
        this.label = label;
        this.status = status;
    }

    public String getLabel() {
        return label;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
