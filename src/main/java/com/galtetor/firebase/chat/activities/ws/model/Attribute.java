/*
 * Carries the request parameters and response values of the web-service calls as one
 * Jackson-mapped bean, with each annotated field tied to a fixed JSON key that may differ from its
 * Java name. A caller sets only the fields one call needs and lets Jackson write the object, or
 * reads fields back after Jackson has filled it from a response. Null values are left out when
 * written and unrecognised keys are skipped when read, so one class can stand for many differently
 * shaped payloads. Every member is a plain field with a getter and setter pair, with no logic,
 * validation or shared state.
 */
package com.galtetor.firebase.chat.activities.ws.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.URL;
import java.util.ArrayList;

/**
 * Unknown keys are ignored so that a response carrying fields not declared here still parses
 * instead of failing; NON_NULL keeps unset reference fields out of the outgoing JSON, but has no
 * effect on the primitive int fields, which are always present.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Attribute {

    private ArrayList<CommonViewInfo> arrayParams, arrayFiles;
    @JsonProperty("device_id")
    private String device_id;
    @JsonProperty("original_response")
    private String original_response;
    @JsonProperty("bio")
    private String BIO;
    @JsonProperty("signature")
    private String signature;
    @JsonProperty("sub_scribe_plan_name")
    private String sub_scribe_plan_name;
    /**
     * Declared as int, so an absent auto_renewing key leaves 0 and the value is always written
     * even when never set; a reader cannot tell a missing key from an explicit 0.
     */
    @JsonProperty("auto_renewing")
    private int auto_renewing;
    @JsonProperty("price")
    private String price;
    /**
     * Boxed Long unlike the int fields, so it stays null, and is omitted on write, until a
     * purchase_time value is supplied.
     */
    @JsonProperty("purchase_time")
    private Long purchase_time;
    @JsonProperty("purchase_token")
    private String purchase_token;
    @JsonProperty("quater_trend")
    private String quater_trend;
    @JsonProperty("year_trend")
    private String year_trend;
    @JsonProperty("today_trend")
    private String today_trend;
    @JsonProperty("week_trend")
    private String week_trend;
    @JsonProperty("offset")
    private String offset;

    @JsonProperty("comment_id")
    private String comment_id;
    @JsonProperty("self_user_id")
    private String self_user_id;
    @JsonProperty("other_user_id")
    private String other_user_id;
    @JsonProperty("comment_message")
    private String comment_message;
    @JsonProperty("order_id")
    private String order_id;
    @JsonProperty("month_trend")
    private String month_trend;
    @JsonProperty("last_comment_id")
    private String last_comment_id;
    /**
     * Bound to the JSON key profile_image, not profile_picture; the key profile_picture belongs to
     * the URL-typed field further down, so the two values travel under different keys.
     */
    @JsonProperty("profile_image")
    private String profile_picture;

    @JsonProperty("firebase_id")
    private String firebase_id;
    @JsonProperty("last_post_id")
    private String last_post_id;
    @JsonProperty("loading_type")
    private String loading_type;
    /**
     * Primitive like auto_renewing: 0 when the is_private key is missing, and always included on
     * write.
     */
    @JsonProperty("is_private")
    private int is_private;

    @JsonProperty("request_status")
    private String request_status;
    @JsonProperty("post_id")
    private String post_id;
    @JsonProperty("facebook_id")
    private String facebook_id;
    /**
     * The key is serach_txt exactly; Jackson matches keys literally, so a key spelled any other
     * way is treated as unknown and skipped.
     */
    @JsonProperty("serach_txt")
    private String serach_txt;
    /* Request Field Keys */
    @JsonProperty("user_id")
    private String USER_ID;
    /**
     * Password fields are plain Strings written under these keys whenever non-null; nothing in
     * this class hashes or masks them, so whatever is set is what Jackson writes.
     */
    @JsonProperty("oldpassword")
    private String OLD_PASSWORD;
    @JsonProperty("newpassword")
    private String NEW_PASSWORD;
    @JsonProperty("first_name")
    private String FIRSTNAME;
    @JsonProperty("last_name")
    private String LASTNAME;
    /**
     * Like the password fields, these are sent only when set; a request that leaves them null
     * simply has no access_key or secret_key entry.
     */
    @JsonProperty("access_key")
    private String ACCESS_KEY;
    @JsonProperty("secret_key")
    private String SECRET_KEY;
    @JsonProperty("email_id")
    private String EMAIL;
    @JsonProperty("password")
    private String PASSWORD;
    @JsonProperty("device_type")
    private String DEVICE_TYPE;
    @JsonProperty("device_token")
    private String DEVICE_TOKEN;
    /**
     * IS_DELETE and IS_TESTDATA are Strings, not ints, so they are omitted when unset and carry
     * whatever text the caller puts in.
     */
    @JsonProperty("is_delete")
    private String IS_DELETE;
    @JsonProperty("is_testdata")
    private String IS_TESTDATA;

    @JsonProperty("country_code")
    private String COUNTRY_CODE;
    @JsonProperty("phone_number")
    private String PHONE_NUMBER;
    @JsonProperty("web_site")
    private String WEB_SITE;
    /**
     * Typed as java.net.URL, so Jackson converts the profile_picture string into a URL on read; a
     * value that is not a well-formed URL makes parsing of the whole Attribute fail rather than
     * leaving this field null.
     */
    @JsonProperty("profile_picture")
    private URL URL_profile_picture;

    @JsonProperty("tag_name")
    private String tag_name;

    /**
     * Each accessor pair below only reads or assigns its field, with no checks, so null or any
     * string is accepted as given.
     */
    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getOriginal_response() {
        return original_response;
    }

    public String getBIO() {
        return BIO;
    }

    public void setBIO(String BIO) {
        this.BIO = BIO;
    }

    public void setOriginal_response(String original_response) {
        this.original_response = original_response;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSub_scribe_plan_name() {
        return sub_scribe_plan_name;
    }

    public void setSub_scribe_plan_name(String sub_scribe_plan_name) {
        this.sub_scribe_plan_name = sub_scribe_plan_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * May return null, unlike the int getters, because purchase_time is boxed.
     */
    public Long getPurchase_time() {
        return purchase_time;
    }

    public void setPurchase_time(Long purchase_time) {
        this.purchase_time = purchase_time;
    }

    public String getPurchase_token() {
        return purchase_token;
    }

    public void setPurchase_token(String purchase_token) {
        this.purchase_token = purchase_token;
    }

    public int getAuto_renewing() {
        return auto_renewing;
    }

    public void setAuto_renewing(int auto_renewing) {
        this.auto_renewing = auto_renewing;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getMonth_trend() {
        return month_trend;
    }

    public void setMonth_trend(String month_trend) {
        this.month_trend = month_trend;
    }

    public String getRequest_status() {
        return request_status;
    }

    public void setRequest_status(String request_status) {
        this.request_status = request_status;
    }

    public int getIs_private() {
        return is_private;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public String getSerach_txt() {
        return serach_txt;
    }

    public void setSerach_txt(String serach_txt) {
        this.serach_txt = serach_txt;
    }

    public String getToday_trend() {
        return today_trend;
    }

    public void setToday_trend(String today_trend) {
        this.today_trend = today_trend;
    }

    public String getWeek_trend() {
        return week_trend;
    }

    public void setWeek_trend(String week_trend) {
        this.week_trend = week_trend;
    }

    public String getQuater_trend() {
        return quater_trend;
    }

    public void setQuater_trend(String quater_trend) {
        this.quater_trend = quater_trend;
    }

    public String getYear_trend() {
        return year_trend;
    }

    public void setYear_trend(String year_trend) {
        this.year_trend = year_trend;
    }

    public String getOffset() {
        return offset;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getSelf_user_id() {
        return self_user_id;
    }

    public void setSelf_user_id(String self_user_id) {
        this.self_user_id = self_user_id;
    }

    public String getOther_user_id() {
        return other_user_id;
    }

    public void setOther_user_id(String other_user_id) {
        this.other_user_id = other_user_id;
    }

    public String getComment_message() {
        return comment_message;
    }

    public void setComment_message(String comment_message) {
        this.comment_message = comment_message;
    }

    public String getLast_comment_id() {
        return last_comment_id;
    }

    public void setLast_comment_id(String last_comment_id) {
        this.last_comment_id = last_comment_id;
    }

    public String getProfile_picture() {
        return profile_picture;
    }

    public void setProfile_picture(String profile_picture) {
        this.profile_picture = profile_picture;
    }

    public String getFirebase_id() {
        return firebase_id;
    }

    public void setFirebase_id(String firebase_id) {
        this.firebase_id = firebase_id;
    }

    public String getLast_post_id() {
        return last_post_id;
    }

    public void setLast_post_id(String last_post_id) {
        this.last_post_id = last_post_id;
    }

    public String getLoading_type() {
        return loading_type;
    }

    public void setLoading_type(String loading_type) {
        this.loading_type = loading_type;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public String getUSER_ID() {
        return USER_ID;
    }

    public void setUSER_ID(String USER_ID) {
        this.USER_ID = USER_ID;
    }

    public String getOLD_PASSWORD() {
        return OLD_PASSWORD;
    }

    public void setOLD_PASSWORD(String OLD_PASSWORD) {
        this.OLD_PASSWORD = OLD_PASSWORD;
    }

    public String getNEW_PASSWORD() {
        return NEW_PASSWORD;
    }

    public void setNEW_PASSWORD(String NEW_PASSWORD) {
        this.NEW_PASSWORD = NEW_PASSWORD;
    }

    public String getFIRSTNAME() {
        return FIRSTNAME;
    }

    public void setFIRSTNAME(String FIRSTNAME) {
        this.FIRSTNAME = FIRSTNAME;
    }

    public String getLASTNAME() {
        return LASTNAME;
    }

    public void setLASTNAME(String LASTNAME) {
        this.LASTNAME = LASTNAME;
    }

    public String getACCESS_KEY() {
        return ACCESS_KEY;
    }

    public void setACCESS_KEY(String ACCESS_KEY) {
        this.ACCESS_KEY = ACCESS_KEY;
    }

    public String getSECRET_KEY() {
        return SECRET_KEY;
    }

    public void setSECRET_KEY(String SECRET_KEY) {
        this.SECRET_KEY = SECRET_KEY;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public String getDEVICE_TYPE() {
        return DEVICE_TYPE;
    }

    public void setDEVICE_TYPE(String DEVICE_TYPE) {
        this.DEVICE_TYPE = DEVICE_TYPE;
    }

    public String getDEVICE_TOKEN() {
        return DEVICE_TOKEN;
    }

    public void setDEVICE_TOKEN(String DEVICE_TOKEN) {
        this.DEVICE_TOKEN = DEVICE_TOKEN;
    }

    public String getIS_DELETE() {
        return IS_DELETE;
    }

    public void setIS_DELETE(String IS_DELETE) {
        this.IS_DELETE = IS_DELETE;
    }

    public String getIS_TESTDATA() {
        return IS_TESTDATA;
    }

    public void setIS_TESTDATA(String IS_TESTDATA) {
        this.IS_TESTDATA = IS_TESTDATA;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getCOUNTRY_CODE() {
        return COUNTRY_CODE;
    }

    public void setCOUNTRY_CODE(String COUNTRY_CODE) {
        this.COUNTRY_CODE = COUNTRY_CODE;
    }

    public String getPHONE_NUMBER() {
        return PHONE_NUMBER;
    }

    public void setPHONE_NUMBER(String PHONE_NUMBER) {
        this.PHONE_NUMBER = PHONE_NUMBER;
    }

    public String getWEB_SITE() {
        return WEB_SITE;
    }

    public void setWEB_SITE(String WEB_SITE) {
        this.WEB_SITE = WEB_SITE;
    }

    /**
     * Returns the parsed URL object, or null when profile_picture was absent.
     */
    public URL getURL_profile_picture() {
        return URL_profile_picture;
    }

    public void setURL_profile_picture(URL URL_profile_picture) {
        this.URL_profile_picture = URL_profile_picture;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this Attribute's list; null
     * until setArrayParams or Jackson assigns one.
     */
    public ArrayList<CommonViewInfo> getArrayParams() {
        return arrayParams;
    }

    /**
     * Stores the given reference as is; passing null removes the list from the written JSON.
     */
    public void setArrayParams(ArrayList<CommonViewInfo> arrayParams) {
        this.arrayParams = arrayParams;
    }

    /**
     * Same sharing as getArrayParams: the caller gets the live list, or null when none was set.
     */
    public ArrayList<CommonViewInfo> getArrayFiles() {
        return arrayFiles;
    }

    public void setArrayFiles(ArrayList<CommonViewInfo> arrayFiles) {
        this.arrayFiles = arrayFiles;
    }
}
