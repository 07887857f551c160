package mobile.enocta.com.nativeplayer.DataModels;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NPQuestion {
	public String label;
	public String title;
	public String body;
	public String clickToSeeFeedback;
	public ArrayList<NPQuestionChoice> choices;
	public int     correctAnswerIndex;
	public int     selectedIndex;

	public NPQuestion(){
	}
	/**
	 * CorrectAnswer is 1-based in JSON and stored 0-based, so 3 becomes 2. selectedIndex -1 means
	 * nothing is chosen. A missing key throws JSONException.
	 */
	public NPQuestion(JSONObject js) throws JSONException {
		selectedIndex = -1;
		label = js.getString("Label");
		correctAnswerIndex = js.getInt("CorrectAnswer") - 1;
		clickToSeeFeedback = js.getString("ClickToSeeFeedback");
		title = js.getString("Title");
		body = js.getString("Body");
		choices = new ArrayList<NPQuestionChoice>();

		// Reads Q1/A1 onward until the first missing Qn, at most 99 choices. A missing An
		// throws.
		for (int i = 1; i < 100; i++) {
			String q = "Q" + i;
			String a = "A" + i;

			if (!js.has(q)) {
				break;
			}

			NPQuestionChoice choice = new NPQuestionChoice();

			choice.choiceText = js.getString(q);
			choice.responseToAnswer = js.getString(a);

			choices.add(choice);
		}
	}
}
