/*
 * Plain data holders passed between the API layer, LoginTask and WayiSDKHelper. Most constructors
 * set every String to "" so readers can compare fields without null checks. MemberInfo fields and
 * the Result strings start as null.
 */
package com.velnotro.model;

public class ClassDef {

    public static class BillingLogInfo {
        public String accessToken;
        public String itemID;
        public String payway;
        public String title;
        public String price;
        public String orderID;
        public String createTime;
        public String uid;
        public String appID;
        public String message;
        public String testing;
        public String serverid;

        public BillingLogInfo() {
            accessToken = "";
            itemID = "";
            payway = "";
            title = "";
            price = "";
            orderID = "";
            createTime = "";
            uid = "";
            appID = "";
            message = "";
            testing = "";
            serverid = "";
        }
    }

    public static class CountryInfo {
        /**
         * Field initializers run before this constructor body, so the passed code and name replace
         * the "" defaults.
         */
        public CountryInfo(String code, String name){
            this.code= code;
            this.name = name;
        }

        public String code="";
        public String name="";
    }

    public static class MemberInfo {
        public String pid;
        public String logintype;
        public String uid;
    }

    public static class Result {
        /**
         * LoginTask treats code 1 as success, so the default 0 falls into its failure branch.
         * loginResult is created up front so callers can set loginType on any result.
         */
        public int code = 0;
        public String msg;
        public String time;
        public String success;
        public LoginResult loginResult = new LoginResult();
    }

    public static class LoginResult {
        /**
         * These are the loginType values. LoginTask resets loginType to NOT_LOGIN on failure, and
         * WayiSDKHelper sends QUICK_LOGIN and NOT_LOGIN users to account settings instead of
         * billing or support.
         */
        public static final int NOT_LOGIN = 0;
        public static final int WAYI_LOGIN = 1;
        public static final int FB_LOGIN = 2;
        public static final int QUICK_LOGIN = 3;
        public static final int GOOGLE_LOGIN = 4;

        public String uid;
        public String pid;
        public String accessToken;
        public int loginType;
        public boolean isBinding;

        public LoginResult() {
            isBinding = false;
            uid = "";
            pid = "";
            accessToken = "";
            loginType = NOT_LOGIN;
        }
    }

    public static class WebServiceResult {
        public String retval;
        public String message;
        public String FLAG;
        public String ACCOUNT;

        public WebServiceResult() {
            retval = "";
            message = "";
            FLAG = "";
            ACCOUNT = "";
        }
    }

}
