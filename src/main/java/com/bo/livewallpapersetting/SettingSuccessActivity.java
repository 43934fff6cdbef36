/*
 * Screen that finds its layout and views by resource name and promotes one app from the static
 * adData list. It reports the screen view and the OK press through PhoneClient on new threads.
 * initAds picks the first ad whose package is not installed, keeps its index as the ad image's tag
 * and loads the icon on a separate thread; onClick reads that tag back. OK with the box ticked, or
 * a tap on the image, leads to handleResource.
 */
package com.bo.livewallpapersetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bo.livewallpapersetting.download.DownloadManager;
import com.bo.livewallpapersetting.download.ImageLoader;
import com.bo.livewallpapersetting.model.AppResource;
import com.bo.livewallpapersetting.util.BZ;
import com.bo.livewallpapersetting.util.Utilities;

import java.util.List;

public class SettingSuccessActivity extends Activity implements View.OnClickListener{	
	/**
	 * Shared static list that other code fills before this screen opens; onDestroy clears it.
	 */
	public static List<AppResource> adData;

	private ImageView adImage;
	private CheckBox checkBox;
	private Button okButton;

	/**
	 * Resolves ids by name in this package's resources; the lookup yields 0 when the name is not
	 * found.
	 */
	private int getResourceId(final String resource_name, final String type) {
		return getResources().getIdentifier(resource_name, type, getPackageName());
	}
	
	private void showDownloadPrompt(final AppResource resource) {		
		Utilities.showDownloadDialog(this, resource, new SuccessDialogClickListener(this, resource));
	}
	
	/**
	 * For type 1, an installed package is launched and this screen closes. Otherwise a download
	 * URL is requested and passed to DownloadManager. Type 2 opens the market and sends the report
	 * on a new thread; any other type does nothing.
	 */
	final void handleResource(final AppResource resource) {
		if(resource.type == 1) {
			if (Utilities.isPackageExists(this, resource.package_name)) {				
				Utilities.startActivity(this, resource.package_name);
				finish();
			} else {
				final String url = PhoneClient.doPostStartDownload(this, resource.id, Config.mChannelId, Config.mUn, resource.version, resource.package_name, resource.retype, null, BZ.getXbzChannel(this));
				DownloadManager.startDownload(this, resource.id, resource.name, resource.package_name, resource.version, url, Config.saveApkPath, resource.retype);
			}
		} else if(resource.type == 2) {
			Utilities.goToMarket(this, resource);
			new Thread(new SuccessMarketOpenTask(this, resource)).start();
		}
	}
	
	private void initAds() {
		
		if (adData == null) {
			return;
		}
		
		// The ad views become visible as soon as the list is non-empty, before any check of which
		// packages are installed.
		if(adData.size() > 0) {
			show();
		}
		
		// show the first ad whose app is not installed yet
		for ( int i = 0; i < adData.size(); ++i) {
			
			if (!Utilities.isPackageExists(this, adData.get(i).package_name)) {
				// The index stored as the tag lets onClick find the same entry. When every ad is
				// installed, the tag stays null and onClick's position stays -1.
				adImage.setTag(Integer.valueOf(i));
				loadAdIcon(adData.get(i));
				break;
			}
		}
		// The show report goes out whenever adData is non-null, even when the list is empty.
		new Thread(new SettingSuccessShowTask(this)).start();
		
	}

	private void loadAdIcon(final AppResource resource) {
		// CallBack wraps adImage so the loader thread can deliver the icon into that view.
		final SettingActivity.CallBack callBack = new SettingActivity.CallBack(adImage);
		final ImageLoader imageLoader = new ImageLoader(this, resource.id, resource.name, 0, Config.saveIconCachePath, resource.adpic, callBack);
		new Thread(imageLoader).start();
	}
	
	private void show() {
		adImage.setVisibility(View.VISIBLE);
		checkBox.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {

		final int id = v.getId();
		// -1 means no ad was chosen, and both branches check it before indexing adData.
		int position = -1;
		if (adImage.getTag() != null) {
			position = ((Integer) adImage.getTag()).intValue();
		}
		if (id == getResourceId("ok", "id")) {
			// Example: box ticked and tag 2 → handleResource(adData.get(2)) runs, then the OK
			// report starts and the screen finishes. With the box unticked, only the report and
			// finish happen.
			if (checkBox.isChecked() && position != -1 && adData != null) {
				handleResource(adData.get(position));
			}
			new Thread(new SettingSuccessOkTask(this)).start();
			finish();
		} else if (id == getResourceId("ad", "id")) {
			if (position != -1 && adData != null) {
				final AppResource resource = adData.get(position);
				
				// Boolean.parseBoolean accepts "true" in any case, so that value acts at once. Any
				// other text shows the download dialog, whose listener calls handleResource.
				if (Boolean.parseBoolean(getString(getResourceId("open_direct_downloads", "string")))) {
					handleResource(resource);
				} else {
					showDownloadPrompt(resource);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getResourceId("setting_success_layout", "layout"));
		
		getIntent();
		
		adImage = (ImageView) findViewById(getResourceId("ad", "id"));
		checkBox = (CheckBox) findViewById(getResourceId("checkBox1", "id"));
		okButton = (Button) findViewById(getResourceId("ok", "id"));
		
		adImage.setOnClickListener(this);
		okButton.setOnClickListener(this);
		
		// The checkbox's starting state comes from the open_check string resource, parsed the same
		// way.
		final boolean open_check = Boolean.parseBoolean(getString(getResourceId("open_check", "string")));
		checkBox.setChecked(open_check);
		
		// initAds runs only after the views are bound, because it uses adImage and checkBox.
		initAds();
	}
	
	@Override
	protected void onDestroy() {

		if (adData != null) {
			// clear() empties the shared list object itself, so every holder of that reference
			// sees it empty afterwards.
			adData.clear();
		}
		super.onDestroy();
	}
}
