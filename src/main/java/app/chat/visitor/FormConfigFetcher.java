/*
 * Runs a background request for a visitor's form configuration and stores the parsed form in
 * ChatConfigUtil. The form is read from "objString"."form" in the first element of the JSON array
 * response. An empty form only sets the form-empty flag. Otherwise blank placeholders are
 * refilled, and a "conversation" form stores its last field while other types store the whole form
 * as the classic form. The completion listener is posted to the application handler after every
 * run, successful or not, when that handler exists.
 */
package app.chat.visitor;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.ChatConfigUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;

import api.ApiConfig;
import form.Form;
import form.FormField;
import json.JsonUtil;
import utils.ChatUtilsKt;

public class FormConfigFetcher extends Thread {

    public interface OnCompleteListener {
        void onComplete();
    }

    private String visitorId = null;
    private String sessionId = null;
    /**
     * Read only when the posted completion runs, so it can be set after startFetch as long as it
     * is set before that.
     */
    private OnCompleteListener listener = null;

    public FormConfigFetcher(String visitorId, String sessionId) {
        this.visitorId = visitorId;
        this.sessionId = sessionId;
    }

    private void notifyComplete() {
        if(listener != null) {
            listener.onComplete();
        }
    }

    public void startFetch() {
        // With either id null the thread never starts and the listener is never called.
        if (visitorId != null && sessionId != null) {
            start();
        }
    }

    public void setListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public void run() {
        String baseUrl = ApiConfig.getBaseUrl();

        String url = baseUrl + "/" + LiveChatUtil.getScreenName() + "/fetchvisitorconfigurations.ls";
        // With visitor id v1 and session id s1 the query is ?avuid=v1&lsid=s1.
        url += "?avuid=" + visitorId  + "&lsid=" + sessionId;
        // When the form context has not started, the server is also asked to clear the context.
        if(!LiveChatUtil.isFormContextStarted()) {
            url += "&clear_context=true";
        }
        LiveChatUtil.log("Form: API url: " + url);
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = LiveChatUtil.getCommonHeaders((HttpURLConnection) (new URL(url)).openConnection());
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setInstanceFollowRedirects(true);
            int resCode = -1;
            // No method is set, so HttpURLConnection sends its default GET.
            resCode = urlConnection.getResponseCode();
            LiveChatUtil.log("Form: API resp code: " + resCode);
            // Any other code leaves the form flags unchanged, but the listener is still notified.
            if (resCode == HttpURLConnection.HTTP_OK) {
                String resp = ChatUtilsKt.readStream(urlConnection.getInputStream());
                LiveChatUtil.log("Form: API resp: " + resp);
                ArrayList<Hashtable> frmObjects = (ArrayList<Hashtable>) JsonUtil.fromJson(resp);
                // Only the first array element is used; an empty array throws, and the exception
                // is caught and logged.
                Hashtable strObj = (Hashtable) frmObjects.get(0).get("objString");
                Hashtable formobj = (Hashtable) strObj.get("form");
                // An empty "form" object calls ChatConfigUtil.setFormEmpty(true) and skips parsing.
                if(formobj != null && formobj.isEmpty()) {
                    ChatConfigUtil.setFormEmpty(true);
                } else {
                    ChatConfigUtil.setFormEmpty(false);
                    Form form = new Form(formobj);
                    ArrayList<FormField> fieldsList = form.getFields();
                    // Fields without a placeholder get the default one from resources
                    for(FormField field : fieldsList) {
                        // Only fields with a label and a blank or whitespace-only placeholder are
                        // reset.
                        if(field.getLabel() != null && field.getPlaceholder().trim().length() == 0) {
                            field.reset();
                            String placeholderText = "";
                            // With no resource id the placeholder becomes an empty string.
                            if(field.getPlaceholderResId() != null) {
                                placeholderText = MobilistenInitProvider.getApplication().getString(field.getPlaceholderResId());
                            }
                            field.setPlaceholder(placeholderText);
                        }
                    }

                    if(form.getType().equalsIgnoreCase("conversation")) {
                        // With no fields the index is -1 and this throws, so setFormConfig and
                        // setFormConfigFetched are not reached.
                        FormField lastField = fieldsList.get(fieldsList.size()-1);
                        ChatConfigUtil.setConversationField(lastField);
                    } else {
                        ChatConfigUtil.setClassicForm(form);
                    }
                    ChatConfigUtil.setFormConfig(form);
                }
                // Set for empty and parsed forms alike, but only when the 200 path finishes
                // without an exception.
                ChatConfigUtil.setFormConfigFetched(true);
            }
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
        finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            // When the application manager or its handler is null, completion is never reported.
            if(ZohoLiveChat.getApplicationManager() != null && ZohoLiveChat.getApplicationManager().getHandler() != null) {
                ZohoLiveChat.getApplicationManager().getHandler().post(() -> {
                    notifyComplete();
                });
            }
        }
    }
}
