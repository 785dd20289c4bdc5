/*
 * Holds a shared string constant for API code, whose value matches its own field name.
 */
package com.jalnevan.app.api;

public class ApiConstants {

    /**
     * 公钥键名
     */
    public static final String PUBLIC_KEY = "PUBLIC_KEY";
}
