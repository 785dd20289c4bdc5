/*
 * Lets the user pick a gender, whether they own baking tools, and any of three food preferences,
 * then saves the choice. On start it asks the server whether the session is logged in. If so, the
 * profile is loaded from the server; otherwise it is loaded from JSON stored on the current user.
 * Both sources feed initPersonalData, which marks the matching image views selected and seeds the
 * shared preferences list, and later clicks edit the same userBaseVo and list. Skip and complete
 * both serialize that object, send it to the server when logged in or store it locally, optionally
 * open the main screen, and close the page.
 */
package com.jalnevan.app.mine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.BooleanDataResponse;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.api.response.UserBaseResponse;
import com.jalnevan.app.api.vo.UserBaseVo;
import com.jalnevan.app.base.User;
import com.jalnevan.app.base.ui.activity.BaseActivity;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/*
 * 个性化设置
 */

public class PersonalityInformationActivity extends BaseActivity implements View.OnClickListener {
    private TextView skip;
    private RelativeLayout girlContainer;
    private ImageView girl;
    private RelativeLayout boyContainer;
    private ImageView boy;
    private RelativeLayout toolsContainer;
    private ImageView tools;
    private RelativeLayout prepareContainer;
    private ImageView prepare;
    private RelativeLayout cakeContainer;
    private ImageView cake;
    private RelativeLayout breadContainer;
    private ImageView bread;
    private RelativeLayout restsContainer;
    private ImageView rests;
    private TextView selectComplete;
    /**
     * One Gson instance is used both to read the stored profile JSON and to write the JSON that is
     * saved.
     */
    private Gson gson = new Gson();
    /**
     * Starts empty so clicks can set fields even if neither load path replaces it; a successful
     * load swaps in the loaded object.
     */
    private UserBaseVo userBaseVo = new UserBaseVo();
    /**
     * Codes of the chosen preferences ("0" rests, "1" cake, "2" bread). Loading appends to it,
     * clicks add or remove codes, and it is attached to userBaseVo only when saving.
     */
    private List<String> preferences = new ArrayList<String>();
    /**
     * gender and hasTools are written only by clicks; initPersonalData reads into locals of the
     * same names and leaves these fields alone.
     */
    private String gender;
    private String hasTools;
    /**
     * Intent extra; when it equals "1", saving also opens the main screen before this page closes.
     */
    private String informationSkip;
    /**
     * Decides whether saving goes to the server or to local storage; seeded from the cached user
     * and then overwritten by the server check.
     */
    private boolean isLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personality_information);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        skip = (TextView) findViewById(R.id.tv_skip);
        girlContainer = (RelativeLayout) findViewById(R.id.rl_girl_container);
        girl = (ImageView) findViewById(R.id.iv_girl);
        boyContainer = (RelativeLayout) findViewById(R.id.rl_boy_container);
        boy = (ImageView) findViewById(R.id.iv_boy);
        toolsContainer = (RelativeLayout) findViewById(R.id.rl_tools_container);
        tools = (ImageView) findViewById(R.id.iv_tools);
        prepareContainer = (RelativeLayout) findViewById(R.id.rl_prepare_container);
        prepare = (ImageView) findViewById(R.id.iv_prepare);
        cakeContainer = (RelativeLayout) findViewById(R.id.rl_cake_container);
        cake = (ImageView) findViewById(R.id.iv_cake);
        breadContainer = (RelativeLayout) findViewById(R.id.rl_bread_container);
        bread = (ImageView) findViewById(R.id.iv_bread);
        restsContainer = (RelativeLayout) findViewById(R.id.rl_rests_container);
        rests = (ImageView) findViewById(R.id.iv_rests);
        selectComplete = (TextView) findViewById(R.id.tv_select_complete);
        informationSkip = getIntent().getStringExtra("informationSkip");
    }

    public void initData() {
        User user = getCurrentUser();
        // Provisional value from the cached user, used if the user saves before the server check
        // below answers.
        isLogin = user != null && user.isLogin();
        // The server answer decides the data source: success means a live session, so the profile
        // is fetched remotely; any error falls back to the locally stored JSON.
        API.isLogin(this, new ResponseListener<BooleanDataResponse>() {
            @Override
            public void onSuccess(BooleanDataResponse response) {
                isLogin = true;
                getPersonalInfo();
            }

            @Override
            public void onError(HError error) {
                isLogin = false;
                getLocalData();
            }
        });
    }

    private void getLocalData() {
        User user = getCurrentUser();
        // With no user or no stored JSON, the page keeps every option unselected and keeps the
        // empty userBaseVo.
        if (user == null || !StringUtils.isNotEmpty(user.getUserBaseVoJson())) {
            return;
        }
        // Replacing the field means later clicks edit the loaded profile, so values the user does
        // not touch survive the save.
        userBaseVo = gson.fromJson(user.getUserBaseVoJson(), UserBaseVo.class);
        initPersonalData(userBaseVo);
    }

    private void getPersonalInfo() {
        API.getPersonalInfo(this, new ResponseListener<UserBaseResponse>() {
            @Override
            public void onSuccess(UserBaseResponse response) {
                // A null payload leaves the initial empty object in place, so the page shows no
                // selections.
                if (response.getData() != null) {
                    userBaseVo = response.getData();
                    initPersonalData(userBaseVo);
                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
            }
        });
    }


    private void initPersonalData(UserBaseVo userBaseVo) {
        String gender = userBaseVo.getGender();
        String hasTools = userBaseVo.getHasTools();
        List<String> preferenceList = userBaseVo.getPreferences();
        // Gender codes: "1" selects boy and "2" selects girl. Any other non-empty value leaves
        // both views as they were.
        if (StringUtils.isEmpty(gender)) {
            girl.setSelected(false);
            boy.setSelected(false);
        } else if ("1".equals(gender)) {
            girl.setSelected(false);
            boy.setSelected(true);
        } else if ("2".equals(gender)) {
            girl.setSelected(true);
            boy.setSelected(false);
        }
        // Tool codes: "1" selects tools and "0" selects prepare; other non-empty values change
        // nothing.
        if (StringUtils.isEmpty(hasTools)) {
            tools.setSelected(false);
            prepare.setSelected(false);
        } else if ("0".equals(hasTools)) {
            tools.setSelected(false);
            prepare.setSelected(true);
        } else if ("1".equals(hasTools)) {
            tools.setSelected(true);
            prepare.setSelected(false);
        }
        // Each recognised code both selects its view and is appended to preferences. For example,
        // ["1","2"] selects cake and bread and, starting from an empty list, leaves it as
        // ["1","2"]. Unknown codes are dropped, and items not in the list are not deselected here.
        if (preferenceList != null && preferenceList.size() > 0) {
            for (String str : preferenceList) {
                if ("0".equals(str)) {
                    rests.setSelected(true);
                    preferences.add(str);
                } else if ("1".equals(str)) {
                    cake.setSelected(true);
                    preferences.add(str);
                } else if ("2".equals(str)) {
                    bread.setSelected(true);
                    preferences.add(str);
                }
            }
        } else {
            cake.setSelected(false);
            bread.setSelected(false);
            rests.setSelected(false);
        }
    }


    private void initEvent() {
        skip.setOnClickListener(this);
        girlContainer.setOnClickListener(this);
        boyContainer.setOnClickListener(this);
        toolsContainer.setOnClickListener(this);
        prepareContainer.setOnClickListener(this);
        cakeContainer.setOnClickListener(this);
        breadContainer.setOnClickListener(this);
        restsContainer.setOnClickListener(this);
        selectComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Skip and complete run the same save, so skipping still keeps whatever has been chosen so
        // far.
        if (id == R.id.tv_skip) {
            saveLocalData();
        } else if (id == R.id.rl_girl_container) {
            // Gender and tool choices work as radio pairs: one click selects one view, clears its
            // partner, and writes the code straight into userBaseVo.
            girl.setSelected(true);
            boy.setSelected(false);
            gender = "2";
            userBaseVo.setGender(gender);
        } else if (id == R.id.rl_boy_container) {
            gender = "1";
            girl.setSelected(false);
            boy.setSelected(true);
            userBaseVo.setGender(gender);
        } else if (id == R.id.rl_tools_container) {
            tools.setSelected(true);
            prepare.setSelected(false);
            hasTools = "1";
            userBaseVo.setHasTools(hasTools);
        } else if (id == R.id.rl_prepare_container) {
            tools.setSelected(false);
            prepare.setSelected(true);
            hasTools = "0";
            userBaseVo.setHasTools(hasTools);
        } else if (id == R.id.rl_cake_container) {
            // The view's current selected state decides whether the code is added or removed,
            // which keeps the list in step with the views. remove gets a String, so it drops one
            // matching entry rather than treating the value as an index.
            boolean selected = cake.isSelected();
            cake.setSelected(!selected);
            if (!selected) {
                preferences.add("1");
            } else {
                preferences.remove("1");
            }
        } else if (id == R.id.rl_bread_container) {
            boolean selected = bread.isSelected();
            bread.setSelected(!selected);
            if (!selected) {
                preferences.add("2");
            } else {
                preferences.remove("2");
            }
        } else if (id == R.id.rl_rests_container) {
            boolean selected = rests.isSelected();
            rests.setSelected(!selected);
            if (!selected) {
                preferences.add("0");
            } else {
                preferences.remove("0");
            }
        } else if (id == R.id.tv_select_complete) {
            saveLocalData();
        }
    }

    private void saveLocalData() {
        // The list is attached only now, so every toggle made since loading is included.
        userBaseVo.setPreferences(preferences);
        final String json = gson.toJson(userBaseVo);
        User user = getCurrentUser();
        // When logged in, the server is updated and the JSON is kept locally only if that request
        // fails. When not logged in, the JSON goes straight to the cached user, if there is one.
        if (isLogin) {
            modifyPersonalInfo(user, json);
        } else if (user != null) {
            user.storeUserBaseVoJson(json);
        }
        if ("1".equals(informationSkip)) {
            // Starts the main screen through its intent action, only when the page was opened with
            // informationSkip "1".
            Intent intent = new Intent("com.jalnevan.app.action.MAIN");
            Utils.switchActivity(intent);
        }
        // finish runs at once without waiting for the server reply; the callback below captured
        // user and json, so it can still store them afterwards.
        finish();
    }

    public void modifyPersonalInfo(final User user, final String json) {
        // Sends the userBaseVo object itself; the JSON string serves only as the local copy stored
        // on error. Success does nothing further.
        API.modifyPersonalInfo(this, userBaseVo, new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
            }

            @Override
            public void onError(HError error) {
                if (user != null) {
                    user.storeUserBaseVoJson(json);
                }
            }
        });
    }
}
