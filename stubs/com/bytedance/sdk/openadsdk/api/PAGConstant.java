// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.PAGConstant): the values of the child-directed and consent settings.
package com.bytedance.sdk.openadsdk.api;

public final class PAGConstant {
    private PAGConstant() {
    }

    public static final class PAGChildDirectedType {
        public static final int PAG_CHILD_DIRECTED_TYPE_NON_CHILD = 0;
        public static final int PAG_CHILD_DIRECTED_TYPE_CHILD = 1;
    }

    public static final class PAGGDPRConsentType {
        public static final int PAG_GDPR_CONSENT_TYPE_NO_CONSENT = 0;
        public static final int PAG_GDPR_CONSENT_TYPE_CONSENT = 1;
    }
}
