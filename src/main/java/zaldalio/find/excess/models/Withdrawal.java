/*
 * Describes one payout request as an immutable value that can be built from JSON, written back to
 * JSON, or exported as a plain map. In every form, the card number is stored under the key "QIWI".
 * The coin amount is the constructor's money argument and is returned by getMoney.
 */
package zaldalio.find.excess.models;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Withdrawal {
    private final int ID;
    private final String mGmail;
    private final String mCardNumber;
    private final int mCoins;
    private final int mPayType;
    private final int mState;

    public Withdrawal(int ID, String gmail, String cardNumber, int money, int payType, int state) {
        this.ID = ID;
        this.mGmail = gmail;
        this.mCardNumber = cardNumber;
        this.mCoins = money;
        this.mPayType = payType;
        this.mState = state;
    }

    /**
     * Expects all six keys to be present. Any missing key, or a value that cannot be converted,
     * throws JSONException.
     */
    public Withdrawal(JSONObject jsonObject) throws JSONException {
        this.ID = jsonObject.getInt("ID");
        this.mGmail = jsonObject.getString("GMAIL");
        this.mCardNumber = jsonObject.getString("QIWI");
        this.mCoins = jsonObject.getInt("COINS");
        this.mPayType = jsonObject.getInt("PAY_TYPE");
        this.mState = jsonObject.getInt("STATE");
    }

    @Override
    public String toString() {
        return "Withdrawal: " + mGmail + "\nCardNumber: " + mCardNumber + "\nMoney: " + mCoins + "\nPay type: " + mPayType + "\nState: " + mState;
    }

    /**
     * Uses the same keys as the JSON constructor, so a withdrawal round-trips through this object.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ID", ID);
        jsonObject.put("GMAIL", mGmail);
        jsonObject.put("COINS", mCoins);
        jsonObject.put("QIWI", mCardNumber);
        jsonObject.put("PAY_TYPE", mPayType);
        jsonObject.put("STATE", mState);

        return jsonObject;
    }

    /**
     * Builds a new HashMap on each call, holding the same fields as toJSONObject except ID.
     */
    public Map<String, Object> getData() {
        Map<String, Object> userData = new HashMap<>();
        userData.put("GMAIL", mGmail);
        userData.put("COINS", mCoins);
        userData.put("QIWI", mCardNumber);
        userData.put("STATE", mState);
        userData.put("PAY_TYPE", mPayType);

        return userData;
    }

    public int getID() {
        return ID;
    }

    public String getGmail() {
        return mGmail;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public int getMoney() {
        return mCoins;
    }

    public int getPayType() {
        return mPayType;
    }

    public int getState() {
        return mState;
    }
}
