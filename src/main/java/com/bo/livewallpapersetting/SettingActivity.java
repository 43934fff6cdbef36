/*
 * Runs the live wallpaper settings screen. It reads class names, the app name and share text from
 * resources looked up by name. It shows one recommended app, a paged grid of live wallpapers and
 * buttons to apply, configure or share the wallpaper or open another app. onCreate reads stored
 * AppResource rows from DataHelper, splits them by retype into three lists and renders them with
 * show(), while AppListLoader runs on its own thread. A state flag set by the apply button lets
 * onResume detect that this package's wallpaper became active and move on to
 * SettingSuccessActivity. A package add/remove receiver is registered in onCreate and unregistered
 * in onDestroy; it and SettingHandler are built with a reference to this activity.
 */
package com.bo.livewallpapersetting;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bo.livewallpapersetting.data.DataHelper;
import com.bo.livewallpapersetting.download.DownloadManager;
import com.bo.livewallpapersetting.download.ImageLoader;
import com.bo.livewallpapersetting.model.AppResource;
import com.bo.livewallpapersetting.util.BZ;
import com.bo.livewallpapersetting.util.Utilities;
import com.bo.livewallpapersetting.view.ThemePreviewAdapter;
import com.bo.livewallpapersetting.view.ThemeScrollLayout;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity implements View.OnClickListener {

    /**
     * Bound to one ImageView. When ImageLoader delivers a bitmap, it clears the view's background
     * colour and shows the image. It returns null whatever it receives.
     */
    public static class CallBack implements ImageLoader.ImageCallback {
        private ImageView imageView;

        public CallBack(ImageView imageView){
            this.imageView = imageView;
        }

        @Override
        public Bitmap imageLoaded(int appid, Bitmap loadedImage) {
            imageView.setBackgroundColor(Color.TRANSPARENT);//设置背景透明
            imageView.setImageBitmap(loadedImage);
            return null;
        }
    }

    // 动态壁纸的类名
    private String wallpaperClassName;
    // 设置界面的类名
    private String settingsClassName;
    // 动态壁纸的名称
    private String appName;
    // 分享时的信息
    private String shareInfo;
    // 推荐app数据
    public List<AppResource> recommendData;
    // 广告
    public List<AppResource> adData;
    // 动态壁纸数据
    public List<AppResource> liveWallpaperData;
    public String title;
    // 动态壁纸缩略图显示的列数
    private final int columnCount = 4;
    private PackageAddedReceiver packageReceiver;
    /**
     * STATE_SETTING is set only by the apply button and reset to STATE_IDLE in onResume once the
     * wallpaper check passes.
     */
    static int STATE_IDLE = 0;
    static int STATE_SETTING = 1;
    private int state = STATE_IDLE;
    // 使用这个动态壁纸
    public static final String USE_CLASS_NAME = "use_class_name";
    // 设置这个动态壁纸
    public static final String SET_CLASS_NAME = "set_class_name";
    // 动态壁纸app_name
    public static final String APP_NAME_TAG = "app_name";
    // 分享
    public static final String SHARE_URL_TAG = "share_url";
    /**
     * Assigned a SettingHandler in onCreate; it stays null until then.
     */
    Handler handler;

    // 系统界面相关控件
    private TextView titleView;
    private TextView useWallpaperButton;
    private TextView settingButton;
    private TextView shareButton;
    private ImageView appIcon;
    private View appLayout;
    private ThemeScrollLayout appScrollLayout;
    private View scrollAppLayout;
    private View appInfoLayout;
    private TextView appInfoText;

    private ImageView showWallpaperIcon;
    /**
     * Read once in onCreate from BZ.getXbzChannel and passed as bzChannel to start-download URLs,
     * where null or empty adds no parameter.
     */
    String xbzChannel = null;

    /**
     * One listener instance is shared by every grid page built in populateWallpaperGrid.
     */
    public AdapterView.OnItemClickListener listener = new SettingItemClickListener(this);

    private int getResourceId(String name, String type)
    {
        // Resources.getIdentifier returns 0 when no resource of that name and type exists in this
        // package.
        return getResources().getIdentifier(name, type, getPackageName());
    }

    // 弹出对话框，是否进行下载应用程序
    private void promptDownload(final AppResource app) {
        Utilities.showDownloadDialog(this, app, new ResourceDialogClickListener(this, app));
    }

    // 打开已安装的应用程序或下载应用程序
    final void openOrDownload(final AppResource app) {
        // Three outcomes. An installed package is launched and this screen closes. Type 1 builds
        // the startdown URL and hands it to DownloadManager. Type 2 opens the market and reports
        // it on a new thread. Any other type does nothing when the package is missing.
        if (Utilities.isPackageExists(this, app.package_name)) {
            Utilities.startActivity(this, app.package_name);
            this.finish();
        } else if (app.type == 1) {
            // A null actype leaves the actype parameter out of the URL.
            String saveFile = PhoneClient.doPostStartDownload(SettingActivity.this, app.id, Config.mChannelId, Config.mUn, app.version, app.package_name, app.retype,null,this.xbzChannel);
            DownloadManager.startDownload(this, app.id, app.name, app.package_name, app.version, saveFile, Config.saveApkPath, app.retype );
        } else if (app.type == 2) {
            Utilities.goToMarket(this, app);
            new Thread(new MarketOpenTask(this, app)).start();
        }
    }

    // 把已安装的应用都放到队列的后面
    private void moveInstalledToEnd() {
        // Matches are collected first and moved afterwards, so liveWallpaperData is not changed
        // while it is being scanned. Installed items keep their relative order: [A, B*, C, D*]
        // with * installed becomes [A, C, B*, D*].
        List<AppResource> installed = new ArrayList<AppResource>();

        for (int i = 0; i < liveWallpaperData.size(); i++) {
            AppResource item = liveWallpaperData.get(i);
            if (Utilities.isPackageExists(this, item.package_name)) {
                installed.add(item);
            }
        }

        for (int i = 0; i < installed.size(); i++) {
            liveWallpaperData.remove(installed.get(i));
            liveWallpaperData.add(installed.get(i));
        }
    }

    // 打开显示壁纸app
    private void openShowWallpaperApp() {
        // getLaunchIntentForPackage returns null when the package has no launcher entry; then
        // nothing starts and no report is sent.
        Intent intent = getPackageManager().getLaunchIntentForPackage(Config.SHOWWALLPAPER_PACKAGENAME);
        if( intent != null ){
            // A fresh intent is built from the launcher component so the extra switch=1 and the
            // flags can be set; FLAG_ACTIVITY_NEW_TASK starts it in its own task.
            Intent send = new Intent();
            ComponentName comp = new ComponentName(intent.getComponent().getPackageName(), intent.getComponent().getClassName());
            send.setComponent(comp);
            send.putExtra("switch", 1);
            send.setAction("android.intent.action.MAIN");
            send.addCategory("android.intent.category.LAUNCHER");
            send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            send.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
            startActivity(send);

            new Thread(new ShowWallpaperGotoTask(this)).start();
        }

    }

    // 下载显示壁纸app
    private void showShowWallpaperDownloadDialog(){
        // Only the name is filled in, for the dialog text.
        AppResource app = new AppResource();
        app.name = "秀壁纸";
        Utilities.showDownloadDialog(this, app, new ShowWallpaperDownloadListener(this));
    }

    private void initViews(){
        //=============
        //system 应用程系界面的初始化
        //============
        Resources res = getResources();
        // Every view is found through a runtime name lookup, so these ID names, including
        // ues_wallpaper, must match the layout exactly or the setOnClickListener calls below fail.
        titleView = (TextView) this.findViewById(res.getIdentifier("title",
                "id", getPackageName()));
        useWallpaperButton = (TextView) this.findViewById(res.getIdentifier(
                "ues_wallpaper", "id", getPackageName()));
        settingButton = (TextView) this.findViewById(res.getIdentifier(
                "setting", "id", getPackageName()));
        shareButton = (TextView) this.findViewById(res.getIdentifier("share",
                "id", getPackageName()));

        appLayout = this.findViewById(res.getIdentifier("app_layout", "id",
                getPackageName()));
        appInfoLayout = this.findViewById(res.getIdentifier("app_info_layout",
                "id", getPackageName()));
        appIcon = (ImageView) this.findViewById(res.getIdentifier("app_icon",
                "id", getPackageName()));

        appInfoText = (TextView) this.findViewById(res.getIdentifier(
                "app_info", "id", getPackageName()));
        scrollAppLayout = this.findViewById(res.getIdentifier(
                "scroll_app_layout", "id", getPackageName()));
        appScrollLayout = (ThemeScrollLayout) this.findViewById(res
                .getIdentifier("app_scroll", "id", getPackageName()));

        //显示壁纸ICON
        showWallpaperIcon = (ImageView) this.findViewById(res.getIdentifier("showwallpaper","id",getPackageName()));

        useWallpaperButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        appInfoLayout.setOnClickListener(this);

        showWallpaperIcon.setOnClickListener(this);

        titleView.setText(appName);
        // The settings button is hidden when no settings class name was found or it is blank,
        // because onClick passes that name to Class.forName.
        if (settingsClassName == null || TextUtils.isEmpty(( settingsClassName).trim())) {
            settingButton.setVisibility(View.GONE);
        }

    }

    private void loadAppResources(){
        //======
        //读取app列表数据
        //======
        recommendData = new ArrayList<AppResource>();
        liveWallpaperData = new ArrayList<AppResource>();
        adData = new ArrayList<AppResource>();

        final List<AppResource> list = DataHelper.getInstance(this).query(null, null, null, null);
        for (int i = 0; i < list.size(); i++) {
            AppResource item = list.get(i);
            if (item.retype == 0) {
                liveWallpaperData.add(item);
            } else if( item.retype ==1){
                recommendData.add(item);
            } else if( item.retype ==2){
                adData.add(item);
            }

        }

    }

    // 保存App数据到数据库
    final void saveAppResources() {
        // Replaces the whole table: all rows are deleted, then the lists are written back in the
        // order wallpapers, recommendations, ads.
        DataHelper.getInstance(this).delete(null, null);
        for (int i = 0; i < liveWallpaperData.size(); i++) {
            DataHelper.getInstance(this).add(liveWallpaperData.get(i));
        }

        for (int i=0;i < recommendData.size(); i++){
            DataHelper.getInstance(this).add(recommendData.get(i));
        }

        for(int i=0; i < adData.size(); i++){
            DataHelper.getInstance(this).add(adData.get(i));
        }
    }

    /**
     *
     * 后台加载app数据
     */
    private void startBackgroundLoad() {
        new Thread(new AppListLoader(this)).start();
    }

    // 显示推荐应用区域
    private void showRecommendedPreview() {
        appIcon.setVisibility(View.VISIBLE);
        appLayout.setVisibility(View.VISIBLE);
        scrollAppLayout.setVisibility(View.VISIBLE);
    }

    final void loadRecommendIcon(){
        // Only the first recommended app that is not installed is offered. Its index into
        // recommendData is stored as the tag of appInfoLayout for onClick to read. Its icon loads
        // on a new thread into appIcon through CallBack.
        boolean needDownload = false;

        AppResource app = null;
        for (int i = 0; i < recommendData.size(); i++) {
            app = recommendData.get(i);
            if (!Utilities.isPackageExists(this, app.package_name) ) {
                needDownload = true;
                appInfoLayout.setTag(i);

                CallBack back = new CallBack(appIcon);
                ImageLoader loader = new ImageLoader(this, recommendData.get(i).id, recommendData.get(i).name, 0, Config.saveIconCachePath, recommendData.get(i).iconurl, back);
                new Thread(loader).start();
                break;
            }
        }

        // When every recommended app is installed or the list is empty, the icon and text are
        // hidden.
        if (needDownload) {
            appLayout.setVisibility(View.VISIBLE);
            appInfoText.setVisibility(View.VISIBLE);
            appInfoText.setText(app.name);
        } else {
            appIcon.setVisibility(View.INVISIBLE);
            appInfoText.setVisibility(View.INVISIBLE);
        }
    }

    private void loadAdIcon() {
        // Starts loading the adpic of the first uninstalled ad into the icon cache; the callback
        // is null, so nothing is shown here.
        for (int i = 0; i < adData.size(); i++) {
            if ( !Utilities.isPackageExists(this ,adData.get(i).package_name) ){
                ImageLoader loader = new ImageLoader(this, adData.get(i).id, adData.get(i).name, 0, Config.saveIconCachePath, adData.get(i).adpic, null);
                new Thread(loader).start();
                break;
            }
        }
    }

    final void populateWallpaperGrid() {
        // Old pages are removed first, so repeated calls do not stack pages.
        appScrollLayout.removeAllViews();
        int itemCount = liveWallpaperData.size();
        // Ceiling division: 9 wallpapers with 4 columns gives 9 % 4 = 1, so 9 / 4 + 1 = 3 pages; 8
        // gives exactly 2; 0 gives no pages.
        int pageCount = itemCount % columnCount == 0 ? itemCount
                / columnCount : itemCount / columnCount + 1;
        // 每一页
        for (int i = 0; i < pageCount; i++) {
            GridView view = new GridView(this);
            view.setSelector(getResources().getIdentifier("transparence",
                    "color", getPackageName()));
            // Each page gets the full list plus its page index i, and the adapter works out which
            // items belong to that page.
            ThemePreviewAdapter adapter = new ThemePreviewAdapter(this,
                    liveWallpaperData, i);
            view.setAdapter(adapter);
            view.setVerticalSpacing(0);
            view.setVerticalFadingEdgeEnabled(false);
            view.setHorizontalSpacing(15);
            view.setHorizontalFadingEdgeEnabled(false);
            view.setNumColumns(columnCount);
            view.setOnItemClickListener(listener);
            appScrollLayout.addView(view);
        }
        // The scroll layout is re-measured for its new children and a redraw is posted.
        appScrollLayout.requestLayout();
        appScrollLayout.postInvalidate();
    }

    final void show() {

        // The recommended area is shown only when there is data, but loadRecommendIcon always runs
        // so it can hide the icon and text when nothing is left to offer.
        if (recommendData.size() > 0) {
            showRecommendedPreview();
        }
        loadRecommendIcon();
        loadAdIcon();
        // Must come before populateWallpaperGrid so the grid lists uninstalled wallpapers first.
        moveInstalledToEnd();
        populateWallpaperGrid();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println();
    }

    @Override
    public void onClick(View v) {
        // View IDs are resolved by name on each click and compared in order; the first match wins.
        if (v.getId() == getResourceId("ues_wallpaper", "id")) {
            // Set before the wallpaper picker opens, so that onResume, on return, knows to check
            // whether this wallpaper was applied.
            state = STATE_SETTING;
            Utilities.setLiveWallpaper(SettingActivity.this,
                    Config.packageName, wallpaperClassName, appName);
            // The usage report runs on its own thread.
            new Thread(new WallpaperUseReporter(SettingActivity.this)).start();
        } else if (v.getId() == getResourceId("setting", "id")) {
            try {
                // Fills SettingSuccessActivity's static adData before leaving this screen.
                SettingSuccessActivity.adData = adData;
                // settingsClassName must be a fully qualified class name; if it is not found, the
                // stack trace is printed and no screen opens.
                Intent intent = new Intent(SettingActivity.this,
                        Class.forName(settingsClassName));
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == getResourceId("share", "id")) {
            Utilities.shareMsg(this, "选择分享方式：", appName, shareInfo, null);
        } else if (v.getId() == getResourceId("app_info_layout", "id")) {
            if (v.getTag() != null) {
                // The tag is set only by loadRecommendIcon and holds an index into recommendData.
                int index = (Integer) v.getTag();
                AppResource app = recommendData.get(index);

                // Boolean.parseBoolean yields true only for the text true in any case; any other
                // value shows the download dialog instead.
                if ( Boolean.parseBoolean(getString(getResourceId("open_direct_downloads", "string"))) ){
                    openOrDownload( app );
                } else{
                    promptDownload(app);
                }

            }
        } else if( v.getId() == getResourceId("showwallpaper","id") ){

            //打开秀壁纸
            if( Utilities.isPackageExists(this, Config.SHOWWALLPAPER_PACKAGENAME)){
                openShowWallpaperApp();
            }else{

                if ( Boolean.parseBoolean(getString(getResourceId("open_direct_downloads", "string"))) ){
                    // The actype bz is passed here, so this URL carries an actype parameter. The
                    // id and version must match the values given to startDownload on the next
                    // line.
                    String saveFile = PhoneClient.doPostStartDownload(SettingActivity.this, 11111, Config.mChannelId, Config.mUn , "1.2.7", Config.SHOWWALLPAPER_PACKAGENAME, 0,  "bz",this.xbzChannel);
                    DownloadManager.startDownload(this, 11111, "秀壁纸", Config.SHOWWALLPAPER_PACKAGENAME, "1.2.7", saveFile, Config.saveApkPath, 0 );
                } else{
                    //下载秀壁纸
                    showShowWallpaperDownloadDialog();
                }

            }


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //获取包渠道
        this.xbzChannel = BZ.getXbzChannel(this);

        Resources res = getResources();

        setContentView(res.getIdentifier("setting_layout", "layout",
                getPackageName()));
        // Each optional string is read only when getIdentifier finds it (non-zero); otherwise the
        // field stays null.
        int id = res.getIdentifier("wallpaper_class_name", "string",
                getPackageName());
        if (id != 0) {
            wallpaperClassName = res.getString(id);
        }

        id = res.getIdentifier("app_settings_class_name", "string",
                getPackageName());
        if (id != 0) {
            settingsClassName = res.getString(id);
        }

        id = res.getIdentifier("app_name", "string", getPackageName());
        if (id != 0) {
            appName = res.getString(id);
        }

        id = res.getIdentifier("share_info", "string", getPackageName());
        if (id != 0) {
            shareInfo = res.getString(id);
        }

        // Runs before show(), which reads Config.saveIconCachePath and other Config values.
        Config.initConfig( SettingActivity.this );
        this.handler = new SettingHandler(this);

        initViews();
        startBackgroundLoad();
        //包的安装监控
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        this.packageReceiver = new PackageAddedReceiver(SettingActivity.this);
        registerReceiver(this.packageReceiver, filter);

        //读取app列表数据
        loadAppResources();
        // The stored rows are rendered at once on this thread while the background loader started
        // above runs on its own thread.
        show();
    }

    @Override
    protected void onDestroy() {
        if (recommendData != null) {
            recommendData.clear();
        }
        if( liveWallpaperData != null ){
            liveWallpaperData.clear();
        }
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(this.packageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WallpaperManager wallpaperManager = WallpaperManager
                .getInstance(SettingActivity.this);
        WallpaperInfo wallpaperInfo = wallpaperManager
                .getWallpaperInfo();
        // getWallpaperInfo is null for a static wallpaper. The success screen opens only when the
        // active live wallpaper belongs to this package and the apply button was pressed. State is
        // reset first so a later resume does not open it again.
        if (wallpaperInfo != null
                && wallpaperInfo.getPackageName().equals(
                this.getPackageName())
                && state == STATE_SETTING) {
            state = STATE_IDLE;
            SettingSuccessActivity.adData = adData;
            startActivity(new Intent(this, SettingSuccessActivity.class));
            finish();
        }
    }

}
