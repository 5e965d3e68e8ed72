/*
 * Checks PresentApiUtils: reading the currency type from SharedPreferences, parsing the gift list
 * and the sent-gift answer, and taking a gift's cost off the balance that matches the currency
 * type. The balances live in the static Variable.MEMBER_GOLD and Variable.GOLD_OR_JIFEN, so they
 * are put back to 0 after each test.
 */
package com.zenbefen.android.factory.util;

import static org.junit.Assert.assertEquals;

import com.zenbefen.android.CallsAnswered;
import com.zenbefen.android.factory.bean.PresentBean;
import com.zenbefen.android.factory.bean.PresentGiftBackBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PresentApiUtilsTest {
    @Rule
    public final CallsAnswered callsAnswered = new CallsAnswered();

    @After
    public void resetBalances() {
        Variable.MEMBER_GOLD = "0";
        Variable.GOLD_OR_JIFEN = "0";
    }

    @Test
    public void storedCurrencyTypeIsReadOnTheFirstCall() {
        // The stored value is the JSON answer, and getCurrenyType returns its currency_type field.
        SharedPreferenceService.getInstance(RuntimeEnvironment.getApplication())
                .put(PresentApiUtils.KEY_CURRENCY_TYPE, "{\"currency_type\":\"gold\"}");
        assertEquals("gold", PresentApiUtils.getCurrenyType(RuntimeEnvironment.getApplication(),
                "http://api.example/present/coin_type"));
    }

    @Test
    public void giftListAnswerGivesEachGiftWithItsIcon() {
        // The first gift carries an icon object and the second none, yet both are listed.
        List<PresentBean> gifts = PresentApiUtils.getGiftLists("[{\"id\":\"7\",\"name\":\"Rose\",\"value\":\"5\","
                + "\"icon\":{\"host\":\"http://img/\",\"dir\":\"g/\",\"filepath\":\"a/\",\"filename\":\"rose.png\"}},"
                + "{\"id\":\"8\",\"name\":\"Cake\",\"value\":\"20\"}]").getResult();

        assertEquals(2, gifts.size());
        assertEquals("Rose", gifts.get(0).getName());
        assertEquals("5", gifts.get(0).getValue());
        // The icon address is host, dir, filepath and filename joined in that order.
        assertEquals("http://img/g/a/rose.png", gifts.get(0).getIcon());
        assertEquals("Cake", gifts.get(1).getName());
    }

    @Test
    public void sentGiftAnswerIsReadAndItsCostTakenFromTheRightBalance() {
        // imgwidth and imgheight are read as ints from the nested goods_icon object.
        PresentGiftBackBean back = PresentApiUtils.PresentGiftBack("{\"error_code\":0,\"result\":{\"goods_id\":7,"
                + "\"goods_name\":\"Rose\",\"goods_value\":\"5\",\"goods_icon\":{\"host\":\"http://img/\","
                + "\"imgwidth\":64,\"imgheight\":48}}}");
        assertEquals(0, back.getError_code());
        assertEquals("Rose", back.getResult().getGoods_name());
        assertEquals(7, back.getResult().getGoods_id());
        assertEquals("http://img/", back.getResult().getGoods_icon().getHost());
        assertEquals(64, back.getResult().getGoods_icon().getImgwidth());
        assertEquals(48, back.getResult().getGoods_icon().getImgheight());

        Variable.MEMBER_GOLD = "100";
        Variable.GOLD_OR_JIFEN = "40";
        // goods_value is a string in the answer, so the cost is parsed here, giving 5.
        int cost = Integer.parseInt(back.getResult().getGoods_value());
        // gold takes the cost from MEMBER_GOLD, 100 to 95, and credit1 takes it from
        // GOLD_OR_JIFEN, 40 to 35; each call changes only its own balance, or credit1 would end
        // below 35.
        PresentApiUtils.updateCostByType("gold", cost);
        PresentApiUtils.updateCostByType("credit1", cost);
        assertEquals("95", PresentApiUtils.getCurrenyByType("gold"));
        assertEquals("35", PresentApiUtils.getCurrenyByType("credit1"));
    }
}
