// Stand-in for MezzoMedia AdMan (com.mmc.man.data.AdData): the request settings of an AdManView.
package com.mmc.man.data;

public class AdData {
    private String id;
    private String type;
    private int publisher;
    private int media;
    private int section;
    private String storeUrl;
    private String appId;
    private String appName;
    private int width;
    private int height;
    private int userAgeLevel;
    private String permission;
    private String isInLayout = "0";
    private String apiModule;

    /** id and type of the request, the publisher/media/section codes, store url, app id and name, size in dp. */
    public void major(String id, String type, int publisher, int media, int section, String storeUrl,
            String appId, String appName, int width, int height) {
        this.id = id;
        this.type = type;
        this.publisher = publisher;
        this.media = media;
        this.section = section;
        this.storeUrl = storeUrl;
        this.appId = appId;
        this.appName = appName;
        this.width = width;
        this.height = height;
    }

    public void setUserAgeLevel(int level) {
        userAgeLevel = level;
    }

    public void isPermission(String permission) {
        this.permission = permission;
    }

    public void setIsInLayout(String isInLayout) {
        this.isInLayout = isInLayout;
    }

    public String getIsInLayout() {
        return isInLayout;
    }

    /** "1" when the ad came through another (mediated) module; the stand-in serves its own ads. */
    public String getApiModule() {
        return apiModule;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getHeight() {
        return height;
    }
}
