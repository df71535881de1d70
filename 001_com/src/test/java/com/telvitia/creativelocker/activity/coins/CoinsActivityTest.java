/*
 * Robolectric tests of the coins centre's three tabs (goods paid in coins at position 0, energy
 * cards at 1, the member's awards at 2) and of the balance refresh that EsOPTService runs. Each
 * test either sets up a member through Coins or stays logged out, opens CoinsActivity on a tab,
 * finds that tab's fragment and waits for its rows. It then checks rows, the header's balance and
 * login views, toasts, the server's balances and the user that ThemeRepository stores.
 * AppHost.requests() lists what the app asked the server for; tests take a slice of it, starting
 * from a count taken before opening, to show that a logged-out screen sent no buying or prize
 * request.
 */
package com.telvitia.creativelocker.activity.coins;

import static com.telvitia.creativelocker.activity.coins.Coins.fragment;
import static com.telvitia.creativelocker.activity.coins.Coins.list;
import static com.telvitia.creativelocker.activity.coins.Coins.pullList;
import static com.telvitia.creativelocker.activity.coins.Coins.rows;
import static com.telvitia.creativelocker.activity.coins.Coins.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telvitia.creativelocker.AppHost;
import com.telvitia.creativelocker.R;
import com.telvitia.creativelocker.activity.coins.fragment.AwardFragment;
import com.telvitia.creativelocker.activity.coins.fragment.CoinsFragment;
import com.telvitia.creativelocker.activity.coins.fragment.EnergyFragment;
import com.telvitia.creativelocker.base.Application;
import com.telvitia.creativelocker.content.ThemeRepository;
import com.telvitia.creativelocker.service.EsOPTService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CoinsActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test starts from the state AppHost prepares.
        AppHost.prepare();
    }

    /** The coins centre the way the lock screen's coins action starts it, on the tab asked for. */
    private CoinsActivity open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoinsActivity.class);
        // NEW_TASK is needed because the intent is started from the application context, not from
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The position extra selects the opening tab: 0 for goods, 1 for energy cards, 2 for
        // awards, as the fragment lookups in the tests show.
        intent.putExtra("position", position);
        return Robolectric.buildActivity(CoinsActivity.class, intent).setup().get();
    }

    /** The rows of a tab, once the load the tab starts on opening is in. */
    private static List<View> loaded(final android.support.v4.app.Fragment fragment, final int count) throws Exception {
        // Waits until at least count rows exist, then builds the rows again; if the count is never
        // reached, fewer rows come back and the caller's size assertions fail.
        Coins.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list(fragment)).size() >= count;
            }
        });
        return rows(list(fragment));
    }

    private static int requests(String part) {
        // Counts every logged request containing part as a substring, so longer paths that contain
        // it are counted too.
        int n = 0;
        for (String request : AppHost.requests()) {
            if (request.contains(part)) {
                n++;
            }
        }
        return n;
    }

    /** The balance refresh as the app asks the operations service for it, run by the service. */
    private static void refreshAssets() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // clearCache is expected to start EsOPTService. The loop skips any other service started
        // before it; if none matches, the queue runs dry and op.getComponent() throws on null.
        EsOPTService.clearCache(app);
        Intent op = shadowOf(app).getNextStartedService();
        while (!EsOPTService.class.getName().equals(op.getComponent().getClassName())) {
            op = shadowOf(app).getNextStartedService();
        }
        // Robolectric does not run started services by itself, so the service is built from the
        // captured intent and its start command is run here, with start id 1.
        Robolectric.buildService(EsOPTService.class, op).create().startCommand(0, 1);
    }

    private static View header(android.support.v4.app.Fragment fragment) {
        // Found through the list's own view tree, so the header must currently be attached as one
        // of the list's children.
        return list(fragment).findViewById(R.id.ly_header);
    }

    @Test
    public void theCoinsCentreShowsTheGoodsCardsAndTheMembersBalances() throws Exception {
        // With 20 coins, the goods header below shows "20" and hides the login button, since a
        // member is logged in.
        Coins.member(2); // 10 + 2 x 5 coins
        CoinsActivity activity = open(0);

        CoinsFragment goods = fragment(activity, CoinsFragment.class);
        List<View> rows = loaded(goods, 3);
        assertEquals(3, rows.size());
        assertEquals("Phone stand", text(rows.get(0), R.id.tv_desc));
        assertEquals("20M币", text(rows.get(0), R.id.tv_value));
        assertEquals("20", text(header(goods), R.id.tv_num));
        assertEquals(View.GONE, header(goods).findViewById(R.id.btn_login).getVisibility());

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        EnergyFragment energy = fragment(activity, EnergyFragment.class);
        assertEquals(3, loaded(energy, 3).size());
        // Energy is 0 because this member has bought no cards.
        assertEquals("0", text(header(energy), R.id.tv_num));
    }

    @Test
    public void loggedOutTheCentreListsTheGoodsAndAsksToLogIn() throws Exception {
        // The count is taken before the screen opens, so the subList below covers only requests
        // sent by this screen.
        int before = AppHost.requests().size();
        CoinsActivity activity = open(1);
        EnergyFragment energy = fragment(activity, EnergyFragment.class);
        List<View> cards = loaded(energy, 3);

        assertEquals(View.VISIBLE, header(energy).findViewById(R.id.btn_login).getVisibility());
        assertEquals(activity.getString(R.string.unlogin_tip), text(header(energy), R.id.tv_tip));

        // A logged-out tap on a card shows the not-logged-in toast instead of the confirm dialog
        // and sends no buyEnergyCard request.
        cards.get(0).findViewById(R.id.ly_item).performClick();
        assertEquals(activity.getString(R.string.tip_unlogin), ShadowToast.getTextOfLatestToast());
        for (String request : AppHost.requests().subList(before, AppHost.requests().size())) {
            assertFalse(request, request.contains("buyEnergyCard"));
        }
    }

    /** Clicks the card's row and confirms in the dialog, then waits for the answer's toast or balance. */
    private static void buy(final EnergyFragment energy, View card) throws Exception {
        card.findViewById(R.id.ly_item).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_bt).performClick();
        // The toast count and header balance are captured after the confirm click. The wait ends
        // at a new toast (a refusal) or a changed balance (a purchase), whichever comes first.
        final int toasts = ShadowToast.shownToastCount();
        final String before = text(header(energy), R.id.tv_num);
        Coins.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts || !before.equals(text(header(energy), R.id.tv_num));
            }
        });
    }

    @Test
    public void buyingAnEnergyCardSpendsCoinsAndTheServerRefusesWhatTheMemberCannotPay() throws Exception {
        Coins.member(0); // 10 coins
        CoinsActivity activity = open(1);
        EnergyFragment energy = fragment(activity, EnergyFragment.class);
        List<View> cards = loaded(energy, 3);
        // The list requests so far are counted, so the reload after the purchase shows up as
        // exactly one more.
        final int lists = requests("trade/open/energycard/energycards");

        // 10 coins minus 5 leaves 5 coins, and the header now shows 10 energy.
        buy(energy, cards.get(0)); // 10 energy for 5 coins
        assertEquals("10", text(header(energy), R.id.tv_num));
        // the bought card's list loads again
        Coins.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits both for the new list request and for the refresh to end, so the row count
                // below is read after the reload.
                return requests("trade/open/energycard/energycards") > lists && !pullList(energy).isRefreshing();
            }
        });
        assertEquals(lists + 1, requests("trade/open/energycard/energycards"));
        assertEquals(3, rows(list(energy)).size());
        JSONObject assets = Coins.assets();
        assertEquals(5, assets.getInt("mbit"));
        assertEquals(10, assets.getInt("energy"));
        // The stored user drops to 5 coins along with the server's balance.
        assertEquals(5, ThemeRepository.loadCurrentUser().getCoins());

        // This card costs 20 coins, which is more than the 5 held. The server refuses, its message
        // is shown as the toast, and the header and server balances stay at 5 coins and 10 energy.
        buy(energy, loaded(energy, 3).get(1)); // 50 energy for 20 coins
        assertEquals("Not enough M coins: this costs 20, you have 5", ShadowToast.getTextOfLatestToast());
        assertEquals("10", text(header(energy), R.id.tv_num));
        assets = Coins.assets();
        assertEquals(5, assets.getInt("mbit"));
        assertEquals(10, assets.getInt("energy"));
    }

    @Test
    public void myAwardsListTheMembersPrizes() throws Exception {
        Coins.member(2);
        // The prize is exchanged on the server with the member's 20 coins before the tab opens, so
        // the awards tab lists exactly one row.
        assertEquals(0, Coins.call("uc/trade/service/extrangePrize?prizeId=1").getInt("code"));
        CoinsActivity activity = open(2);

        AwardFragment awards = fragment(activity, AwardFragment.class);
        List<View> rows = loaded(awards, 1);
        assertEquals(1, rows.size());
        assertEquals("Phone stand", text(rows.get(0), R.id.tv_desc));
        assertTrue(text(rows.get(0), R.id.tv_date).startsWith("Valid until "));
    }

    @Test
    public void loggedOutMyAwardsAsksToLogIn() throws Exception {
        int before = AppHost.requests().size();
        CoinsActivity activity = open(2);
        AwardFragment awards = fragment(activity, AwardFragment.class);
        // The condition is already true, so waitFor runs no rounds; only its final idle runs the
        // main-looper work that is due now.
        Coins.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });

        assertEquals(0, rows(list(awards)).size());
        // A logged-out awards tab shows its login tip in the list's empty view instead of loading
        // rows.
        View empty = list(awards).getEmptyView();
        assertTrue(Coins.shows(empty, activity.getString(R.string.tip_unlogin)));
        // No uc/myPrize request may have been sent since the screen opened.
        for (String request : AppHost.requests().subList(before, AppHost.requests().size())) {
            assertFalse(request, request.contains("uc/myPrize"));
        }
    }

    @Test
    public void theAssetsTaskBringsTheServersBalancesToTheOpenCentre() throws Exception {
        Coins.member(0); // 10 coins, stored
        CoinsActivity activity = open(0);
        final CoinsFragment goods = fragment(activity, CoinsFragment.class);
        loaded(goods, 3);
        assertEquals("10", text(header(goods), R.id.tv_num));

        // coins earned elsewhere (a share): the app learns them from uc/myAssetInfo
        Coins.call("uc/trade/service/mbit_after_share?bflyId=11&bflyCtgId=2");
        refreshAssets();
        Coins.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "15".equals(text(header(goods), R.id.tv_num));
            }
        });
        assertEquals("15", text(header(goods), R.id.tv_num));
        // The refresh also updates the stored user's coins, not only the header.
        assertEquals(15, ThemeRepository.loadCurrentUser().getCoins());
    }

    @Test
    public void loggedOutTheAssetsTaskIsRefusedAndStoresNothing() throws Exception {
        // No member is logged in during this test. The wait ends once the app has sent
        // uc/myAssetInfo, after which nothing may be logged in or stored.
        refreshAssets();
        Coins.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (String request : AppHost.requests()) {
                    if (request.contains("uc/myAssetInfo")) {
                        return true;
                    }
                }
                return false;
            }
        });
        assertFalse(Application.isLoggedIn());
        assertEquals(null, ThemeRepository.loadCurrentUser());
    }
}
