package mobile.enocta.com.nativeplayer.DataModels;

/**
 * The VideSettings block of the video list. cid and sp stay -1 when absent, and
 * NPConfiguration builds baseURLString only when both are set.
 */
public class NPVideoSettings {
	public long cid = -1;
	public long sp = -1;
	public String kalturaadres;
	public String baseURLString;
	public String thumbnailBaseUrl;
}
