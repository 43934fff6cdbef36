// Stand-in for the points (offer-wall) ad plug-in that MySettingActivity.getInterface() loads by
// this class name: an ad service is not rebuilt here, so no points are ever earned.
package com.br.zenbeno;

import android.content.Context;

public class MyAppConnect implements AppInterface {

    public static final String CURRENCY_NAME = "积分";

    private String appId;

    public void create(String appId, String appKey, Context context) {
        this.appId = appId;
    }

    /**
     * Answers that no points are earned, or fails when create was not called first.
     */
    public void getPoint(Context context, MyUpdatePointsNotifier notifier) {
        if (appId == null) {
            notifier.getUpdatePointsFailed("not created");
        } else {
            notifier.getUpdatePoints(CURRENCY_NAME, 0);
        }
    }
}
