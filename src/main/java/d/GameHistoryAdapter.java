/*
 * Fills the rows of the game history list from GameHistoryItem objects, reusing recycled rows.
 * ArrayAdapter holds the caller's list, so changes to that list appear after notifyDataSetChanged.
 */
package d;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bfast.bfree.R;

import e.GameHistoryItem;

import java.util.ArrayList;

/**
 * Rows of HistoryGameCenterActivity: the points won in one game each.
 */
public class GameHistoryAdapter extends ArrayAdapter<GameHistoryItem> {

    public GameHistoryAdapter(Activity activity, ArrayList<GameHistoryItem> games) {
        super(activity, R.layout.row_game_history, games);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and all four fields are set again below, so no value is left
        // from an earlier item.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_game_history, parent, false);
        }
        GameHistoryItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvRowGame)).setText(item.gameName);
        ((TextView) convertView.findViewById(R.id.tvRowPoints)).setText(item.points + " Points");
        ((TextView) convertView.findViewById(R.id.tvRowDate)).setText(item.date);
        ((TextView) convertView.findViewById(R.id.tvRowNote)).setText(item.notes);
        return convertView;
    }
}
