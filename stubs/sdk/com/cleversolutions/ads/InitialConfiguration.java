// Stand-in for the CAS mediation SDK's InitialConfiguration: the outcome of a manager's initialization.
package com.cleversolutions.ads;

public interface InitialConfiguration {
    String getError();

    String getStatus();
}
