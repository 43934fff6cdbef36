package com.br.zenbeno;

import android.content.Context;

/**
 * getPoint returns nothing; results arrive through the MyUpdatePointsNotifier callback.
 */
public interface AppInterface {

    public abstract void create(String appId, String appKey, Context context);

    /**
     * Get points at context
     *
     * @param context
     * @param notifier receives the points result
     */
    public abstract void getPoint(Context context, MyUpdatePointsNotifier notifier);

}
