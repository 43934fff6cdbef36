/*
 * Builds query-string URLs for a set of statistics endpoints and, for every method except the
 * start-download one, sends them through LauncherHttpService and returns the response text. Every
 * public method first refreshes the shared GlobalConfig.CURRENT_NETWORK_STATE_TYPE from the
 * context. It then appends an endpoint path to Config.BASEURL through buildUrl and adds parameters
 * by plain string concatenation. Finally it hands the URL and an empty JSONObject to
 * getResposeStr. Exceptions inside the try block are caught without handling, so the method then
 * returns null. The download and install reports share an optional actype parameter and an
 * optional bzChannel suffix.
 */
package com.bo.livewallpapersetting;

import android.content.Context;

import com.bo.livewallpapersetting.https.LauncherHttpService;
import com.bo.livewallpapersetting.https.config.GlobalConfig;

import org.json.JSONObject;

public class PhoneClient
{
    /**
     *
     * 下载完成的统计接口
     * @param context
     * @param channelId
     * @param imei
     * @param p
     * @param id
     * @param retype
     * @return
     */
    public static String doPostFinishDownload(Context context, String channelId, String imei, String appversions, String p, int id, int retype, String actype,String bzChannel)
    {
        // The field is static and shared, so it holds the network type seen by whichever of these
        // methods ran most recently.
        GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);

        String strResult = null;
        try
        {
            JSONObject jsonobj = new JSONObject();
            String url_string = buildUrl("finishdown");
            // When actype is null the actype parameter is left out entirely. Other null strings
            // would be concatenated as the text null. Example: channelId c1, imei x, appversions
            // 1.0, p com.a, id 5, retype 1, actype null, bzChannel null gives the finishdown path
            // followed by ?channelId=c1&imei=x&version=1.0&p=com.a&id=5&retype=1.
            if ( actype == null){
                url_string = url_string + "?channelId=" + channelId + "&imei=" + imei + "&version=" +  appversions + "&p=" + p+"&id="+id+"&retype="+retype + bzChannelParam(bzChannel);
            }else {
                url_string = url_string + "?channelId=" + channelId + "&imei=" + imei + "&version=" +  appversions + "&p=" + p+"&id="+id+"&retype="+retype +"&actype="+actype + bzChannelParam(bzChannel);
            }


            LauncherHttpService ls = new LauncherHttpService();
            // The finished URL and an empty JSONObject go to getResposeStr, whose return value
            // becomes this method's result.
            strResult = ls.getResposeStr(context, url_string, jsonobj);
        }
        catch(Exception e)
        {
        }
        // Null when an exception was thrown while building the URL or during the request.
        return strResult;
    }

    /**
     *
     * 开始下载的时候调用，返回下载地址
     * @param context
     * @param channelId
     * @param imei
     * @param p
     * @return
     */
    public static String doPostStartDownload(Context context, int id, String channelId, String imei, String appversions, String p, int retype, String actype,String bzChannel)
    {
        GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);

        String strResult = null;
        try
        {
            // Builds the same parameter layout as doPostFinishDownload, but against the startdown
            // path.
            String url_string = buildUrl("startdown");
            if ( actype == null){
                url_string = url_string + "?channelId=" + channelId + "&imei=" + imei + "&version=" +  appversions + "&p=" + p+"&id="+id+"&retype="+retype + bzChannelParam(bzChannel);
            }else{
                url_string = url_string + "?channelId=" + channelId + "&imei=" + imei + "&version=" +  appversions + "&p=" + p+"&id="+id+"&retype="+retype + "&actype="+actype + bzChannelParam(bzChannel);
            }
            // No request is sent here; the built URL itself is the result, and SettingActivity
            // passes it straight to DownloadManager.startDownload.
            strResult = url_string;
        }
        catch(Exception e)
        {
        }
        // Null only if building the string threw.
        return strResult;
    }

    /**
     *
     * 安装完应用程序后的操作，调用统计接口
     * @param context
     * @param id
     * @param channelId
     * @param imei
     * @param appversions
     * @param p
     * @param actype
     * @return
     */
    public static String doPostInstall(Context context, int id, String channelId, String imei, String appversions, String p, int retype, String actype,String bzChannel)
    {
        GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);

        String strResult = null;
        try
        {
            JSONObject jsonobj = new JSONObject();
            String url_string = buildUrl("install");
            // Same parameters and actype rule as the finishdown report; only the endpoint path
            // differs.
            if ( actype == null){
                url_string = url_string + "?channelId=" + channelId + "&imei=" + imei + "&version=" +  appversions + "&p=" + p+"&id="+id+"&retype="+retype + bzChannelParam(bzChannel);
            }else {
                url_string = url_string + "?channelId=" + channelId + "&imei=" + imei + "&version=" +  appversions + "&p=" + p+"&id="+id+"&retype="+retype +"&actype="+actype + bzChannelParam(bzChannel);
            }

            LauncherHttpService ls = new LauncherHttpService();
            strResult = ls.getResposeStr(context, url_string, jsonobj);
        }
        catch(Exception e)
        {
        }
        return strResult;
    }

    /**
     *
     * 上传用户进入显示热点界面的数据
     * @param context
     * @param channelId
     * @param imei
     * @param p
     * @return
     */
    public static String doPostGotoShowWallpaper(Context context, String channelId, String imei, String p)
    {
        GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);

        String strResult = null;
        try
        {
            JSONObject jsonobj = new JSONObject();
            String url_string = buildUrl("openlist");
            // These short reports carry only channelId, imei and p: no version, id, retype or
            // bzChannel.
            url_string = url_string + "?channelId=" + channelId + "&imei=" + imei + "&p=" + p ;


            LauncherHttpService ls = new LauncherHttpService();
            strResult = ls.getResposeStr(context, url_string, jsonobj);
        }
        catch(Exception e)
        {
        }
        return strResult;
    }

    /**
     *
     * 上传用户从显示热点界面，跳转到市场的数据
     * @param context
     * @param channelId
     * @param imei
     * @param p
     * @return
     */
    public static String doPostGotoMarket(Context context, String channelId, String imei, String p)
    {
        GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);

        String strResult = null;
        try
        {
            JSONObject jsonobj = new JSONObject();
            // Identical in shape to doPostGotoShowWallpaper; only the marketopen path differs.
            String url_string = buildUrl("marketopen");
            url_string = url_string + "?channelId=" + channelId + "&imei=" + imei + "&p=" + p ;

            LauncherHttpService ls = new LauncherHttpService();
            strResult = ls.getResposeStr(context, url_string, jsonobj);
        }
        catch(Exception e)
        {
        }
        return strResult;
    }

    /**
     *
     * 动态壁纸使用统计接口
     * @param context
     * @param channelId
     * @param imei
     * @param p
     * @return
     */
    public static String doPostLiveWallpaperUse(Context context, String channelId, String imei, String p)
    {
        GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);

        String strResult = null;
        try
        {
            JSONObject jsonobj = new JSONObject();
            String url_string = buildUrl("walluse");
            // Same three-parameter layout, sent to the walluse path.
            url_string = url_string + "?channelId=" + channelId + "&imei=" + imei + "&p=" + p ;

            LauncherHttpService ls = new LauncherHttpService();
            strResult = ls.getResposeStr(context, url_string, jsonobj);
        }
        catch(Exception e)
        {
        }
        return strResult;
    }

    /**
     *
     * 动态壁纸设置成功页面显示后调用
     * @param context
     * @param channelId
     * @param imei
     * @param p
     * @return
     */
    public static String doPostSetttingSuccessShow(Context context, String channelId, String imei, String p)
    {
        GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);

        String strResult = null;
        try
        {
            JSONObject jsonobj = new JSONObject();
            String url_string = buildUrl("finishpage");
            // Same three-parameter layout, sent to the finishpage path.
            url_string = url_string + "?channelId=" + channelId + "&imei=" + imei + "&p=" + p ;

            LauncherHttpService ls = new LauncherHttpService();
            strResult = ls.getResposeStr(context, url_string, jsonobj);
        }
        catch(Exception e)
        {
        }
        return strResult;
    }




    /**
     *
     * 动态壁纸设置成功界面的确认统计接口
     * @param context
     * @param channelId
     * @param imei
     * @param p
     * @return
     */
    public static String doPostSetttingSuccessOk(Context context, String channelId, String imei, String p)
    {
        GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);

        String strResult = null;
        try
        {
            JSONObject jsonobj = new JSONObject();
            String url_string = buildUrl("finishset");
            // Same three-parameter layout, sent to the finishset path.
            url_string = url_string + "?channelId=" + channelId + "&imei=" + imei + "&p=" + p ;

            LauncherHttpService ls = new LauncherHttpService();
            strResult = ls.getResposeStr(context, url_string, jsonobj);
        }
        catch(Exception e)
        {
        }
        return strResult;
    }


    public static String doPostAppList(Context context, String p, int type, int retype, int requestType) {
        GlobalConfig.CURRENT_NETWORK_STATE_TYPE = LauncherHttpService.checkNetworkStatus(context);

        String strResult = null;
        try
        {
            JSONObject jsonobj = new JSONObject();
            String url_string = buildUrl("applist");
            // Unlike the other methods, imei and channelId come from the static Config.mUn and
            // Config.mChannelId instead of arguments, and p is sent under the key wp.
            url_string = url_string + "?wp=" + p + "&imei=" + Config.mUn + "&channelId=" + Config.mChannelId;
            LauncherHttpService ls = new LauncherHttpService();
            strResult = ls.getResposeStr(context, url_string, jsonobj);
        }
        catch(Exception e)
        {
        }
        return strResult;
    }

    /**
     * Joins by plain concatenation with no separator, so BASEURL must already end where the path
     * begins. For example, a base ending in a slash plus walluse gives base/walluse.
     * String.valueOf turns a null BASEURL into the text null instead of throwing.
     */
    private static String buildUrl(String actualPath) {
        StringBuffer url = new StringBuffer(String.valueOf(Config.BASEURL));
        url.append(actualPath);
        return url.toString();
    }

    /**
     * 获取包渠道参数
     * @param bzChannel
     * @return
     */
    private static String bzChannelParam(String bzChannel){
        // Returns an empty string for null or empty input, so callers can append the result
        // unconditionally; for example, abc yields &bzChannel=abc.
        String result = "";
        if( bzChannel != null && !"".equals(bzChannel) ){
            result = "&bzChannel="+bzChannel;
        }
        return result;
    }
}
