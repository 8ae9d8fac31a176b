/*
 * Keeps the admin app's small pieces of state (login data, advertisement and category ids, list
 * positions, image paths, price and discount strings) in a single private SharedPreferences file,
 * behind one shared instance. Each setter opens the file from the given Context, writes one key
 * (login writes two) and saves it: the earlier methods use commit, and the price and discount
 * methods from setPrice on use apply. Each getter opens the file again and returns the stored
 * value, or a fixed default when the key is absent. The default differs by method: empty string,
 * null, 0, or the key's own name. Because every method uses the same file, two methods that use
 * the same key string read and write the same value.
 */
package com.zalravio.uddoindiaadmin.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SessionManagerSharedPref {

    /**
     * Name of the one preferences file that every method opens. All keys below share this one
     * namespace, so a key string reused by two methods means one stored value.
     */
    private static final String PREF_NAME = "Phone Demo Admin";
    /**
     * Reassigned at the start of every method and never read before that, so it holds only
     * whatever file handle the last call opened. Instance fields are shared by all callers because
     * the class has a single instance.
     */
    SharedPreferences sharedPreferences;
    /**
     * Context.MODE_PRIVATE makes the file readable and writable only by this app.
     */
    private int PRIVATE_MODE = Context.MODE_PRIVATE;
    /**
     * Overwritten by each setter with a fresh editor. Edits take effect only when commit or apply
     * runs on that editor.
     */
    SharedPreferences.Editor editor;

    /**
     * Private, so outside code can get an object only through getInstance.
     */
    private SessionManagerSharedPref() {

    }

    /**
     * Lazily created shared instance. It stays null until the first getInstance call.
     */
    private static SessionManagerSharedPref instance = null;

    /**
     * The first null test skips locking once the instance exists. The second test, inside the
     * class lock, stops a thread that waited on the lock from creating another instance after a
     * different thread has already made one.
     */
    public static SessionManagerSharedPref getInstance() {
        if (instance == null) {
            synchronized (SessionManagerSharedPref.class) {
                if (instance == null)
                    instance = new SessionManagerSharedPref();
            }
        }
        return instance;
    }

    /**
     * Stored under its own key, apart from the PDF text.
     */
    public void setUpdateSliderId(Context context, String sliderId) {
        // Any Context from the same app returns the same file for this name and mode, so the
        // caller may pass an Activity or the application Context.
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("updatesliderid", sliderId);
        // commit writes synchronously on the calling thread and returns a boolean. That result is
        // ignored here and in the other commit-based setters, so a failed write goes unreported.
        editor.commit();
    }

    public String getUpdateSliderId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Returns an empty string when no slider id has been saved, so callers test for "" rather
        // than null.
        return sharedPreferences.getString("updatesliderid", "");
    }

    // save pdf text
    public void setPdfText(Context context, String pdfText) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("pdftext", pdfText);
        editor.commit();
    }

    // get pdf text
    public String getPdfText(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("pdftext", "");
    }

    // set registration id for notification microkey
    public void setRegiIdForNotificationMicrokey(Context context, String regiid) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regidfornotimicrokey", regiid);
        editor.commit();
    }

    // get registration id for notification microkey
    public String getRegiIdForNotificationMicrokey(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regidfornotimicrokey", "");
    }

    // get and set single image url for advertise details
    public void setAdvSingleImageForAdvDet(Context context, String singleImages) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("imageurlforedittextadvdet", singleImages);
        editor.commit();
    }

    /**
     * Key "imageurlforedittextadvdet" is separate from "imageurlforedittext", read by
     * getImageForUrlEditText. Keys match only as whole strings, so these two values never
     * overwrite each other.
     */
    public String getAdvSingleImageForAdvDet(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("imageurlforedittextadvdet", "");
    }

    // get and set image url for the url edit text
    public void setImageForUrlEditText(Context context, String imageUrl) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("imageurlforedittext", imageUrl);
        editor.commit();
    }

    public String getImageForUrlEditText(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when no URL has been saved.
        return sharedPreferences.getString("imageurlforedittext", "");
    }

    // save advertise status for the approve button
    public void setAdvStatusForApproveButton(Context context, String approved) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("approvbtnadvstatus", approved);
        editor.commit();
    }

    // get advertise status for the approve button
    public String getAdvStatusForApproveButton(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when no status has been saved. The value is stored as a plain string, not a
        // boolean.
        return sharedPreferences.getString("approvbtnadvstatus", "");
    }

    // set advertise id for the approve button
    public void setAdvIdForApproveButton(Context context, String advId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("approvbtnadvid", advId);
        editor.commit();
    }

    public String getAdvIdForApproveButton(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when no approve-button advertisement id has been saved.
        return sharedPreferences.getString("approvbtnadvid", "");
    }

    // save single image path for user profile
    public void setSingleImageForUserProfile(Context context, String imageUrl) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Key "saveadvsingle1435" is distinct from "saveadvsingle", used by setSaveAdvSingleImage.
        // Saving a profile image therefore leaves the saved advertisement image untouched.
        editor.putString("saveadvsingle1435", imageUrl);
        editor.commit();
    }

    // get single image path for user profile
    public String getSingleImageForUserProfile(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("saveadvsingle1435", "");
    }

    // save single advertise image
    public void setSaveAdvSingleImage(Context context, String image) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("saveadvsingle", image);
        editor.commit();
    }

    // get single advertise image
    public String getSaveAdvSingleImage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when no single advertisement image has been saved.
        return sharedPreferences.getString("saveadvsingle", "");
    }

    // multiple image urls save to shared preferences
    public void setImagePaths(Context context, ArrayList<String> paths) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Copying into a HashSet drops duplicates and ordering. For example, a list ["a","b","a"]
        // is stored as the two entries a and b. A null list makes addAll throw
        // NullPointerException before anything is written.
        Set<String> strings = new HashSet<>();
        strings.addAll(paths);
        // Replaces the whole stored set. Paths saved by an earlier call are not merged with the
        // new ones.
        editor.putStringSet("image_paths", strings);
        editor.commit();
    }

    // multiple image urls get from shared preferences
    public ArrayList<String> getImagePaths(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // With no paths saved, or after removeImagePaths, the list is empty.
        Set<String> fetchPaths = sharedPreferences.getStringSet("image_paths", new HashSet<String>());
        // Builds a new list from the set's iteration order. That order need not match the order of
        // the list passed to setImagePaths, and duplicates from the original list do not come
        // back.
        return new ArrayList<String>(fetchPaths);
    }

    // save multiimage for description
    public void setMicrokeyDataForDiscriptionForMultiImage(Context context, String microkeyval) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("mkdatadisMultiimage", microkeyval);
        editor.commit();
    }

    // get multiimage for description
    public String getMicroKeyDataForDiscriptionForMultiImage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when nothing has been saved. This key is separate from "mkdatadis", used by
        // the single-description methods.
        return sharedPreferences.getString("mkdatadisMultiimage", "");
    }

    // remove multiimage paths from shared preferences
    public void removeImagePaths(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Removing the key makes getImagePaths fall back to its default, an empty set. Other keys
        // in the file are not touched.
        editor.remove("image_paths");
        editor.commit();
    }

    // file type of the advertise
    public void setFileType(Context context, String text) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("filetypeadvertise", text);
        editor.commit();
    }

    // file type of the advertise
    public String getFileType(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Unlike the getters above, returns null when no file type has been saved, so a caller
        // comparing with equals must guard against null.
        return sharedPreferences.getString("filetypeadvertise", null);
    }

    /**
     * Stores the index as text under "advimagepreviousindex". A caller that needs a number must
     * parse it.
     */
    public void setImagePrevIndex(Context context, String text) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advimagepreviousindex", text);
        editor.commit();
    }

    public String getImagePrevIndex(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Null when never saved. Parsing the result without a null check fails on first use.
        return sharedPreferences.getString("advimagepreviousindex", null);
    }

    /**
     * Key "advimageownindex" is separate from the previous-index key, so both positions can be
     * kept at once.
     */
    public void setImageOwnIndex(Context context, String text) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advimageownindex", text);
        editor.commit();
    }

    public String getImageOwnIndex(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advimageownindex", null);
    }

    // save image details id
    public void setImageDetailsForId(Context context, String id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Uses the bare key "id". Any other method that writes "id" to this file would share this
        // value.
        editor.putString("id", id);
        editor.commit();
    }

    // get image details id
    public String getImageDetailsForId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("id", null);
    }

    // save image details advertise id
    public void setImageDetailsForadv_id(Context context, String adv_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Key "adv_id" differs from "advId", used by setAdvEditDetailsForId, so the two
        // advertisement ids are stored separately.
        editor.putString("adv_id", adv_id);
        editor.commit();
    }

    // get image details advertise id
    public String getImageDetailsForadv_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("adv_id", null);
    }

    // save image details registration id
    public void setImageDetailsForreg_id(Context context, String reg_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Key "reg_id" is separate from "regId" (login, stored as int) and from
        // "regIdformicrokey".
        editor.putString("reg_id", reg_id);
        editor.commit();
    }

    // get image details registration id
    public String getImageDetailsForreg_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("reg_id", null);
    }

    // save image details category id
    public void setImageDetailsForcategory_id(Context context, String category_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Writes the same "category_id" key as setCategoryId. For example, after
        // setCategoryId(ctx, "7") this method's getter also returns "7", and a write here changes
        // what getCategoryId returns.
        editor.putString("category_id", category_id);
        editor.commit();
    }

    // get image details category id
    public String getImageDetailsForcategory_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Returns null when the shared "category_id" key is absent, while getCategoryId returns
        // the text "category_id" for the same missing key.
        return sharedPreferences.getString("category_id", null);
    }

    /**
     * Writes "advcatnewindex". The four index pairs that follow each use a different key:
     * advcatnewindex, advlistprevindex, advlistnewindex and advlistoldindex.
     */
    public void setCategoryOwnIndex(Context context, String index) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advcatnewindex", index);
        editor.commit();
    }

    public String getCategoryOwnIndex(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advcatnewindex", null);
    }

    /**
     * The key is "advlistprevindex" even though the method names a category. getCategoryPrevIndex
     * reads the same key, so the pair stays consistent.
     */
    public void setCategoryPrevIndex(Context context, String index) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advlistprevindex", index);
        editor.commit();
    }

    public String getCategoryPrevIndex(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advlistprevindex", null);
    }

    /**
     * Key "advlistnewindex", read back by getAdvListOwnIndex. It returns null when unset.
     */
    public void setAdvListOwnIndex(Context context, String index) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advlistnewindex", index);
        editor.commit();
    }

    public String getAdvListOwnIndex(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advlistnewindex", null);
    }

    /**
     * Key "advlistoldindex" is separate from "advlistprevindex", so the list and category previous
     * positions do not collide.
     */
    public void setAdvListPrevIndex(Context context, String index) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advlistoldindex", index);
        editor.commit();
    }

    public String getAdvListPrevIndex(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advlistoldindex", null);
    }

    public void setAdvEditDetailsForId(Context context, String advId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Keys here are case-sensitive, so "advId" and the "advIdNext123" and "advIdPrevious123"
        // keys below are three independent values.
        editor.putString("advId", advId);
        editor.commit();
    }

    public String getAdvEditDetailsForId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advId", null);
    }

    public void setAdvEditDetailsForadvCatId(Context context, String advCatId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advCatId", advCatId);
        editor.commit();
    }

    public String getAdvEditDetailsForadvCatId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Null when no category id has been saved for the edit screen.
        return sharedPreferences.getString("advCatId", null);
    }

    public void setAdvEditDetailsForadvRegiId(Context context, String advRegiId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advRegiId", advRegiId);
        editor.commit();
    }

    public String getAdvEditDetailsForadvRegiId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Null when unset. Key "advRegiId" is separate from the other registration-id keys in this
        // file.
        return sharedPreferences.getString("advRegiId", null);
    }

    public void setInqPositionOnInquButtonClick(Context context, String inqAdvIds) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // The stored key is the same text as the method name.
        editor.putString("setInqPositionOnInquButtonClick", inqAdvIds);
        editor.commit();
    }

    public String getInqPositionOnInquButtonClick(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("setInqPositionOnInquButtonClick", null);
    }

    public void setAdvEditDetailsNextRecordAdvertise_id(Context context, String advIdNext) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Keys for the next record end in "123" and are separate from the previous-record keys, so
        // next and previous ids can be held at the same time.
        editor.putString("advIdNext123", advIdNext);
        editor.commit();
    }

    public String getAdvEditDetailsNextRecordAdvertise_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advIdNext123", null);
    }

    public void setAdvEditDetailsNextRecordReg_id(Context context, String regNext) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regIdNext123", regNext);
        editor.commit();
    }

    public String getAdvEditDetailsNextRecordReg_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Null when no next-record registration id has been saved.
        return sharedPreferences.getString("regIdNext123", null);
    }

    public void setAdvCategoryIdSpecificNext(Context context, String advCatNext) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("categoryIdForNext", advCatNext);
        editor.commit();
    }

    public String getAdvCategoryIdSpecificNext(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Returns an empty string when unset, unlike the next-record id getters above, which
        // return null.
        return sharedPreferences.getString("categoryIdForNext", "");
    }

    public void setAdvEditDetailsPreviousRecordAdvertise_id(Context context, String advIdPrev) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advIdPrevious123", advIdPrev);
        editor.commit();
    }

    /**
     * Null when no previous-record advertisement id has been saved.
     */
    public String getAdvEditDetailsPreviousRecordAdvertise_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advIdPrevious123", null);
    }

    public void setAdvEditDetailsPreviousRecordReg_Id(Context context, String regPrev) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regIdPrev123", regPrev);
        editor.commit();
    }

    /**
     * Reads "regIdPrev123", the key written by setAdvEditDetailsPreviousRecordReg_Id, even though
     * the two method names differ.
     */
    public String getAdvEditDetailsPreviousRecordRegi_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regIdPrev123", null);
    }

    public void setAdvCategoryIdSpecificPrev(Context context, String advCatPrev) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("categoryIdForPrev", advCatPrev);
        editor.commit();
    }

    public String getAdvCategoryIdSpecificPrev(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when no previous category id has been saved.
        return sharedPreferences.getString("categoryIdForPrev", "");
    }

    public void setAdvIdSpecific(Context context, String advIdSpec) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Key "idforfirsttime". This and the next two pairs return an empty string rather than
        // null when unset.
        editor.putString("idforfirsttime", advIdSpec);
        editor.commit();
    }

    public String getAdvIdSpecific(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("idforfirsttime", "");
    }

    public void setAdvRegistrationIdSpecific(Context context, String advRegiIdSpec) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regiidforfirsttime", advRegiIdSpec);
        editor.commit();
    }

    public String getAdvRegistrationIdSpecific(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when no registration id has been saved under "regiidforfirsttime".
        return sharedPreferences.getString("regiidforfirsttime", "");
    }

    public void setAdvCateIdSpecific(Context context, String advCateIdSpec) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("catidforfirsttime", advCateIdSpec);
        editor.commit();
    }

    public String getAdvCateIdSpecific(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when no category id has been saved under "catidforfirsttime".
        return sharedPreferences.getString("catidforfirsttime", "");
    }

    /**
     * Puts both values into one editor and commits once, so the registration id and the user name
     * are saved together.
     */
    public void login(Context context, int regId, String userName) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Stored as an int, unlike the other ids here, which are strings. It must be read with
        // getInt, as getRegId does, because getString on this key throws ClassCastException.
        editor.putInt("regId", regId);
        editor.putString("userName", userName);
        editor.commit();
    }

    /**
     * Removes only "regId". After logout getRegId returns 0, but getUsername still returns the
     * saved name, and every other key stays in place.
     */
    public void logout(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.remove("regId");
        editor.commit();
    }

    public String getRegIdForMicroKey(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Null when unset. Key "regIdformicrokey" is separate from both the int "regId" and
        // "regidfornotimicrokey".
        return sharedPreferences.getString("regIdformicrokey", null);
    }

    public void setRegIdForMicroKey(Context context, String regId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regIdformicrokey", regId);
        editor.commit();
    }

    /**
     * Returns 0 both after logout and before any login, so a stored id of 0 cannot be told apart
     * from no session.
     */
    public int getRegId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getInt("regId", 0);
    }

    public String getUsername(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string before any login. The name is not cleared by logout.
        return sharedPreferences.getString("userName", "");
    }

    public void setCategoryId(Context context, String category_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("category_id", category_id);
        editor.commit();
    }

    public String getCategoryId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // When nothing is saved, returns the literal text "category_id". That text cannot be told
        // apart from a stored value equal to the key name.
        return sharedPreferences.getString("category_id", "category_id");
    }

    public void setCategoryName(Context context, String category_name) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("category_name", category_name);
        editor.commit();
    }

    public String getCategoryName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Missing value comes back as the text "category_name", following the same key-as-default
        // pattern.
        return sharedPreferences.getString("category_name", "category_name");
    }

    public void setSubCategoryName(Context context, String sub_category) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("sub_category_name", sub_category);
        editor.commit();
    }

    public String getSubCategoryName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Default is the text "sub_category_name" when no subcategory has been saved.
        return sharedPreferences.getString("sub_category_name", "sub_category_name");
    }

    public void setAdvName(Context context, String adv_name) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("adv_name", adv_name);
        editor.commit();
    }

    public String getAdvName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when no advertisement name has been saved.
        return sharedPreferences.getString("adv_name", "");
    }

    public void setEditCatName(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("edit_cat_name", name);
        editor.commit();
    }

    public String getEditCatName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Returns the text "edit_cat_name" when unset.
        return sharedPreferences.getString("edit_cat_name", "edit_cat_name");
    }

    public void setEditAdvImageId(Context context, String img_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("edit_adv_img_id", img_id);
        editor.commit();
    }

    public String getEditAdvImageId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when no image id has been saved for editing.
        return sharedPreferences.getString("edit_adv_img_id", "");
    }

    // set advertise user id to shared preferences
    public void setAdvUserId(Context context, String userId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advUserId", userId);
        editor.commit();
    }

    // get advertise user id from shared preferences
    public String getAdvUserId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when no advertisement user id has been saved.
        return sharedPreferences.getString("advUserId", "");
    }

    // save microkey title data
    public void setMicrokeyDataForTitle(Context context, String microkeyval) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("mkdatatitle", microkeyval);
        editor.commit();
    }

    // get microkey title data
    public String getMicroKeyDataForTitle(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string both when never set and after removeMicrokeyDataForTitle.
        return sharedPreferences.getString("mkdatatitle", "");
    }

    // remove microkey title data
    public void removeMicrokeyDataForTitle(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Deletes only the title key. The description keys "mkdatadis" and "mkdatadisMultiimage"
        // stay as they are.
        editor.remove("mkdatatitle");
        editor.commit();
    }

    // save microkey description data
    public void setMicrokeyDataForDiscription(Context context, String microkeyval) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("mkdatadis", microkeyval);
        editor.commit();
    }

    // get microkey description data
    public String getMicroKeyDataForDiscription(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string both when never set and after removeMicrokeyDataForDiscription.
        return sharedPreferences.getString("mkdatadis", "");
    }

    // remove microkey description data
    public void removeMicrokeyDataForDiscription(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Removes only "mkdatadis". The multi-image description under "mkdatadisMultiimage" is
        // kept.
        editor.remove("mkdatadis");
        editor.commit();
    }


    public void setPrice(Context mContext, String value) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("Keyprice", value);
        // apply updates the in-memory values at once and writes to disk in the background without
        // returning a result. A getPrice call right after this already sees the new value.
        editor.apply();
    }

    public String getPrice(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when no price has been saved.
        return sharedPreferences.getString("Keyprice", "");
    }


    public void setPriceUnit(Context mContext, String value) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("KeyPriceUnit", value);
        // Saved with apply, like the other price and discount setters from here to the end.
        editor.apply();
    }

    public String getPriceUnit(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("KeyPriceUnit", "");
    }

    // discount
    public void setDiscount(Context mContext, String value) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("KeyDiscount", value);
        editor.apply();
    }

    public String getDiscount(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // The discount is kept as raw text, so any number parsing is left to the caller.
        return sharedPreferences.getString("KeyDiscount", "");
    }

    public void setFinalPrice(Context mContext, String value) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("KeyFinalPrice", value);
        editor.apply();
    }

    public String getFinalPrice(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when no final price has been saved.
        return sharedPreferences.getString("KeyFinalPrice", "");
    }

    // store discount UPTO value
    public void setDisplayTo(Context mContext, String value) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Key "KeyDiscountTo" is read back by getDispalyTo despite the spelling difference between
        // the two method names.
        editor.putString("KeyDiscountTo", value);
        editor.apply();
    }

    public String getDispalyTo(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when no discount upper value has been saved.
        return sharedPreferences.getString("KeyDiscountTo", "");
    }

    // dealer price save to shared preferences

    public void setDealerPriceFrom(Context mContext, String value) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // The dealer price keys all start with "KeyDealer", so they never overlap the non-dealer
        // price keys above.
        editor.putString("KeyDealerPriceFrom", value);
        editor.apply();
    }

    public String getDealerPriceFrom(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("KeyDealerPriceFrom", "");
    }


    public void setDealerPriceTo(Context mContext, String value) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("KeyDealerPriceTo", value);
        editor.apply();
    }

    public String getDealerPriceTo(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when no dealer upper price has been saved.
        return sharedPreferences.getString("KeyDealerPriceTo", "");
    }

    public void setDealerPriceUnit(Context mContext, String value) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("KeyDealerPriceUnit", value);
        editor.apply();
    }

    public String getDealerPriceUnit(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when no dealer price unit has been saved.
        return sharedPreferences.getString("KeyDealerPriceUnit", "");
    }
    public void setDealerPriceValue(Context mContext, String value) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Key "KeyDealerPriceValue" is separate from the From and To dealer price keys.
        editor.putString("KeyDealerPriceValue", value);
        editor.apply();
    }
    public String getDealerPriceValue(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("KeyDealerPriceValue", "");
    }
    // store discount UPTO value for dealer adv
    public void setDealerDisplayTo(Context mContext, String value) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Key "KeyDealerDiscountTo" is separate from "KeyDiscountTo", so dealer and non-dealer
        // discount limits are kept apart.
        editor.putString("KeyDealerDiscountTo", value);
        editor.apply();
    }

    public String getDealerDisplayTo(Context mContext) {
        sharedPreferences = mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when no dealer discount upper value has been saved.
        return sharedPreferences.getString("KeyDealerDiscountTo", "");
    }

}
