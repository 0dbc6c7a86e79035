// Stand-in for the CAS mediation SDK's AdStatusHandler: details of a shown ad.
package com.cleversolutions.ads;

public abstract class AdStatusHandler {
}
