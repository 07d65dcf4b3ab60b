// Stand-in for PubMatic OpenWrap (com.pubmatic.sdk): init configuration: publisher id and profile ids.
package com.pubmatic.sdk.common;

import java.util.ArrayList;
import java.util.List;

public final class OpenWrapSDKConfig {
    private final String publisherId;
    private final List<Integer> profileIds;

    private OpenWrapSDKConfig(String publisherId, List<Integer> profileIds) {
        this.publisherId = publisherId;
        this.profileIds = profileIds;
    }

    public String getPublisherId() {
        return publisherId;
    }

    public List<Integer> getProfileIds() {
        return profileIds;
    }

    public static final class Builder {
        private final String publisherId;
        private final List<Integer> profileIds;

        public Builder(String publisherId, List<Integer> profileIds) {
            this.publisherId = publisherId;
            this.profileIds = new ArrayList<>(profileIds);
        }

        public OpenWrapSDKConfig build() {
            return new OpenWrapSDKConfig(publisherId, profileIds);
        }
    }
}
