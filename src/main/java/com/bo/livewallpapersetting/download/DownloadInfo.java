/*
 * Holds one download request: the resource id and name, package, version, URL, retype, and
 * filePath, which is the directory the file name is appended to.
 */
package com.bo.livewallpapersetting.download;

public class DownloadInfo {

    public int resourceId;
    public String packageName;
    public String resourceName;
    public String filePath;
    public String mDownloadUrl;
    public String mVersion;
    public int retype;
    
    public DownloadInfo(int resourceId,String resourceName,String downloadUrl,String packageName,String version,String filePath,int type) {
        
        this.resourceId = resourceId;
        this.resourceName = resourceName;
        this.mDownloadUrl = downloadUrl;
        this.packageName = packageName;
        this.filePath = filePath;
        this.mVersion = version;
        this.retype = type;
    }
}
