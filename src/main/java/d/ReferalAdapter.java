/*
 * Builds the list rows of the referal screen, one row per ReferalUser. It reuses a recycled row
 * when given one, otherwise inflates row_referal, then puts the user's email and numberW into
 * their two text views unchanged.
 */
package d;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bfast.bfree.R;

import e.ReferalUser;

import java.util.ArrayList;

/**
 * Rows of ReferalActivity: one referred user each (email and numberW).
 */
public class ReferalAdapter extends ArrayAdapter<ReferalUser> {

    public ReferalAdapter(Activity activity, ArrayList<ReferalUser> referals) {
        super(activity, R.layout.row_referal, referals);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing recycled view causes an inflate. A reused row is fully rewritten below,
        // so no text from its earlier user remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_referal, parent, false);
        }
        ReferalUser item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvRowEmail)).setText(item.email);
        ((TextView) convertView.findViewById(R.id.tvRowNumber)).setText(item.numberW);
        return convertView;
    }
}
