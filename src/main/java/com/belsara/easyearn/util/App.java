/*
 * Acts as the process-wide Application object: on start it checks whether a debugger or tracer is
 * attached and ends the process if so, then sets up crash reporting and loads many user and
 * session values from the private Setting preferences into fields. initApp then resets most of
 * those fields to null or false, so after onCreate only signdate, isFirst, depositacctName, push,
 * mobile, phone and date still hold stored values. The rest hold data only once setters run, and
 * setters change memory only, since nothing here writes back to the preferences. A static
 * reference to the instance lets other code reach these fields and the shared Volley queue.
 */
package com.belsara.easyearn.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Debug;
import android.os.Process;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Android creates one instance per process and runs onCreate before any activity starts, which is
 * when the static app field below becomes usable.
 */
public class App extends Application {
    private final static String TAG = "App";
    /**
     * Filled by other code; quit finishes every entry and empties it, so an activity must be added
     * here to be closed by quit.
     */
    public List<Activity> unDestroyActivityList = new ArrayList();
    //是否是MainActivity唯一开启
    private boolean MainIsStart;
    //是否是第一次开启应用
    private boolean isFirst;
    //设置签到日期
    private String signdate;
    //存储上一次打开日期
    private String lastdatem;
    //存储上一次session
    private String sessionid;
    //存储上一次登陆userName
    private String userName;
    //存储上一次登陆idCard
    private String idCard;
    //绑卡成功
    private String jieguo;
    //二类七类卡
    private String style;
    //存储上一次登陆的账户密码
    private String encodePassWord;
    //存储上一次绑定的卡号
    private String depositacctName;
    private String push;
    //绑定电话
    private String mobile;
    private boolean ishead;
    //设置手势密码
    private String gesturespass;
    //手势密码状态
    private String gestureStatus;
    private String phone;
    private String risklevel;
    private String custno;
    private String id;
    private String eye;
    private String openaccount;
    private String orderid;
    private String amount;
    private String gender;
    private String city;
    private String county;
    private String orgname;
    private String orgcode;
    private String loginname;
    private String orgcode_son;
    private String orgname_son;
    private String date;
    private String persionlist;
    private String sigelist;
    private String citylist;
    private String imagelist;
    /**
     * Set in onCreate and null before it, so getApp, getContext and getRequestQueue depend on
     * onCreate having run.
     */
    private static App app;
    private  String deviceToken;
    /**
     * Created lazily on the first getRequestQueue call and reused after that.
     */
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so the static accessors work for any code reached from the
        // rest of onCreate.
        app = this;
        // Runs before crash reporting and preference loading, so when a debugger or tracer is
        // found the process ends with none of that done.
        if (isDebugging()) {
            // killProcess usually ends the process at once; System.exit is only reached if it does
            // not.
            Process.killProcess(Process.myPid());
            System.exit(0);
        }

        /* Bugly SDK初始化
         * 参数1：上下文对象
         * 参数2：注册时申请的APPID
         * 参数3：是否开启调试模式，调试模式下会输出'CrashReport'tag的日志
         */
        CrashReport.initCrashReport(getApplicationContext(), "BUGLY_APP_ID", false);

        // Keys must match the exact spelling used by the code that writes them, including
        // capitalised ones such as UserName, IDCard and EncodePassWord; a missing key gives the
        // default shown on each line.
        SharedPreferences sharedPreferences = getSharedPreferences("Setting", Context.MODE_PRIVATE);
        //应用签到状态
        lastdatem = sharedPreferences.getString("lastdatem", null);
        signdate = sharedPreferences.getString("signdate", null);
        //应用静默登录session
        sessionid = sharedPreferences.getString("sessionid", null);
        //应用是否是第一次打开
        isFirst = sharedPreferences.getBoolean("isFirst", true);
        userName = sharedPreferences.getString("UserName", null);
        idCard = sharedPreferences.getString("IDCard", null);
        //二类七类卡
        jieguo = sharedPreferences.getString("jieguo", null);
        style = sharedPreferences.getString("style", null);
        encodePassWord = sharedPreferences.getString("EncodePassWord", null);
        depositacctName = sharedPreferences.getString("DepositacctName", null);
        mobile = sharedPreferences.getString("Mobile", null);
        phone = sharedPreferences.getString("Phone", null);
        risklevel = sharedPreferences.getString("CustomRiskLevel", null);

        gesturespass = sharedPreferences.getString("Gesturespass", null);
        gestureStatus = sharedPreferences.getString("GestureStatus", null);

        custno = sharedPreferences.getString("custno", null);
        eye = sharedPreferences.getString("eye", null);
        date = sharedPreferences.getString("date", null);
        push = sharedPreferences.getString("push", null);
        // Defaults to true when the key is absent, but initApp sets it to false straight after, so
        // isIshead returns false until setIshead is called.
        ishead = sharedPreferences.getBoolean("ishead", true);

        id = sharedPreferences.getString("id", null);
        orderid = sharedPreferences.getString("orderid", null);
        amount = sharedPreferences.getString("amount", null);
        gender = sharedPreferences.getString("Phone", null);
        city = sharedPreferences.getString("city", null);
        // These four organisation fields default to an empty string rather than null when the key
        // is absent, though initApp then sets all four to null.
        orgname = sharedPreferences.getString("orgname", "");
        orgcode = sharedPreferences.getString("orgcode", "");
        loginname = sharedPreferences.getString("loginname", null);
        orgcode_son = sharedPreferences.getString("orgcode_son", "");
        orgname_son = sharedPreferences.getString("orgname_son", "");

        persionlist = sharedPreferences.getString("persionlist", null);
        sigelist = sharedPreferences.getString("sigelist", null);
        citylist = sharedPreferences.getString("citylist", null);
        imagelist = sharedPreferences.getString("imagelist", null);
        county = sharedPreferences.getString("county", null);
        deviceToken = sharedPreferences.getString("deviceToken", null);
        // Runs last, after every preference read, so the fields it resets end up null or false
        // whatever the Setting file held.
        initApp();
    }

    /**
     * Returns the same instance as getContext; both return null if called before onCreate.
     */
    public static App getApp() {
        return app;
    }

    public static App getContext() {
        return app;
    }

    /**
     * The one Volley queue of the process, made at the first call, so that its dispatcher threads
     * are started once and serve every screen's requests.
     */
    public static synchronized RequestQueue getRequestQueue() {
        // synchronized makes two threads calling this for the first time at once create only one
        // queue; app must already be set, or this line throws NullPointerException.
        if (app.requestQueue == null) {
            app.requestQueue = Volley.newRequestQueue(app);
        }
        return app.requestQueue;
    }

    public void quit() {
        for (Activity activity : unDestroyActivityList) {
            // Null entries are skipped rather than failing the loop.
            if (activity != null) {
                activity.finish();
            }
        }
        // Emptying the list drops the references to finished activities, so a second quit call
        // finishes nothing again.
        unDestroyActivityList.clear();
    }

    public boolean isMainIsStart() {
        return MainIsStart;
    }

    public void setMainIsStart(boolean mainIsStart) {
        MainIsStart = mainIsStart;
    }

    public String getLastdatem() {
        return lastdatem;
    }

    public void setLastdatem(String lastdatem) {
        this.lastdatem = lastdatem;
    }

    public String getSigndate() {
        return signdate;
    }

    public void setSigndate(String signdate) {
        this.signdate = signdate;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getJieguo() {
        return jieguo;
    }

    public void setJieguo(String jieguo) {
        this.jieguo = jieguo;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getEncodePassWord() {
        return encodePassWord;
    }

    public void setEncodePassWord(String encodePassWord) {
        this.encodePassWord = encodePassWord;
    }

    public String getDepositacctName() {
        return depositacctName;
    }

    public void setDepositacctName(String depositacctName) {
        this.depositacctName = depositacctName;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isIshead() {
        return ishead;
    }

    public void setIshead(boolean ishead) {
        this.ishead = ishead;
    }

    public String getGesturespass() {
        return gesturespass;
    }

    public void setGesturespass(String gesturespass) {
        this.gesturespass = gesturespass;
    }

    public String getGestureStatus() {
        return gestureStatus;
    }

    public void setGestureStatus(String gestureStatus) {
        this.gestureStatus = gestureStatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRisklevel() {
        return risklevel;
    }

    public void setRisklevel(String risklevel) {
        this.risklevel = risklevel;
    }

    public String getCustno() {
        return custno;
    }

    public void setCustno(String custno) {
        this.custno = custno;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEye() {
        return eye;
    }

    public void setEye(String eye) {
        this.eye = eye;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getOpenaccount() {
        return openaccount;
    }

    public void setOpenaccount(String openaccount) {
        this.openaccount = openaccount;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getOrgcode() {
        return orgcode;
    }

    public void setOrgcode(String orgcode) {
        this.orgcode = orgcode;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getOrgcode_son() {
        return orgcode_son;
    }

    public void setOrgcode_son(String orgcode_son) {
        this.orgcode_son = orgcode_son;
    }

    public String getOrgname_son() {
        return orgname_son;
    }

    public void setOrgname_son(String orgname_son) {
        this.orgname_son = orgname_son;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPersionlist() {
        return persionlist;
    }

    public void setPersionlist(String persionlist) {
        this.persionlist = persionlist;
    }

    public String getSigelist() {
        return sigelist;
    }

    public void setSigelist(String sigelist) {
        this.sigelist = sigelist;
    }

    public String getCitylist() {
        return citylist;
    }

    public void setCitylist(String citylist) {
        this.citylist = citylist;
    }

    public String getImagelist() {
        return imagelist;
    }

    public void setImagelist(String imagelist) {
        this.imagelist = imagelist;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    /**
     * Fields not listed here, such as signdate, isFirst, mobile, phone, push, depositacctName and
     * date, keep what onCreate loaded; openaccount is never loaded and stays null.
     */
    private void initApp() {
        ishead = false;
        userName = null;
        MainIsStart = false;
        idCard = null;
        lastdatem = null;
        encodePassWord = null;
        sessionid = null;
        gesturespass = null;
        jieguo = null;
        style = null;
        gestureStatus = null;
        risklevel = null;
        custno = null;
        id = null;
        eye = null;
        orderid = null;
        amount = null;
        gender = null;
        city = null;
        orgname = null;
        loginname = null;
        orgcode_son = null;
        orgname_son = null;
        orgcode = null;
        persionlist = null;
        sigelist = null;
        citylist = null;
        imagelist = null;
        county = null;
        deviceToken = null;
    }

    /**
     * Returns true if the platform reports a connected debugger, or if the process status file
     * shows a nonzero tracer pid; any error while reading counts as not being debugged.
     */
    private boolean isDebugging() {
        // Cheapest check first, so the status file is read only when no debugger is reported.
        if (Debug.isDebuggerConnected()) {
            return true;
        }
        try {
            getPackageName();
            int myPid = Process.myPid();
            // For pid 4321 this builds /proc/4321/status, the kernel's per-process status text.
            String statusFile = "/proc/" + myPid + "/status";
            File file = new File(statusFile);
            Scanner scanner = new Scanner(file);
            while (scanner.hasNextLine()) {
                String line = scanner.nextLine();
                if (line.startsWith("TracerPid:")) {
                    // A line "TracerPid:\t0" is trimmed and split on whitespace into
                    // ["TracerPid:", "0"], so index 1 is the pid, here 0.
                    int tracerPid = Integer.parseInt(line.trim().split("\\s+")[1]);
                    // Zero means nothing is tracing the process; any other value is the tracer's
                    // pid and makes this return true.
                    if (tracerPid != 0) {
                        // 调试模式(detected)
                        scanner.close();
                        return true;
                    }
                }
            }
            scanner.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
