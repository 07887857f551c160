package mobile.enocta.com.nativeplayer.DataModels;

import org.json.JSONObject;

/**
 * One video element of the video list. Missing keys read as "", so an empty evidId makes
 * NPConfiguration build the download URL from entryID, flavorID and fileID.
 */
public class NPVideo {
	public String id;
	public String evidId;
	public String videoUrl;
	public String entryID;
	public String flavorID;
	public String fileID;
	public String thumbnailUrl;

	public NPVideo(JSONObject js) {
		id = js.optString("id");
		evidId = js.optString("evidId");
		videoUrl = js.optString("videoURL");
		entryID = js.optString("entryID");
		flavorID = js.optString("flavorID");
		fileID = js.optString("fileID");
	}
}
