package mobile.jaltero.com.nativeplayer.DataModels;

/**
 * One "cmi.interactions.N." entry. interactionScore is a percentage that NPScorm adds to the
 * scaled score.
 */
public class Interaction {
    public String intearactionID;
    public String interactionType;
    public String interactionTimestamp;
    public String interactionWeighting;
    public String interactionLearnerResponse;
    public String interactionResult;
    public String interactionLatency;
    public String interactionDescription;
    public String interactionCorrectResponsesCount;
    public String interactionCorrectResponsesPattern;
    public String interactionQuizID;
    public String interactionQuizTitle;
    public String interactionQuizType;
    public String interactionScore;
}
