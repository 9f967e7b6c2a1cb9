/*
 * Keeps the player's profile in memory and mirrors it into persistent storage as a single JSON
 * string under the key "user". getFromStorage loads that string, or on first run builds default
 * values and writes them back. reward and saveToStorage rewrite the whole object through
 * toJSONObject. The constructor and toJSONObject use the same eight keys, so a stored user reads
 * back with the same field values.
 */
package zaldalio.find.excess.models;

import zaldalio.find.excess.additional.PersistenceStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    private int ID;
    private int mCoins;
    private String mGmail;
    private String mInputtedGmail;
    private boolean isReferralActivated;
    private String mSavedQIWI;
    private String mSavedCard;
    private long mLastOnline;

    /**
     * Returns the stored user, or a default one when nothing is stored. Invalid stored JSON, or a
     * stored object missing any of the eight keys, makes parsing or the constructor throw
     * JSONException.
     */
    public static User getFromStorage() throws JSONException {
        JSONObject jsonObject = null;
        String jsonString = PersistenceStorage.getStringProperty("user");

        if (jsonString != null) {
            jsonObject = new JSONObject(jsonString);
        } else {
            // No stored string yet, so defaults are built, starting with zero coins and a
            // last-online time of 0.
            jsonObject = new JSONObject();
            jsonObject.put("ID", 0);
            jsonObject.put("GMAIL", "Friend");
            jsonObject.put("COINS", 0);
            jsonObject.put("INPUTTED_GMAIL", "FriendTwo");
            jsonObject.put("REFERRAL_ACTIVATED", false);
            jsonObject.put("SAVED_QIWI", "000");
            jsonObject.put("SAVED_CARD", "000");
            jsonObject.put("LAST_ONLINE", 0L);
        }

        User user = new User(jsonObject);

        // Defaults are persisted only on first run, so later calls read these same values instead
        // of rebuilding them.
        if (jsonString == null) {
            saveToStorage(user);
        }

        return user;
    }

    /**
     * Overwrites the previously stored string with the full current state. Setters change memory
     * only, so callers must call this after changing fields for the change to survive.
     */
    public static void saveToStorage(User user) throws JSONException {
        String jsonString = user.toJSONObject().toString();

        if (!jsonString.isEmpty()) {
            PersistenceStorage.addStringProperty("user", jsonString);
        }
    }

    /**
     * Builds a user with 10000 coins in memory only. Storage is neither read nor written.
     */
    public static User debugUser() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ID", 0);
        jsonObject.put("GMAIL", "Debug");
        jsonObject.put("COINS", 10000);
        jsonObject.put("INPUTTED_GMAIL", "DebugTwo");
        jsonObject.put("REFERRAL_ACTIVATED", false);
        jsonObject.put("SAVED_QIWI", "000");
        jsonObject.put("SAVED_CARD", "000");
        jsonObject.put("LAST_ONLINE", 0L);

        return new User(jsonObject);
    }

    /**
     * Reads every field by key. A missing key, or a value that cannot be converted to the
     * requested type, throws JSONException.
     */
    public User(JSONObject jsonObject) throws JSONException {
        this.ID = jsonObject.getInt("ID");
        this.mCoins = jsonObject.getInt("COINS");
        this.mGmail = jsonObject.getString("GMAIL");
        this.mInputtedGmail = jsonObject.getString("INPUTTED_GMAIL");
        this.isReferralActivated = jsonObject.getBoolean("REFERRAL_ACTIVATED");
        this.mSavedQIWI = jsonObject.getString("SAVED_QIWI");
        this.mSavedCard = jsonObject.getString("SAVED_CARD");
        this.mLastOnline = jsonObject.getLong("LAST_ONLINE");
    }

    /**
     * Adds coins and saves immediately. decorated takes precedence over isDoubled: (true, any)
     * adds 3, (false, true) adds 2, and (false, false) adds 1.
     */
    public void reward(boolean decorated, boolean isDoubled) throws JSONException {
        int reward = 1;

        if (decorated) {
            reward = 3;
        } else if (isDoubled) {
            reward = 2;
        }

        mCoins += reward;
        User.saveToStorage(this);
    }

    public int getID() {
        return ID;
    }

    public int getCoins() {
        return mCoins;
    }

    /**
     * Changes only the in-memory value. Call saveToStorage to keep it.
     */
    public void setCoins(int coins) {
        this.mCoins = coins;
    }

    public String getGmail() {
        return mGmail;
    }

    public void setGmail(String gmail) {
        this.mGmail = gmail;
    }

    public String getInputtedGmail() {
        return mInputtedGmail;
    }

    public void setInputtedGmail(String inputtedGmail) {
        this.mInputtedGmail = inputtedGmail;
    }

    public boolean isReferralActivated() {
        return isReferralActivated;
    }

    public void setReferralActivated(boolean referralActivated) {
        isReferralActivated = referralActivated;
    }

    public String getSavedQIWI() {
        return mSavedQIWI;
    }

    public void setSavedQIWI(String savedQIWI) {
        this.mSavedQIWI = savedQIWI;
    }

    public String getSavedCard() {
        return mSavedCard;
    }

    public void setSavedCard(String savedCard) {
        this.mSavedCard = savedCard;
    }

    public long getLastOnline() {
        return mLastOnline;
    }

    public void setLastOnline(long lastOnline) {
        this.mLastOnline = lastOnline;
    }

    @Override
    public String toString() {
        return "Gmail: " + mGmail + "\nID: " + ID +  "\nCoins: " + mCoins + "\nInputted gmail: " + mInputtedGmail + "\nisReferralActivated: " + isReferralActivated + "\nSaved qiwi: " + mSavedQIWI + "\nSaved card: " + mSavedCard + "\nLast online: " + mLastOnline;
    }

    /**
     * Writes exactly the keys the constructor reads, so new User(u.toJSONObject()) rebuilds a user
     * with the same field values.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ID", ID);
        jsonObject.put("GMAIL", mGmail);
        jsonObject.put("COINS", mCoins);
        jsonObject.put("INPUTTED_GMAIL", mInputtedGmail);
        jsonObject.put("REFERRAL_ACTIVATED", isReferralActivated);
        jsonObject.put("SAVED_QIWI", mSavedQIWI);
        jsonObject.put("SAVED_CARD", mSavedCard);
        jsonObject.put("LAST_ONLINE", mLastOnline);

        return jsonObject;
    }
}
