package com.zalravio.uddoindiaadmin.utils;

/**
 * Shared string constants for server locations, input validation patterns, fonts and server script
 * names.
 */
public class Constants
{
    /**
     * Java system property that holds the server's base address (ending in "/"); the three
     * locations below derive from it.
     */
    public static final String SERVER_PROPERTY = "adminportal.server";
    public static final String SERVER = System.getProperty(SERVER_PROPERTY, "https://adminportal.example/");
    /**
     * Base location; the script names below are relative file names with no host or folder of
     * their own.
     */
    public static final String URL_BASE = SERVER + "appfiles/";
    /**
     * Separate folder location for PDF files; it does not share the base folder above.
     */
    public static final String PDF_LINK = SERVER + "PdfUploadFolder/";
    /**
     * Separate folder location for uploaded images, distinct from both locations above.
     */
    public static final String IMAGE_UPLOAD_URL_LINK = SERVER + "uploads/";
    /**
     * Letters and spaces, at least one character, with one optional trailing dot. Digits, hyphens
     * and apostrophes are rejected. When used with String.matches the whole input must fit, so
     * "Ram K." passes and "O'Neil" fails.
     */
    public static final String NAME = "[a-zA-Z ]+\\.?";
    /**
     * Exactly 10 or 11 digits with no plus sign, spaces or separators. When used with
     * String.matches, "9876543210" passes and "+919876543210" fails because of the plus sign and
     * the extra length.
     */
    public static final String MOBILE_PATTERN = "[0-9]{10,11}";
    /**
     * Exactly four digits. When matched in full, a five-digit or three-digit code fails, so
     * changing the OTP length on the server also requires changing this pattern.
     */
    public static final String OTP_PATTERN = "[0-9]{4}";

    /**
     * Kept as an empty value; nothing should depend on its contents.
     */
    public static final String MODULE = "";
    /**
     * Display name shown as the application title.
     */
    public static final String APP_NAME = "Phone Demo Admin";
    /**
     * Asset-relative font paths under the assets folder. Renaming or moving a font file without
     * updating these paths fails only at run time, when the typeface is created.
     */
    public static final String TEXT_CUSTOMFONT = "fonts/cafe_francoise.otf";
    /**
     * Font used for button text, loaded from the assets folder by this path.
     */
    public static final String BUTTON_CUSTOMFONT = "fonts/Exo-Regular.otf";
    /**
     * Light font used for plain text views. The script-name constants that follow are
     * case-sensitive file names and must match the server files exactly, including their mixed
     * casing, because a server on a case-sensitive file system will not find a file whose name
     * differs only by case.
     */
    public static final String TEXTVIEW_CUSTOMFONT = "fonts/Exo-Light.otf";


    /*for images*/
    public static final String UPDATE_IMAGE = "updateadvimage.php";
   /*delete image*/
    public static final String DELEET_IMAGE = "deleteimage.php";
   /*forgotPassword*/
    public static final String FORGOT_PASSWORD = "forgotpassword.php";
    /*change password request otp*/
    public static final String CHANGE_PASSWORD_OTP_REQUEST = "changepasswordotprequest.php";
    /*change password otp verification*/
    public static final String CHANGE_PASSWORD_OTP_VARIFICATION = "changepasswordotpverification.php";
    /*change password*/
    public static final String CHANGE_PASSWORD = "changepassword.php";
    /*login*/
    public static final String CHECK_USER = "getlogin.php";
    /*admin profile*/
    public static final String GET_ADMIN_PROFILE = "getadminprofile.php";
    /*insert category*/
    public static final String ADD_CATEGORY = "addcategory.php";
    /*update category*/
    public static final String UPDATE_CATEGORY = "updatecategory.php";
    /*update admin profile*/
    public static final String UPDATE_ADMIN = "updateadmin.php";
    /*get all category*/
    public static final String GET_ALL_CATEGORY = "getallParentCategory.php";
    /*get all sub category*/
    public static final String GET_ALL_SUB_CATEGORY = "getallSubcategory.php";
    /*update user right*/
    public static final String UPDATE_USERRIGHT = "updateuserright.php";
    /*get user rights*/
    public static final String GET_USERRIGHTS = "getuserrights.php";
    /*delete category*/
    public static final String DELETE_CATEGORY = "deletecategory.php";
   /*get all category Admin*/
    public static final String GET_ALL_CATEGORY_ADMIN  ="getallSubcategoryForAdmin.php";
    /*hide or unhide category*/
    public static final String HIDE_UNHIDE_CAT  ="updatecathideshowstatus.php";
    /* add the link*/
    public static final String ADD_DYNAMIC_LINK  ="adddynamiclink.php";
    /* delete the link*/
    public static final String DELETE_DYNAMIC_LINK  ="deletedynamiclink.php";
    /*delete the image for dynamic link*/
    public static final String DELETE_DYNAMIC_LINK_IMAGE  ="deletedynamiclinkImage.php";
    /*get all link*/
    public static final String GET_ALLLINK ="getalldynamiclink.php";
    /*link swapping reuquest*/
    public static final String LINK_SWAPPING_REQUEST = "updatedynamiclinklistview.php";
    /*category swapping reuquest*/
    public static final String CATEGORY_SWAPPING_REQUEST = "updatecategorylistview.php";
    /*multiimage swapping reuquest*/
    public static final String MULTIIMAGE_SWAPPING_REQUEST = "updateadvimagelistview.php";
    /*get all category for dropdown*/
    public static final String GET_ALL_CATEGORY_DROUPDOWN ="getallParentCategoryForDropdown.php";
    /*get all sub category for dropdown*/
    public static final String GET_ALL_SUB_CATEGORY_DEOUPDOWN ="getallSubcategoryForDropdown.php";
    /*get city*/
    public static final String GET_CITY ="getcity.php";
    /*add advertise image*/
    public static final String ADD_IMAGE ="addadvimage.php";
    /*send embedded code*/
    public static final String SEND_EMBEDDED_CODE ="addembedvideo.php";
    /*inactive and active user*/
    public static final String GET_ACTIVE_USER ="getactiveuser.php";
    /*delete user*/
    public static final String DELETE_USER ="deleteuser.php";
    /* update Audio*/
    public static final String EDIT_AUDIO = "update_audio.php";
    /* delete the audio*/
    public static final String DELETE_AUDIO = "deleteaudio.php";
    /* send notification To User*/
    public static final String SEND_CUSTOM_NOTIFICATION = "sendadvnotification.php";
    /* send mutiple images for user advertise date update*/
    public static final String SEND_MULTIPLE_IMAGES_USER_ADV_DATE_UPDATE = "addmultiadvimage.php";
    /* reset user display setting*/
    public static final String RESET_USER_SETTING = "reset_user_display_setting.php";
    /* reset_default_setting*/
    public static final String DEFAULT_SETTING = "reset_file.php";
    /* update the designs of website*/
    public static final String UPDATE_USER_SETTING = "update_user_display_setting.php";
    /* view the designs of website*/
    public static final String VIEW_USER_SETTING = "view_website_user_display_setting.php";
    /* update the user choise order list*/
    public static final String UPDATE_RECYCLER_VIEW_ITEMS = "updateUserchoiseorderlist.php";
    /* view the default display setting*/
    public static final String VIEW_DEFULT_SETTING = "view_website_default_display_setting.php";
    /* reset to default display setting*/
    public static final String RESET_DEFAULT_SETTING = "reset_default_display_setting.php";
    /* update default display setting*/
    public static final String UPDATE_DEFULT_SETTING = "update_default_display_setting.php";
    /*add slider*/
    public static final String ADD_SLIDER = "add_slider.php";
    /*view slider*/
    public static final String VIEW_SLIDER = "slider_json.php";
    /*update slider*/
    public static final String UPDATE_SLIDER = "update_slider.php";
    /*delete slider*/
    public static final String DELETE_SLIDER = "delete_slider.php";
    /*get microKey*/
    public static final String GET_MICROKEY = "getmicrokey.php";
    /*get active user advertise count*/
    public static final String ADV_USER_COUNT = "getactiveuseradvcount.php";
    /*get total advertise user*/
    public static final String GET_ADVERTISE_USER = "getadvertiseadmin.php";
    /*get advertise*/
    public static final String GET_ALL_ADVERTISE = "getalladvertise.php";
    /*delete advertise*/
    public static final String  DELETE_ADVERTISE = "deleteadvertise.php";
    /*update advertise*/
    public static final String  UPDATE_ADVERTISE = "updateadvertise.php";
    /*get user profile*/
    public static final String GET_USER_PROFILE = "getuserprofile.php";
    /*post advertise image 2 */
    public static final String POST_BULK_IMAGE_TWO = "bulkuploadadvtwo.php";
    /*advertise list swapping request*/
    public static final String ADRVERTISE_LIST_SWAPPING_REQUEST = "updateadvertiselistview.php";
    /*select post advertise status*/
    public static final String POST_ADV_STATUS_SELECT = "select_post_adv.php";
    /*update post advertise status*/
    public static final String POST_ADV_STATUS_UPDATE = "update_post_adv.php";
    /*approve or reject advertise*/
    public static final String ADV_APPROVE_REJECT = "advapprovedreject.php";
    /*reject all advertise*/
    public static final String REJECT_ALL_LIST = "reject_adv.php";
    /*approve all advertise*/
    public static final String APPROW_ALL_LIST = "approve_adv.php";
    /*OPEN CATEGORIES*/
    public static final String OPEN_CATEGORIES = "user_lock.php";
    /*LOCK_USER_LIST*/
    public static final String LOCK_USER_LIST = "lock_report_json.php";
    /*UPDATE_OPEN_CATEGORY*/
    public static final String UPDATE_OPEN_CATEGORY = "update_lock_json.php";
    /*PDF FILE UPDATE*/
    public static final String PDF_TEXT_UPDATE = "pdf_name_update.php";
    /*SELECT PDF FILE UPDATE*/
    public static final String PDF_SELECTED_TEXT = "pdf_name_select.php";
    /*USER_DETAIL*/
    public static final String USER_DETAIL = "reg_details_lock.php";
    /*DELETE_PDF*/
    public static final String DELETE_PDF_FILE = "deletepdf.php";
    /*CART TEXT UPDATE*/
    public static final String CART_TEXT_UPDATE = "admin_cart_update.php";
    /*SELECT CART TEXT*/
    public static final String CART_SELECTED_TEXT = "admin_cart_select.php";
    /*GET_USER_OWN_MULTIPLE_IMAGES_DETAILS*/
    public static final String GET_USER_OWN_MULTIPLE_IMAGES_DETAILS = "advimagelistview.php";
    /*DELETE_SINGLE_ADV_IMAGE*/
    public static final String DELETE_SINGLE_ADV_IMAGE = "deleteadvertiseimage.php";
    /*DELETE_OWN_ADV_IMAGE_WITH_DETAILS*/
    public static final String DELETE_OWN_ADV_IMAGE_WITH_DETAILS = "deleteadvertiseimgdetails.php";
    /*DELETE_PDF*/
    public static final String DELETE_ADV_PDF_FILE = "delete_adv_pdf.php";
    /*UPDATE_ADVERTISE_SINGLE_IMAGE*/
    public static final String UPDATE_ADVERTISE_SINGLE_IMAGE = "updateadvertiseimage.php";
    /*SELECT_USER_INQUIARY*/
    public static final String SELECT_USER_INQUIARY = "selectuserinquiry.php";
    /*UPDATE_USER_INQUIARY*/
    public static final String UPDATE_USER_INQUIARY = "updateUserinquiry.php";
    /*update new product update notification*/
    public static final String NEWPRODUCT_UPDATE = "notification_status_update.php";
    /*select new product update notification*/
    public static final String NEWPRODUCT_SELECT = "select_notification_status.php";

}
