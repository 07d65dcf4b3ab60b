// Stand-in for PubMatic OpenWrap (com.pubmatic.sdk): native template sizes.
package com.pubmatic.sdk.nativead.datatype;

public enum POBNativeTemplateType { SMALL, MEDIUM }
