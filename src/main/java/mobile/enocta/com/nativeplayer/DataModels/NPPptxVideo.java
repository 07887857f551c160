/*
 * Holds one PPTX video's label, video id or URL, and seek flag.
 */
package mobile.enocta.com.nativeplayer.DataModels;

public class NPPptxVideo {
	public String label;
	public String evidID;
	public String videoUrl;
	public boolean VideoSeek;
}
