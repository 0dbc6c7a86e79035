package models;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

/**
 * A coin the user can claim in; walletN is 1 when wallet "WalletN" pays in it.
 */
public class CryptoCoin {
    public String imageUrl;
    public String shortName;
    public String priceUsd;
    public int wallet1;
    public int wallet2;
    public int wallet3;
    public int wallet4;
    public int wallet5;
    public Bitmap bitmap;
    public LinearLayout layout;
    public int layoutId;
}
