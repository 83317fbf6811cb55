package com.appsflyer;

/**
 * Stand-in for AppsFlyer's properties: how the users' e-mails are hashed.
 */
public class AppsFlyerProperties {

    public enum EmailsCryptType {
        NONE, SHA1, MD5
    }
}
