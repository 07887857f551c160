/*
 * One choice of an NPQuestion, holding its text and response, read from Qn and An.
 */
package mobile.enocta.com.nativeplayer.DataModels;

public class NPQuestionChoice {
	public String choiceText;
	public String responseToAnswer;
	public boolean sound;
	public boolean     didSelected;
}
