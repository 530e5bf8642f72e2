package com.applovin.mediation;

/** Stand-in for AppLovin MAX's error, handed to onAdLoadFailed when there is no fill. */
public interface MaxError {
}
