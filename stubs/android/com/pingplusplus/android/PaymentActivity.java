// Stand-in for the Ping++ payment SDK's payment screen, which no registry serves: it shows nothing and
// finishes at once with the channel's answer (see Pingpp). Needs a manifest entry, e.g. with
// android:theme="@android:style/Theme.NoDisplay".
package com.pingplusplus.android;

import android.app.Activity;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, Pingpp.answer(getIntent().getStringExtra(Pingpp.EXTRA_CHARGE)));
        finish();
    }
}
