/*
 * Holds the four texts of one game center history row, all as strings.
 */
package e;

/**
 * One entry of the game center history.
 */
public class GameHistoryItem {
    public String gameName;
    public String points;
    public String date;
    public String notes;
}
