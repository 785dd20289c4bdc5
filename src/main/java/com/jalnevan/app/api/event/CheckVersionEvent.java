/*
 * Posted by SplashServer.checkVersion with the requester's type code and the version data, which
 * is null on failure or empty response.
 */
package com.jalnevan.app.api.event;

public class CheckVersionEvent extends Event{
    public static final int MAIN_ACTIVITY_CHECK = 1;
    public static final int MINE_ACTIVITY_CHECK = 2;
    public CheckVersionEvent(int _type, Object _data) {
        super(_type, _data);
    }
}
