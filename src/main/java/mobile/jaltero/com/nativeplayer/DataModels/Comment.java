package mobile.jaltero.com.nativeplayer.DataModels;

/**
 * One "cmi.comments_from_learner.N." entry: the page it was written on and its text.
 */
public class Comment {
    public String commentPageId;
    public String commentText;
}
