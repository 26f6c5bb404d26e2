/*
 * Runs a background GET for one app's department presence, then merges each returned department's
 * status and queue sizes into the departments JSON kept in shared preferences. It records whether
 * any department is available, refreshes the launcher, broadcasts "appstatus" locally and can post
 * an operator online or offline event to the application handler. The static running flag is
 * shared by every instance, so a task without a listener is dropped while another fetch runs. A
 * task with a listener always runs and always gets the department list once, even after a non-200
 * response or an exception.
 */
package app.chat.visitor;

import android.content.Intent;
import android.content.SharedPreferences;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.listeners.DepartmentListener;
import com.zoho.livechat.android.models.Department;
import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.DepartmentPresence;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.ChatConfigUtil;
import com.zoho.livechat.android.utils.DepartmentUtil;

import api.ApiConfig;
import app.floating.ChatLauncher;
import core.ChatNotificationManager;
import settings.ChatSettings;
import json.JsonUtil;
import utils.ChatUtilsKt;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;

public class DepartmentPresenceTask extends Thread {
    // Only one presence fetch runs at a time, unless a listener is waiting for the result
    private static final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * When set, the task skips the one-at-a-time check in start and run, and is answered through
     * onSuccess exactly once.
     */
    private DepartmentListener listener = null;
    private String appId = null;
    /**
     * True by default; false stops the online or offline event from being posted after a
     * successful response.
     */
    private boolean notifyOperator = true;

    public DepartmentPresenceTask(String app_id) {
        this.appId = app_id;
    }

    public DepartmentPresenceTask(String app_id, DepartmentListener listener) {
        this.appId = app_id;
        this.listener = listener;
    }

    /**
     * An OPERATOR_ONLINE or OPERATOR_OFFLINE event is raised only when ChatConfigUtil.getOperatorOnline() is null or differs
     * from online. Otherwise nothing happens. Exceptions are logged and never rethrown.
     */
    private static void notifyOperatorStatus(boolean online) {
        try {
            boolean fireListener = false;
            if (ChatConfigUtil.getOperatorOnline() == null) {
                fireListener = true;
            } else if (online != ChatConfigUtil.getOperatorOnline()) {
                fireListener = true;
            } else {
                fireListener = false;
            }

            if (fireListener) {
                if (online) {
                    LiveChatUtil.triggerSalesIQListener("OPERATOR_ONLINE", null, null);
                } else {
                    LiveChatUtil.triggerSalesIQListener("OPERATOR_OFFLINE", null, null);
                }
                ChatConfigUtil.setOperatorOnline(online);
            }
        } catch (Exception e) {
            LiveChatUtil.log(e);
        }
    }

    public void setNotifyOperator(boolean notifyOperator) {
        this.notifyOperator = notifyOperator;
    }

    /**
     * Returns without starting the thread when a fetch is running and no listener is set, so that
     * thread object never runs. The flag is not set here; run sets it.
     */
    public synchronized void start() {
        if (running.get() && listener == null) {
            return;
        }

        super.start();
    }

    public void interrupt() {
        super.interrupt();

        // Clearing the flag here lets a new task start before this thread's run reaches its
        // finally.
        running.set(false);
    }

    public void run() {
        // Checked again on the worker thread, because start ran on the caller's thread. A task
        // that returns here leaves the flag to the fetch that is running.
        if (!running.compareAndSet(false, true) && listener == null) {
            return;
        }
        HttpURLConnection urlConnection = null;
        boolean answered = false;
        try {
            String baseUrl = ApiConfig.getBaseUrl();

            // With screen name s and app id a, this gives baseUrl +
            // "/visitor/v2/s/apps/a/presence".
            String url = baseUrl + "/"+ "visitor/v2" + "/" + String.format("%1$s" + "/" + "apps" + "/" + "%2$s" + "/" + "presence", LiveChatUtil.getScreenName(), appId);
            urlConnection = LiveChatUtil.getCommonHeaders((HttpURLConnection) (new URL(url)).openConnection());
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);
            urlConnection.setInstanceFollowRedirects(true);
            int resCode = -1;
            urlConnection.setRequestMethod("GET");
            // getResponseCode sends the request; an IOException here goes to the catch, which
            // still answers a listener.
            resCode = urlConnection.getResponseCode();

            if (resCode == HttpURLConnection.HTTP_OK) {
                String resp = "";
                // deptTable starts empty, so with no stored or readable value the write at the end
                // still has a table to hold the departments list.
                Hashtable newDeptTable = null, deptTable = new Hashtable();
                boolean embedStatus = false;
                // With null preferences nothing is read or written, but the response is still
                // parsed and the listener, broadcast and operator event still run.
                SharedPreferences settings = ChatSettings.getPreferences();
                ArrayList deptsList = new ArrayList();

                if(settings!=null) {
                    // Holds JSON for a table whose "departments" list is updated in place and
                    // written back under the same key.
                    String deptTableStr = settings.getString("android_channel", null);
                    if (deptTableStr != null) {
                        deptTable = (Hashtable) JsonUtil.fromJson(deptTableStr);
                        if (deptTable == null)
                            deptTable = new Hashtable();
                        else if (deptTable.get("departments") != null)
                            deptsList = (ArrayList) deptTable.get("departments");
                    }
                }
                resp = ChatUtilsKt.readStream(urlConnection.getInputStream());

                Hashtable visitorObj = (Hashtable) JsonUtil.fromJson(resp);
                ArrayList departments = null;
                // Only a response shaped as {"data":{"departments":[...]}} changes anything; any
                // other shape leaves the stored list as it was.
                if(visitorObj != null && visitorObj.containsKey("data")) {
                    newDeptTable = (Hashtable) visitorObj.get("data");
                    if(newDeptTable.containsKey("departments")) {
                        departments = (ArrayList) newDeptTable.get("departments");
                        if(departments != null) {
                            // Copy the fresh status and queue sizes onto the stored departments
                            for(int i=0; i < departments.size(); i++) {
                                // newDeptTable is reused here to hold each department entry in
                                // turn.
                                newDeptTable = (Hashtable) departments.get(i);
                                int currentVisitors = LiveChatUtil.getInteger(newDeptTable.get("current_queue_size"));
                                int currentMaxVisitors = LiveChatUtil.getInteger(newDeptTable.get("queue_size"));
                                // Entries without "status" neither update a stored department nor
                                // count towards embedStatus.
                                if(newDeptTable.containsKey("status")) {
                                	String status= LiveChatUtil.getString(newDeptTable.get("status"));
                                	// embedStatus ends true if any entry's status equals
                                	// "available" in any case; for statuses "busy" and "Available"
                                	// it becomes true, and with no entries it stays false.
                                	if (status.equalsIgnoreCase("available"))
                                        embedStatus = true;
                                	String id = LiveChatUtil.getString(newDeptTable.get("id"));
                                	// Ids are matched case-insensitively and only the first match
                                	// is updated; a department that is not already stored is not
                                	// added.
                                	for (int j = 0; j < deptsList.size(); j++) {
                                		Hashtable storedDept = (Hashtable) deptsList.get(j);
                                		if(id.equalsIgnoreCase(LiveChatUtil.getString(storedDept.get("id")))) {
                                			storedDept.put("status", status);
                                			storedDept.put("current_queue_size", currentVisitors);
                                			storedDept.put("queue_size", currentMaxVisitors);
                                			deptsList.set(j, storedDept);
                                			break;
                                		}
                                	}
                                }
                            }
                        }
                    }
                }

                // Written back so the stored table always has a "departments" key, even if the
                // list is empty.
                deptTable.put("departments", deptsList);

                if(settings!=null){
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("embedstatus", embedStatus);
                    editor.putString("android_channel", JsonUtil.toJson(deptTable));
                    // commit writes synchronously, so both values are stored before
                    // refreshLauncher is called.
                    editor.commit();
                    ChatLauncher.refreshLauncher();
                }

                if (listener != null) {
                    // One DepartmentPresence per department from DepartmentUtil, with its id, name
                    // and availability; no departments gives an empty list.
                    ArrayList<DepartmentPresence> availableDepts = new ArrayList();
                    ArrayList<Department> depts = DepartmentUtil.getDepartments();
                    if (depts.size() > 0) {
                        for (int i = 0; i < depts.size(); i++) {
                            Department department = depts.get(i);
                            availableDepts.add(new DepartmentPresence(department.getId(), department.getName(), department.isAvailable()));
                        }
                    }

                    if(settings !=null) {
                        SharedPreferences.Editor editor= settings.edit();
                        // The fetch time is recorded only when a listener is present; apply writes
                        // it asynchronously.
                        editor.putLong("DEPARTMENT_API_TIME", ChatNotificationManager.getCurrentTime());
                        editor.apply();
                    }

                    // Set before the call so that if onSuccess or a later step throws, the catch
                    // does not answer the listener a second time.
                    answered = true;
                    listener.onSuccess(availableDepts);
                }

                // Sent on every 200 response, with or without a listener.
                Intent intent = new Intent("receivelivechat");
                intent.putExtra("message", "appstatus");
                LocalBroadcastManager.getInstance(MobilistenInitProvider.getApplication()).sendBroadcast(intent);

                try {
                    if (notifyOperator) {
                        // embedStatus is reassigned above, so it is copied into this effectively
                        // final local for the lambda to capture.
                        boolean online = embedStatus;
                        // The event runs later on the handler's thread; if getting the handler
                        // throws, the error is logged and the task still finishes.
                        ZohoLiveChat.getApplicationManager().getHandler().post(() -> {
                            notifyOperatorStatus(online);
                        });
                    }
                } catch (Exception e) {
                    LiveChatUtil.log(e);
                }
            } else {
                // A non-200 response writes no department data, sends no broadcast and posts no
                // operator event; only a listener is answered, from the stored departments.
                if (listener != null) {
                    ArrayList<DepartmentPresence> availableDepts = new ArrayList();
                    ArrayList<Department> depts = DepartmentUtil.getDepartments();
                    if (depts.size() > 0) {
                        for (int i = 0; i < depts.size(); i++) {
                            Department department = depts.get(i);
                            availableDepts.add(new DepartmentPresence(department.getId(), department.getName(), department.isAvailable()));
                        }
                    }

                    SharedPreferences settings = ChatSettings.getPreferences();
                    if(settings !=null) {
                        SharedPreferences.Editor editor= settings.edit();
                    	editor.putLong("DEPARTMENT_API_TIME", ChatNotificationManager.getCurrentTime());
                    	editor.apply();
                    }

                    answered = true;
                    listener.onSuccess(availableDepts);
                }
            }
        } catch (Exception e) {
            LiveChatUtil.log(e);
            // A failed fetch still answers a waiting caller, with the stored departments as after a
            // non-200 response.
            if (listener != null && !answered) {
                ArrayList<DepartmentPresence> availableDepts = new ArrayList();
                for (Department department : DepartmentUtil.getDepartments()) {
                    availableDepts.add(new DepartmentPresence(department.getId(), department.getName(), department.isAvailable()));
                }
                listener.onSuccess(availableDepts);
            }
        } finally {
            // Runs on every path past the first check, so the flag is cleared after each fetch,
            // whether it succeeded or failed.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            running.set(false);
        }
    }
}
