/*
 * Holds one learner's SCORM runtime state, read from and written back as CRLF-separated
 * "key=value" text. The constructor turns that text into a map, and parseScormData copies the
 * known cmi keys into string fields, decompresses the suspend data when it is not regular, and
 * builds interactions and comments from their indexed keys. Page statuses and video positions live
 * in the suspend data as "label|status~...~%$$%~video:last:max", which
 * updateAndCompressSuspendData rebuilds and compresses. calculateScoreAndStatus derives progress,
 * completion status and, unless content set it, the scaled score from visited pages.
 * createScormDataForCommit serializes the commit fields and needs startTime set first, because
 * session time is measured from it.
 */
package mobile.jaltero.com.nativeplayer.DataModels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class NPScorm {
    public static final String Scorm_Learner_ID = "cmi.learner_id";
    public static final String Scorm_Learner_Name = "cmi.learner_name";
    public static final String Scorm_Entry = "cmi.entry";
    public static final String Scorm_Exit = "cmi.exit";
    public static final String Scorm_Location = "cmi.location";
    public static final String Scorm_Total_Time = "cmi.total_time";
    public static final String Scorm_Session_Time = "cmi.session_time";
    public static final String Scorm_Score_Scaled = "cmi.score.scaled";
    public static final String Scorm_Score_Raw = "cmi.score.raw";
    public static final String Scorm_Score_Min = "cmi.score.min";
    public static final String Scorm_Score_Max = "cmi.score.max";
    public static final String Scorm_Completion_Status = "cmi.completion_status";
    public static final String Scorm_Success_Status = "cmi.success_status";
    public static final String Scorm_Completion_Thrashold = "cmi.completion_threshold";
    public static final String Scorm_Comments_Count = "cmi.comments_from_learner._count";
    public static final String Scorm_Comments_Prefix = "cmi.comments_from_learner.";
    public static final String Scorm_Progress_Measure = "cmi.progress_measure";
    public static final String Scorm_Interactions_Count = "cmi.interactions._count";
    public static final String Scorm_Interactions_Prefix = "cmi.interactions.";
    public static final String Scorm_Suspend_Data = "cmi.suspend_data";

    /**
     * CRLF separates entries and EQUAL separates a key from its value, both when parsing the
     * constructor input and when building the commit and interaction strings.
     */
    public static final String CRLF = "\r\n";
    public static final String DOT = ".";
    public static final String EQUAL = "=";
    public static final String EMPTY = "";

    public String learnerID;
    public String learnerName;
    public String entry;
    public String exit;
    public String location;
    public String totalTime;
    public String sessionTime;
    public String scoreScaled;
    public String errorCode;

    public ArrayList<Comment> comments;
    public String commentsCountString;

    public String scoreRaw;
    public String scoreMin;
    public String scoreMax;
    public String completionStatus;
    public String successStatus;
    public String completionTrashold;

    public String progressMeasure;

    public String interactionsCount;
    /**
     * Integer copy of interactionsCount; addInteraction raises it and writes it back into
     * interactionsCount.
     */
    public int intCount = 0;
    public ArrayList<Interaction> interactions;


    public String suspendData;
    public String suspendDataPrefix;
    public ArrayList<PageStatus> pageStatues;

    public Map<String, String> scormDataDictionary;

    public String initialized;
    public String command;
    public String scormData;
    public String logDataString;

    /**
     * When true, calculateScoreAndStatus leaves scoreScaled untouched, and getScore reads
     * scoreScaled instead of progressMeasure.
     */
    public boolean scoreSetByContent;

    public LZWHandler lzw;

    public int typeID;
    public int unitID;
    public int interactionID;

    private int commentsCount = 0;
    /**
     * Labels whose stored status is "c". updatePageStatues marks the matching page statuses
     * completed, and calculateProgressMeasure counts the distinct labels.
     */
    public ArrayList<String> visitedPageLabels;
    public ArrayList<String> arrSuspendData;

    /**
     * Video part of the suspend data, kept without a leading "~" so that
     * composeDecompressedSuspendData can append it directly after "%$$%~".
     */
    private String suspendDataVideoLocation;
    private Map<String, String> videoLastLocations;
    private Map<String, String> videoMaxLocations;

    /**
     * When false, the constructor treats cmi.suspend_data as compressed and decompresses and
     * parses it.
     */
    public boolean isRegularSuspendData;
    public Boolean didSuspendDataDecompressed;

    public long startTime;

    /**
     * initArrays must run before parsing, because parsing appends to the lists and maps it
     * creates.
     */
    public NPScorm(String scormData, Boolean isRegular){
        isRegularSuspendData = isRegular;
        initArrays();
        scormDataDictionary = initializeDataDictionaryWithString(scormData);
        parseScormData();
    }

    // initialize arrays
    public void initArrays(){
        lzw = new LZWHandler();
        interactions = new ArrayList<>();
        comments = new ArrayList<>();
        arrSuspendData = new ArrayList<>();
        visitedPageLabels = new ArrayList<>();
        pageStatues = new ArrayList<>();

        videoLastLocations = new HashMap<>();
        videoMaxLocations = new HashMap<>();
    }

    // get session time
    public void getSessionTimeInMilliseconds(){
        // Stores elapsed milliseconds divided by 10, that is hundredths of a second; for example
        // 12345 ms gives "1234". A zero or negative difference is stored undivided.
        long millis = System.currentTimeMillis() - startTime;
        if (millis > 0) {
            millis /= 10;
        }
        sessionTime = "" + millis;
    }

    // page status methods
    public String getPageStatusByPageLabel(String pageLabel) {
        String status = "";

        for (PageStatus pageStatus: pageStatues){
            if (pageLabel.equals(pageStatus.getLabel())){
                status = pageStatus.getStatus();
                break;
            }
        }
        return status;
    }

    /**
     * Case-insensitive comparison; every page status whose label matches any visited label is set
     * to "c", so duplicate labels are all updated.
     */
    public void updatePageStatues(){
        for (String visitedPageLabel: visitedPageLabels){
            for (PageStatus pageStatus: pageStatues){
                if (pageStatus.getLabel().toLowerCase().equals(visitedPageLabel.toLowerCase())){
                    pageStatus.setStatus("c");
                }
            }
        }
    }

    // suspend data methods
    public void generateSuspendDataWithContents(ArrayList<Object> arrContents){
        int iSize = arrContents.size();

        for (int i = 0; i < iSize; i++){
            NPTableOfContentsItem content = (NPTableOfContentsItem)arrContents.get(i);
            PageStatus pageStatus  = new PageStatus(content.identifier, "u");
            pageStatues.add(pageStatus);
        }
    }

    /**
     * Example: pages A with "c" and B with "u" give "A|c~B|u~%$$%~", and a stored video part such
     * as "v1:2.5:10.0" is appended after it. When pageStatues is empty, neither suspendData nor
     * arrSuspendData changes.
     */
    public void composeDecompressedSuspendData(){
        if (pageStatues.size() > 0) {
            ArrayList<String> arrPageStatues = new ArrayList<>();

            for (PageStatus pageStatus: pageStatues){
                String strStatus = pageStatus.getLabel() + "|" + pageStatus.getStatus();
                arrPageStatues.add(strStatus);
            }

            // The "%$$%" marker separates the page section from the video section and is split on
            // again in parseDecompressedSuspendData.
            arrPageStatues.add("%$$%");

            String strPageStatuses = "";
            for (String strPageStatus: arrPageStatues) {
                strPageStatuses = strPageStatuses + strPageStatus + "~";
            }

            arrSuspendData = arrPageStatues;
            suspendData = strPageStatuses;

            if(suspendDataVideoLocation != null && !suspendDataVideoLocation.isEmpty()){
                suspendData = suspendData + suspendDataVideoLocation;
            }
        }
    }

    /**
     * Composing has to come first, because compress replaces the composed plain text with its
     * compressed form.
     */
    public void updateAndCompressSuspendData(){
        composeDecompressedSuspendData();
        suspendData = LZWHandler.compress(suspendData);
    }

    /**
     * Decompression has to come before parsing, because the parser splits on the plain-text
     * separators.
     */
    public void decompressSuspendData(){
        suspendData = LZWHandler.decompress(suspendData);
        parseDecompressedSuspendData();
    }

    // suspend data: "label|status~...~%$$%~videoKey:lastLoc:maxLoc~..."
    public void parseDecompressedSuspendData() {

        // The "$" signs are escaped because split takes a regex; index 0 holds the page section,
        // and index 1, when present, holds the video section.
        String[] arrSections = suspendData.split("%\\$\\$%");

        String arrPageStatues[] = arrSections[0].split("~");
        // Every entry goes into arrSuspendData, but only "label|status" entries become page
        // statuses; "c" is matched case-insensitively to mark the page visited.
        for (String strPageStatues : arrPageStatues) {
            arrSuspendData.add(strPageStatues);
            String arrStatus[] = strPageStatues.split("\\|");
            if (arrStatus.length > 1) {
                PageStatus pageStatus = new PageStatus(arrStatus[0], arrStatus[1]);
                pageStatues.add(pageStatus);
                if (arrStatus[1].toLowerCase().equals("c")) {
                    visitedPageLabels.add(arrStatus[0]);
                }
            }
        }

        if (arrSections.length > 1) {
            videoLastLocations = new HashMap<>();
            videoMaxLocations = new HashMap<>();
            // Only the first leading "~" is removed, so the stored text matches how
            // composeDecompressedSuspendData re-appends it after "%$$%~".
            suspendDataVideoLocation = arrSections[1].replaceFirst("^~", "");

            String arrVideoIDsPageIDsAndLastLoc[] = arrSections[1].split("~");
            for (String strVideoLocation : arrVideoIDsPageIDsAndLastLoc) {
                // Entries read as "key:last[:max]". An entry with no ":" is skipped, such as the
                // empty first element produced by the leading "~", and the max map is filled only
                // when a third part exists.
                String arrVideoLastLoc[] = strVideoLocation.split(":");
                if (arrVideoLastLoc.length > 1) {
                    videoLastLocations.put(arrVideoLastLoc[0], arrVideoLastLoc[1]);
                    if (arrVideoLastLoc.length > 2) {
                        videoMaxLocations.put(arrVideoLastLoc[0], arrVideoLastLoc[2]);
                    }
                }
            }
        }
    }

    /**
     * Both positions are divided by 1000 before storing; for example "2500" and "60000" become
     * "2.5" and "60.0". Non-numeric input throws NumberFormatException. The whole video text is
     * then rebuilt from every entry in the map, joined by "~", in HashMap iteration order.
     */
    public void addVideoLastLocation(String strVideoIDAndPageID, String strLastLocation, String strVideoMaxLocation) {
        Double dLastLoc = new Double(strLastLocation);
        dLastLoc = dLastLoc / 1000;
        Double dMaxLoc = new Double(strVideoMaxLocation);
        dMaxLoc = dMaxLoc / 1000;
        videoLastLocations.put(strVideoIDAndPageID, String.valueOf(dLastLoc));
        videoMaxLocations.put(strVideoIDAndPageID, String.valueOf(dMaxLoc));
        suspendDataVideoLocation = "";
        int iCount = 0;
        for(Map.Entry<String, String> videoObj : videoLastLocations.entrySet()) {
            String strLastLoc = videoLastLocations.get(videoObj.getKey());
            String strMaxLoc = videoMaxLocations.get(videoObj.getKey());

            if(iCount != 0) {
                suspendDataVideoLocation = suspendDataVideoLocation + "~";
            }
            suspendDataVideoLocation = suspendDataVideoLocation + videoObj.getKey() + ":" + strLastLoc + ":" + strMaxLoc;

            iCount++;

        }
    }

    /**
     * Returns the internal map itself, so changes made by the caller affect the state that gets
     * serialized.
     */
    public Map<String, String> getVideoLastLocations(){
        return videoLastLocations;
    }

    public Map<String, String> getVideoMaxLocations(){
        return videoMaxLocations;
    }

    // score and progress measure
    public float calculateProgressMeasure(int iValidPageCount, ArrayList<Object> arrIgnorePages){
        float iProgress = 0;

        if(iValidPageCount != 0) {
            int iVisitedPages = 0;

            Set<String> labels = new HashSet<>();
            labels.addAll(visitedPageLabels);

            for(String label: labels){
                if(arrIgnorePages.contains(label) == false){
                    iVisitedPages++;
                }
            }
            iProgress = (float) (iVisitedPages * 100.0) / iValidPageCount;
        }
        return iProgress;
    }

    /**
     * Example: threshold 80, 3 of 4 pages visited, stored "0.5". The new value 0.75 beats the
     * stored one, so progressMeasure becomes "0.75", progress is 75, which is below 80, so the
     * status is "incomplete", and scoreScaled becomes "0.75".
     */
    public void calculateScoreAndStatus(int iCompletionThreshold, int iValidPageCount, ArrayList<Object> arrIgnorePages){
        updatePageStatues();
        float progressMeasure = calculateProgressMeasure(iValidPageCount, arrIgnorePages);

        progressMeasure = progressMeasure / 100;

        // A null or empty stored value, as on a first attempt, counts as "0.0". The stored value
        // only increases and is capped at "1.0" below.
        if(this.progressMeasure == null || this.progressMeasure.isEmpty()){
            this.progressMeasure = "0.0";
        }
        if(progressMeasure > Float.parseFloat(this.progressMeasure)){
            this.progressMeasure = "" + progressMeasure;
        }

        if(Float.parseFloat(this.progressMeasure) >= 1) {
            this.progressMeasure = "1.0";
        }

        // The int cast truncates, so a stored 0.799 gives 79 and would not reach a threshold of
        // 80.
        int progress = (int)(Float.parseFloat(this.progressMeasure) * 100);

        if(progress >= iCompletionThreshold){
            completionStatus = "completed";
        }
        else {
            completionStatus = "incomplete";
        }

        if(!scoreSetByContent){
            scoreScaled = this.progressMeasure;
            // Locale.US keeps "." as the decimal separator whatever the device locale is.
            scoreScaled = String.format(Locale.US, "%.2f",Double.parseDouble(scoreScaled));
        }

    }

    public void setScormValues(int iInteractionID, int iUnitID, int iTypeID){
        interactionID = iInteractionID;
        unitID = iUnitID;
        typeID = iTypeID;
    }

    // Interaction related methods
    public void initializeInteractions(){

        for (int i = 0; i < intCount; i++){
            Interaction interaction = new Interaction();
            String prefix = Scorm_Interactions_Prefix + i + DOT;

            interaction.intearactionID = scormDataDictionary.get(prefix + NPStaticValues.Interaction_ID);
            interaction.interactionType = scormDataDictionary.get(prefix + NPStaticValues.Interaction_Type);
            interaction.interactionTimestamp = scormDataDictionary.get(prefix + NPStaticValues.Interaction_Timestamp);
            interaction.interactionWeighting = scormDataDictionary.get(prefix + NPStaticValues.Interaction_Weighting);
            interaction.interactionLearnerResponse = scormDataDictionary.get(prefix + NPStaticValues.Interaction_Learner_Response);
            interaction.interactionResult = scormDataDictionary.get(prefix + NPStaticValues.Interaction_Result);
            interaction.interactionLatency = scormDataDictionary.get(prefix + NPStaticValues.Interaction_Latency);
            interaction.interactionDescription = scormDataDictionary.get(prefix + NPStaticValues.Interaction_Description);
            interaction.interactionCorrectResponsesCount = scormDataDictionary.get(prefix + NPStaticValues.Interaction_Correct_Responses_Count);
            interaction.interactionCorrectResponsesPattern = scormDataDictionary.get(prefix + NPStaticValues.Interaction_Correct_Responses_Pattern);
            interaction.interactionQuizID = scormDataDictionary.get(prefix + NPStaticValues.Interaction_QuizID);
            interaction.interactionQuizTitle = scormDataDictionary.get(prefix + NPStaticValues.Interaction_Quiz_Title);
            interaction.interactionQuizType = scormDataDictionary.get(prefix + NPStaticValues.Interaction_Quiz_Type);

            interactions.add(interaction);
        }
    }

    /**
     * An interaction with a matching ID is replaced by i, which moves it to the end of the list;
     * that case returns false and leaves the count and score unchanged. A new ID raises the count,
     * adds its score to scoreScaled and returns true. Every stored interaction needs a non-null
     * ID.
     */
    public Boolean addInteraction(Interaction i){
        ArrayList<Interaction> arrToDelete = new ArrayList<>();
        ArrayList<Interaction> arrToAdd = new ArrayList<>();
        Boolean toAdd = true;
        for (Interaction interaction: interactions){
            // Matches are collected and applied after the loop, because removing from the list
            // while iterating over it would throw ConcurrentModificationException.
            if (interaction.intearactionID.equals(i.intearactionID)){
                toAdd = false;

                arrToDelete.add(interaction);
                arrToAdd.add(i);
            }
        }
        interactions.removeAll(arrToDelete);
        interactions.addAll(arrToAdd);

        if(toAdd){
            // A zero or negative count restarts at 1.
            if(intCount > 0){
                intCount ++;
            }
            else {
                intCount = 1;
            }
            this.interactionsCount = ""+intCount;

            // The interaction's score must be a numeric string, and a null or empty scoreScaled
            // counts as 0. Example: "0.3" plus a score of "20" gives 0.3 + 0.2 = 0.5.
            double preScore = (scoreScaled == null || scoreScaled.isEmpty()) ? 0 : Float.parseFloat(this.scoreScaled);
            double currentScore = Float.parseFloat(i.interactionScore);
            currentScore = currentScore / 100;
            scoreScaled = "" + (preScore + currentScore);
            interactions.add(i);
        }
        return toAdd;
    }

    public Interaction getInteractionWithInteractionID(String strInteractionID){

        for (Interaction interaction: interactions){
            if (interaction.intearactionID.equals(strInteractionID)){
                return interaction;
            }
        }

        return null;
    }

    /**
     * The index in the key prefix is the interaction's position in the list; the second
     * interaction, for example, gets "cmi.interactions.1.". The method writes eight "key=value"
     * lines, using "" for null values, and returns "" when the ID is not found.
     */
    public String getInteractionStringWithInteractionID(String strInteractionID){

        int toAdd = 0;
        Interaction i = null;
        for (Interaction interaction: interactions) {
            if(!interaction.intearactionID.equals(strInteractionID)) {
                toAdd ++;
            }
            else{
                i = interaction;
                break;
            }
        }

        String str = "";
        if (i == null) {
            return str;
        }
        String iPrefix = Scorm_Interactions_Prefix + toAdd + DOT;
        String[] arrKeys = new String[]{NPStaticValues.Interaction_ID, NPStaticValues.Interaction_Description, NPStaticValues.Interaction_Type,
                NPStaticValues.Interaction_Learner_Response, NPStaticValues.Interaction_Correct_Responses_Pattern, NPStaticValues.Interaction_Weighting,
                NPStaticValues.Interaction_Timestamp, NPStaticValues.Interaction_Latency};

        String[] arrValues = new String[]{i.intearactionID, i.interactionDescription, i.interactionType,
                i.interactionLearnerResponse, i.interactionCorrectResponsesPattern, i.interactionWeighting,
                i.interactionTimestamp, i.interactionLatency};

        for(int j = 0; j < arrKeys.length; j++){
            str = str + iPrefix + arrKeys[j] + EQUAL + (arrValues[j] != null ? arrValues[j] : EMPTY) + CRLF;
        }

        float score = (scoreScaled == null || scoreScaled.isEmpty()) ? 0 : Float.parseFloat(this.scoreScaled);

        if(score > 0){
            // Written only when the score is positive, and without a trailing CRLF.
            str = str + Scorm_Score_Scaled + EQUAL + String.format(Locale.US, "%.2f",score);
        }

        return str;
    }

    // Comment related methods
    public ArrayList<Comment> getComments(){
        return this.comments;
    }

    public void setComments(ArrayList<Comment> comments){
        this.comments = comments;
    }

    /**
     * Reads "cmi.comments_from_learner.<i>.location" and ".comment" for each index below
     * commentsCount; missing keys leave the fields null.
     */
    private void initializeComments(){

        for (int i = 0; i < commentsCount; i++){
            Comment comment = new Comment();
            String prefix = Scorm_Comments_Prefix + i + DOT;

            comment.commentPageId = scormDataDictionary.get(prefix + NPStaticValues.Comment_Location);
            comment.commentText =  scormDataDictionary.get(prefix + NPStaticValues.Comment_Text);

            comments.add(comment);
        }
    }

    // scorm data methods
    public void parseScormData(){
        learnerID =  scormDataDictionary.get(Scorm_Learner_ID);
        learnerName =  scormDataDictionary.get(Scorm_Learner_Name);
        entry =  scormDataDictionary.get(Scorm_Entry);
        location =  scormDataDictionary.get(Scorm_Location);
        totalTime =  scormDataDictionary.get(Scorm_Total_Time);
        sessionTime =  scormDataDictionary.get(Scorm_Session_Time);
        scoreScaled =  scormDataDictionary.get(Scorm_Score_Scaled);
        scoreRaw =  scormDataDictionary.get(Scorm_Score_Raw);
        scoreMax =  scormDataDictionary.get(Scorm_Score_Max);
        scoreMin =  scormDataDictionary.get(Scorm_Score_Min);
        completionStatus =  scormDataDictionary.get(Scorm_Completion_Status);
        successStatus =  scormDataDictionary.get(Scorm_Success_Status);
        completionTrashold =  scormDataDictionary.get(Scorm_Completion_Thrashold);
        progressMeasure =  scormDataDictionary.get(Scorm_Progress_Measure);
        interactionsCount =  scormDataDictionary.get(Scorm_Interactions_Count);
        suspendData =  scormDataDictionary.get(Scorm_Suspend_Data);
        commentsCountString =  scormDataDictionary.get(Scorm_Comments_Count);

        if(this.location != null) {
            // Removes every "~" character from the location.
            this.location = this.location.replace("~", "");
        }

        // Regular suspend data stays as raw text and is not parsed here, so pageStatues stays
        // empty for it until it is filled some other way, for example by
        // generateSuspendDataWithContents.
        if ((isRegularSuspendData == false && suspendData != null)) {
            decompressSuspendData();
        }

        if(interactionsCount != null && Integer.parseInt(interactionsCount) > 0){
            intCount = Integer.parseInt(interactionsCount);
            initializeInteractions();
        }

        if(commentsCountString != null && Integer.parseInt(commentsCountString) > 0){
            commentsCount = Integer.parseInt(commentsCountString);
            initializeComments();
        }
    }

    /**
     * Session time is refreshed first. The method then writes the six fixed keys, using "" for
     * null values, followed by the comment count and each comment's location and text.
     * Interactions are not written here.
     */
    public void createScormDataForCommit(){
        scormData = EMPTY;
        getSessionTimeInMilliseconds();
        String keys[] = {Scorm_Location, Scorm_Completion_Status, Scorm_Progress_Measure, Scorm_Session_Time, Scorm_Suspend_Data, Scorm_Score_Scaled};
        String values[] = {location, completionStatus, progressMeasure, sessionTime, suspendData, scoreScaled};

        for(int i = 0; i < keys.length; i++){
            scormData = scormData + keys[i] + EQUAL + (values[i] != null ? values[i] : EMPTY) + CRLF;
        }

        scormData = scormData + NPScorm.Scorm_Comments_Count + EQUAL + (comments != null ? comments.size() : 0) + CRLF;

        if (comments != null) {
            for(int i = 0; i < comments.size(); i++){

                String key = Scorm_Comments_Prefix + i + ".";
                scormData = scormData + key + NPStaticValues.Comment_Location + EQUAL + (comments.get(i).commentPageId != null ? comments.get(i).commentPageId : EMPTY) + CRLF;
                scormData = scormData + key + NPStaticValues.Comment_Text + EQUAL + (comments.get(i).commentText != null ? comments.get(i).commentText : EMPTY) + CRLF;
            }
        }
    }

    public int getProgress(){
        // Replaces a null or empty progressMeasure with "0.0" as a side effect.
        if(progressMeasure == null || progressMeasure.isEmpty()){
            progressMeasure = "0.0";
        }
        double dProgress = Double.parseDouble(progressMeasure) * 100;
        // Rounds down; for example "0.756" gives 75.
        int iProgress = (int) Math.floor(dProgress);
        return iProgress;
    }

    /**
     * Rounds half up; for example "0.756" gives 75.6 + 0.5, which truncates to 76. A null or empty
     * source value is replaced with "0.0" as a side effect.
     */
    public int getScore(){
        if(scoreSetByContent){
            if(scoreScaled == null || scoreScaled.isEmpty()){
                scoreScaled = "0.0";
            }
            float fScore = Float.parseFloat(scoreScaled);
            fScore = fScore * 100;
            return (int)(fScore + 0.5);
        }
        else {
            if(progressMeasure == null || progressMeasure.isEmpty()){
                progressMeasure = "0.0";
            }
            float fProgress = Float.parseFloat(progressMeasure);
            fProgress = fProgress * 100;
            return (int)(fProgress + 0.5);
        }

    }

    public Map<String, String> initializeDataDictionaryWithString(String strContent){
        // Only the first "=" splits, so a value may hold "=". "key=" maps to "", and so does a line
        // without "=".
        String strContentArray[] =  strContent.split(CRLF);
        Map<String, String> tempDictionary = new HashMap<>();

        for (String str: strContentArray){
            // The split is on an exact "\r\n", so "\n"-only text stays one entry. A duplicate key
            // keeps its last value, and a null strContent throws NullPointerException.
            String strSplitted[] = str.split(EQUAL, 2);

            if(strSplitted != null && strSplitted.length == 1) {
                tempDictionary.put(strSplitted[0], EMPTY);
            }
            else if(strSplitted != null && strSplitted.length == 2) {
                tempDictionary.put(strSplitted[0], strSplitted[1]);
            }
        }
        return tempDictionary;
    }
}
