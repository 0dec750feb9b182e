/*
 * Holds shared constants for the network layer and screens: server addresses, paging values,
 * storage bucket names, an event name, string keys starting with PARAM, and integer message codes
 * for music generation outcomes.
 */
package io.evrilio.app.network;

public interface Constant {

    /**
     * The two page addresses below are built by appending paths to HOST_URL, so changing the host
     * moves them too. The two links after those are fixed.
     */
    String HOST_URL = "http://musicapp.example";
    String URL_USER_AGREEMENT = HOST_URL + "/agreement/";
    String URL_JOIN_US = HOST_URL + "/page/web/opportunity.html";
    String URL_APP_FEEDBACK = "http://wendax.com/V3/s/pMsHGh";
    String URL_CREATE_CIRCLE = "http://wendax.com/V3/s/DqDHpz";

    /**
     * Page numbering starts at 0, not 1.
     */
    int API_PAGE_SIZE = 20;
    int API_FIRST_PAGE = 0;

    String BUCKET_PICTURE = "miku-picture";
    String BUCKET_MEDIA = "miku-media";

    String EVENT_CONTRIBUTE_SUCCESS = "contributeSuccess";

    String PARAM_TYPE = "paramType";
    String PARAM_TUNE = "paramTune";
    String PARAM_SINGER = "paramSinger";
    String PARAM_MUSIC_PATH = "paramMusicPath";
    String PARAM_MV_PATH = "paramMVPath";
    /**
     * Several PARAM values differ from their constant names, such as the two sentence keys and
     * PARAM_COVER_KEY. Code must therefore use the constants rather than retyping the strings.
     */
    String PARAM_SENTENCE_LIST = "paremSentenceList";
    String PARAM_SENTENCES = "paremSentences";
    String PARAM_MODIFIED_LYRICS = "paramModifiedLyrics";
    String PARAM_COVER_KEY = "paramCoverPath";
    String PARAM_LOCAL_DRAFT_ID = "localDraftId";
    String PARAM_SORT_MODE = "sortMode";
    String PARAM_STARS = "stars";
    String PARAM_SELECT_MODE = "paramSelectMode";
    String PARAM_DRAFT_ID = "draftId";
    String PARAM_SELECTED_IMAGES = "selectedImages";
    String PARAM_IS_SWITCH_SINGER_FROM_MODIFYVIEW = "isSwitchSingerFromModifyView";
    String PARAM_IS_FOLLOWER = "isFollower";

    String PARAM_USER_ID = "userId";

    String PARAM_TAGS = "tags";
    String PARAM_TAG_ID = "tagId";
    String PARAM_KEY_WORDK = "keyWord";

    String PARAM_EVENT = "event";
    String PARAM_EVENT_ID = "eventId";
    String PARAM_MV ="mv";
    String PARAM_SONG ="song";
    String PARAM_SINGER_ID = "singerId";
    String PARAM_SONG_ID = "songId";

    String PARAM_CIRCLE = "circle";
    String PARAM_CIRCLE_ID = "circleId";

    String PARAM_IS_SELF = "isSelf";

    String PARAM_IS_FROM_DRAFT = "isFromDraft";
    String PARAM_IS_FROM_PUBLISH = "isFromPublish";
    String PARAM_IS_EDIT = "isEdit";

    /**
     * The message codes are all distinct but are not declared in numeric order; 120 comes after
     * 131.
     */
    int MSG_GENERATE_MUSIC_SUCCESS = 100;
    int MSG_GENERATE_MUSIC_FAILED = 110;
    int MSG_GENERATE_MUSIC_VOICE_NOT_READY = 130;
    int MSG_GENERATE_MUSIC_BGM_NOT_READY = 131;
    int MSG_GENERATE_MUSIC_WAIT_FOR_PREPARE = 120;
    int MSG_RELOAD_LYRICS = 140;
    int MSG_GENERATE_MUSIC_INVALID_CHARACTER = 150;
    int MSG_GENERATE_MUSIC_IS_GENRATING = 160;
}
