// Stand-in for Amazon APS (com.amazon.device.ads): MRAID policy.
package com.amazon.device.ads;

public enum MRAIDPolicy { AUTO_DETECT, MOPUB, DFP, CUSTOM, NONE }
