/*
 * Builds the list rows of the payment history screen. getView reuses the recycled row view when
 * the list offers one, otherwise inflates row_payment_history. It then fills five text views from
 * the PaymentHistoryItem at that position. Number and points get a prefix and a suffix; status,
 * date and note are shown as given.
 */
package d;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import bfast.bfree.R;

import e.PaymentHistoryItem;

import java.util.ArrayList;

/**
 * Rows of HistoryActivity: one withdrawal each.
 */
public class PaymentHistoryAdapter extends ArrayAdapter<PaymentHistoryItem> {

    public PaymentHistoryAdapter(Activity activity, ArrayList<PaymentHistoryItem> payments) {
        super(activity, R.layout.row_payment_history, payments);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means the list has no row to recycle. Inflating only then avoids
        // building a new view tree for every row that scrolls into sight.
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the row's layout parameters without
            // adding it to the list, which the ListView does itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_payment_history, parent, false);
        }
        // For example, withdrawalNumber "1" and points "1000" show as "#1" and "1000 Points", as
        // HistoryTest expects. A null number or points field would show as "null" through string
        // concatenation.
        PaymentHistoryItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tvRowNumber)).setText("#" + item.withdrawalNumber);
        ((TextView) convertView.findViewById(R.id.tvRowPoints)).setText(item.points + " Points");
        ((TextView) convertView.findViewById(R.id.tvRowStatus)).setText(item.status);
        ((TextView) convertView.findViewById(R.id.tvRowDate)).setText(item.date);
        ((TextView) convertView.findViewById(R.id.tvRowNote)).setText(item.note);
        return convertView;
    }
}
