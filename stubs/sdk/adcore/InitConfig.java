// Stand-in for the mediation SDK's (adcore) InitConfig: the outcome of a manager's initialization.
package adcore;

public interface InitConfig {
    String getError();

    String getStatus();
}
