/*
 * Looks up a product id in one of three static tables and returns the entry holding that id's
 * token and price: general items, a single side story, and bonus stories. Each lookup method
 * builds its own table on its first call and then scans it in insertion order, returning the first
 * entry whose product id equals the argument, or null when none does. The three tables are
 * separate, so callers must pick the method matching the id's category; an id held by one table is
 * not found by the other two methods. Returned entries are shared instances that expose only
 * getters.
 */
package jp.co.welrovan.game;

import java.util.ArrayList;
import java.util.List;

public class AdjustPurchaseEvent {
    /**
     * General-item table, null until the first getPurchaseEvent call fills it with eight entries
     * whose ids end _001 through _008.
     */
    private static List<AdjustPurchaseEvent> list;
    /**
     * Side-story table, null until the first getSideStoryPurchaseEvent call fills it with its one
     * entry.
     */
    private static List<AdjustPurchaseEvent> sideStorylist;
    /**
     * Bonus-story table, null until the first getBonusStoryPurchaseEvent call fills it with 84
     * entries: 42 main ids followed by 42 album ids.
     */
    private static List<AdjustPurchaseEvent> bonusStorylist;

    /**
     * Finds the general-item entry for productId by linear scan; an unknown id, or a null one,
     * yields null because String.equals(null) is false for every entry. For example, the id ending
     * _003 returns the entry with price 1080.0, while an id from a bonus story returns null here.
     */
    static AdjustPurchaseEvent getPurchaseEvent(String productId) {
        // The table is built only when the field is still null, so later calls reuse the same list
        // and the same entry objects; two lookups of one id return the identical instance.
        if (list == null) {
            list = new ArrayList<AdjustPurchaseEvent>();
            // Entries are added in ascending price order, 120.0 up to 9800.0. Order matters only
            // for repeated ids, where the scan below returns the earliest one.
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_001", "qc3qr8", 120.0));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_002", "2yevs9", 600.0));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_003", "kcxmh9", 1080.0));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_004", "cf0uy6", 2000.0));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_005", "n60oak", 3000.0));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_006", "os0lyn", 4800.0));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_007", "vx36id", 6800.0));
            list.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_008", "mir4jd", 9800.0));
        }
        // Linear search costs at most eight comparisons here; the loop returns as soon as one id
        // matches.
        for(AdjustPurchaseEvent event : list) {
            if (event.getProductId().equals(productId)) {
                return event;
            }
        }
        // Reached when no id matched, including when productId is null.
        return null;
    }
    /**
     * Same lazy build and first-match scan as getPurchaseEvent, over a one-entry table. Only the
     * id ending _sidestory_3001_1_all matches, giving price 2000.0; any other id, general ones
     * included, returns null.
     */
    static AdjustPurchaseEvent getSideStoryPurchaseEvent(String productId) {
        if (sideStorylist == null) {
            sideStorylist = new ArrayList<AdjustPurchaseEvent>();
            // Adding more side-story products means adding lines inside this null check, since the
            // list is filled only on its first build.
            sideStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_sidestory_3001_1_all", "9u4vq7", 2000.0));
        }
        for(AdjustPurchaseEvent event : sideStorylist) {
            if (event.getProductId().equals(productId)) {
                return event;
            }
        }
        return null;
    }

    /**
     * Same lazy build and first-match scan over the bonus table. An unknown id costs all 84
     * comparisons before null is returned; a matching id stops at its position.
     */
    static AdjustPurchaseEvent getBonusStoryPurchaseEvent(String productId) {
        if (bonusStorylist == null) {
            bonusStorylist = new ArrayList<AdjustPurchaseEvent>();
            // Main bonus block: every entry is priced 360.0, and each id ends in three
            // underscore-separated numbers after main_.
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_1_2_7", "5rlg6w", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_1_4_5", "yhv57j", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_1_5_6", "p63ot5", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_1_6_8", "dcpnj3", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_1_7_4", "q1jxfh", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_1_9_10", "u5a7ra", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_1_10_3", "etxvrb", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_2_1_5", "mq0sas", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_2_2_3", "dhbh0x", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_2_3_5", "99munu", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_2_5_1", "ihwrhi", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_2_6_4", "kvisrh", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_2_7_6", "8i0h4l", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_2_10_3", "cybs5h", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_3_1_2", "j3zsbi", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_3_2_10", "xk974k", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_3_3_10", "vxhlis", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_3_4_10", "ytffv3", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_3_6_6", "noabrm", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_3_7_6", "kwznbw", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_3_9_4", "1u8oy5", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_4_1_5", "3um2qx", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_4_3_4", "rx7k3u", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_4_5_5", "a9l520", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_4_6_5", "b7l7bi", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_4_8_5", "6a4jmq", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_4_9_10", "irm6wr", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_4_10_6", "jv7khv", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_5_2_10", "kgb2ki", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_5_3_2", "3rhdxk", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_5_4_5", "d33erg", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_5_5_2", "2vln8o", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_5_6_6", "wp1sey", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_5_7_4", "dcz8mj", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_5_10_7", "m8d7lo", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_6_2_10", "g8k1jm", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_6_4_10", "24yfqh", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_6_5_6", "la0fbv", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_6_6_9", "z2ms5w", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_6_7_2", "on5pcj", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_6_8_6", "e1yht8", 360.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_main_6_10_10", "6tyy7y", 360.0));

            // Album block: its 42 numeric suffixes match the main block one for one and in the
            // same order, each priced 480.0. A given suffix, for example 1_2_7, therefore costs
            // 360.0 as a main id and 480.0 as an album id.
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_1_2_7", "l9jlwl", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_1_4_5", "1haqbk", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_1_5_6", "xtxazj", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_1_6_8", "9dprhz", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_1_7_4", "92718e", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_1_9_10", "u7wqho", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_1_10_3", "rrb4fk", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_2_1_5", "k08t43", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_2_2_3", "xxkq99", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_2_3_5", "ot39bs", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_2_5_1", "12d4do", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_2_6_4", "u29or2", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_2_7_6", "vx1ybz", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_2_10_3", "ovywmm", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_3_1_2", "rqe4qs", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_3_2_10", "ami5sf", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_3_3_10", "4rlk6d", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_3_4_10", "snuzuj", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_3_6_6", "p8g12d", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_3_7_6", "jgjt2f", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_3_9_4", "8gl5lj", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_4_1_5", "qu4vyh", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_4_3_4", "ai6rot", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_4_5_5", "cgslyq", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_4_6_5", "t6m8zk", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_4_8_5", "xyf34w", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_4_9_10", "vi6pwa", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_4_10_6", "jcxkqk", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_5_2_10", "ugzm2c", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_5_3_2", "bzcg7h", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_5_4_5", "np53c6", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_5_5_2", "oeikux", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_5_6_6", "fcu1fn", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_5_7_4", "k2o70q", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_5_10_7", "r0tviu", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_6_2_10", "xyqw8y", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_6_4_10", "vi09be", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_6_5_6", "fcjfsh", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_6_6_9", "dbyg0s", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_6_7_2", "6gxp6x", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_6_8_6", "1vppo8", 480.0));
            bonusStorylist.add(new AdjustPurchaseEvent("jp.co.welrovan.otome.games.hoozukiforeign_bonusstory_album_6_10_10", "gh9nqf", 480.0));
        }
        // Main and album ids share this one list, so an album id is reached only after all 42 main
        // entries have been compared and failed.
        for(AdjustPurchaseEvent event : bonusStorylist) {
            if (event.getProductId().equals(productId)) {
                return event;
            }
        }
        // Returned when productId is null or matches no main or album id.
        return null;
    }
    /**
     * Key that each lookup compares with equals; the lookups call getProductId() on every entry
     * they reach, so an entry built with a null id would throw NullPointerException once the scan
     * reaches it.
     */
    private String productId;
    /**
     * Per-product token string handed back unchanged through getAdjustToken; lookups never compare
     * it.
     */
    private String adjustToken;
    /**
     * Stored as a double; every value in the tables is a whole number, and this class records no
     * unit or currency for it.
     */
    private double price;
    /**
     * Package-private, so entries can be created only by code in this package; the values are
     * stored as given, with no checks for null, duplicates or negative prices.
     */
    AdjustPurchaseEvent(String productId, String adjustToken, double price) {
        this.productId = productId;
        this.adjustToken = adjustToken;
        this.price= price;
    }
    public String getProductId() {
        return productId;
    }
    /**
     * No setters exist, so an entry's id, token and price stay as first built for as long as the
     * tables live.
     */
    public String getAdjustToken() {
        return adjustToken;
    }
    public double getPrice() {
        return price;
    }
}
