// Stand-in for ExelBid (com.onnuridmc.exelbid): ad networks that can take part in a mediation order.
package com.onnuridmc.exelbid.lib.ads.mediation;

public enum MediationType { EXELBID, ADMOB, FAN, ADFIT, DT, PANGLE, APPLOVIN, TNK }
