/*
 * Binds a list of User records into rows and turns each row's buttons into admin actions on that
 * user: delete, activate or block, edit, view details, set display rights, set website display
 * settings and set inquiry options. Each action builds a small JSON body and hands it to
 * BaseAPIService together with the single responseListener. The listener decides which parser
 * handles the reply by reading the static ACTION code, which the request method set just before
 * sending. Several flows keep state in fields between the request and the reply dialog, such as
 * userIdPosition, userID, id and reg_id. After most successful updates the host UserList activity
 * restarts itself so the list reloads.
 */
package com.zalravio.uddoindiaadmin.adaptor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.uddoindiaadmin.R;
import com.zalravio.uddoindiaadmin.apiservice.BaseAPIService;
import com.zalravio.uddoindiaadmin.interfaceclass.ResponseListener;
import com.zalravio.uddoindiaadmin.model.User;
import com.zalravio.uddoindiaadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.uddoindiaadmin.utils.Utils;
import com.zalravio.uddoindiaadmin.view.EditUserCategory;
import com.zalravio.uddoindiaadmin.view.UserList;
import com.zalravio.uddoindiaadmin.view.UserListDetailsActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * The context passed in must be an Activity: the success handlers cast it to Activity to restart
 * the list screen, and they would throw ClassCastException for any other Context.
 */
public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {
    /**
     * Used for every dialog, toast and started activity, and for looking up string resources in
     * the error alerts.
     */
    Context context;
    private List<User> user_list;
    private LayoutInflater mInflater;


    /**
     * Request codes for ACTION. Each request method stores its own code before sending, and
     * responseListener.onSuccess switches on it to choose the parser. The codes 1 to 9 are
     * distinct, and no case matches 0.
     */
    private final int USER_ACTIVE_BLOCK_REQUEST = 1;
    private final int USER_DELETE_REQUEST = 2;
    private final int USER_RIGHTS_REQUEST = 3;
    private final int USER_RIGHTS_UPDATE_REQUEST = 4;
    private final int SEND_USER_INQ_ADMIN_CHOICE = 5;
    private final int GET_USER_INQ_RESPONSE = 6;


    private final int USER_SETTING_REQUEST = 7;
    private final int USER_SETTING_UPDATE = 8;
    private final int USER_SETTING_RESET = 9;

    /**
     * Static, so every UserListAdapter instance shares one value. A reply is parsed according to
     * whichever request set ACTION last, not necessarily the one it answers. Until the first
     * request it is 0, and onSuccess then does nothing.
     */
    private static int ACTION = 0;
    int positionINQ;

    /**
     * Row index captured by requestForUesrDelete and read by userDeleteResponse, which removes
     * that index from user_list when the server answers 200.
     */
    private int userIdPosition = 0;

    /**
     * Values built by the OK handler of customDialog, where 0 means the box was checked (display)
     * and 1 means unchecked (block). They are passed straight to requestForUesrRightsUpdate.
     */
    private int price_ck;
    private int admincontact_ck;
    private int usercontact_ck;
    private int myavd_ck;
    private int addprofile_ck;
    private int display_inq_ck;
    /**
     * Radio buttons of the most recently opened inquiry-option dialog. Each call to
     * adminChoiceInquiaryDialog reassigns them, and the save handler reads them through these
     * fields.
     */
    private RadioButton user;
    private RadioButton admin;
    private RadioButton both;
    /**
     * Working values for the website display-setting dialog. Types are "Admin", "User" or "Both",
     * and statuses are "0" (on) or "1" (off). customSettingDialog seeds them from the server
     * reply, the radio listeners change them, and updateDefultSetting sends them. id and reg_id
     * come from requestForUesrSetting and userSettingResponse and are reused by the update and
     * reset requests.
     */
    String user_inq_type = "", user_con_type = "";
    String user_inq_status = "", user_con_status = "",id="",reg_id="";

    /**
     * Id of the user whose details or website button was pressed last. customDialog's OK handler
     * sends the rights update for this id.
     */
    private String userID = "";
    /**
     * Text of the chosen inquiry radio button and whether one was chosen, set in the save handler
     * of adminChoiceInquiaryDialog.
     */
    private String adminInquiString = "";
    private Boolean isValid = false;
    private SessionManagerSharedPref sharedPref;

    /**
     * Keeps the caller's list reference itself, so removing a row after a delete also changes the
     * list the caller holds. The shared-preference singleton is used later to pass a user id
     * between the options button and getInqResponse.
     */
    public UserListAdapter(Context context, List<User> user_list) {
        this.sharedPref = SessionManagerSharedPref.getInstance();
        this.context = context;
        this.user_list = user_list;

    }

    /**
     * Single callback for every request the adapter sends. onSuccess routes the raw reply by
     * ACTION, and onFailure shows the Retrofit error text in an alert.
     */
    private ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {

            // For example, after requestForUesrRights sets ACTION to 3, a reply lands in
            // userRightsResponse. If another request is sent before that reply arrives, ACTION
            // holds the newer code and the reply goes to that request's parser.
            switch (ACTION) {
                case USER_ACTIVE_BLOCK_REQUEST:
                    userActiveBlockResponse(response);
                    break;
                case USER_DELETE_REQUEST:
                    userDeleteResponse(response);
                    break;
                case USER_RIGHTS_REQUEST:
                    userRightsResponse(response);
                    break;
                case USER_RIGHTS_UPDATE_REQUEST:
                    Log.d("userRightsUpdateResponse", response);
                    userRightsUpdateResponse(response);
                    break;
                case SEND_USER_INQ_ADMIN_CHOICE:
                    adminChoiceOfUserInqUpdated(response);
                    break;
                case GET_USER_INQ_RESPONSE:
                    getInqResponse(response);
                    break;
                case USER_SETTING_REQUEST:
                    userSettingResponse(response);
                    break;
                case USER_SETTING_UPDATE:
                    userSettingUpdateResponse(response);
                    break;

                  // The reset reply is not parsed: any successful reply shows the toast and
                  // reloads the list. It uses the same restart sequence as the other update
                  // handlers.
                  case USER_SETTING_RESET:
                    Toast.makeText(context, "User Website Display Setting Reset Successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, UserList.class);
                    // A new UserList is started, the transition animation is suppressed with (0,
                    // 0) and the current activity is finished, so the list appears to refresh in
                    // place.
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                    ((Activity) context).finish();
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // The alert text is the RetrofitError's string form, joined with an empty string to
            // build the message.
            Utils.displayAlertDialog(context, "Error", error + "", "OK", false, "", null);
        }
    };

    /**
     * Parses a delete reply. The reply is expected to be {"data": {"code": ..., "msg": ...}}. Code
     * 200 removes the row locally. Every other code, including 201, 202 and 500, shows the
     * server's msg in an error alert. If "data" is absent, optJSONObject returns null, the
     * following call throws, and the catch shows the generic alert instead.
     */
    private void userDeleteResponse(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // optInt returns 0 when "code" is missing or not numeric, so such a reply falls to the
            // default branch and shows msg, which optString returns as "" when absent.
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    // Removes by the index stored when the delete was confirmed.
                    // notifyDataSetChanged then rebinds every row, so the running numbers, for
                    // example "3." becoming "2.", and the positions captured in click listeners
                    // match the shortened list.
                    user_list.remove(userIdPosition);
                    notifyDataSetChanged();
                    break;
                case 500:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 201:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception ex) {
            // Reached on malformed JSON or a missing "data" object. The user sees only the generic
            // unable-to-process message, not the exception.
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Parses an activate/block reply. On 200 the list screen restarts so each row's status and
     * button colours are read again from fresh data. Any other code shows msg.
     */
    private void userActiveBlockResponse(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    Intent intent = new Intent(context, UserList.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                    ((Activity) context).finish();
                    break;
                case 500:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 201:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception ex) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }
    /**
     * Parses the website display-setting reply and opens the setting dialog with the values found.
     * Missing keys inside a setting entry make getString throw, which ends in the generic alert
     * and no dialog.
     */
    private void userSettingResponse(String responseString) {

        Log.e("usersettingResponse: ", responseString.toString());
        String inq_type, con_type, inq_status, con_status;
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray settingsArray = jsonObject.optJSONObject("data").getJSONArray("user_settings");
                    // Defaults used when "user_settings" is an empty array: both types "Admin" and
                    // both statuses "0", so the dialog opens with both sections on and sent to
                    // admin.
                    inq_type = "Admin";
                    con_type = "Admin";
                    inq_status = "0";
                    con_status = "0";
                    // Each entry overwrites the previous one, so only the last entry's values
                    // reach the dialog. For two entries, the second entry's inquiry_type, ids and
                    // statuses are used. id and reg_id are written into the fields that the later
                    // update and reset requests read.
                    for (int i = 0; i < settingsArray.length(); i++) {
                        JSONObject setting = settingsArray.getJSONObject(i);
                        inq_type = setting.getString("inquiry_type");
                        con_type = setting.getString("contact_type");
                        con_status = setting.getString("contact_setting");
                        inq_status = setting.getString("inquiry_setting");
                        id = setting.getString("user_set_id");
                        reg_id = setting.getString("reg_id");
                    }

                    // Opens the dialog only after the loop, so the dialog and the fields it seeds
                    // reflect the final entry or the defaults.
                    customSettingDialog(inq_type,con_type,inq_status,con_status);

                    break;
                case 500:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 201:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception ex) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Parses the user-rights reply into six integer flags and opens the rights dialog. Here 0
     * means display and any other value means block, matching what customDialog expects.
     */
    private void userRightsResponse(String responseString) {
        Log.e("userRightsResponse: ", responseString.toString());

        int price=0,admincontact=0,contact=0,myavd=0,addpro=0,displayinq=0;

        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray rightsArray = jsonObject.optJSONObject("data").getJSONArray("UserRights");
                    Log.d("JSON Array lengh", String.valueOf(rightsArray.length()));

                    // Zero means "display", so an empty "UserRights" array opens the dialog with
                    // all six boxes checked.
                    price=0;
                    admincontact=0;
                    contact=0;
                    myavd=0;
                    addpro=0;
                    displayinq=0;


                    // Last entry wins, as in the settings parser. getInt throws if a key is
                    // missing or not numeric, which skips the dialog and shows the generic alert.
                    for (int i = 0; i < rightsArray.length(); i++) {

                        JSONObject rights = rightsArray.getJSONObject(i);
                        price = rights.getInt("user_right_price");
                        admincontact = rights.getInt("displayAdminContact");
                        contact=rights.getInt("display_user_contact");
                        myavd=rights.getInt("display_my_advertise");
                        addpro=rights.getInt("display_add_update_profile");
                        displayinq=rights.getInt("display_inquiry");

                    }
                    customDialog(price,admincontact,contact,myavd,addpro,displayinq);
                    break;
                case 500:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 201:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception ex) {
            Log.d("expation", String.valueOf(ex));

            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Handles the rights-update reply. On 200 it toasts and restarts the list screen. Otherwise it
     * shows the server's msg.
     */
    private void userRightsUpdateResponse(String responseString) {
        Log.d("userRightsUpdateResponse", responseString);
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    Toast.makeText(context, "User Rights Updated", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, UserList.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                    ((Activity) context).finish();
                    break;
                case 500:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 201:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception ex) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }
    /**
     * Handles the website-setting update reply. On 200 it toasts and restarts the list screen.
     * Other codes show the server's msg.
     */
    private void userSettingUpdateResponse(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    Toast.makeText(context, "User Website Display Setting Updated Successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, UserList.class);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                    ((Activity) context).finish();
                    break;
                case 500:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 201:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception ex) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Handles the inquiry-option update reply. Unlike the other update handlers, a 200 only toasts
     * and does not restart the list, because nothing shown in the row depends on the inquiry
     * option.
     */
    private void adminChoiceOfUserInqUpdated(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    Toast.makeText(context, "Inquiry Options updated.", Toast.LENGTH_SHORT).show();
                    break;
                case 500:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 201:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception ex) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Parses the current inquiry option and opens the inquiry-option dialog for it.
     */
    private void getInqResponse(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("inquiry_type");

                    // One dialog is opened per array entry. An empty array opens none, and two
                    // entries stack two dialogs, whose buttons share the user/admin/both fields of
                    // the second.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject inquiryObject = jsonArray.getJSONObject(i);
                        // The user id is read back from shared preferences, where the options
                        // button stored it before sending the request, rather than taken from the
                        // reply.
                        adminChoiceInquiaryDialog(sharedPref.getInqPositionOnInquButtonClick(context), inquiryObject.getString("inquiry_type"));
                    }
                    break;
                case 500:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 201:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception ex) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }


    /**
     * Remembers the row index before sending so userDeleteResponse can remove the matching row.
     * The body is {"regId": userId}. A JSONException from put ends in an alert showing the
     * exception text.
     */
    private void requestForUesrDelete(int position, String userId) {
        try {

            this.userIdPosition = position;
            // Must be set before the service is constructed, otherwise the reply would be routed
            // by a stale code.
            ACTION = USER_DELETE_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", userId);
            new BaseAPIService(context, "", "deleteuser.php", jsonObject.toString(), responseListener, true);
        } catch (Exception ex) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), ex + "", context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sends {"regId", "userStatus"} where status "0" activates and "1" blocks, matching the values
     * the row binding compares user_status against.
     */
    private void requestForUesrActiveBlock(String userId, String status) {
        try {

            ACTION = USER_ACTIVE_BLOCK_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", userId);
            jsonObject.put("userStatus", status);
            new BaseAPIService(context, "", "useractiveblock.php", jsonObject.toString(), responseListener, true);
        } catch (Exception ex) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), ex + "", context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Requests the website display settings for one user. The reply is handled by
     * userSettingResponse.
     */
    private void requestForUesrSetting(String regId) {
        try {

            ACTION = USER_SETTING_REQUEST;
            // The setting ids are this user's own, even if the reply carries no setting.
            id = "";
            reg_id = regId;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reg_id", regId);
            Log.e("requestForUesrSetting: ", jsonObject.toString());
            new BaseAPIService(context, "", "view_website_user_display_setting.php", jsonObject.toString(), responseListener, true);
        } catch (Exception ex) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), ex + "", context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Requests the six display-right flags for one user. The reply opens customDialog through
     * userRightsResponse.
     */
    private void requestForUesrRights(String userId) {
        try {

            ACTION = USER_RIGHTS_REQUEST;
            JSONObject jsonObject = new JSONObject();
            Log.d("JSon User Id", userId);
            jsonObject.put("regId", userId);
            new BaseAPIService(context, "", "getuserrights.php", jsonObject.toString(), responseListener, true);
        } catch (Exception ex) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), ex + "", context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sends all six flags together, each 0 (display) or 1 (block), under key names that differ
     * from the ones the rights reply uses.
     */
    private void requestForUesrRightsUpdate(String userId, int price, int admincontact, int contact, int myavd, int addpro, int displayInq) {
        try {

            ACTION = USER_RIGHTS_UPDATE_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("regId", userId);
            jsonObject.put("price", price);
            jsonObject.put("displayAdminContact", admincontact);
            jsonObject.put("displayUserContact", contact);
            jsonObject.put("displayMyAdvertise", myavd);
            jsonObject.put("displayAddUpdateProfile", addpro);
            jsonObject.put("displayInquiry", displayInq);

            Log.d("jsonUserUpdate", jsonObject.toString());

            new BaseAPIService(context, "", "updateuserright.php", jsonObject.toString(), responseListener, true);
        } catch (Exception ex) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), ex + "", context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Confirmation before deleting the row at pos. Only YES sends the request. NO and dismissing
     * the dialog send nothing.
     */
    public void saveDialogDelete(final int pos, final String userId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirmation Message");
        builder.setMessage("Are you sure you want to Delete?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requestForUesrDelete(pos, userId);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Shows the inquiry-option dialog preselected from the server's value. Save sends the chosen
     * button's label for regId. The dialog closes only when some option is selected; otherwise a
     * toast asks for a choice and the dialog stays open.
     */
    public void adminChoiceInquiaryDialog(final String regId, String inquiryType) {
        final Dialog customDialog = new Dialog(context);
        customDialog.setContentView(R.layout.dialog_admin_choice);
        // Stored in fields rather than locals, so the save listener reads whichever dialog last
        // assigned them.
        user = (RadioButton) customDialog.findViewById(R.id.radBtnUserInquiaryOptions);
        admin = (RadioButton) customDialog.findViewById(R.id.radBtnAdminInquiaryOptions);
        both = (RadioButton) customDialog.findViewById(R.id.radBtnBothInquiaryOptions);

        customDialog.show();

        Button cancelButton = (Button) customDialog.findViewById(R.id.btnCancelDialogAdminInquiary);
        Button saveButton = (Button) customDialog.findViewById(R.id.btnSaveDialogAdminInquiary);

        // Matching is by substring and in this order, so a value containing both "User" and
        // "Admin" checks the user button. A value containing none of the three words leaves all
        // buttons unchecked, and Save then only shows the toast.
        if (inquiryType != null) {
            if (inquiryType.contains("User")) {
                user.setChecked(true);
            } else if (inquiryType.contains("Admin")) {
                admin.setChecked(true);
            } else if (inquiryType.contains("Both")) {
                both.setChecked(true);
            }
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value sent is the radio button's displayed label, not a fixed code, so
                // changing the label text in the layout changes what the server receives.
                if (admin.isChecked()) {
                    adminInquiString = admin.getText().toString();
                    isValid = true;
                } else if (user.isChecked()) {
                    adminInquiString = user.getText().toString();
                    isValid = true;
                } else if (both.isChecked()) {
                    adminInquiString = both.getText().toString();
                    isValid = true;
                } else {
                    isValid = false;
                    Toast.makeText(context, "Select any one option..!!", Toast.LENGTH_SHORT).show();
                }

                if (isValid) {
                    requestForAdminInqOptionsUpdate(regId, adminInquiString);
                    // Cancelled only after a valid choice, so an invalid save keeps the dialog
                    // open for another try.
                    customDialog.cancel();
                }

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.cancel();
            }
        });
    }

    /**
     * Fetches the user's current inquiry option. getInqResponse turns the reply into
     * adminChoiceInquiaryDialog calls.
     */
    private void requestForSelectInqOptions(String regId) {
        try {

            ACTION = GET_USER_INQ_RESPONSE;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reg_id", regId);
            new BaseAPIService(context, "", "selectuserinquiry.php", jsonObject.toString(), responseListener, true);
        } catch (Exception ex) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), ex + "", context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Sends {"reg_id", "inquiry"} with the label chosen in the dialog. The reply goes to
     * adminChoiceOfUserInqUpdated.
     */
    private void requestForAdminInqOptionsUpdate(String regId, String inquiry) {
        try {

            ACTION = SEND_USER_INQ_ADMIN_CHOICE;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reg_id", regId);
            jsonObject.put("inquiry", inquiry);
            new BaseAPIService(context, "", "updateUserinquiry.php", jsonObject.toString(), responseListener, true);
        } catch (Exception ex) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), ex + "", context.getString(R.string.ok), false, "", null);
        }
    }


    /**
     * Shows six checkboxes for the display rights. A flag of 0 starts checked and any other value
     * starts unchecked; for example 0 and 1 give one checked and one unchecked box. OK converts
     * them back to 0/1 and sends the update for the userID field; Cancel sends nothing.
     */
    public void customDialog(final int _price, final int _admincontact, final int _contact, final int _myavd, final int _addpro, final int _diaplayinq) {
        {
            Log.d("price:", String.valueOf( _price));
            Log.d("_todayprice:", String.valueOf( _admincontact));
            Log.d("_contact:", String.valueOf( _contact));
            Log.d("_myavd:", String.valueOf( _myavd));
            Log.d("_addpro:", String.valueOf( _addpro));
            Log.d("displayinq:", String.valueOf( _diaplayinq));
        }

        // The dialog is shown before its views are looked up. Lookups still work on the attached
        // content view, and the boxes are set before the user can touch them.
        final Dialog customDialog = new Dialog(context);
        customDialog.setContentView(R.layout.custom_dialog_display_details);
        customDialog.show();

        final CheckBox priceCheck = (CheckBox) customDialog.
                findViewById(R.id.priceCheck);
        final CheckBox adminContactCheck = (CheckBox) customDialog.
                findViewById(R.id.adminContactCheck);
        final CheckBox userContactCheck = (CheckBox) customDialog.
                findViewById(R.id.userContactCheck);
        final CheckBox myAdvertiseCheck = (CheckBox) customDialog.
                findViewById(R.id.myadvertiesCheck);
        final CheckBox addupdateprofileCheck = (CheckBox) customDialog.
                findViewById(R.id.addupdateprofileCheck);
        final CheckBox displayInquiaryChceckBox = (CheckBox) customDialog.
                findViewById(R.id.displayInquiaryChceckBox);


        // Only exactly 0 counts as display. A flag of 2 from the server starts unchecked and is
        // sent back as 1 unless the admin checks it.
        if (_price == 0)
        {
            priceCheck.setChecked(true);
        }
        else{
            priceCheck.setChecked(false);
        }
        if (_admincontact == 0){
            adminContactCheck.setChecked(true);
        }
        else{
            adminContactCheck.setChecked(false);
        }
        if (_contact==0)
        {
            userContactCheck.setChecked(true);
        }
        else{
            userContactCheck.setChecked(false);
        }

        if (_myavd==0)
        {
            myAdvertiseCheck.setChecked(true);
        }
        else{
            myAdvertiseCheck.setChecked(false);
        }
        if (_addpro==0)
        {
            addupdateprofileCheck.setChecked(true);
        }
        else{
            addupdateprofileCheck.setChecked(false);
        }
        if (_diaplayinq==0)
        {
            displayInquiaryChceckBox.setChecked(true);
        }
        else{
            displayInquiaryChceckBox.setChecked(false);
        }



        Log.d("price++", String.valueOf( _price));
        Button okDialog = (Button) customDialog.findViewById(R.id.okCkeckBTN);
        Button cnclDialog = (Button) customDialog.findViewById(R.id.cancelCkeckBTN);
        cnclDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.cancel();
            }
        });
        // Reads the boxes only at click time, so every toggle made while the dialog was open is
        // included.
        okDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceCheck.isChecked())
                {
                    price_ck=0; //Display
                }
                else{
                    price_ck=1; //Block
                }
                if (adminContactCheck.isChecked())
                {
                    admincontact_ck=0; //Display
                }
                else{
                    admincontact_ck=1; //Block
                }
                if (userContactCheck.isChecked())
                {
                    usercontact_ck=0; //Display
                }
                else{
                    usercontact_ck=1; //Block
                }
                if (myAdvertiseCheck.isChecked())
                {
                    myavd_ck=0; //Display
                }
                else{
                    myavd_ck=1; //Block
                }
                if (addupdateprofileCheck.isChecked())
                {
                    addprofile_ck=0; //Display
                }
                else{
                    addprofile_ck=1; //Block
                }
                if(displayInquiaryChceckBox.isChecked())
                {
                    display_inq_ck=0;
                }
                else{
                    display_inq_ck=1;
                }

                // userID was set by the details button of the row that opened this dialog. If
                // another row's details or website button is pressed before OK, the update goes to
                // that newer id.
                requestForUesrRightsUpdate(userID, price_ck, admincontact_ck, usercontact_ck, myavd_ck, addprofile_ck, display_inq_ck);

                customDialog.cancel();
            }
        });
        Log.d("price before++", String.valueOf( _price));
    }

    /**
     * Shows the website display-setting dialog for the user loaded by userSettingResponse. The
     * on/off and recipient radios are seeded from the server values and mirrored into the user_*
     * fields. Save sends those fields. Reset asks for confirmation and then restores the defaults.
     * The mobile-app part of the shared layout is hidden.
     */
    public void customSettingDialog(String inquery_t, String contact_t, String inq_status, String cont_status) {
        final Dialog customDialog = new Dialog(context);
        customDialog.setContentView(R.layout.activity_displaysetting);
        customDialog.show();

        Button save = (Button) customDialog.findViewById(R.id.saveBTN);
        Button cancel = (Button) customDialog.findViewById(R.id.cancelBTN);
        Button reset = (Button) customDialog.findViewById(R.id.resetBTN);
        final LinearLayout inq_view = (LinearLayout) customDialog.findViewById(R.id.inquerydetail);
        final LinearLayout con_view = (LinearLayout) customDialog.findViewById(R.id.contectdetail);
        final RadioGroup inqlayout = customDialog.findViewById(R.id.radioBtnvisible);
        final RadioGroup constlayout = customDialog.findViewById(R.id.contectdisplay);
        final RadioGroup inqtype = customDialog.findViewById(R.id.inquryvisible);
        final RadioGroup contype = customDialog.findViewById(R.id.contectvisible);
        // The layout is shared with mobile settings: here the website title and divider are shown
        // and the mobile section and its title are hidden.
        TextView website = customDialog.findViewById(R.id.websiteTL);
        website.setVisibility(View.VISIBLE);
        final View div = customDialog.findViewById(R.id.divsetting);
        final LinearLayout mob_ll = (LinearLayout) customDialog.findViewById(R.id.mobAppSettings);
        final TextView mob_tv = (TextView) customDialog.findViewById(R.id.mobileTL);
        mob_ll.setVisibility(View.GONE);
        mob_tv.setVisibility(View.GONE);
        div.setVisibility(View.VISIBLE);

        // Status "0" means on: the detail section is shown and "visible" is checked. Any other
        // value, not only "1", is treated as off and stored as "1".
        if (inq_status.equalsIgnoreCase("0")) {
            inq_view.setVisibility(View.VISIBLE);
            ((RadioButton) customDialog.findViewById(R.id.visible)).setChecked(true);
            user_inq_status = "0";
        } else {
            inq_view.setVisibility(View.GONE);
            ((RadioButton) customDialog.findViewById(R.id.invisble)).setChecked(true);
            user_inq_status = "1";
        }

        if (cont_status.equalsIgnoreCase("0")) {
            con_view.setVisibility(View.VISIBLE);
            ((RadioButton) customDialog.findViewById(R.id.con_visible)).setChecked(true);
            user_con_status = "0";
        } else {
            ((RadioButton) customDialog.findViewById(R.id.con_invisble)).setChecked(true);
            con_view.setVisibility(View.GONE);
            user_con_status = "1";
        }

        // Comparison ignores case, and anything other than "Admin" or "User", including an empty
        // string, falls to "Both".
        if (inquery_t.equalsIgnoreCase("Admin")) {
            ((RadioButton) customDialog.findViewById(R.id.inq_admin)).setChecked(true);
            user_inq_type = "Admin";
        } else if (inquery_t.equalsIgnoreCase("User")) {
            ((RadioButton) customDialog.findViewById(R.id.inq_user)).setChecked(true);
            user_inq_type = "User";
        } else {
            ((RadioButton) customDialog.findViewById(R.id.inq_both)).setChecked(true);
            user_inq_type = "Both";
        }

        if (contact_t.equalsIgnoreCase("Admin")) {
            ((RadioButton) customDialog.findViewById(R.id.con_admin)).setChecked(true);
            user_con_type = "Admin";
        } else if (contact_t.equalsIgnoreCase("User")) {
            ((RadioButton) customDialog.findViewById(R.id.con_user)).setChecked(true);
            user_con_type = "User";
        } else {
            ((RadioButton) customDialog.findViewById(R.id.con_both)).setChecked(true);
            user_con_type = "Both";
        }

        // Changes are recognised by the checked button's label text. A label containing "On" shows
        // the section and stores "0"; one containing "Off" hides it and stores "1". A label with
        // neither leaves the state unchanged.
        inqlayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton radioButton = (RadioButton) customDialog.findViewById(checkedId);
                if (radioButton.getText().toString().contains("On")) {
                    inq_view.setVisibility(View.VISIBLE);
                    user_inq_status = "0";
                }
                if (radioButton.getText().toString().contains("Off")) {
                    inq_view.setVisibility(View.GONE);
                    user_inq_status = "1";
                }
            }
        });

        constlayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                RadioButton radioButton = (RadioButton) customDialog.findViewById(checkedId);
                if (radioButton.getText().toString().contains("On")) {
                    con_view.setVisibility(View.VISIBLE);
                    user_con_status = "0";
                }
                if (radioButton.getText().toString().contains("Off")) {
                    con_view.setVisibility(View.GONE);
                    user_con_status = "1";
                }
            }
        });

        // The recipient groups are null-checked because the layout is shared. Without a group the
        // seeded type is kept and sent unchanged.
        if (inqtype != null) {
            inqtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    RadioButton radioButton = (RadioButton) customDialog.findViewById(checkedId);

                    // Full phrases are matched here, so a label must contain one of these three
                    // exact phrases for the type to change.
                    if (radioButton.getText().toString().contains("Send Email to Only Admin")) {
                        user_inq_type = "Admin";
                    }
                    if (radioButton.getText().toString().contains("Send Email to Only User")) {
                        user_inq_type = "User";
                    }
                    if (radioButton.getText().toString().contains("Send Email to Both")) {
                        user_inq_type = "Both";
                    }
                }
            });
        }

        if (contype != null) {
            contype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    RadioButton radioButton = (RadioButton) customDialog.findViewById(checkedId);
                    // Shorter phrases are matched for contact. A label containing both "Only User"
                    // and "Both" would end as "Both", because that check runs last.
                    if (radioButton.getText().toString().contains("Only Admin")) {
                        user_con_type = "Admin";
                    }
                    if (radioButton.getText().toString().contains("Only User")) {
                        user_con_type = "User";
                    }
                    if (radioButton.getText().toString().contains("Both")) {
                        user_con_type = "Both";
                    }
                }
            });

        }
        // Sends the current field values and closes the dialog right away. The reply restarts the
        // list on 200.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDefultSetting();
                customDialog.cancel();
            }
        });

        // The settings dialog closes as soon as the confirmation appears, so choosing NO does not
        // return to it. YES sends the reset for reg_id, which the fields still hold.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Confirmation Message");
                builder.setMessage("Are you sure you want to apply default settings to this user?");

                builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        requestForUesrSettingReset();
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
                customDialog.cancel();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.cancel();
            }
        });
    }

    /**
     * Overload with no arguments: a confirmation that resets the current reg_id's display settings
     * on YES, the same reset the settings dialog offers.
     */
    public void saveDialogDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Confirmation Message");
        builder.setMessage("Are you sure you want to Reset Default Setting?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requestForUesrSettingReset();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sends the edited website settings. user_set_id is the id from the last settings reply, empty
     * if that reply had no entry, and reg_id is the loaded user.
     */
    public void updateDefultSetting() {
        try {

            ACTION = USER_SETTING_UPDATE;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_set_id", id);
            jsonObject.put("inquiry_setting", user_inq_status);
            jsonObject.put("contact_setting", user_con_status);
            jsonObject.put("inquiry_type", user_inq_type);
            jsonObject.put("contact_type", user_con_type);
            jsonObject.put("reg_id", reg_id);
            Log.e("updateDefultSetting: ", jsonObject.toString());
            new BaseAPIService(context, "", "update_user_display_setting.php", jsonObject.toString(), responseListener, true);
        } catch (Exception ex) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    /**
     * Asks the server to restore default display settings for reg_id. Any successful reply is
     * handled inline in onSuccess.
     */
    public void requestForUesrSettingReset() {
        try {

            ACTION = USER_SETTING_RESET;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("reg_id", reg_id);
            Log.e("updateDefultSetting: ", jsonObject.toString());
            new BaseAPIService(context, "", "reset_user_display_setting.php", jsonObject.toString(), responseListener, true);
        } catch (Exception ex) {
            Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
        }
    }

    @Override
    public UserListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_list_row, parent, false);
        return new UserListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final UserListAdapter.ViewHolder holder, final int position) {
        // Shows a 1-based running number: row position 0 is shown as "1.".
        holder.user_index.setText((position + 1) + ".");
        holder.user_contact.setText("Contact No : " + user_list.get(position).getUserContact());

        holder.user_name.setText(user_list.get(position).getName());
        holder.user_adv_count.setText("Total Posted Advertise : " + user_list.get(position).getUserAdvCount());
        holder.user_date.setText("Registration Date : " + user_list.get(position).getUserDate());
        holder.user_id.setText(user_list.get(position).getUserId());
        holder.user_status.setText(user_list.get(position).getStatus());

        Log.d("userCount", user_list.get(position).getName());

        // Stores the row's user id in shared preferences and reads it back for the request.
        // getInqResponse reads the same preference to know which user the dialog is for.
        holder.btnOptionsPopUpUserList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("USERLIST", user_list.get(position).getUserId());
                sharedPref.setInqPositionOnInquButtonClick(context, user_list.get(position).getUserId());
                requestForSelectInqOptions(sharedPref.getInqPositionOnInquButtonClick(context));
            }
        });

        // Highlights the button matching the current status: "0" fills Active and outlines Block,
        // and "1" does the reverse. Any other status leaves both buttons as they were.
        if (holder.user_status.getText().toString().equals("0")) {
            holder.activeBTN.setBackgroundColor(Color.parseColor("#48d29f"));
            holder.activeBTN.setTextColor(Color.parseColor("#ffffff"));

            holder.blockBTN.setBackgroundResource(R.drawable.btn_shape);
            holder.blockBTN.setTextColor(Color.parseColor("#48d29f"));
        } else if (holder.user_status.getText().toString().equals("1")) {
            holder.activeBTN.setBackgroundResource(R.drawable.btn_shape);
            holder.activeBTN.setTextColor(Color.parseColor("#48d29f"));

            holder.blockBTN.setBackgroundColor(Color.parseColor("#48d29f"));
            holder.blockBTN.setTextColor(Color.parseColor("#ffffff"));

        }



        // The id is read from the row's hidden id view, and position is the bind-time index that
        // userDeleteResponse will remove.
        holder.deleteIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                saveDialogDelete(position, holder.user_id.getText().toString());
            }
        });

        // Opens the category editor for the user id shown in this row.
        holder.editIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditUserCategory.class);
                intent.putExtra("userid", holder.user_id.getText().toString());
                context.startActivity(intent);
            }
        });

        // Recolours immediately, before the server answers. On 200 the list reloads from the
        // server, and on failure the colours stay as clicked.
        holder.activeBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.activeBTN.setBackgroundColor(Color.parseColor("#48d29f"));
                holder.activeBTN.setTextColor(Color.parseColor("#ffffff"));

                holder.blockBTN.setBackgroundResource(R.drawable.btn_shape);
                holder.blockBTN.setTextColor(Color.parseColor("#48d29f"));

                requestForUesrActiveBlock(holder.user_id.getText().toString(), "0");
            }
        });

        // Mirror of the Active button: highlights Block at once and sends status "1".
        holder.blockBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.activeBTN.setBackgroundResource(R.drawable.btn_shape);
                holder.activeBTN.setTextColor(Color.parseColor("#48d29f"));

                holder.blockBTN.setBackgroundColor(Color.parseColor("#48d29f"));
                holder.blockBTN.setTextColor(Color.parseColor("#ffffff"));

                requestForUesrActiveBlock(holder.user_id.getText().toString(), "1");
            }
        });

        // Stores the id for customDialog's OK handler, then fetches the rights. The dialog only
        // opens when the reply arrives.
        holder.detailsBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("USERID::", holder.user_id.getText().toString());
                userID = holder.user_id.getText().toString();
                requestForUesrRights(holder.user_id.getText().toString());
            }
        });
        // Records userID like the details button, but the website flow itself uses reg_id set in
        // requestForUesrSetting.
        holder.websitBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.d("USERIDWeb::", holder.user_id.getText().toString());
                userID = holder.user_id.getText().toString();
                requestForUesrSetting(holder.user_id.getText().toString());
            }
        });

        // Copies every profile field of the bound User into extras for the details screen. The
        // keys here must match the ones UserListDetailsActivity reads.
        holder.imgOnDetilas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserListDetailsActivity.class);

                intent.putExtra("Name",user_list.get(position).getName());
                intent.putExtra("CompanyName",user_list.get(position).getCompanyName());
                intent.putExtra("BusinessType",user_list.get(position).getBusinessType());
                intent.putExtra("UserName",user_list.get(position).getUserName());
                intent.putExtra("OtpType",user_list.get(position).getSendOTPType());
                intent.putExtra("Email",user_list.get(position).getEmail());
                intent.putExtra("ContactNo",user_list.get(position).getUserContact());
                intent.putExtra("UserDate",user_list.get(position).getUserDate());

                intent.putExtra("Address",user_list.get(position).getAddress());
                intent.putExtra("City",user_list.get(position).getCity());
                intent.putExtra("State",user_list.get(position).getState());
                intent.putExtra("Country",user_list.get(position).getCountry());

                intent.putExtra("Website",user_list.get(position).getWebsite());
                intent.putExtra("GstNo",user_list.get(position).getGstNo());
                intent.putExtra("AadharNo",user_list.get(position).getAadharNo());
                intent.putExtra("PanNo",user_list.get(position).getPanNo());

                intent.putExtra("ReferedBy",user_list.get(position).getReferdBy());
                intent.putExtra("ProfilePic",user_list.get(position).getProfilePic());
                intent.putExtra("Password",user_list.get(position).getPassword());

                intent.putExtra("OtherEmail",user_list.get(position).getOtherEmail());
                intent.putExtra("OtherContactNo",user_list.get(position).getOtherContactNo());

                context.startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        // Follows user_list directly, so a removal in userDeleteResponse shrinks the count on the
        // next layout.
        return user_list.size();
    }

    /**
     * Caches the row's views once per inflated row so binding does not repeat findViewById. Fields
     * are package-visible so onBindViewHolder and its listeners use them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView user_index, user_contact, user_name, user_adv_count, user_date, user_id, user_status;
        ImageView deleteIMG, editIMG;
        Button activeBTN, blockBTN, detailsBTN, btnOptionsPopUpUserList,websitBTN;
        ImageView imgOnDetilas;

        public ViewHolder(View itemView) {
            super(itemView);
            user_index = (TextView) itemView.findViewById(R.id.userIndex);
            user_contact = (TextView) itemView.findViewById(R.id.userContact);
            user_name = (TextView) itemView.findViewById(R.id.userNameDisplay);
            user_adv_count = (TextView) itemView.findViewById(R.id.userAdvCountDisplay);
            user_date = (TextView) itemView.findViewById(R.id.userDateDisplay);
            // The id and status views are bound text that the click listeners and status colouring
            // read back, so they must be filled before any listener runs.
            user_id = (TextView) itemView.findViewById(R.id.userIdDisplay);
            user_status = (TextView) itemView.findViewById(R.id.userStatusDisplay);
            activeBTN = (Button) itemView.findViewById(R.id.activeBTN);
            blockBTN = (Button) itemView.findViewById(R.id.blockBTN);
            detailsBTN = (Button) itemView.findViewById(R.id.displayDetailsBTN);
            deleteIMG = (ImageView) itemView.findViewById(R.id.deleteUserImg);
            editIMG = (ImageView) itemView.findViewById(R.id.editUserImg);
            btnOptionsPopUpUserList = (Button) itemView.findViewById(R.id.btnOptionsPopUpUserList);
            websitBTN = (Button) itemView.findViewById(R.id.displayWesiteBTN);
            imgOnDetilas = (ImageView) itemView.findViewById(R.id.imgOnDetilas);


        }
    }
}
