/*
 * Opens both history screens from a signed-in profile and checks the first row each list builds
 * from the stub server's data. firstRow waits for the adapter, then asks it for row 0 directly
 * with no recycled view. This runs the adapter's inflate path without depending on the ListView
 * having laid out any rows.
 */
package bfast.bfree;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bfast.bfree.Activities.HistoryActivity;
import bfast.bfree.Activities.HistoryGameCenterActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import support.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private static View firstRow(ListView list) {
        AppDriver.idleUntil(() -> list.getAdapter() != null);
        // Passing null as the recycled view makes the adapter inflate a fresh row.
        return list.getAdapter().getView(0, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void paymentHistoryListsServerRows() {
        HistoryActivity history = AppDriver.open(AppDriver.profile("alice@example.com"), R.id.bHistory, HistoryActivity.class);
        View row = firstRow(history.findViewById(R.id.lvHistory));
        // The number "1" and points "1000" gain their "#" prefix and " Points" suffix in
        // PaymentHistoryAdapter.
        assertEquals("#1", text(row, R.id.tvRowNumber));
        assertEquals("1000 Points", text(row, R.id.tvRowPoints));
        assertEquals("Paid", text(row, R.id.tvRowStatus));
        assertEquals("01/01/2024", text(row, R.id.tvRowDate));
        assertEquals("To Coinbase alice@wallet.example", text(row, R.id.tvRowNote));
        // The loading panel is hidden once the rows arrive.
        assertEquals(View.GONE, history.findViewById(R.id.rlLoadingHistory).getVisibility());
    }

    @Test
    public void gameCenterHistoryListsServerRows() {
        HistoryGameCenterActivity history = AppDriver.open(AppDriver.profile("alice@example.com"), R.id.bGameCenterH, HistoryGameCenterActivity.class);
        ListView list = history.findViewById(R.id.lvHistoryGameCenter);
        View row = firstRow(list);
        // The stub returns exactly two game rows.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bubble Pop", text(row, R.id.tvRowGame));
        assertEquals("40 Points", text(row, R.id.tvRowPoints));
        assertEquals("2024-03-02", text(row, R.id.tvRowDate));
        assertEquals("Level 3", text(row, R.id.tvRowNote));
    }
}
