/*
 * Shared constants: SCORM field suffixes that NPScorm appends after the
 * "cmi.comments_from_learner.<n>." and "cmi.interactions.<n>." prefixes, plus integer codes for
 * swipe direction, exit type, page type, media source and player type. Values repeat across
 * groups; PAGE_TYPE_AUDIO, PAGE_TYPE_EMBEDED and SCORM_NATIVE_PLAYER_TYPE_ID are all 3, so a code
 * is only meaningful when compared within its own group.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

public class NPStaticValues {
    public static final String Comment_Location = "location";
    public static final String Comment_Text = "comment";

    public static final String Interaction_ID = "id";
    public static final String Interaction_Type = "type";
    public static final String Interaction_Timestamp = "timestamp";
    public static final String Interaction_Weighting = "weighting";
    public static final String Interaction_Learner_Response = "learner_response";
    public static final String Interaction_Result = "result";
    public static final String Interaction_Latency = "latency";
    public static final String Interaction_Description = "description";
    public static final String Interaction_Correct_Responses_Count = "correct_responses._count";
    /**
     * Addresses only the first correct-response pattern, at index 0.
     */
    public static final String Interaction_Correct_Responses_Pattern = "correct_responses.0.pattern";
    public static final String Interaction_Score = "score";
    public static final String Interaction_QuizID = "quiz_id";
    public static final String Interaction_Quiz_Title = "quiz_title";
    public static final String Interaction_Quiz_Type = "quiz_type";

    public static final int SCORM_COMMIT_PERIOD = 180000;

    public static final int SWIPE_DIRECTION_NONE = -1;
    public static final int SWIPE_DIRECTION_ALL = 0;
    public static final int SWIPE_DIRECTION_FORWARD = 1;
    public static final int SWIPE_DIRECTION_BACKWARD = 2;

    public static final int EXIT_TYPE_DEFAULT = 0;
    public static final int EXIT_TYPE_ACTIVITY_PAUSE = 1;

    /**
     * -1 is also the default pageType of NPTableOfContentsItem.
     */
    public static final int PAGE_TYPE_WEB = -1;
    public static final int PAGE_TYPE_IMAGE = 0;
    public static final int PAGE_TYPE_QUESTION = 1;
    public static final int PAGE_TYPE_VIDEO = 2;
    public static final int PAGE_TYPE_AUDIO = 3;
    public static final int PAGE_TYPE_EVID = 4;

    /**
     * These equal PAGE_TYPE_VIDEO and PAGE_TYPE_AUDIO.
     */
    public static final int MEDIA_SOURCE_VIDEO = 2;
    public static final int MEDIA_SOURCE_AUDIO = 3;

    public static final int AICC_NATIVE_PLAYER_TYPE_ID = 0;

    public static final int AICC_PDF_TYPE_ID = 5;

    public static final int PAGE_TYPE_EMBEDED = 3;

    public static final int SCORM_NATIVE_PLAYER_TYPE_ID = 3;
}
