package lib.page.core.connection;

import java.util.HashMap;
import java.util.Map;

/**
 * The banner ad list of the ad-CMS: adList is the comma list of unit keys in rolling order, and
 * keysets holds each unit's network type and keys, e.g.
 * {"adList":"a,b","keysets":{"a":{"type":"admob","keys":{"admob_banner_key":"..","duration":"20"}}}}.
 */
public class AdData {
    private String adList = "";
    private HashMap<String, KeysetModel> keysets = new HashMap<>();

    public String getAdList() {
        return adList;
    }

    public void setAdList(String adList) {
        this.adList = adList;
    }

    public HashMap<String, KeysetModel> getKeysets() {
        return keysets;
    }

    public void setKeysets(HashMap<String, KeysetModel> keysets) {
        this.keysets = keysets;
    }

    /** One ad unit: the network type (a createBanner key) and its keys (unit ids, "duration", params). */
    public static class KeysetModel {
        private String type;
        private HashMap<String, Object> keys = new HashMap<>();

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public HashMap getKeys() {
            return keys;
        }

        /** The same keys, as BannerManager reads its options ("mediation", "banner_mediation"). */
        public Map<String, Object> getParams() {
            return keys;
        }

        /** The same keys, as the rectangle ads read their unit ids. */
        @SuppressWarnings("unchecked")
        public HashMap<String, String> getKeySet() {
            return (HashMap) keys;
        }
    }
}
