package com.applovin.mediation;

/** Stand-in for AppLovin MAX's loaded ad. The stand-in never loads one. */
public interface MaxAd {
}
