/*
 * Runs the screen where a user picks a wallet and a coin, manages the withdrawal email tied to
 * that wallet, and requests a payout of their points. onCreate starts LoadCoinsTask and
 * LoadWalletsTask, which fill CryptoCoins and the wallet spinner. Picking a wallet draws the coin
 * tiles that wallet allows, and tapping a tile shows the points converted into that coin. A claim
 * runs a fixed chain: the button checks, a confirm dialog, Continue, CheckClaimTimeTask,
 * LoadUserTask and SendClaimTask, then ContinueFinishClaim. The email change runs
 * SendEmailCodeTask and then VerifyEmailCodeTask. The tasks read and write shared fields such as
 * SelectedWallet, newEmail and the ApiClient instances, and toggle the shared rlLoadingMain3
 * overlay.
 */
package bfast.bfree.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bfast.bfree.R;

import b.ApiClient;
import b.ApiEndpoints;

import c.AppUtils;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import models.CryptoCoin;
import e.UserData;
import e.UserSession;
import models.WalletInfo;

import texts.DialogStrings;

import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tasks.Task;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The AsyncTask inner classes read this activity's fields directly, so each one sees whatever
 * selection or input the UI held when its onPreExecute ran.
 */
public class ClaimMoneyActivity extends AppCompatActivity {
	Activity activity;
	Context context;
	public static RelativeLayout rlRateUs;
	RatingBar ratingBar;
	LinearLayout llParentCoins;
	TextView tvRateChange, tvRateChangeDesc;
	/**
	 * Each task that uses an ApiClient field replaces it with a new instance in its onPreExecute,
	 * so parameters from an earlier request never carry over. This field serves both email-code
	 * tasks, and conexionBaseDeDatos4 serves both LoadWalletsTask and CheckClaimTimeTask.
	 */
	ApiClient conexionBaseDeDatos = new ApiClient();
	Spinner SpinnerSelectFaucet;
	Button bChangeEmail, bRequestClaim3;
	AlertDialog alertaInternet;
	RelativeLayout rlPopupChangeEmail, rlPopupCode;
	Button bChange, bCancel, bVerifyCode, bCancelCode;
	TextView tvEmailCode, tvEmailDesc;
	EditText etChangeEmail, etCode;
	private String CodeEnter, newEmail;
	ApiClient conexionBaseDeDatos1 = new ApiClient();
	ApiClient conexionBaseDeDatos2 = new ApiClient();
	ApiClient conexionBaseDeDatos3 = new ApiClient();
	ApiClient conexionBaseDeDatos4 = new ApiClient();
	/**
	 * Filled by LoadWalletsTask and then handed to UserSession. Later lookups by wallet name go
	 * through UserSession.getUser().getWallets(), not through this list.
	 */
	ArrayList<WalletInfo> MyWallets = new ArrayList<>();
	/**
	 * Static, so the chosen wallet name and its email outlive this activity instance and are
	 * shared with any other instance. An empty string means no wallet is chosen.
	 */
	private static String SelectedWallet = "";
	private static String SelectedWalletEmail = "";
	/**
	 * Filled once by LoadCoinsTask. GenerateCoinsSub later stores each drawn tile's layout and
	 * view id on its entry, and the tile click handler uses them.
	 */
	ArrayList<CryptoCoin> CryptoCoins = new ArrayList<>();
	public static RelativeLayout rlLoadingMain3;
	ApiClient conexionBaseDeDatos5 = new ApiClient();
	/**
	 * Set only by tapping a coin tile. While it stays empty, the claim button answers with "Select
	 * Coin".
	 */
	private String SelectedCoinStringShort = "";

	/**
	 * Downloads the coin catalogue, including each coin's icon, into CryptoCoins and stores it in
	 * UserSession. It does not draw anything; tiles appear only after a wallet is selected.
	 */
	public class LoadCoinsTask extends AsyncTask<Void,Void,String> {
		@Override
		protected void onPreExecute() {
			conexionBaseDeDatos5 = new ApiClient();
		}
		@Override
		protected String doInBackground(Void... params) {
			try {
				// Builds the client token sent with the request. It fetches a key string, encrypts
				// AppUtils.wrapPayload of it with the cipher and key spec named in string
				// resources, and joins the encoded IV with the encoded ciphertext. The same block
				// appears in every task that sets client data.
				ApiClient keyClient = new ApiClient();
				String apiKey = keyClient.requestString(ApiEndpoints.getKeyUrl(), context);
				String apiKeyPassphrase = context.getString(R.string.apiKeyPassphrase);
				String session = context.getString(R.string.session);
				String AES = context.getString(R.string.AES);
				SecretKeySpec secretKey = new SecretKeySpec(apiKeyPassphrase.getBytes(), session);
				Cipher cipher = Cipher.getInstance(AES);
				// The IV is one cipher block long and freshly random for each request. It travels
				// as the first encoded part of the token, so the receiving side can read it before
				// the ciphertext.
				byte[] iv1 = new byte[cipher.getBlockSize()];
				new SecureRandom().nextBytes(iv1);
				IvParameterSpec ivParams = new IvParameterSpec(iv1);
				cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParams);
				byte[] encryptedText = cipher.doFinal(AppUtils.wrapPayload(apiKey).getBytes());
				String sessionTokenApp1 = AppUtils.encodeBytes(ivParams.getIV()) + AppUtils.encodeBytes(encryptedText);
				conexionBaseDeDatos5.setClientData(sessionTokenApp1);
			} catch (Exception ignored) { }
			try {
				// A reply carrying an "Err" key returns "ERR1: " plus its text. When the key is
				// absent, getString throws, and the catch below is the normal path. A null reply
				// also lands there through the null dereference and yields "VACIO".
				JSONObject json = conexionBaseDeDatos5.requestJson(ApiEndpoints.getCoinsUrl(), context);
				try {
					return "ERR1: " + json.getString("Err");
				} catch (Exception e) {
					if (json != null && !json.toString().equals("")) {
						JSONArray objJson = json.getJSONArray("array");
						for (int i = 0; i < objJson.length(); i++) {
							// Each array item has its own try. An item missing a field or with a
							// non-integer Wallet flag is dropped, and the rest are kept.
							try {
								CryptoCoin cryptoCoin = new CryptoCoin();
								cryptoCoin.imageUrl = objJson.getJSONObject(i).getString("ImageUrl");
								objJson.getJSONObject(i).getString("CryptoName");
								cryptoCoin.shortName = objJson.getJSONObject(i).getString("CryptoShort");
								cryptoCoin.priceUsd = objJson.getJSONObject(i).getString("PriceUSD");
								cryptoCoin.wallet1 = objJson.getJSONObject(i).getInt("Wallet1");
								cryptoCoin.wallet2 = objJson.getJSONObject(i).getInt("Wallet2");
								cryptoCoin.wallet3 = objJson.getJSONObject(i).getInt("Wallet3");
								cryptoCoin.wallet4 = objJson.getJSONObject(i).getInt("Wallet4");
								cryptoCoin.wallet5 = objJson.getJSONObject(i).getInt("Wallet5");
								ApiClient imageClient = new ApiClient();
								// The icon is downloaded on this background thread, one coin at a
								// time. BitmapFactory.decodeStream gives null for data it cannot
								// decode, and the tile then shows no image.
								cryptoCoin.bitmap = BitmapFactory.decodeStream(imageClient.requestImageStream(cryptoCoin.imageUrl, context));
								CryptoCoins.add(cryptoCoin);
							} catch (Exception ignored) {}
						}
						return "OK";
					} else {
						return "VACIO";
					}
				}
			} catch (Exception e) { return "ERR"; }
		}

		@Override
		protected void onPostExecute(String result) {
			// "OK" and "VACIO" both reach the else branch, so an empty reply stores an empty coin
			// list rather than an error.
			if (result.contains("ERR1")) {
				AppUtils.showMessage(context, result);
				rlLoadingMain3.setVisibility(View.GONE);
			} else if (result.equals("ERR")) {
				AppUtils.showErrorCode(context, 1);
				rlLoadingMain3.setVisibility(View.GONE);
			} else {
				// The overlay is hidden unconditionally below, so the two earlier hide calls only
				// repeat it.
				UserSession.getUser().setCryptoCoins(CryptoCoins);
			}
			rlLoadingMain3.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the user's wallets, stores them in UserSession and rebuilds the wallet spinner. The
	 * user id must already be in UserSession when execute() is called, because onPreExecute reads
	 * it synchronously.
	 */
	public class LoadWalletsTask extends AsyncTask<Void,Void,String> {
		@Override
		protected void onPreExecute() {
			conexionBaseDeDatos4 = new ApiClient();
			conexionBaseDeDatos4.setUserId(""+UserSession.getUser().getUserId());
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				ApiClient keyClient = new ApiClient();
				String apiKey = keyClient.requestString(ApiEndpoints.getKeyUrl(), context);
				String apiKeyPassphrase = context.getString(R.string.apiKeyPassphrase);
				String session = context.getString(R.string.session);
				String AES = context.getString(R.string.AES);
				SecretKeySpec secretKey = new SecretKeySpec(apiKeyPassphrase.getBytes(), session);
				Cipher cipher = Cipher.getInstance(AES);
				byte[] iv1 = new byte[cipher.getBlockSize()];
				new SecureRandom().nextBytes(iv1);
				IvParameterSpec ivParams = new IvParameterSpec(iv1);
				cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParams);
				byte[] encryptedText = cipher.doFinal(AppUtils.wrapPayload(apiKey).getBytes());
				String sessionTokenApp1 = AppUtils.encodeBytes(ivParams.getIV()) + AppUtils.encodeBytes(encryptedText);
				conexionBaseDeDatos4.setClientData(sessionTokenApp1);
			} catch (Exception ignored) { }
			try {
				JSONObject json = conexionBaseDeDatos4.requestJson(ApiEndpoints.getWalletsUrl(), context);
				try {
					return "ERR1: " + json.getString("Err");
				} catch (Exception e) {
					// Same reply handling as LoadCoinsTask: a null or empty reply becomes "VACIO",
					// and a malformed item is skipped on its own.
					if (json != null && !json.toString().equals("")) {
						JSONArray objJson = json.getJSONArray("array");
						for (int i = 0; i < objJson.length(); i++) {
							try {
								WalletInfo walletInfo = new WalletInfo();
								walletInfo.email = objJson.getJSONObject(i).getString("WalletEmail");
								walletInfo.name = objJson.getJSONObject(i).getString("Name");
								walletInfo.walletId = objJson.getJSONObject(i).getString("WalletId");
								// NeedEmail and NeedAddress are read but not kept. A wallet
								// lacking either key throws here and is skipped.
								objJson.getJSONObject(i).getInt("NeedEmail");
								objJson.getJSONObject(i).getInt("NeedAddress");
								MyWallets.add(walletInfo);
							} catch (Exception ignored) { }
						}
						return "OK";
					} else {
						return "VACIO";
					}
				}
			} catch (Exception e) { return "ERR"; }
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.contains("ERR1")) {
				AppUtils.showMessage(context, result);
				rlLoadingMain3.setVisibility(View.GONE);
			} else if (result.equals("ERR")) {
				AppUtils.showErrorCode(context, 1);
				rlLoadingMain3.setVisibility(View.GONE);
			} else {
				UserSession.getUser().setWallets(MyWallets);
				ArrayList<String> WalletNames = new ArrayList<>();
				// "SELECT" sits at position 0 as the no-wallet placeholder. The spinner listener
				// and bChangeEmail both test for this exact string.
				WalletNames.add("SELECT");
				for (int i = 0; i < MyWallets.size(); i++) {
					WalletNames.add(MyWallets.get(i).name);
				}
				ArrayAdapter<String> adp1 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, WalletNames);
				// A new adapter makes the spinner report position 0, so the listener runs with
				// "SELECT" and clears SelectedWallet and SelectedWalletEmail.
				SpinnerSelectFaucet.setAdapter(adp1);
			}
			rlLoadingMain3.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the typed code with the new email and the wallet id. On "OK" it applies the new email
	 * locally to the matching wallet and to the user's withdrawal email.
	 */
	public class VerifyEmailCodeTask extends AsyncTask<Void,Void,String> {
		@Override
		protected void onPreExecute() {
			rlLoadingMain3.setVisibility(View.VISIBLE);
			conexionBaseDeDatos = new ApiClient();
			conexionBaseDeDatos.setUserId(""+UserSession.getUser().getUserId());
			conexionBaseDeDatos.setWithdrawalEmail(newEmail);
			conexionBaseDeDatos.setCode(CodeEnter);
			// Turns the wallet display name into its id through UserSession. An unknown name sends
			// an empty id.
			conexionBaseDeDatos.setWallet(getWalletIdFromWallet(SelectedWallet));
		}
		@Override
		protected String doInBackground(Void... params) {
			try {
				ApiClient keyClient = new ApiClient();
				String apiKey = keyClient.requestString(ApiEndpoints.getKeyUrl(), context);
				String apiKeyPassphrase = context.getString(R.string.apiKeyPassphrase);
				String session = context.getString(R.string.session);
				String AES = context.getString(R.string.AES);
				SecretKeySpec secretKey = new SecretKeySpec(apiKeyPassphrase.getBytes(), session);
				Cipher cipher = Cipher.getInstance(AES);
				byte[] iv1 = new byte[cipher.getBlockSize()];
				new SecureRandom().nextBytes(iv1);
				IvParameterSpec ivParams = new IvParameterSpec(iv1);
				cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParams);
				byte[] encryptedText = cipher.doFinal(AppUtils.wrapPayload(apiKey).getBytes());
				String sessionTokenApp1 = AppUtils.encodeBytes(ivParams.getIV()) + AppUtils.encodeBytes(encryptedText);
				conexionBaseDeDatos.setClientData(sessionTokenApp1);
			} catch (Exception ignored) { }
			try {
				return conexionBaseDeDatos.requestString(ApiEndpoints.getVerifyCodeUrl(), context);
			} catch (Exception e) { return "ERR"; }
		}

		@Override
		protected void onPostExecute(String result) {
			// Wallets are matched by display name. If two wallets share a name, all of them get
			// the new email.
			if (result.equals("OK")) {
				rlPopupCode.setVisibility(View.GONE);
				rlPopupChangeEmail.setVisibility(View.GONE);
				for (int i=0;i<UserSession.getUser().getWallets().size();i++) {
					if (UserSession.getUser().getWallets().get(i).name.equals(SelectedWallet)) {
						UserSession.getUser().getWallets().get(i).email = newEmail;
						SelectedWalletEmail = newEmail;
					}
				}
				etChangeEmail.setText(newEmail);
				tvEmailDesc.setText(SelectedWallet+" Associated With:\n"+SelectedWalletEmail);
				UserSession.getUser().setWithdrawalEmail(newEmail);
				// Cleared after use, so a later change has to read the field again from
				// etChangeEmail.
				newEmail = "";
				AppUtils.showMessage(context, "Withdrawal Email modified successfully :D");
				etCode.setText("");
			} else if (result.equals("DIFF")) {
				AppUtils.showMessage(context, "The entered code is not correct. Please check your inbox and spam.");
			} else {
				AppUtils.showErrorCode(context, 32);
			}
			rlLoadingMain3.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks the server to email a verification code to newEmail for the selected wallet. Only an
	 * "OK" reply opens the code-entry popup.
	 */
	public class SendEmailCodeTask extends AsyncTask<Void,Void,String> {
		@Override
		protected void onPreExecute() {
			rlLoadingMain3.setVisibility(View.VISIBLE);
			conexionBaseDeDatos = new ApiClient();
			conexionBaseDeDatos.setUserId(""+UserSession.getUser().getUserId());
			conexionBaseDeDatos.setWithdrawalEmail(newEmail);
			conexionBaseDeDatos.setWallet(getWalletIdFromWallet(SelectedWallet));
		}
		@Override
		protected String doInBackground(Void... params) {
			try {
				ApiClient keyClient = new ApiClient();
				String apiKey = keyClient.requestString(ApiEndpoints.getKeyUrl(), context);
				String apiKeyPassphrase = context.getString(R.string.apiKeyPassphrase);
				String session = context.getString(R.string.session);
				String AES = context.getString(R.string.AES);
				SecretKeySpec secretKey = new SecretKeySpec(apiKeyPassphrase.getBytes(), session);
				Cipher cipher = Cipher.getInstance(AES);
				byte[] iv1 = new byte[cipher.getBlockSize()];
				new SecureRandom().nextBytes(iv1);
				IvParameterSpec ivParams = new IvParameterSpec(iv1);
				cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParams);
				byte[] encryptedText = cipher.doFinal(AppUtils.wrapPayload(apiKey).getBytes());
				String sessionTokenApp1 = AppUtils.encodeBytes(ivParams.getIV()) + AppUtils.encodeBytes(encryptedText);
				conexionBaseDeDatos.setClientData(sessionTokenApp1);
			} catch (Exception ignored) { }
			try {
				return conexionBaseDeDatos.requestString(ApiEndpoints.getSendCodeUrl(), context);
			} catch (Exception e) { return "ERR"; }
		}

		@Override
		protected void onPostExecute(String result) {
			// Replies are checked in this order: "OK", "ALREADY", then anything containing "TIME",
			// then anything containing "MESSAGE". Anything else shows error code 32.
			if (result.equals("OK")) {
				rlPopupCode.setVisibility(View.VISIBLE);
			} else if (result.equals("ALREADY")) {
				AppUtils.showMessage(context, "This email is already taken.");
			} else if (result.contains("TIME")) {
				// Text after the first hyphen up to the next one is shown. For example, "TIME-Wait
				// an hour" shows "Wait an hour", and any later hyphen cuts the message short.
				String message = result.split("-")[1];
				AppUtils.showMessage(context, message);
			} else if (result.contains("MESSAGE")) {
				String message = result.split("-")[1];
				if (result.split("-").length >= 3) {
					String url = result.split("-")[2];
					AppUtils.showMessageDialog(activity, context, message, url);
				} else {
					AppUtils.showMessage(context, message);
				}
			} else {
				AppUtils.showErrorCode(context, 32);
			}
			rlLoadingMain3.setVisibility(View.GONE);
		}
	}

	/**
	 * Reloads the user record by email and saves it into UserSession before the claim is sent. On
	 * success it starts SendClaimTask, which takes over hiding the overlay.
	 */
	public class LoadUserTask extends AsyncTask<Void,Void,String> {
		@Override
		protected void onPreExecute() {
			conexionBaseDeDatos3 = new ApiClient();
			conexionBaseDeDatos3.setEmail(UserSession.getUser().getEmail());
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				// This request is sent without client data; unlike the other tasks, no token is
				// built here.
				JSONObject json = conexionBaseDeDatos3.requestJson(ApiEndpoints.userDataUrl(), context);
				if (json != null && !json.toString().equals("")) {
					UserData user = new UserData();
					user.setCode(json.getString("code"));
					// Numeric fields arrive as strings and go through Integer.parseInt. A missing
					// key or a non-numeric value throws and ends as "ERR", which shows error code
					// 4.
					user.setUserId(Integer.parseInt(json.getString("userId")));
					user.setEmail(json.getString("email"));
					user.setWithdrawalEmail(json.getString("withdrawalEmail"));
					user.setLanguage(json.getString("language"));
					user.setCountry(json.getString("country"));
					user.setPoints(Integer.parseInt(json.getString("allPoints")));
					user.setUserStateId(Integer.parseInt(json.getString("userStateId")));
					user.setUserState(Integer.parseInt(json.getString("userStateId")));
					user.setAllGivePoints(Integer.parseInt(json.getString("allGivePoints")));
					user.setReferalVar1(Integer.parseInt(json.getString("referalVar1")));
					user.setReferalVar2(Integer.parseInt(json.getString("referalVar2")));
					user.setWaitMinutes(Integer.parseInt(json.getString("wait")));
					// UserSession now holds the refreshed user, so SendClaimTask reads current ids
					// and counts in its onPreExecute.
					UserSession.saveUserData(user);
					return "EXISTE";
				} else {
					return "NOEXISTE";
				}
			} catch (Exception e) { }
			return "ERR";
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.equals("ERR")) {
				AppUtils.showErrorCode(context, 4);
				rlLoadingMain3.setVisibility(View.GONE);
			} else if (result.equals("NOEXISTE")) {
				AppUtils.showErrorCode(context, 5);
				rlLoadingMain3.setVisibility(View.GONE);
			} else if (result.equals("EXISTE")) {
				// No overlay hide on this branch, because the chain continues and SendClaimTask's
				// onPostExecute or ContinueFinishClaim hides it.
				new SendClaimTask().execute();
			}
		}
	}

	/**
	 * Asks the server for the time of the last claim and the server's current time, and decides
	 * whether the wait period has passed. Server time is used on both sides, so the device clock
	 * does not matter.
	 */
	public class CheckClaimTimeTask extends AsyncTask<Void,Void,String> {
		@Override
		protected void onPreExecute() {
			conexionBaseDeDatos4 = new ApiClient();
			conexionBaseDeDatos4.setEmail(UserSession.getUser().getEmail());
			try {
				// A MAC address is attached to the request. If the system-reported address
				// contains the fixed value tested below, AppUtils.getMacAddress() supplies it
				// instead. Any failure leaves the MAC unset and the request still goes out.
				WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = manager.getConnectionInfo();
				String address = info.getMacAddress();
				if (address.contains("02:00:00:00:00:00")) {
					String mac = AppUtils.getMacAddress();
					conexionBaseDeDatos4.setMac(mac);
				} else {
					conexionBaseDeDatos4.setMac(address);
				}
			} catch(Exception e) { }

		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				ApiClient keyClient = new ApiClient();
				String apiKey = keyClient.requestString(ApiEndpoints.getKeyUrl(), context);
				String apiKeyPassphrase = context.getString(R.string.apiKeyPassphrase);
				String session = context.getString(R.string.session);
				String AES = context.getString(R.string.AES);
				SecretKeySpec secretKey = new SecretKeySpec(apiKeyPassphrase.getBytes(), session);
				Cipher cipher = Cipher.getInstance(AES);
				byte[] iv1 = new byte[cipher.getBlockSize()];
				new SecureRandom().nextBytes(iv1);
				IvParameterSpec ivParams = new IvParameterSpec(iv1);
				cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParams);
				byte[] encryptedText = cipher.doFinal(AppUtils.wrapPayload(apiKey).getBytes());
				String sessionTokenApp1 = AppUtils.encodeBytes(ivParams.getIV()) + AppUtils.encodeBytes(encryptedText);
				conexionBaseDeDatos4.setClientData(sessionTokenApp1);
			} catch (Exception ignored) { }
			try {
				JSONObject json = conexionBaseDeDatos4.requestJson(ApiEndpoints.getClaimTimeUrl(), context);
				try {
					return "ERR1: " + json.getString("Err");
				} catch (Exception e) {
					if (json != null && !json.toString().equals("")) {
						String fecha = json.getString("fecha");
						String fechaMomento = json.getString("fechaActual");
						// The gap in milliseconds is returned as the result string, and
						// onPostExecute parses it back into an int.
						int milis = restarFechaActualGuardada(fechaMomento, fecha);
						return ""+milis;
					} else {
						return "VACIO";
					}
				}
			} catch (Exception e) { }
			return "ERR";
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.contains("ERR1")) {
				AppUtils.showMessage(context, result);
				rlLoadingMain3.setVisibility(View.GONE);
			} else if (result.equals("ERR")) {
				AppUtils.showErrorCode(context, 1);
				rlLoadingMain3.setVisibility(View.GONE);
			} else if (result.equals("VACIO")) {
				UserSession.setClaimStatus("0");
				new LoadUserTask().execute();
			} else {
				try {
					int milis = Integer.parseInt(result);
					// Integer division truncates toward whole hours. For example, 90,000,000 ms
					// becomes 90,000 s, then 1,500 min, then 25 hours.
					int horas = ( ( (milis/1000)/60) /60);
					int WaitTimeHours = Integer.parseInt(UserSession.getWaitHours());
					if (horas >= WaitTimeHours) {
						UserSession.setClaimStatus("0");
						new LoadUserTask().execute();
					} else {
						// Worked case: with WaitHours 72 and 25 hours elapsed, hoursLeft is 47,
						// giving Days 1 and hours 23. The message divides WaitHours by 24, so 36
						// would print as "1 days".
						int hoursLeft = WaitTimeHours - horas;
						int Days = hoursLeft/24;
						int hours = hoursLeft % 24;
						if (Days >= 1) {
							AppUtils.showMessage(context, "To prevent SPAM. You can only request withdrawals every " + (WaitTimeHours/24) + " days. ( " + Days + " days and " + hours + " hours to Claim)");
						} else {
							AppUtils.showMessage(context, "To prevent SPAM. You can only request withdrawals every " + (WaitTimeHours/24) + " days. ( " + hoursLeft + " hours to Claim)");
						}
						rlLoadingMain3.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					// Reached when the result is not an int or getWaitHours() is not numeric.
					AppUtils.showErrorCode(context, 2);
					rlLoadingMain3.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Posts the withdrawal itself for the selected wallet. The reply decides whether local points
	 * are reset through ContinueFinishClaim.
	 */
	public class SendClaimTask extends AsyncTask<Void,Void,String> {
		@Override
		protected void onPreExecute() {
			conexionBaseDeDatos1 = new ApiClient();
			conexionBaseDeDatos1.setUserId(""+UserSession.getUser().getUserId());
			conexionBaseDeDatos1.setEmail(UserSession.getUser().getEmail());
			conexionBaseDeDatos1.setWallet(getWalletIdFromWallet(SelectedWallet));
			// Sends the count after this withdrawal: a user with 4 prior withdrawals sends "5".
			conexionBaseDeDatos1.setWithdrawalNumber(""+(UserSession.getUser().getWithdrawalCount()+1));
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				ApiClient keyClient = new ApiClient();
				String apiKey = keyClient.requestString(ApiEndpoints.getKeyUrl(), context);
				String apiKeyPassphrase = context.getString(R.string.apiKeyPassphrase);
				String session = context.getString(R.string.session);
				String AES = context.getString(R.string.AES);
				SecretKeySpec secretKey = new SecretKeySpec(apiKeyPassphrase.getBytes(), session);
				Cipher cipher = Cipher.getInstance(AES);
				byte[] iv1 = new byte[cipher.getBlockSize()];
				new SecureRandom().nextBytes(iv1);
				IvParameterSpec ivParams = new IvParameterSpec(iv1);
				cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParams);
				byte[] encryptedText = cipher.doFinal(AppUtils.wrapPayload(apiKey).getBytes());
				String sessionTokenApp1 = AppUtils.encodeBytes(ivParams.getIV()) + AppUtils.encodeBytes(encryptedText);
				conexionBaseDeDatos1.setClientData(sessionTokenApp1);
			} catch (Exception ignored) { }
			try {
				String resultado = conexionBaseDeDatos1.requestString(ApiEndpoints.getClaimUrl(), context);
				try {
					// Any reply containing "Err" is prefixed with "ERR: " so onPostExecute routes
					// it to the error branch.
					if (resultado.contains("Err"))
						resultado = "ERR: " + resultado;
				} catch (Exception ignored) { }
				return resultado;
			} catch (Exception e) {	return "ERR3: " + e; }
		}

		@Override
		protected void onPostExecute(String result) {
			// The error check comes first, so a reply containing both "ERR" and "MSJ" is treated
			// as an error.
			if (result.contains("ERR")) {
				AppUtils.showMessage(context, result);
				rlLoadingMain3.setVisibility(View.GONE);
			} else if (result.trim().toUpperCase().equals("OK")) {
				ContinueFinishClaim();
			} else if (result.trim().contains("MSJ")) {
				if (result.trim().contains("MSJ SM:")) {
					ContinueFinishClaim();
				}
				AppUtils.showMessage(context, result.trim());
				rlLoadingMain3.setVisibility(View.GONE);
			} else {
				AppUtils.showMessage(context, "An error has occurred, try again. ERROR: "+result);
				rlLoadingMain3.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Decides whether a coin is offered for the selected wallet. The wallet id must be exactly
	 * "Wallet1" to "Wallet5", and the coin's matching flag must equal 1. Any other id, including
	 * the empty one for an unknown wallet, hides every coin.
	 */
	public boolean CanShowCoin(CryptoCoin cryptoCoin) {
		String WalletId = getWalletIdFromWallet(SelectedWallet);
		switch(WalletId) {
			case "Wallet1":
				if (cryptoCoin.wallet1==1) {
					return true;
				}
				break;
			case "Wallet2":
				if (cryptoCoin.wallet2==1) {
					return true;
				}
				break;
			case "Wallet3":
				if (cryptoCoin.wallet3==1) {
					return true;
				}
				break;
			case "Wallet4":
				if (cryptoCoin.wallet4==1) {
					return true;
				}
				break;
			case "Wallet5":
				if (cryptoCoin.wallet5==1) {
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}
	/**
	 * Rebuilds the coin grid two tiles per row from scratch on every wallet change. Worked trace
	 * with A shown, B hidden and C shown: Pos 0 makes a row with A and skips B, then Pos 2 makes a
	 * row with C. With A, B and C all shown, the rows are [A,B] and then [C].
	 */
	public void GenerateCoins() {
		llParentCoins.removeAllViews();
		int Pos = 0;
		while(true) {
			if (Pos >= CryptoCoins.size()) {
				break;
			}
			if (CanShowCoin(CryptoCoins.get(Pos))) {
				// Layout Linea (Dos Coin)
				LinearLayout llDosCoins = new LinearLayout(context);
				llDosCoins.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lay2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				lay2.bottomMargin = dpToPx(5);
				llDosCoins.setLayoutParams(lay2);
				GenerateCoinsSub(llDosCoins, Pos);
				int NextPos = Pos + 1;
				if (NextPos < CryptoCoins.size() && CanShowCoin(CryptoCoins.get(NextPos)))
					GenerateCoinsSub(llDosCoins, NextPos);
				llParentCoins.addView(llDosCoins);
				// Together with the increment below, this moves Pos past the pair just handled.
				// When the second coin was hidden, it is skipped along with the first.
				Pos = Pos + 1;
			}
			Pos = Pos + 1;
		}
	}

	/**
	 * Builds one clickable coin tile, an icon plus short name, and appends it to the given row. It
	 * also records the tile on CryptoCoins[PosIni] so the click handler can find and repaint it.
	 */
	public void GenerateCoinsSub(LinearLayout llDosCoins, int PosIni) {
		LinearLayout llCoinPrincipal = new LinearLayout(context);
		llCoinPrincipal.setClickable(false);
		llCoinPrincipal.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lay1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lay1.weight = 1;
		lay1.rightMargin = dpToPx(5);
		llCoinPrincipal.setLayoutParams(lay1);
		LinearLayout llCoin = new LinearLayout(context);
		llCoin.setId(LinearLayout.generateViewId());
		llCoinPrincipal.setClickable(true);
		llCoin.setOrientation(LinearLayout.HORIZONTAL);
		llCoin.setPadding(dpToPx(2), dpToPx(2), dpToPx(2), dpToPx(2));
		llCoin.setBackgroundResource(R.drawable.bordeboton);
		LinearLayout.LayoutParams lay3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		lay3.weight = 1;
		llCoin.setLayoutParams(lay3);
		// Variables para layout - Guardar layout en actividad
		CryptoCoins.get(PosIni).layout = llCoin;
		CryptoCoins.get(PosIni).layoutId = llCoin.getId();
		llCoin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Buscar el id del layout simulando ser un boton
				for (int j=0;j<CryptoCoins.size();j++) {
					if (CanShowCoin(CryptoCoins.get(j))) {
						CryptoCoins.get(j).layout.setBackgroundResource(R.drawable.bordeboton);
						if (CryptoCoins.get(j).layoutId == llCoin.getId()) {
							SelectedCoinStringShort = CryptoCoins.get(j).shortName;
							// Spendable points are points plus (referalVar1 minus
							// DefaultInitialPoints). For example, 800 points and referalVar1 300
							// with a default of 100 gives 1000. The converted value is shown only
							// when that total reaches 1000.
							if ((UserSession.getUser().getPoints() + (UserSession.getUser().getReferalVar1() - Integer.parseInt(context.getString(R.string.DefaultInitialPoints)))) >= 1000) {
								double ValorTotalMultiplicadoPorPrecioDecimal = (UserSession.getUser().getPoints() + (UserSession.getUser().getReferalVar1() - Integer.parseInt(context.getString(R.string.DefaultInitialPoints)))) * Double.parseDouble(UserSession.getPointPrice());
								// Valor Multiplicado comun y corriente con decimales para usar el metodo String.format()
								try {
									// priceUsd is parsed with US number format, so "0.5" reads as
									// one half whatever the device locale is. String.format then
									// prints eight decimals in the default locale. A parse failure
									// leaves the previous text in place.
									double ValorMultiplicado = NumberFormat.getInstance(Locale.US).parse(CryptoCoins.get(j).priceUsd).doubleValue() * ValorTotalMultiplicadoPorPrecioDecimal;
									tvRateChange.setText("At This Moment\n"+(UserSession.getUser().getPoints() + (UserSession.getUser().getReferalVar1() - Integer.parseInt(context.getString(R.string.DefaultInitialPoints)))) + " Points = " + String.format("%.8f", ValorMultiplicado) + " " + SelectedCoinStringShort);
									tvRateChangeDesc.setVisibility(View.VISIBLE);
								} catch (Exception e) { }
							}
						}
					}
				}
				// Se pone de distinto color el boton que esta seleccionado
				llCoin.setBackgroundResource(R.drawable.bordebotonazul);
			}
		});
		// ImageView linear layout Coin
		ImageView imgView = new ImageView(context);
		imgView.setClickable(false);
		// The icon gets a fixed 40dp square and weight 1, and the name text beside it gets weight
		// 2.
		LinearLayout.LayoutParams lay5 = new LinearLayout.LayoutParams(dpToPx(40), dpToPx(40), 1);
		lay5.weight = 1;
		imgView.setLayoutParams(lay5);
		imgView.setImageBitmap(CryptoCoins.get(PosIni).bitmap);
		llCoin.addView(imgView);
		// Textview linear layout coin
		TextView txt = new TextView(context);
		txt.setClickable(false);
		LinearLayout.LayoutParams lay1_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
		lay1_2.weight = 2;
		lay1_2.gravity = Gravity.CENTER;
		txt.setText(CryptoCoins.get(PosIni).shortName);
		txt.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
		txt.setTextColor(Color.parseColor("#FFFFFF"));
		txt.setTypeface(txt.getTypeface(), Typeface.BOLD);
		llCoin.addView(txt);
		txt.setLayoutParams(lay1_2);
		// Agregar linearlayout llCoin al linearlayout llCoinPrincipal
		llCoinPrincipal.addView(llCoin);
		// Agregar linearlayout llCoinPrincipal al linearlayout llDosCoins
		llDosCoins.addView(llCoinPrincipal);
	}

	/**
	 * Converts dp to pixels by screen density, rounded to the nearest pixel. For example, 5dp at
	 * density 2.625 is 13.125, which gives 13px.
	 */
	public int dpToPx(int num) {
		float px = num * context.getResources().getDisplayMetrics().density;
		return Math.round(px);
	}

	/**
	 * Applies a successful claim locally. It zeroes points, resets both referral values, refreshes
	 * the home screen counters if they exist, and tells the user. The server is not contacted
	 * here.
	 */
	public void ContinueFinishClaim() {
		rlLoadingMain3.setVisibility(View.VISIBLE);
		UserSession.getUser().setPoints(0);
		UserSession.getUser().setReferalVar1(Integer.parseInt(context.getString(R.string.DefaultInitialPoints)));
		UserSession.getUser().setReferalVar2(Integer.parseInt(context.getString(2131886108)));
		try {
			// PUntos para mostrar en la ventana de la home
			MainActivity.tvPoints.setText(""+UserSession.getUser().getPoints());
			// The second counter shows referalVar1 minus DefaultInitialPoints, which is 0 right
			// after the reset above. The try absorbs the case where MainActivity's views are not
			// set.
			MainActivity.tvPoints2.setText(""+(UserSession.getUser().getReferalVar1()-Integer.parseInt(context.getString(R.string.DefaultInitialPoints))));
		} catch (Exception e) {}
		// The count here is the value from before this claim, since SendClaimTask only sent
		// count+1. The dialog with the Rate Us button appears only when that count is 0, 1, 2, 5,
		// 10, 15, 20, 25 or 30.
		if (UserSession.getUser().getWithdrawalCount()==0||UserSession.getUser().getWithdrawalCount()==1||UserSession.getUser().getWithdrawalCount()==2||UserSession.getUser().getWithdrawalCount()==5||UserSession.getUser().getWithdrawalCount()==10||UserSession.getUser().getWithdrawalCount()==15||UserSession.getUser().getWithdrawalCount()==20||UserSession.getUser().getWithdrawalCount()==25||UserSession.getUser().getWithdrawalCount()==30) {
			ventanaPagoEnviado();
		} else {
			AppUtils.showMessage(context, "Good! Sent correctly, check your account and email");
		}
		rlLoadingMain3.setVisibility(View.GONE);
	}

	/**
	 * Runs the checks before the claim time request, in order: claims enabled, account state 1,
	 * more than zero points, at least the minimum, connection present, no VPN. Each failed check
	 * shows its own message or dialog and stops the chain.
	 */
	public void Continue() {
		if (UserSession.getClaimsEnabled().equals("true")) {
			if (UserSession.getUser().getUserStateId()==1) {
				// Here the spendable total subtracts 55 from referalVar1 rather than
				// DefaultInitialPoints.
				if ((UserSession.getUser().getPoints() + (UserSession.getUser().getReferalVar1()-55)) > 0) {
					int WithDrawPoints = 0;
					try {
						// If the minimum cannot be parsed, it stays 0, and any positive balance
						// passes.
						WithDrawPoints = Integer.parseInt(UserSession.getMinimumPoints());
					} catch (Exception e) { }
					if ((UserSession.getUser().getPoints() + (UserSession.getUser().getReferalVar1()-55)) >= WithDrawPoints) {
						if (AppUtils.isConnected(context)) {
							if (!AppUtils.isVpnActive(context)) {
								rlLoadingMain3.setVisibility(View.VISIBLE);
								new CheckClaimTimeTask().execute();
							} else {
								ventanaVPN();
							}
						} else {
							ventanaConexion(1);
						}
					} else {
						AppUtils.showMessage(context, "You must have at least "+WithDrawPoints+" Points");
					}
				} else {
					AppUtils.showMessage(context, "You Have 0 Points");
				}
			} else {
				AppUtils.showMessage(context, "Your account has been disabled. Please contact us: support@app.example");
			}
		} else {
			AppUtils.showMessage(context,DialogStrings.notLoggedInMessage);
		}
	}

	/**
	 * Locks the screen to portrait, keeps it awake, wires every view, and starts the two loading
	 * tasks. The overlay stays up until LoadWalletsTask's onPostExecute hides it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		context = this;
		activity = this;
		AppUtils.prepareActivity(this);
		AppUtils.setLoadingState(context, activity, false);
		setContentView(R.layout.activity_info16);
		// execute() runs onPreExecute at once, and that only creates an ApiClient. onPostExecute
		// is posted to the main thread, so it cannot run before onCreate returns, and
		// rlLoadingMain3 is assigned by then.
		new LoadCoinsTask().execute();
		rlLoadingMain3 = findViewById(R.id.rlLoadingMain3);
		rlRateUs = findViewById(R.id.rlRateUs);
		ratingBar = findViewById(R.id.rating_bar);
		llParentCoins = findViewById(R.id.llParentCoins);
		tvRateChange = findViewById(R.id.tvRateChange);
		tvRateChangeDesc = findViewById(R.id.tvRateChangeDesc);
		tvRateChangeDesc.setVisibility(View.GONE);
		tvRateChange.setText("");
		// Any rating shows a toast with its value. Three stars or more starts the in-app review,
		// and lower ratings only get thanked.
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				Toast.makeText(context, String.valueOf(rating), Toast.LENGTH_LONG).show();

				// With 3 stars or more, attempt the in-app review.
				if (rating >= 3.0f) {
					final String appPackageName = getPackageName();

					boolean showStoreFallback = false;

					try {
						ReviewManager reviewManager = ReviewManagerFactory.create(context);
						// The review request completes later, on its own listener. Only an
						// exception thrown while starting it triggers the immediate store fallback
						// below.
						reviewManager.requestReviewFlow().addOnCompleteListener(task -> requestReviewOrOpenStore(reviewManager, appPackageName, task));
					} catch (Exception e) {
						showStoreFallback = true;
					}

					// If the review API could not be started, open the store page instead.
					if (showStoreFallback) {
						// Opening the store page also finishes this activity. The market URI is
						// tried first, and the https page if no activity handles it.
						try {
							// Try opening the app's page on the Play Store via its market:// URI scheme
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("market://details?id=" + appPackageName)));
							finish();
						} catch (ActivityNotFoundException anfe) {
							// If Play Store app isn't installed, open the https URL in a browser
							startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
							finish();
						}
					}
				}

				// Runs right away for every rating, before any asynchronous review result arrives.
				Toast.makeText(context, "Thanks", Toast.LENGTH_LONG).show();
				rlRateUs.setVisibility(View.GONE);
			}

			/**
			 * Launches the review flow when the review info request succeeded,
			 * otherwise opens the Play Store page. The activity is finished in every case.
			 *
			 * @param reviewManager The ReviewManager instance.
			 * @param appPackageName The package name of the app.
			 * @param task The completed task from requesting review info.
			 */
			private void requestReviewOrOpenStore(ReviewManager reviewManager, String appPackageName, Task task) {
				if (task.isSuccessful()) {
					// task.getResult() is cast straight to ReviewInfo; only a successful task
					// reaches this line.
					ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
					reviewManager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(t -> finishAfterReview(t));
				} else {
					try {
						// Fallback 1: Play Store app
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + appPackageName)));
						finish();

					} catch (ActivityNotFoundException anfe) {
						// Fallback 2: Google Play in browser
						startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
						finish();
					}
				}
			}

			/**
			 * Finishes the activity once the review flow completes, whatever its outcome.
			 *
			 * @param task The completed task from the review flow launch.
			 */
			private void finishAfterReview(Task task) {
				finish();
			}
		});

		// Validates the wallet, the coin and the wallet's email, then checks that the session
		// belongs to the saved login before asking for confirmation. Each check that fails shows a
		// message naming what is missing.
		bRequestClaim3 = findViewById(R.id.bRequestClaim3);
		bRequestClaim3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SelectedWallet != null && !SelectedWallet.equals("") && !SelectedWallet.equals("SELECT")) {
					if (SelectedCoinStringShort != null && !SelectedCoinStringShort.equals("")) {
						// Compares with == rather than equals, so only the same empty instance or
						// null counts here. The spinner listener assigns the "" literal, and that
						// instance matches.
						if (SelectedWallet != null && (SelectedWalletEmail == "" || SelectedWalletEmail == null)) {
							AppUtils.showMessage(context, "You still do not have an email associated with: "+SelectedWallet);
						} else {
							try {
								// A missing user, id 0, an empty email, or a saved email different
								// from the session email sends the user back to LogoActivity in a
								// cleared task.
								if (UserSession.getUser() == null || UserSession.getUser().getUserId()==0 || UserSession.getUser().getEmail().equals("") || !UserSession.getSavedEmail().equals(UserSession.getUser().getEmail())) {
									Intent intent = new Intent(ClaimMoneyActivity.this, LogoActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									finish();
									startActivity(intent);
								} else {
									// Same spendable total as the coin tile uses. WaitTime is in
									// hours, and the dialog shows it as whole days.
									int Add = UserSession.getUser().getPoints()+(UserSession.getUser().getReferalVar1()-Integer.parseInt(context.getString(R.string.DefaultInitialPoints)));
									int WaitTime = Integer.parseInt(UserSession.getWaitHours());
									new AlertDialog.Builder(ClaimMoneyActivity.this)
											.setIcon(android.R.drawable.ic_dialog_alert)
											.setTitle("CLAIM")
											.setMessage("Are you sure to claim "+Add+" POINTS? \n\nWallet: "+SelectedWallet+"\nTo: "+SelectedWalletEmail+"\n\nRemember\n - Points ITS DIFFERENT TO SATOSHI \n\n - To prevent SPAM, only withdrawals are allowed every "+(WaitTime/24)+" days.")
											.setNegativeButton("Close", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) { }

											})
											.setPositiveButton("Claim", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													if (AppUtils.isConnected(context)) {
														if (!AppUtils.isVpnActive(context)) {
															// Connection and VPN are checked here and again
															// inside Continue, so a change between the two
															// moments is still caught.
															AppUtils.setLoadingState(context, activity, true);
															Continue();
														} else {
															ventanaVPN();
														}
													} else {
														ventanaConexion(1);
													}
												}
											})
											.setCancelable(false)
											.show();
								}
							} catch (Exception e) {
								AppUtils.showMessage(context, "An error has occurred, try again. 552");
							}
						}
					} else {
						AppUtils.showMessage(context, "Select Coin");
					}
				} else {
					AppUtils.showMessage(context, "Select Wallet");
				}
			}
		});
		bChangeEmail = findViewById(R.id.bChangeEmail);
		bChangeEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the spinner directly, so it works even if SelectedWallet was cleared by
				// the placeholder entry.
				String selectedValue = SpinnerSelectFaucet.getSelectedItem() != null ? SpinnerSelectFaucet.getSelectedItem().toString() : null;
				if (selectedValue != null && !selectedValue.equals("") && !selectedValue.equals("SELECT")) {
					etChangeEmail.setText(SelectedWalletEmail);
					rlPopupChangeEmail.setVisibility(View.VISIBLE);
				} else {
					AppUtils.showMessage(context, "Select Wallet");
				}
			}
		});
		rlPopupChangeEmail = findViewById(R.id.rlPopupChangeEmail);
		etChangeEmail = findViewById(R.id.etChangeEmail);
		bChange = findViewById(R.id.bChange);
		bCancel = findViewById(R.id.bCancel);
		tvEmailCode = findViewById(R.id.tvEmailCode);
		rlPopupChangeEmail.setVisibility(View.GONE);
		bCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rlPopupChangeEmail.setVisibility(View.GONE);
			}
		});
		bChange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					AppUtils.hideKeyboard(activity);
				} catch (Exception e) {}
				// newEmail stays set while the confirm dialog is open and is read later by
				// SendEmailCodeTask's onPreExecute.
				newEmail = etChangeEmail.getText().toString();
				if (newEmail != null && !newEmail.equals("")) {
					// Compares against the selected wallet's email only. Another wallet's email is
					// left to the server, which answers "ALREADY".
					if (newEmail.equals(SelectedWalletEmail)) {
						AppUtils.showMessage(context, "You already have this Email associated for withdrawals");
					} else {
						new AlertDialog.Builder(context)
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle("Change Email Confirmation")
								.setMessage("You are about to change your withdrawal email. Please check the email again: "+newEmail+" - A verification code will be sent.")
								.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
									}
								})
								.setPositiveButton("CONTINUE", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Shows the target address in the code popup before the
										// request, so the user sees where the code was sent.
										tvEmailCode.setText(newEmail);
										rlLoadingMain3.setVisibility(View.VISIBLE);
										new SendEmailCodeTask().execute();
									}
								})
								.setCancelable(false)
								.show();
					}
				} else {
					AppUtils.showMessage(context, "Empty Email");
				}
			}
		});
		rlPopupCode = findViewById(R.id.rlPopupCode);
		etCode = findViewById(R.id.etCode);
		bVerifyCode = findViewById(R.id.bVerifyCode);
		bCancelCode = findViewById(R.id.bCancelCode);
		rlPopupCode.setVisibility(View.GONE);
		bCancelCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rlPopupCode.setVisibility(View.GONE);
			}
		});
		bVerifyCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					AppUtils.hideKeyboard(activity);
				} catch (Exception e) { }
				CodeEnter = etCode.getText().toString();
				if (CodeEnter != null && !CodeEnter.equals("")) {
					// The overlay is hidden here, and VerifyEmailCodeTask's onPreExecute shows it
					// again straight after.
					rlLoadingMain3.setVisibility(View.GONE);
					new VerifyEmailCodeTask().execute();
				} else {
					AppUtils.showMessage(context, "Code Email");
				}
			}
		});
		SpinnerSelectFaucet = findViewById(R.id.SpinnerSelectFaucet);
		// Keeps SelectedWallet and SelectedWalletEmail in step with the spinner and redraws coins
		// for the chosen wallet. It also clears any previous conversion text, since the coin
		// choice may no longer apply.
		SpinnerSelectFaucet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					tvRateChange.setText("");
					tvRateChangeDesc.setVisibility(View.GONE);
					String selectedValue = SpinnerSelectFaucet.getSelectedItem().toString();
					if (selectedValue.equals("SELECT")) {
						tvEmailDesc.setText("");
						SelectedWallet = "";
						SelectedWalletEmail = "";
					} else {
						SelectedWallet = selectedValue;
						// Coins are redrawn before the email lookup, so the tiles appear even when
						// the wallet has no email.
						GenerateCoins();
						String WalletEmail = getEmailFromWallet(selectedValue);
						// The literal "null" is treated as no email, covering a JSON null read
						// through getString.
						if (WalletEmail != null && !WalletEmail.equals("") && !WalletEmail.equals("null")) {
							tvEmailDesc.setText(selectedValue+" Associated With:\n"+WalletEmail);
							SelectedWalletEmail = WalletEmail;
						} else {
							tvEmailDesc.setText("You still do not have an email associated with: "+selectedValue);
							SelectedWalletEmail = "";
						}
					}
				} catch (Exception e) { }
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) { }

		});
		tvEmailDesc = findViewById(R.id.tvEmailDesc);
		tvEmailDesc.setText("");
		rlLoadingMain3.setVisibility(View.VISIBLE);
		// Cargar Wallets y adjuntarle los datos al spinner
		new LoadWalletsTask().execute();
	}

	// Diferencia en milisegundos entre las dos fechas
	public int restarFechaActualGuardada(String nueva, String vieja) {
		// Both strings must match "dd/MM/yyyy-HH:mm:ss" and are read in the device's default time
		// zone, so the zone cancels out in the difference.
		try {
			DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss");
			Date convertedDateNueva = dateFormat.parse(nueva);
			Calendar calendarNueva = Calendar.getInstance();
			calendarNueva.setTime(convertedDateNueva);
			Date convertedDateVieja = dateFormat.parse(vieja);
			Calendar calendarVieja = Calendar.getInstance();
			calendarVieja.setTime(convertedDateVieja);
			// The long difference goes through Math.round(float), which returns an int. Gaps
			// beyond the int range clamp to Integer.MAX_VALUE, and float rounding can shift large
			// values by a few milliseconds.
			return Math.round(calendarNueva.getTimeInMillis() - calendarVieja.getTimeInMillis());
		} catch (Exception e) { }
		// An unparseable date gives 0 ms, so the caller treats it as no time elapsed.
		return 0;
	}

	/**
	 * Linear search by display name; when several wallets share a name, the last match wins.
	 * Returns "" when nothing matches.
	 */
	public String getEmailFromWallet(String wallet) {
		ArrayList<WalletInfo> wallets = UserSession.getUser().getWallets();
		String WalletEmail = "";
		for (int i=0;i<wallets.size();i++) {
			if (wallets.get(i).name.equals(wallet)) {
				WalletEmail = wallets.get(i).email;
			}
		}
		return WalletEmail;
	}

	/**
	 * Same search as getEmailFromWallet but returns the wallet id. "" for an unknown name makes
	 * CanShowCoin hide every coin.
	 */
	public String getWalletIdFromWallet(String wallet) {
		ArrayList<WalletInfo> wallets = UserSession.getUser().getWallets();
		String WalletId = "";
		for (int i=0;i<wallets.size();i++) {
			if (wallets.get(i).name.equals(wallet)) {
				WalletId = wallets.get(i).walletId;
			}
		}
		return WalletId;
	}

	@Override
	public void onBackPressed() {
		// Resets the loading state set by the claim dialog before leaving the screen.
		AppUtils.setLoadingState(context, activity, false);
		super.onBackPressed(); // Go back
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Shows a blocking no-connection dialog. Contador is appended to the message, so repeated
	 * dialogs can be told apart: 1 from a claim check, 2 from a retry here, 3 from the VPN
	 * dialog's retry.
	 */
	public void ventanaConexion(int Contador) {
		rlLoadingMain3.setVisibility(View.GONE);
		try {
			// Cancels an earlier instance, so at most one of these dialogs is tracked at a time.
			if (alertaInternet != null && alertaInternet.isShowing()) {
				alertaInternet.cancel();
			}
		} catch (Exception e) {
		}
		alertaInternet = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(DialogStrings.connectionTitle)
				.setMessage(DialogStrings.connectionMessage+" ("+Contador+")")
				.setNegativeButton(DialogStrings.retryButton, new DialogInterface.OnClickListener() {
					// Retry only reopens a dialog. If the connection is back and no VPN is active,
					// it just closes and the user has to press Claim again.
					public void onClick(DialogInterface dialog, int which) {
						if (AppUtils.isConnected(context)) {
							if (AppUtils.isVpnActive(context)) {
								ventanaVPN();
							}
						} else {
							ventanaConexion(2);
						}
					}
				})
				.setPositiveButton(DialogStrings.exitButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setCancelable(false)
				.show();
	}

	/**
	 * Non-cancelable success dialog. Its only button reveals the rlRateUs panel, whose rating bar
	 * listener handles the review.
	 */
	public void ventanaPagoEnviado() {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Great!!! :D")
				.setMessage("Sent correctly, check your account and email")
				.setPositiveButton("Rate Us", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						rlRateUs.setVisibility(View.VISIBLE);
					}
				})
				.setCancelable(false)
				.show();
	}

	/**
	 * Blocking VPN dialog. Retry reopens it while a VPN stays active, falls through to
	 * ventanaConexion(3) if the connection is gone, and otherwise just closes.
	 */
	public void ventanaVPN() {
		rlLoadingMain3.setVisibility(View.GONE);
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("VPN")
				.setMessage(DialogStrings.vpnMessage)
				.setNegativeButton(DialogStrings.retryButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (AppUtils.isConnected(context)) {
							if (AppUtils.isVpnActive(context)) {
								ventanaVPN();
							}
						} else {
							ventanaConexion(3);
						}
					}
				})
				.setPositiveButton(DialogStrings.exitButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setCancelable(false)
				.show();
	}

}
