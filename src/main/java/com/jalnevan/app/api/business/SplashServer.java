/*
 * Fetches two pieces of startup data in the background. checkVersion answers by posting a
 * CheckVersionEvent on the default EventBus, whether or not the request succeeds; the event
 * carries the caller's type and either the returned version data or null. getSplashImage stores
 * the splash picture URL with its start and end times in SPUtils under the three key constants,
 * where they can be read back later.
 */
package com.jalnevan.app.api.business;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.CheckVersionEvent;
import com.jalnevan.app.api.response.CheckVersionResponse;
import com.jalnevan.app.api.response.SplashResponse;
import com.jalnevan.app.api.vo.CheckVersionVo;
import com.jalnevan.app.api.vo.SplashVo;
import com.jalnevan.app.base.util.SPUtils;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;

import org.greenrobot.eventbus.EventBus;

public class SplashServer {
    public static final String SPLASH_START_TIME = "startTime";
    public static final String SPLASH_END_TIME = "endTime";
    public static final String SPLASH_IMAGE = "image";

    /**
     * type is echoed back unchanged in the event, so subscribers can tell which request this reply
     * belongs to, for example MAIN_ACTIVITY_CHECK versus MINE_ACTIVITY_CHECK.
     */
    public static void checkVersion(final int type){
        API.checkVersion(Utils.getContext(), new ResponseListener<CheckVersionResponse>() {
            @Override
            public void onSuccess(CheckVersionResponse response) {
                if(response.getData() != null){
                    CheckVersionVo data = response.getData();
                    EventBus.getDefault().post(new CheckVersionEvent(type, data));
                }else{
                    // A missing payload and a failed request both post null data, so subscribers
                    // must handle null.
                    EventBus.getDefault().post(new CheckVersionEvent(type, null));
                }
            }

            @Override
            public void onError(HError error) {
                EventBus.getDefault().post(new CheckVersionEvent(type, null));
            }
        });
    }

    public static void getSplashImage(){
        API.splashes(Utils.getContext(), new ResponseListener<SplashResponse>() {
            @Override
            public void onSuccess(SplashResponse response) {
                // With no data nothing is written, so any values stored earlier stay in place.
                if(response.getData() != null){
                    SplashVo data = response.getData();
                    String pictureUrl = data.getPictureUrl();
                    String startTime = data.getStartTime();
                    String endTime = data.getEndTime();
                    SPUtils sp = SPUtils.getInstance();
                    //缓存图片
                    sp.put(SPLASH_START_TIME,startTime);
                    sp.put(SPLASH_END_TIME,endTime);
                    sp.put(SPLASH_IMAGE,pictureUrl);
                }
            }

            // Errors are ignored; any splash values stored earlier remain.
            @Override
            public void onError(HError error) {

            }
        });
    }
}
