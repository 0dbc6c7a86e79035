// Stand-in for the mediation SDK's (adcore) AdInfo: details of a shown ad.
package adcore;

public abstract class AdInfo {
}
