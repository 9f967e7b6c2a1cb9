/*
 * Robolectric tests of the models: that User.reward writes each change to storage at once, and
 * that a Withdrawal survives a trip through JSON and exposes its fields as a map.
 */
package zaldalio.find.excess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import zaldalio.find.excess.additional.PersistenceStorage;
import zaldalio.find.excess.models.User;
import zaldalio.find.excess.models.Withdrawal;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    @Test
    public void eachRewardIsStoredAtOnce() throws Exception {
        PersistenceStorage.init(RuntimeEnvironment.getApplication());
        User user = User.getFromStorage();

        // Each total is read back from a fresh User.getFromStorage: 0 + 3 = 3, then + 2 = 5, then
        // + 1 = 6.
        user.reward(true, true);
        assertEquals(3, User.getFromStorage().getCoins());
        user.reward(false, true);
        assertEquals(5, User.getFromStorage().getCoins());
        user.reward(false, false);
        assertEquals(6, User.getFromStorage().getCoins());
    }

    @Test
    public void withdrawalRecordRoundTrips() throws Exception {
        // The ID is 7, as getID shows; "4111" is stored under QIWI and 5000 under COINS.
        Withdrawal withdrawal = new Withdrawal(7, "player@mail", "4111", 5000, 1, 2);

        JSONObject json = withdrawal.toJSONObject();
        assertEquals("4111", json.getString("QIWI"));
        Withdrawal back = new Withdrawal(json);
        assertEquals(7, back.getID());
        assertEquals(withdrawal.toString(), back.toString());

        Map<String, Object> data = withdrawal.getData();
        // getData leaves out the ID, leaving five entries.
        assertFalse(data.containsKey("ID"));
        assertEquals(5, data.size());
        assertEquals("4111", data.get("QIWI"));
        assertEquals(5000, data.get("COINS"));
    }
}
